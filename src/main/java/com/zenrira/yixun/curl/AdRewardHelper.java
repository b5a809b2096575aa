/*
 * Backend gateway for the app's reward-ad, episode-unlock, announcement and team screens. Its
 * request methods send a call through ApiClient, parse the JSON reply with Gson, and store results
 * in static fields here or in EpisodeConfig. View and dialog work is posted to the main thread
 * with Utils.runOnUiThread. Episode unlocks start at requestUnlockTime: SkitsUnlockCallback either
 * answers the drama SDK's CustomAdCallback or opens a reward ad, whose listener calls
 * reportWatchAd, keeps the WMRewardInfo in lastRewardInfo and, when the ad closes, passes it to
 * reportAdAward. Gold unlocks depend on fetchShortVideoGold having cached goldPerEpisode before
 * requestGoldUnlock sends it.
 */
package com.zenrira.yixun.curl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.ad.SigmobRewardAd;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.AdManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.zenrira.yixun.newmod.episode.config.EpisodeConfig;
import com.zenrira.yixun.newmod.episode.enums.UnlockType;
import com.zenrira.yixun.newmod.episode.view.GiveGoldDialog;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.adapter.MyTeamContentAdapter;
import com.zenrira.yixun.newmod.ks.data.TeamData;
import com.zenrira.yixun.newmod.ks.entity.TeamMember;
import com.zenrira.yixun.utils.AdOrderManager;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardInfo;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

public class AdRewardHelper {

    /**
     * Application context for the toasts in GoldDeductCallback and GoldInsufficientRunnable, which
     * have no view of their own; it must hold a context before either of them runs.
     */
    public static Context appContext;

    /**
     * Copy of the last WMRewardInfo.isReward() value sent by reportAdAward; it is set just before
     * the isreward field is built and reset to false once the server answers with code 1.
     */
    private static boolean rewarded = false;
    /**
     * Hand-off between the reward-ad listeners and reportAdAward: onVideoRewarded stores the
     * reward here and onVideoAdClosed reads it, so the reward event must arrive before the close
     * for the award to be reported. It is package-private so the listener classes in this package
     * can reach it.
     */
    static WMRewardInfo lastRewardInfo = null;

    /**
     * Sent as the dividends form field by reportWatchAd; no method in this class changes it from
     * "0".
     */
    private static String dividends = "0";

    /**
     * Profile snapshot taken from UserManager at the start of each reportWatchAd call; its token
     * and user id go into that request.
     */
    private static User userData;

    // ================== 看视频奖励-相关配置 ==================

    public static String adMsgTime = "";
    /**
     * Filled, with the four per-network counters below, by refreshAdTaskCounts from the ad_task
     * reply, and shown against the AdConfig limits as count/limit.
     */
    public static int todayAllSigmob = 0; // 每日广告奖励次数
    public static int ksAllSigmob = 0; // 快手广告奖励次数
    public static int csjAllSigmob = 0; // 穿山甲广告奖励次数
    public static int gdtAllSigmob = 0; // 优量汇广告奖励次数
    public static int baiduAllSigmob = 0; // 百度广告奖励次数

    /**
     * Set from task_type by refreshAdTaskCounts, together with adMsgTime; this class only stores
     * these values.
     */
    public static int taskType = 0;
    /**
     * Title, HTML body and id of the latest announcement, overwritten by each successful
     * showAnnouncement reply before its code is checked.
     */
    public static String announcement;
    public static String textContent;
    public static int announcementId = 0;
    /**
     * Result of fetchPeriodStatus: 1 when the server reports a waiting period, with periodMessage
     * holding the wait text, or 0 with "可以观看" otherwise; both keep their last value when the
     * request fails.
     */
    public static int periodType = 0;
    public static String periodMessage;

    // ================== 解锁短剧-相关配置 ==================
    public static UserInfoCallback userInfoCallback;

