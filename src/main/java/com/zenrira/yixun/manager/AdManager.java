/*
 * Holds one process-wide set of location strings and sends the latitude and longitude to the
 * server when they are set. initAd stores all seven values first, so the getters return them even
 * while the request is still in progress. The upload is a form POST through ApiClient whose
 * success and failure callbacks both do nothing, so the caller gets no result from it.
 */
package com.zenrira.yixun.manager;

import android.util.Log;

import java.io.IOException;

import com.zenrira.yixun.curl.ApiClient;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AdManager {

    private static AdManager instance;
    String country;
    String province;
    String city;
    String district;
    String address;
    String latitude;
    String longitude;
    // 私有构造函数
    private AdManager() {}

    // 获取单例实例
    public static synchronized AdManager getInstance() {
        // Created lazily on the first call; because the method is synchronized, two threads cannot
        // each create their own instance.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Getter 方法
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public String getCountry() { return country; }
    public String getDistrict() { return district; }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    // Setter 方法
    public void initAd(String country,String province,String city,String district,String address,String latitude,String longitude) {
        // Every field is overwritten, including with null, before the upload starts.
        this.address = address;
        this.district = district;
        this.city = city;
        this.province = province;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        Log.i("TAG", "广告素APP！！！！！！！！ ");
     //上传位置信息
        RequestBody body = new FormBody.Builder()
                .add("lat", latitude)
                .add("lon", longitude)
                .build();

        // The form carries only lat and lon; country, province, city, district and address stay
        // local.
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
