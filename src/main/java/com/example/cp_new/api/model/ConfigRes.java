package com.example.cp_new.api.model;

import com.example.cp_new.api.bean.ConfigInfo;

/**
 * /config 接口的返回结果
 */
public class ConfigRes {
   private ConfigInfo data;

   public ConfigInfo getData() {
      return data;
   }
}
