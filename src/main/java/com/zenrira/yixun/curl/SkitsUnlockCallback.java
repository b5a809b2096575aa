/*
 * Decides how a locked drama episode proceeds from the server's unlock-time reply. Types 3, 2 and
 * 1 close the loading dialog, show a toast, refuse the unlock through the drama callback, and
 * after 500 ms move the widget back one episode. Type 0 opens a reward ad, and
 * UnlockRewardAdListener finishes the unlock. A network failure behaves like type 2.
 */
package com.zenrira.yixun.curl;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.ad.SigmobRewardAd;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

final class SkitsUnlockCallback implements ApiClient.ResponseCallback {
    /**
     * Loading dialog shown while waiting; on type 0 it stays open for the ad listener to close.
     */
    final LoadingDialog dialog;
    final IDJXWidget widget;
    final IDJXDramaUnlockListener.CustomAdCallback callback;
    final DJXDrama drama;

    SkitsUnlockCallback(LoadingDialog dialog, IDJXWidget widget, IDJXDramaUnlockListener.CustomAdCallback callback,
                        DJXDrama drama) {
        this.dialog = dialog;
        this.widget = widget;
        this.callback = callback;
        this.drama = drama;
    }

    public void onSuccess(String response) {
        LogUtils.log("SkitsUnlock_time==>" + response);
        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        int code = jsonObject.get("code").getAsInt();
        String msg = jsonObject.get("msg").getAsString();
        int type = jsonObject.get("data").getAsJsonObject().get("type").getAsInt();
        String time = jsonObject.get("data").getAsJsonObject().get("time").getAsString();

        // Example: type 3 with time "10:00" shows "广告次数已上限10:00"; with drama.index 5, the widget
        // returns to index 4 half a second later.
        if (type == 3) {
            dialog.dismiss();
            ToastMaker.create(widget.getFragment().getContext(), String.format("%s%s", "广告次数已上限", time)).show();
            // === 按自定义章节资源配置 ===
            callback.onShow("");
            // In every refusal onShow comes before onRewardVerify(false), the same order used when
            // an unlock succeeds.
            callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
            // 重置
            Utils.runOnUiThread(new UnlockLimitResetRunnable(this), 500L);
        } else {
            if (type == 2) {
                dialog.dismiss();
                ToastMaker.create(widget.getFragment().getContext(), String.format("%s%s", msg, time)).show();
                // === 按自定义章节资源配置 ===
                callback.onShow("");
                callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
                // 此处重置界面为当前集-1的效果
                Utils.runOnUiThread(new UnlockFailResetRunnable(this), 500L);
            } else if (type == 1) {
                dialog.dismiss();
                ToastMaker.create(widget.getFragment().getContext(), String.format("%s%s", msg, time)).show();
                // === 按自定义章节资源配置 ===
                callback.onShow("");
                callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
                // 此处重置界面为当前集-1的效果
                Utils.runOnUiThread(new UnlockCompleteResetRunnable(this), 500L);
            } else if (type == 0) {
                // The activity and context come from the widget's fragment; the loading dialog
                // stays up until the ad starts playing or fails to load.
                new SigmobRewardAd(widget.getFragment().getActivity(),
                        widget.getFragment().getContext(),
                        new UnlockRewardAdListener(this));
            }
        }
    }

    /**
     * A failure closes the dialog, refuses the unlock and moves back one episode, as type 2 does.
     */
    public void onFailure(Call call, IOException e) {
        LogUtils.log("服务器错误=" + e);
        dialog.dismiss();
        ToastMaker.create(widget.getFragment().getContext(), "网络请求失败").show();
        callback.onShow("");
        callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
        Utils.runOnUiThread(new UnlockFailResetRunnable(this), 500L);
    }
}
