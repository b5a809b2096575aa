/*
 * Handles the gold-unlock reply. On code 1 it unlocks the episode through the drama callback and
 * shows a success toast. Any other code posts GoldInsufficientRunnable to reset the episode view,
 * but only when gold was meant to be deducted.
 */
package com.zenrira.yixun.curl;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

final class GoldDeductCallback implements ApiClient.ResponseCallback {
    final IDJXDramaUnlockListener.CustomAdCallback callback;
    /**
     * False when requestGoldUnlock came from a watched ad, which sends num 0 and a null widget;
     * the widget is only touched when this is true.
     */
    final boolean deductGold;
    final IDJXWidget widget;
    final DJXDrama drama;

    GoldDeductCallback(IDJXDramaUnlockListener.CustomAdCallback callback, boolean deductGold, IDJXWidget widget,
            DJXDrama drama) {
        this.callback = callback;
        this.deductGold = deductGold;
        this.widget = widget;
        this.drama = drama;
    }

    public void onSuccess(String response) {
        LogUtils.log("金币扣除状态", response);
        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        int code = jsonObject.get("code").getAsInt();
        if (code == 1) {
            // === 按自定义章节资源配置 ===
            callback.onShow("");
            callback.onRewardVerify(new DJXRewardAdResult(true, new HashMap<>()));
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastMaker.create(AdRewardHelper.appContext, "解锁成功").show();
                }
            });
        } else {
            // Without deduction a refusal is silent, so the null widget from the ad path is never
            // used.
            if (deductGold) {
                Utils.runOnUiThread(new GoldInsufficientRunnable(this));
            }
        }
    }

    public void onFailure(Call call, IOException e) {
        // A network failure shows a "系统繁忙" toast and leaves the drama callback unanswered.
        ToastMaker.create(AdRewardHelper.appContext, "系统繁忙").show();
    }
}
