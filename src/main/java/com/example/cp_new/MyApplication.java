package com.example.cp_new;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.example.cp_new.api.RXOnResultListener;
import com.example.cp_new.api.RXOpenApi;
import com.example.cp_new.api.bean.ConfigInfo;
import com.example.cp_new.api.bean.ImageInfo;
import com.example.cp_new.api.model.ConfigRes;

/**
 * 应用入口：获取配置后启动启动图更新服务
 */
public class MyApplication extends Application {

    public static ConfigInfo configInfo;
    public static ImageInfo sp_image;

    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode must be set up on the main thread before the API's task uses it
        Utils.init(this);
        new RXOpenApi(this, getString(R.string.md5_key), getString(R.string.base_url))
                .GetBaseConfigRes(new RXOnResultListener() {
                    @Override
                    public <T> void OnResult(T result) {
                        if (result != null) {
                            configInfo = ((ConfigRes) result).getData();
                            startService(new Intent(MyApplication.this, SplashLoadService.class));
                        }
                    }
                });
    }
}
