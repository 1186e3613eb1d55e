package com.example.cp_new.api.bean;

/**
 * 菜单项
 */
public class MenuInfo extends BaseBean{
}
