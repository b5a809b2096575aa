package com.zenrira.yixun.manager;

import android.util.Log;

import java.io.IOException;

import com.zenrira.yixun.curl.ApiClient;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Single holder for ad parameters. Every field is null until initAd runs.
 */
public class AdManager {

    private static AdManager instance;
    String appId;
    String channelId;
    String adPosition;
    String adType;
    String adSlot;
    String latitude;
    String longitude;
    // 私有构造函数
    private AdManager() {}

    // 获取单例实例
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Getter 方法
    public String getAdSlot() { return adSlot; }
    public String getAdPosition() { return adPosition; }
    public String getAppId() { return appId; }
    public String getAdType() { return adType; }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getChannelId() {
        return channelId;
    }

    // Setter 方法
    public void initAd(String appId,String channelId,String adPosition,String adType,String adSlot,String latitude,String longitude) {
        this.adSlot = adSlot;
        this.adType = adType;
        this.adPosition = adPosition;
        this.channelId = channelId;
        this.appId = appId;
        this.latitude = latitude;
        this.longitude = longitude;
        Log.i("TAG", "广告素APP！！！！！！！！ ");
     //上传位置信息
        RequestBody body = new FormBody.Builder()
                .add("lat", latitude)
                .add("lon", longitude)
                .build();

        // The request is fire-and-forget. Success and failure are both ignored, so a failed upload
        // does not change the stored fields.
        ApiClient.postWithBody("/api/ad/lon_lat", body, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });


    }



}
