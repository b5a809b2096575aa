/*
 * Reply handler for requestUnlockText that drives the task-page button from data.type. 3 greys and
 * disables it with a limit toast, 1 or 2 starts a countdown through UnlockTextCountdownRunnable, 0
 * opens a reward ad with UnlockTextAdListener, and other values do nothing.
 */
package com.zenrira.yixun.curl;

import android.app.Activity;
import android.content.Context;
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

final class SkitsUnlockTextCallback implements ApiClient.ResponseCallback {
    final Button button;
    final Context context;
    final String diffAdNum;
    final Activity activity;
    final TextView sigmobView;
    final TextView ksView;
    final TextView csjView;
    final TextView gdtView;
    final TextView baiduView;

    SkitsUnlockTextCallback(Button button, Context context, String diffAdNum, Activity activity,
            TextView sigmobView, TextView ksView, TextView csjView, TextView gdtView, TextView baiduView) {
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
        // Every data field is read up front, so a reply missing time_msg or date_time throws even
        // for types 0 and 3.
        int type = jsonObject.get("data").getAsJsonObject().get("type").getAsInt();
        String time = jsonObject.get("data").getAsJsonObject().get("time").getAsString();
        String timeMsg = jsonObject.get("data").getAsJsonObject().get("time_msg").getAsString();
        String dateTime = jsonObject.get("data").getAsJsonObject().get("date_time").getAsString();

        if (type == 3) {
            // 视图只能在主线程更新
            Utils.runOnUiThread(() -> {
            button.setBackgroundResource(R.drawable.button_gray);
            button.setText(String.format("%s", "已完成"));
            button.setEnabled(false);
            // Example: time "23:59" gives the toast "广告次数已上限23:59".
            ToastMaker.create(context, String.format("%s%s", "广告次数已上限", time)).show();
            });
        } else if (type == 2 ||
                type == 1) {
            Utils.runOnUiThread(new UnlockTextCountdownRunnable(
                    this,
                    time, timeMsg, dateTime, msg));

        } else if (type == 0) {
            // The listener receives this callback so it can refresh the five count views and
            // report the award after the ad closes.
            new SigmobRewardAd(activity, context, new UnlockTextAdListener(this));
        }
    }

    public void onFailure(Call call, IOException e) {
        // Failure is only logged; the button and the counts stay as they were.
        LogUtils.log("服务器错误=" + e);
    }
}
