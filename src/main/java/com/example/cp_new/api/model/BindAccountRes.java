package com.example.cp_new.api.model;

/**
 * bindAccount 接口的返回结果
 */
public class BindAccountRes {
}
