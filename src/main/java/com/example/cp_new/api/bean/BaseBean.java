package com.example.cp_new.api.bean;

/**
 * 基础类，可用于封装一些共有的内容
 * 
 */
public class BaseBean {

}