    /**
     * Asks the server whether the task-page reward ad may be watched now. SkitsUnlockTextCallback
     * then greys the button, starts a countdown or opens the ad, and later uses the five count
     * views to refresh the totals after the ad closes.
     */
    public static void requestUnlockText(Activity activity, Context context, TextView video_free_num, TextView ks_num,
            TextView csj_num, TextView gdt_num, TextView bd_num, String ssp_id, String diff_ad_num, Button button,
            Button but_video, Button but_gift, Button but_share, Button but_share_qq) {

        // Stores ssp_id in the reward ad class's static placementId before the request is sent, so
        // it is already set when the callback builds the ad on a type 0 reply.
        SigmobRewardAd.placementId = ssp_id;

        // String.valueOf turns a null diff_ad_num into the text "null" instead of failing.
        FormBody requestBody = new FormBody.Builder()
                .add("diff_ad_num", String.valueOf(diff_ad_num)) // 动态传递参数
                .build();

        ApiClient.postWithBody("/api/ad/SkitsUnlock_time_text",
                requestBody, new SkitsUnlockTextCallback(button, context, diff_ad_num, activity, video_free_num, ks_num,
                        csj_num, gdt_num, bd_num));

    }

    //广告浏览日志(竞价广告)
    public static void reportAdLog() {

        // Fire-and-forget report: both callbacks are empty, so neither the reply nor a network
        // failure changes any state.
        ApiClient.get("/api/Identitylevel/ad_log", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    // ================== 视频广告相关方法 ==================
    // 开启解锁倒计时
    public static void startUnlockCountdown(String diff_ad_num, Button button, String time, String time_msg,
            String date_time) {

        boolean isMinutes = (time_msg.contains("分钟")); // 直接判断是否为分钟
        // date_time is a count of seconds, e.g. "90" becomes 90000 ms; a non-numeric value throws
        // NumberFormatException before any timer starts.
        long millis = Long.parseLong(date_time) * 1000L;

        // Ticks once a second. CountDownTimer needs a thread with a Looper, which is why both
        // callers run this through Utils.runOnUiThread; each call starts its own timer on the
        // given button.
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is greyed, relabelled and disabled on every tick, so it stays locked
                // for the whole count.
                button.setBackgroundResource(R.drawable.button_gray);
                // Minutes are not capped at 59: 125000 ms left gives minutes 2 and seconds 5,
                // shown as "02:05 " plus time_msg, while 3725000 ms gives "62:05".
                long minutes = (millisUntilFinished / 60000);
                long seconds = (millisUntilFinished % 60000) / 1000;
                String formatted = String.format("%02d:%02d %s",
                        minutes,
                        seconds,
                        time_msg);
                button.setText(formatted);
                button.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // At zero the button gets its "去完成" label, the black style and its enabled state
                // back, so the user can start the task again.
                button.setText("去完成");
                button.setBackgroundResource(R.drawable.button_black);
                button.setEnabled(true);
            }
        }.start();
    }

