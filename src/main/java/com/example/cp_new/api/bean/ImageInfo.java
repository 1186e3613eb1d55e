package com.example.cp_new.api.bean;

/**
 * 启动图：图片地址和点击链接
 */
public class ImageInfo extends BaseBean{
   private String pic;
   private String link;

   public String getPic() {
      return pic;
   }

   public String getLink() {
      return link;
   }
}
