/*
 * Holds the app's remote configuration: update links per platform, a call-center value, app links,
 * the splash images and the menu entries, each read and written through a plain getter and setter.
 * SplashLoadService takes its rotating splash images from getImages() by a stored index.
 */
package com.example.cp_new.api.bean;

import java.util.List;

public class ConfigInfo extends BaseBean{
   /**
    * String fields start as "", so their getters return an empty string rather than null until
    * set.
    */
   private String ios_update_url= "";
   private String and_update_url= "";
   private String call_center= "";
   private String app_url= "";
   private String app_url_ios = "";

   public String getApp_url_ios() {
      return app_url_ios;
   }

   public void setApp_url_ios(String app_url_ios) {
      this.app_url_ios = app_url_ios;
   }

   /**
    * Unlike the strings, both lists have no initial value and are null until their setters run.
    */
   private List<ImageInfo> images;
   private List<MenuInfo> menu;

   public List<ImageInfo> getImages() {
      return images;
   }

   public void setImages(List<ImageInfo> images) {
      this.images = images;
   }

   public List<MenuInfo> getMenu() {
      return menu;
   }

   public void setMenu(List<MenuInfo> menu) {
      this.menu = menu;
   }

   public String getIos_update_url() {
      return ios_update_url;
   }

   public void setIos_update_url(String ios_update_url) {
      this.ios_update_url = ios_update_url;
   }

   public String getAnd_update_url() {
      return and_update_url;
   }

   public void setAnd_update_url(String and_update_url) {
      this.and_update_url = and_update_url;
   }

   public String getCall_center() {
      return call_center;
   }

   public void setCall_center(String call_center) {
      this.call_center = call_center;
   }

   public String getApp_url() {
      return app_url;
   }

   public void setApp_url(String app_url) {
      this.app_url = app_url;
   }
}