    //刷新看广告奖励次数
    public static void refreshAdTaskCounts(TextView video_free_num, TextView ks_num, TextView csj_num, TextView gdt_num,
            TextView bd_num) {
        // Reads the per-network reward counts, stores them in the static fields, and then posts
        // one UI update that shows each count against its AdConfig limit.
        ApiClient.get("/api/ad/ad_task", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Each get(...) assumes its key exists. A missing key throws a
                // NullPointerException partway through, which leaves the counters parsed before it
                // updated and the views untouched.
                JsonObject jsonObject = new Gson().fromJson(responseBody, JsonObject.class);
                todayAllSigmob = jsonObject.get("data").getAsJsonObject().get("today_all_sigmob").getAsInt(); //sigmob广告奖励次数
                ksAllSigmob = jsonObject.get("data").getAsJsonObject().get("ks_all_sigmob").getAsInt(); //快手广告奖励次数
                csjAllSigmob = jsonObject.get("data").getAsJsonObject().get("csj_all_sigmob").getAsInt(); //穿山甲广告奖励次数
                gdtAllSigmob = jsonObject.get("data").getAsJsonObject().get("gdt_all_sigmob").getAsInt(); //优量汇广告奖励次数
                baiduAllSigmob = jsonObject.get("data").getAsJsonObject().get("baidu_all_sigmob").getAsInt(); //百度广告奖励次数
                taskType = jsonObject.get("data").getAsJsonObject().get("task_type").getAsInt();
                adMsgTime = jsonObject.get("data").getAsJsonObject().get("ad_msg_time").getAsString();
                // Parsing runs on the callback thread; only the TextView updates are posted to the
                // main thread.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Dong_", "更新次数：" + AdConfig.getInstance().getKsLimit());
                        // Example: todayAllSigmob 3 with a limit of 10 shows "看视频赚福利 (3/10)".
                        video_free_num.setText(String.format("看视频赚福利 (%s/%s)", todayAllSigmob,
                                AdConfig.getInstance().getSigmobLimit()));
                        ks_num.setText(String.format("快手 (%s/%s)", ksAllSigmob, AdConfig.getInstance().getKsLimit()));
                        csj_num
                                .setText(
                                        String.format("穿山甲 (%s/%s)", csjAllSigmob, AdConfig.getInstance().getCsjLimit()));
                        gdt_num.setText(String.format("优量汇 (%s/%s)", gdtAllSigmob, AdConfig.getInstance().getGdtLimit()));
                        bd_num.setText(String.format("百度 (%s/%s)", baiduAllSigmob, AdConfig.getInstance().getBaiduLimit()));
                    }
                });
            }

            // Failures are ignored, so the views keep their previous counts.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    //上报看广告奖励
    public static void reportAdAward(WMRewardInfo info, Context context, IDJXDramaUnlockListener.CustomAdCallback callback) {
        // Reports a finished reward ad to the award endpoint. On code 1 it shows GiveGoldDialog,
        // and when a CustomAdCallback is given, either dialog action also unlocks the episode.
        rewarded = info.isReward();
        // The order number is read from the static AdOrderManager.orderSn at call time, so it must
        // be set before the ad closes.
        String order_sn = AdOrderManager.orderSn;
        // 创建 RequestBody 来发送数据
        FormBody requestBody = new FormBody.Builder()
                .add("isreward", String.valueOf(rewarded))
                .add("transid", info.getTrans_id())
                .add("order_sn", order_sn)
                .add("third_trans_id", info.getThird_trans_id())
                .build();
        Log.d("广告订单编号:注册:", String.valueOf(order_sn));
        ApiClient.postWithBody("/api/ad/adaward_sigmob", requestBody, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                LogUtils.log(response);
                // Any code other than 1 ends here silently: there is no dialog and no unlock, and
                // rewarded keeps the value just sent.
                if (code == 1) {
                    // The amount is in EpisodeConfig.coinReward before GiveGoldDialog.create runs.
                    EpisodeConfig.coinReward = jsonObject.get("data").getAsJsonObject().get("give_gold").getAsInt();
                    rewarded = false;
                    // 获取奖励成功后显示奖励弹窗
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GiveGoldDialog dialog = GiveGoldDialog.create(context, true);
                            // Both dialog listeners answer the drama callback the same way, with
                            // onShow, then onRewardVerify(true), then a "解锁成功" toast; only the
                            // first also dismisses the dialog. With a null callback, as the
                            // task-page listeners pass, the dialog only shows the gold.
                            dialog.setListeners(v -> {
                                dialog.dismiss();
                                if (ObjectChecks.isNotNull(callback)) {
                                    // === 按自定义章节资源配置 ===
                                    callback.onShow("");
                                    // onRewardVerify(true) marks the episode as unlocked for the
                                    // drama SDK; onShow is called first, as in every other place
                                    // that answers the callback.
                                    callback.onRewardVerify(new DJXRewardAdResult(true, new HashMap<>()));
                                    Utils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastMaker.create(context, "解锁成功").show();
                                        }
                                    });
                                }
                            }, v -> {
                                if (ObjectChecks.isNotNull(callback)) {
                                    // === 按自定义章节资源配置 ===
                                    callback.onShow("");
                                    callback.onRewardVerify(new DJXRewardAdResult(true, new HashMap<>()));
                                    Utils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastMaker.create(context, "解锁成功").show();
                                        }
                                    });
                                }
                            }).show();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged: the user sees no dialog and a waiting callback
                // gets no answer.
                LogUtils.log("看完广告发放奖励失败:" + call);
            }
        });
    }

    // ================== 金币奖励相关方法 ==================
    public static void fetchShortVideoGold(DJXDrama drama, Runnable onLoaded) {
        // Caches gold in EpisodeConfig.goldPerEpisode, which requestGoldUnlock later sends as num.
        // Until this response arrives, the previous value is used.
        ApiClient.postWithBody("/api/ad/getshortvideo", new FormBody.Builder()
                .add("id", String.valueOf(drama.id))
                .build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.log("getshortvideo====>" + response);
                        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                        // Both values are written before onLoaded is posted, so onLoaded sees the
                        // new goldPerEpisode and freeEpisodes.
                        EpisodeConfig.goldPerEpisode = dataObject.get("gold").getAsInt();
                        EpisodeConfig.freeEpisodes = dataObject.get("short_episodes").getAsInt();
                        Utils.runOnUiThread(onLoaded);
                    }

                    // On failure onLoaded never runs and the cached values stay as they were.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    //短剧金币解锁反馈
    public static void requestGoldUnlock(IDJXDramaUnlockListener.CustomAdCallback callback, DJXDrama drama,
            boolean deductGold, IDJXWidget widget) {
        // 打印调试日志
        Log.i("Dong", String.valueOf(drama));
        // 通过POST请求将金币解锁数据发送到服务器
        ApiClient.postWithBody("/api/ad/gold_skits", new FormBody.Builder()
                .add("num", String.valueOf(deductGold ? EpisodeConfig.goldPerEpisode : 0)) // 动态传递参数
                .add("shortplay_id", String.valueOf(drama.id)) //短剧ID
                .add("category_id", String.valueOf(drama.typeId)) //短剧分类id
                .add("category_name", String.valueOf(drama.type)) //短剧分类名称
                .add("title", drama.title) //短剧名
                .add("index", String.valueOf(drama.index)) //当前集
                .add("total", String.valueOf(drama.total)) //短剧总集数
                .build(), new GoldDeductCallback(callback, deductGold, widget, drama));
    }

    // 查询 IP 限制，受限时弹出服务器返回的提示
    public static void checkIpLimit(Activity activity) {
        // Only code 0 counts as limited, and then the server's msg is shown on the main thread;
        // other codes and network failures do nothing.
        ApiClient.get("/api/ad/getip", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("Dong_", "IP限制：");
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                jsonObject.get("data").getAsString();
                String msg = jsonObject.get("msg").getAsString();
                if (code == 0) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showMessage(activity, msg, 0);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    // ================== 解锁短剧相关方法 ==================
    // 展示通知弹窗
    private static Dialog announcementDialog;

    // 接口方法
    public interface UserInfoCallback {
        // 获取失败接口
        void onFailure(Call call, IOException e);
    }

    // 请求用户的信息
    public static void fetchUserInfo() {
        // Same as fetchUserInfo(Runnable) with no follow-up action.
        fetchUserInfo(null);
    }

    // onLoaded, when given, runs on the main thread once the profile is refreshed
    public static void fetchUserInfo(Runnable onLoaded) {

        // On success the raw reply goes to CommonUtils.handleLoginResponse before onLoaded is
        // posted, so onLoaded runs after that handling has returned.
        ApiClient.get("/api/user/userinfo", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // 调用统一的处理方法
                CommonUtils.handleLoginResponse(response, null);
                if (onLoaded != null) Utils.runOnUiThread(onLoaded);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "网络请求失败：" + e.getMessage());
               // 调用失败接口
                if (userInfoCallback != null) {
                    // Only the static userInfoCallback hears about failures, and only when one is
                    // registered; onLoaded does not run on failure.
                    userInfoCallback.onFailure(call, e);
                }
            }
        });
    }

    // 获取系统通知
    public static void showAnnouncement(Context context, int manualTrigger) {
        // Parses the announcement on the callback thread, then builds and possibly shows a
        // reusable dialog on the main thread. manualTrigger must be 1 for the dialog to appear;
        // with any other value the dialog is built but stays hidden.
        ApiClient.get("/api/ad/notifylist", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String jsonResponse) {
                // 解析 jsonResponse 字符串为 JsonObject
                JsonObject jsonObject = new Gson().fromJson(jsonResponse, JsonObject.class);
                // 获取其中的 data 部分
                JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                int code = jsonObject.get("code").getAsInt();
                Log.i("Dong_", "公告111:" + dataObject);
                Utils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // These fields are overwritten before code is checked, so a reply whose
                        // code is not 1 still replaces them when the keys exist; a missing key
                        // throws on the main thread.
                        announcementId = dataObject.get("id").getAsInt(); // 获取弹窗唯一标识
                        announcement = dataObject.get("announcement").getAsString(); // 获取弹窗文本标题
                        textContent = dataObject.get("textcontent").getAsString(); // 获取弹窗文本内容

                        if (code == 1) {
                            int showAnnouncement = dataObject.get("status").getAsInt();

                            // A dialog that is already on screen is left alone, so repeated calls
                            // do not stack a second announcement; otherwise a fresh Dialog
                            // replaces the stored one.
                            if (announcementDialog == null || !announcementDialog.isShowing()) {
                                announcementDialog = new Dialog(context);
                                announcementDialog.setContentView(R.layout.announcement_layout);
                                announcementDialog.getWindow()
                                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                announcementDialog.setCanceledOnTouchOutside(false); // 点击外侧不关闭对话框

                                Window window = announcementDialog.getWindow();
                                window.setWindowAnimations(0);
                                //为文本内容赋值
                                WebView webView = announcementDialog.findViewById(R.id.webView);
                                // The WebView is hidden while textContent is loaded as UTF-8
                                // text/html with a null base URL, and it is shown again right
                                // after.
                                webView.setVisibility(View.GONE);

                                // 加载 HTML 内容到 WebView
                                webView.loadDataWithBaseURL(null, textContent, "text/html", "UTF-8", null);

                                webView.setVisibility(View.VISIBLE);

                                // 绑定信息
                                TextView ann = announcementDialog.findViewById(R.id.notifytext);
                                ann.setText(String.format("%s", announcement));
                                Button confirmButton = announcementDialog.findViewById(R.id.ann_btn);

                                confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The null and isShowing checks keep a second tap from
                                        // dismissing a dialog that has already closed.
                                        if (announcementDialog != null && announcementDialog.isShowing()) {
                                            announcementDialog.dismiss();
                                        }
                                        fetchUserInfo(); // 请求用户信息
                                    }
                                }); // 绑定确认按钮
                                // 获取id 比较id  并且查看是否已经展示过了
                                int userInfoid = UserManager.getInstance().getProfile().getNotifyList();
                                // The announcement id is compared with the profile's getNotifyList()
                                // value. The dialog shows only when these differ, status is 1 and
                                // manualTrigger is 1.
                                if (announcementId != userInfoid && showAnnouncement == 1 &&
                                        manualTrigger == 1 && announcementDialog != null && !announcementDialog.isShowing()) {
                                    // Example: announcement id 8, profile notify id 7, status 1
                                    // and manualTrigger 1 shows the dialog; if the profile already
                                    // holds 8, the dialog is built but not shown.
                                    announcementDialog.show();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 处理请求通知失败的逻辑
            }
        });
    }

    /**
     * Stores whether ad viewing is in a waiting period in periodType and periodMessage. Nothing is
     * shown here, so callers read the fields after the reply arrives.
     */
    public static void fetchPeriodStatus() {
        ApiClient.get("/api/ad/period", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                JsonObject childObject = jsonObject.getAsJsonObject("data");
                String cmsg = jsonObject.get("msg").getAsString();
                int ctype = childObject.get("type").getAsInt();
                String ctime = childObject.get("time").getAsString();
                // A type of 0 or below means viewing is allowed; 1 or higher means a wait of time
                // seconds.
                if (ctype >= 1) {
                    // time must be numeric text; otherwise parseInt throws and both fields keep
                    // their previous values.
                    int timeSec = Integer.parseInt(ctime);
                    // Longer waits are shown in whole minutes, truncated: 150 s gives "等待2分后再试",
                    // while exactly 60 s stays in seconds as "等待60秒再试".
                    if (timeSec > 60) {
                        periodMessage = cmsg + "\n" + "等待" + (timeSec / 60) + "分后再试";
                    } else {
                        periodMessage = cmsg + "\n" + "等待" + timeSec + "秒再试";
                    }
                    periodType = 1;
                } else {
                    periodMessage = "可以观看";
                    periodType = 0;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    // ================== 视频广告相关方法 ==================
    //上报看视频广告奖励
    public static void reportWatchAd(AdInfo adInfo, Context context, WMRewardInfo info, int distinguish) {
        // Reports a watched reward ad with user, device, ad and optional location data.
        // distinguish is 0 from the task-page listeners and 1 from the episode-unlock listener.
        userData = UserManager.getInstance().getProfile(); // 获取用户信息
        // String.valueOf below turns a null eCPM into "null"; the load id is sent as transid.
        String eCPMString = adInfo.geteCPM();
        String loadId = adInfo.getLoadId();
        String latitude = AdManager.getInstance().getLatitude();
        String longitude = AdManager.getInstance().getLongitude();

        // 构建 RequestBody
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("token", userData.getToken())
                .add("uid", String.valueOf(userData.getUserId())) // 使用 UserManager 中的信息
                .add("android_id", UserSession.getInstance().getAndroidId()) // 使用 UserSession 获取的 AndroidId
                .add("phone_type", UserSession.getInstance().getPhoneType()) // 使用 UserSession 获取的 PhoneType
                .add("transid", loadId)
                .add("dividends", dividends)
                .add("key_eCPM", String.valueOf(eCPMString))
                .add("distinguish", String.valueOf(distinguish));

        // 检查经纬度是否为空，若不为空则添加到 RequestBody
        if (latitude != null && !latitude.isEmpty()) {
            // Latitude and longitude are added only when non-empty, so requests can go out without
            // them.
            formBuilder.add("lat", latitude);
        }
        if (longitude != null && !longitude.isEmpty()) {
            formBuilder.add("lon", longitude);
        }
        //上传看完广告的时候上报奖励
        ApiClient.postWithBody("/api/ad/watchAd_sigmob", formBuilder.build(), new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.log(response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                String wmsg = jsonObject.get("msg").getAsString();
                // Only code 1 gives feedback, a "奖励已发放" toast on the main thread; other codes are
                // silent.
                if (code == 1) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastMaker.create(context, "奖励已发放").show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("看完广告发放奖励失败:" + call);
            }
        });
    }

    // 看视频错误日志
    public static void reportWatchError(WindMillError errorBody) {
        // String.valueOf sends the error's toString text, or "null" when errorBody is null.
        FormBody requestBody = new FormBody.Builder()
                .add("rewardaderror", String.valueOf(errorBody)) // 获取请求错误信息
                .build();

        ApiClient.postWithBody("/api/ad/watchAd_error", requestBody, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Dong", "看完广告发放奖励失败:" + call);
            }
        });
    }

    // 开放查询解锁时间
    public static void requestUnlockTime(UnlockType unlockType, IDJXDramaUnlockListener.CustomAdCallback callback, DJXDrama drama, IDJXWidget widget, LoadingDialog dialog) {
        // SkitsUnlockCallback answers the drama callback or opens a reward ad depending on
        // data.type. The LoadingDialog is dismissed there, or, when an ad is opened, by
        // UnlockRewardAdListener once the ad starts playing or fails to load.
        ApiClient.get("/api/ad/SkitsUnlock_time", new SkitsUnlockCallback(dialog, widget, callback, drama));
    }

    /**
     * Same request as requestUnlockText, answered by LoggedUnlockTextCallback; unlike
     * requestUnlockText it does not set the reward ad class's placementId.
     */
    public static void requestUnlockTextLogged(Activity activity, Context context, TextView video_free_num, TextView ks_num,
            TextView csj_num, TextView gdt_num, TextView bd_num, String diff_ad_num, Button button, Button but_video,
            Button but_gift, Button but_share, Button but_share_qq) {

        FormBody requestBody = new FormBody.Builder()
                .add("diff_ad_num", String.valueOf(diff_ad_num)) // 动态传递参数
                .build();

        ApiClient.postWithBody("/api/ad/SkitsUnlock_time_text",
                requestBody, new LoggedUnlockTextCallback(button, context, diff_ad_num, activity, video_free_num,
                        ks_num, csj_num, gdt_num, bd_num));

    }

    // 查询团队信息
    public static void loadTeamLevel(int type, MyTeamContentAdapter adapter, TextView teamTotal, TextView todayNum,
            int flag) {

        // Always requests page 1 with limit 100, so at most 100 members are loaded; e.g. type 2
        // gives "/api/Identitylevel/teamlevel?type=2&page=1&limit=100".
        String url = String.format("/api/Identitylevel/teamlevel?type=%s&page=%s&limit=%s", type, 1, 100);
        ApiClient.get(url, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.log(response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // flag 1 loads only the tab titles with their counts; any other flag loads the
                // member list and the totals for the given type.
                if (flag == 1) {
                    // typeNames is cleared and refilled on the callback thread with three entries
                    // in fixed order; only the adapter refresh is posted to the main thread.
                    MyTeamActivity.typeNames.clear();
                    MyTeamActivity.typeNames.add(
                            String.format("直推(%s)", jsonObject.get("data").getAsJsonObject().get("puid_num").getAsInt()));
                    MyTeamActivity.typeNames.add(
                            String.format("间推(%s)", jsonObject.get("data").getAsJsonObject().get("two_num").getAsInt()));
                    MyTeamActivity.typeNames.add(String.format("团队长(%s)",
                            jsonObject.get("data").getAsJsonObject().get("three_num").getAsInt()));
                    // 标题已更新，通知页面（主线程）
                    Utils.runOnUiThread(adapter::notifyDataSetChanged);
                } else {
                    // Members come from data.list.data and are also stored in the static
                    // TeamData.teams.
                    List<TeamMember> teams = gson.fromJson(
                            jsonObject.get("data").getAsJsonObject().getAsJsonObject("list").getAsJsonObject().get("data")
                                    .getAsJsonArray(),
                            new TypeToken<List<TeamMember>>() {
                            }.getType());
                    TeamData.teams = teams;
                    // 视图只能在主线程更新
                    Utils.runOnUiThread(() -> {
                    adapter.setTeams(teams);

                    teamTotal.setText(String.valueOf(jsonObject.get("data").getAsJsonObject().get("total").getAsInt()));
                    todayNum
                            .setText(String.valueOf(jsonObject.get("data").getAsJsonObject().get("today_num").getAsInt()));
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; the adapter keeps its current list.
                LogUtils.log(e);
            }
        });
    }
}
