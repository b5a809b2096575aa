/*
 * Fetches an ad order number from the server and keeps it in the static orderSn for other code to
 * read.
 */
package com.zenrira.yixun.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.curl.ApiClient;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

public class AdOrderManager {
    /**
     * Empty until a fetch succeeds. A failed request leaves the previous value in place.
     */
    public static String orderSn = "";

    public static void requestAdOrder() {
        ApiClient.get("/api/ad/ad_order", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject jsonResponse = gson.fromJson(responseBody, JsonObject.class);
                JsonObject data = jsonResponse.getAsJsonObject("data");
                jsonResponse.get("msg").getAsString();
                Log.d("广告订单编号", String.valueOf(data));

                // 切回主线程保存订单编号
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Written on the UI thread. The data object must contain order_sn.
                        orderSn = data.get("order_sn").getAsString();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
