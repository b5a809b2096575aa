/*
 * Reply handler for requestUnlockTextLogged that drives the task-page button from data.type. 3
 * marks the button finished and disabled, 1 or 2 hands off to LoggedCountdownRunnable, 0 opens a
 * reward ad with LoggedUnlockAdListener, and any other value does nothing.
 */
package com.zenrira.yixun.curl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.ad.SigmobRewardAd;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;

final class LoggedUnlockTextCallback implements ApiClient.ResponseCallback {
    /**
     * Fields are package-private so the countdown runnable and the ad listener can read them; the
     * five TextViews are only used to refresh the counts after the ad closes.
     */
    final Button button;
    final Context context;
    final String diffAdNum;
    final Activity activity;
    final TextView sigmobView;
    final TextView ksView;
    final TextView csjView;
    final TextView gdtView;
    final TextView baiduView;

    LoggedUnlockTextCallback(Button button, Context context, String diffAdNum, Activity activity,
                             TextView sigmobView, TextView ksView, TextView csjView, TextView gdtView,
                             TextView baiduView) {
        this.button = button;
        this.context = context;
        this.diffAdNum = diffAdNum;
        this.activity = activity;
        this.sigmobView = sigmobView;
        this.ksView = ksView;
        this.csjView = csjView;
        this.gdtView = gdtView;
        this.baiduView = baiduView;
    }

    public void onSuccess(String response) {
        LogUtils.log("SkitsUnlock_time==>" + response);
        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        String msg = jsonObject.get("msg").getAsString();
        // All four data fields are read before branching, so a reply missing one of them throws
        // even when the chosen branch would not use it.
        int type = jsonObject.get("data").getAsJsonObject().get("type").getAsInt();
        String time = jsonObject.get("data").getAsJsonObject().get("time").getAsString();
        String timeMsg = jsonObject.get("data").getAsJsonObject().get("time_msg").getAsString();
        String dateTime = jsonObject.get("data").getAsJsonObject().get("date_time").getAsString();

        Log.i("Dong_广告倒计时", "时间:" + jsonObject);

        // type 3 means the limit is reached: on the main thread the button is greyed, labelled
        // "已完成" and disabled, and the toast appends time to "广告次数已上限".
        if (type == 3) {
            Utils.runOnUiThread(new Runnable() {
                public void run() {
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setText(String.format("%s", "已完成"));
                    button.setEnabled(false);
                    ToastMaker.create(context, String.format("%s%s",
                            "广告次数已上限", time)).show();
                }
            });

        } else if (type == 2 ||
                type == 1) {
            Utils.runOnUiThread(new LoggedCountdownRunnable(
                    this,
                    time, timeMsg, dateTime, msg));

        } else {
            if (type == 0) {
                // The listener holds this callback so it can reach the views and the context.
                new SigmobRewardAd(activity, context, new LoggedUnlockAdListener(this));
            }
        }
    }

    public void onFailure(Call call, IOException e) {
        // Failure is only logged; the button keeps its current state.
        LogUtils.log("服务器错误=" + e);
    }
}
