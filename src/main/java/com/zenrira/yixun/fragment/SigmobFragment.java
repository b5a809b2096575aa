/*
 * Runs a quiz screen in which each answer can be followed by a rewarded video ad, and the server
 * decides the gold paid for watching it. loadQuestionList fills the question list. An option tap
 * goes through submitAnswer and fetchPeriod to handleAnswerPeriod, which shows the result and
 * opens the video dialog through toggleVideoDialog. The dialog's ad button runs tryShowAd,
 * prepareAndLoadAd and loadRewardAd. The SDK listener then shows the ad, reports the watch with
 * reportAdWatched, and on close calls reportAdAward, which opens the gold dialog. The ad callbacks
 * and the quiz flow share mutable fields: dialogShown, rewarded, transId, thirdTransId,
 * dividendsStatus and requestCount. onCreateView must assign rootView, appId, placementId and
 * random before the banner, SDK init and ad loading use them.
 */
package com.zenrira.yixun.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Question;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.ad.RewardVideoAd;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.AdManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.zenrira.yixun.utils.AdOrderManager;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.WindMillUserAgeStatus;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.FormBody;

public class SigmobFragment extends Fragment {
    /**
     * Filled from AdConfig in onCreateView, before initWindMillSdk passes it to startWithAppId.
     */
    private String appId;

    /**
     * Also set in onCreateView. loadRewardAd passes it into every WMRewardAdRequest, so an ad
     * cannot be requested before onCreateView has run.
     */
    private String placementId;
    private Dialog loadingDialog;
    private Dialog videoDialog;
    /**
     * Replaced with a new instance on each loadRewardAd call. It is destroyed when loading fails
     * and again when the gold dialog is built in reportAdAward.
     */
    private WMRewardAd rewardAd;

    private TextView userIdText;
    private TextView goldNumText;
    private ConstraintLayout buttonLayout;
    private TextView questionText;
    private Button optionAButton;
    private Button optionBButton;
    private Button optionCButton;
    private Button optionDButton;
    private TextView amountText;
    private TextView goldHintText;
    private ImageView withdrawImage;
    private TextView countdownText;
    private CountDownTimer countDownTimer;
    /**
     * Created by showLoadingDialog. It counts down ten seconds and then dismisses the loading
     * dialog whether or not the ad has appeared.
     */
    private CountDownTimer loadingTimer;
    private ProgressBar loadingProgressBar;
    private TextView giveGoldText;
    private Handler handler;
    private AdConfig appConfig;
    private BannerAdHelper adBanner;
    private TextView versionText;
    private TextView applicationNameText;

    private Button showVideoButton;
    /**
     * Seeded from today_log_num by loadQuestionList and incremented by one each time the watch
     * report returns code 1.
     */
    private int answeredCount = 0;
    private Question currentQuestion;
    /**
     * nextQuestionIndex increments this before reading it. With three questions, the first
     * showNextQuestion call shows index 1, then 2, then wraps to 0.
     */
    private int currentIndex = 0;

    /**
     * onCreateView shows the banner only when this is exactly 1. Any other value leaves the banner
     * off.
     */
    private int adMode; // 0 关闭广告，1 开启广告
    /**
     * A SecureRandom created in onCreateView. loadRewardAd draws signNumber from it, so ad loading
     * depends on onCreateView having run.
     */
    private Random random; // 随机生成signNumber
    private View rootView;
    /**
     * Replaced as a whole by loadQuestionList when the server answers. Until then it is empty, and
     * showNextQuestion indexes into it only when questionCount is not 0.
     */
    private List<Question> questions = new ArrayList<>();
    /**
     * handleAnswerPeriod compares it with equals against the chosen option's text. A tap counts as
     * correct only when getCorrectOption returns the same string as that option.
     */
    private String correctAnswer; // 正确答案
    private String optionAText;
    private String optionBText;
    private String optionCText;
    private String optionDText;
    private User userInfo;
    /**
     * Set by one of the four option handlers just before submitAnswer, and read later by
     * handleAnswerPeriod once the period response arrives.
     */
    private String selectedAnswer; // 用户选择的答案
    private float gold;
    private String appName;
    private String serverMessage; // 服务器返回的消息
    //标识变量
    private Boolean restricted = false; // 是否受限标识符，默认为false
    private Boolean dialogShown = false;
    /**
     * tryShowAd starts a load only while this is null. Otherwise it shows the "冷却中" toast.
     */
    public RewardVideoAd adLoader = null;
    /**
     * Comes from the stats, not from the size of the question list. A value of 0 hides the option
     * buttons both in onCreateView and in showNextQuestion.
     */
    private int questionCount; // 广告题目数量
    private String goldText  = "0"; // 用户当前金币数量
    private float giveGold = 0; // 显示激励金币数量
    private int userId;
    private String userIdString  = "10000"; // 用户ID
    private String noticeText = "无"; // 题库空时提醒文本
    /**
     * The value "0" means no id is held. reportAdWatched sends the field only when the value
     * differs from "0", and a code 1 award response sets it back to "0".
     */
    private String thirdTransId = "0"; // 透传参数
    /**
     * Cleared in submitAnswer and after a code 1 award response, and set from
     * WMRewardInfo.isReward in onVideoRewarded. reportAdAward sends it as the string "true" or
     * "false".
     */
    private boolean rewarded = false; // 广告是否完整播放标识符
    private String transId = "0"; // 透传参数
    private int rewardStatus = 0; // 奖励状态
    /**
     * Moves from "0" to "1" when playback starts and to "2" when the reward callback fires.
     * reportAdWatched sends whatever value it holds at that moment as dividends.
     */
    private String dividendsStatus = "0";
    private int playState = 1;
    /**
     * Treated as a Unix time in seconds. onCreateView adds unblockTime to it and compares the sum
     * with the current seconds to decide whether to reset requestCount.
     */
    private int banTime; // 禁用时间
    /**
     * Loaded from the profile, reset to 0 once the ban has expired, incremented for each ad load
     * failure and then overwritten by the ad_fail response. submitAnswer refuses answers while it
     * is at or above requestLimit.
     */
    private int requestCount; // 请求次数
    /**
     * The 60 is only a default. onCreateView replaces it with getUnblockHours() * 3600, so 2 hours
     * becomes 7200 seconds.
     */
    private int unblockTime =  60; // 设置禁用时间为60秒
    /**
     * Read from the stats in onCreateView before any listener is attached. With a limit of 5 and a
     * count of 5, submitAnswer already blocks.
     */
    private int requestLimit = 0; // 短时间内允许的最大请求次数
    private String token; // token;

    /**
     * Drawn in the range 0 to 999999 and appended as the last part of the MD5 input for the sign.
     */
    private int signNumber; // 生成sign参数

    // 点击提现图标，隐藏主界面栏
    private void hideMainBar(View v) {
        ((MainActivity) getActivity()).setMainBarVisibility(View.GONE);
    }

    /**
     * adLoader is only compared here. While it is null, each tap opens a fresh loading dialog,
     * cancels countDownTimer if one exists, and starts a new ad load.
     */
    private void tryShowAd() {
        if (adLoader == null ) {
            showLoadingDialog();
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            prepareAndLoadAd();
        } else {
            // 冷却中，提示用户
            Toast.makeText(getActivity(), "冷却中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the request options, creates a new WMRewardAd and starts loading it. The listener
     * below drives the rest of the flow: load success shows the ad at once, the reward callback
     * triggers reportAdWatched, and closing the ad refreshes the count and calls reportAdAward.
     * userInfo must already be set, by onResume or toggleVideoDialog, because the sign reads its
     * salt and user id.
     */
    private void loadRewardAd() {
        Map<String, Object> requestOptions = new HashMap<>();

        Context context = getContext();
        String packageName = context.getPackageName();
        String versionName = "";

        // If the package lookup fails, versionName stays an empty string and is still sent as an
        // option.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the profile has no token, a fixed placeholder is sent in its place so the token
        // option is never null.
        if (UserManager.getInstance().getProfile().getToken() == null) {
            token = "11111";
        } else {
            token = UserManager.getInstance().getProfile().getToken();
        }
        // 构造sign；
        signNumber = random.nextInt(1000000);
        Log.e("Dong_1", "随机生成sign：" + signNumber);
        String sign = CommonUtils.md5(userInfo.getSalt() + userInfo.getUserId() + UserSession.getInstance().getAndroidId() + signNumber);
        String oaid = UserSession.getInstance().getOaid(); // OAID
        requestOptions.put("token", token);
        requestOptions.put("packageName", packageName);
        requestOptions.put("versionName", versionName);
        requestOptions.put("sing_num", sign);

        // 只在 OAID 非空时添加它
        if (oaid != null && !oaid.isEmpty()) {
            requestOptions.put("oaid", oaid);
        }
        // 创建 WMRewardAdRequest 实例
        WMRewardAdRequest adRequest = new WMRewardAdRequest(placementId, userIdString, requestOptions);

        // 使用构造函数创建 WMRewardAd 实例
        rewardAd = new WMRewardAd(getActivity(), adRequest);

        // 单独设置 WMRewardAdRequest options
        rewardAd.getRequest().setOptions(requestOptions);

        if (rewardAd != null) {
            rewardAd.loadAd();
        }

        rewardAd.setRewardedAdListener(new WMRewardAdListener() {

            /**
             * 广告展示成功回调接口
             */
            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                // Marks that playback began. If the reward callback follows, it raises this to "2"
                // before reportAdWatched reads it.
                dividendsStatus = "1";
                Log.d("Dong_1", "----测试--广告成功展示------" + adInfo);
            }

            /**
             * 广告加载成功回调接口
             */
            @Override
            public void onVideoAdLoadSuccess(String s) {
                Log.d("Dong_1","----测试--广告成功加载------");
                // The ad is shown only if the SDK reports it ready. dialogShown is reset because
                // videoDialog is dismissed here, so the next toggleVideoDialog call shows the
                // dialog again.
                if (rewardAd != null && rewardAd.isReady()) {
                    Log.e("Dong_1","----测试--广告成功加载------");
                    videoDialog.dismiss();
                    dialogShown = false;
                    Map<String, String> options = new HashMap<String, String>();
                    options.put("scene_id", "2024");
                    options.put("scene_desc", "广告奖励");
                    rewardAd.show(getActivity(), options);
                }
            }

            /**
             * 广告加载失败回调接口
             */
            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String s) {
                // A load failure reports twice: reportAdFailure raises requestCount toward the
                // submitAnswer limit, and reportAdLoadError sends the error text. The ad instance
                // is then destroyed.
                Toast.makeText(getActivity(), "暂无广告", Toast.LENGTH_SHORT).show();
                dialogShown = false;
                videoDialog.dismiss();
                reportAdFailure();
                reportAdLoadError(windMillError);
                if (rewardAd != null) {
                    rewardAd.destroy();
                }
                Log.d("Dong_1","----测试--广告加载失败------" + windMillError);
            }

            /**
             * 广告展示结束回调接口
             */
            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d("Dong_1","----测试--广告播放结束------");
            }

            /**
             * 广告展示错误回调接口
             */
            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String s) {
                Log.d("Dong_1","----测试--广告播放出错------" + windMillError.toString());
            }

            /**
             * 广告点击回调接口
             */
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d("Dong_1", "----测试--广告被点击------adInfo"+ adInfo);
            }

            /**
             * 广告关闭回调接口
             */
            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                // 在主线程更新 UI
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏提示，刷新答题数量并上报奖励
                        goldHintText.setVisibility(View.GONE);
                        refreshAnswerCount();
                        reportAdAward();
                    }
                });

            }

            /**
             * 广告获取奖励回调接口
             */
            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Log.i("Dong_1","----测试--广告获取奖励------adInfo:" + adInfo);
                Log.d("Dong_1","----测试--广告获取奖励------rewardInfo:" + wmRewardInfo);
                // These ids are kept in fields so that reportAdAward can send them after the ad
                // closes. The third-party id also goes into the watch report below when it is not
                // "0".
                thirdTransId = wmRewardInfo.getThird_trans_id();
                transId = wmRewardInfo.getTrans_id();
                rewarded = wmRewardInfo.isReward();
                dividendsStatus = "2";
                reportAdWatched(adInfo);
            }
        });

    }

    // 处理下一个题目的索引
    private int nextQuestionIndex() {
        // Wraps to the start at the end of the list. With an empty list, the index becomes 1,
        // fails the size check against 0 and is reset to 0.
        currentIndex++;
        if (currentIndex >= questions.size()) {
            currentIndex = 0; // 循环回到第一个题目
        }
        return currentIndex;
    }

    /**
     * Called once fetchPeriod completes with a time string. "0" or any negative number shows
     * whether the answer was right and then toggles the video dialog. "15" only toasts "剩下时间:15秒",
     * and non-numeric text is logged and ignored.
     */
    private void handleAnswerPeriod(String period) {
        try {
            int periodInt = Integer.parseInt(period);
            if (periodInt <= 0) {
                // 检查答案是否正确
                if (selectedAnswer.equals(correctAnswer)) {
                    goldHintText.setText("恭喜回答正确");
                    goldHintText.setGravity(Gravity.CENTER_HORIZONTAL);
                    goldHintText.setVisibility(View.VISIBLE);

                } else {
                    goldHintText.setText("正确答案：" + correctAnswer);
                    goldHintText.setVisibility(View.VISIBLE);
                }
                // 显示广告对话框
                toggleVideoDialog();
            } else {
                // 如果 period > 0，显示等待时间
                CommonUtils.showCustomToast(getActivity(), "剩下时间:" + period + "秒");
            }
        } catch (NumberFormatException e) {
            // 处理 period 不是数字的情况
            Log.e("Period", "数据格式错误", e);
        }
    }

    /**
     * Each option handler stores the text currently on its button, as set by showNextQuestion, and
     * submits it.
     */
    private void onOptionAClick(View v) {
        selectedAnswer = optionAText; // 用户选择的
        submitAnswer();
    }

    private void onOptionBClick(View v) {
        selectedAnswer = optionBText; // 用户选择的
        submitAnswer();
    }

    private void onOptionCClick(View v) {
        selectedAnswer = optionCText; // 用户选择的
        submitAnswer();
    }

    private void onOptionDClick(View v) {
        selectedAnswer = optionDText; // 用户选择的
        submitAnswer();
    }

    // 获取period
    public CompletableFuture<String> fetchPeriod() {
        // The future completes normally only when type is neither 1 nor 2. For types 1 and 2 the
        // user only gets a wait toast, and the future never completes, so handleAnswerPeriod does
        // not run.
        CompletableFuture<String> future = new CompletableFuture<>();
        ApiClient.get("/api/ad/period", new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure completes the future exceptionally, and submitAnswer's
                // thenAccept action is then skipped.
                future.completeExceptionally(e);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                String msg = jsonObject.get("msg").getAsString();
                JsonObject data = jsonObject.getAsJsonObject("data");
                int type = data.get("type").getAsInt();
                String time = data.get("time").getAsString();
                // The future is completed inside this runnable. A non-async thenAccept registered
                // before completion runs on the completing thread, so handleAnswerPeriod runs
                // where this runnable runs.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(type == 1 ) {
                            CommonUtils.showCustomToast(getActivity(), msg + time + "秒");
                        } else if(type == 2) {
                            int timeInt = Integer.parseInt(time);
                            // Integer division shows whole minutes: 150 seconds becomes "等待2分后再试",
                            // while 60 or less is shown in seconds.
                            if(timeInt > 60) {
                                int timeInMinute = timeInt/60; ///分
                                CommonUtils.showCustomToast(getActivity(),
                                        msg +"\n"+"等待" + timeInMinute + "分后再试");
                            } else {
                                CommonUtils.showCustomToast(getActivity(),
                                        msg +"\n"+"等待" + timeInt + "秒再试");
                            }
                        } else {
                            future.complete(time);
                        }
                    }
                });
            }
        });
        return future;
    }

    /**
     *
     * 上报广告加载失败
     * **/
    public void reportAdFailure() {
        // The count is raised locally before the request is sent, so the limit applies even when
        // the request fails. The server's reply can then overwrite the count.
        requestCount++; // 每次调用都增加请求次数
        Log.i("Dong_","广告素材播放完成2-请求次数:Request_amount"+ requestCount);
        ApiClient.postWithBody("/api/ad/ad_fail",
                new FormBody.Builder().add("requests_number", String.valueOf(requestCount)).build(),
                new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                Log.i("TAG","广告素材播放完成2-回调，请求失败：" + jsonObject );
                int code = jsonObject.get("code").getAsInt();
                serverMessage = jsonObject.get("msg").getAsString();

                // Both fields are also read by submitAnswer and onCreateView, so they are changed
                // on the main thread, and only when the reply has code 0.
                Handler mainHandler = new Handler(Looper.getMainLooper());// 获取主线程的 Handler
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 在主线程中更新请求次数和禁用时间
                        if (code == 0) {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            requestCount = (data.get("requests_number").getAsInt());
                            banTime = (data.get("bantime").getAsInt());
                        }
                    }
                });
            }
        });
    }
    /***
     *
     * 上报广告观看完成的数据，code == 1 时更新金币
     *
     * ***/
    public void reportAdWatched(AdInfo adInfo) {
        // 获取eCpm字段
        String eCpm = adInfo.geteCPM();
        String loadId = adInfo.getLoadId();
        String latitude = AdManager.getInstance().getLatitude();
        String longitude = AdManager.getInstance().getLongitude();
        FormBody.Builder formBody = new FormBody.Builder()
                .add("token", userInfo.getToken())
                .add("uid", String.valueOf(userInfo.getUserId()))
                .add("android_id",UserSession.getInstance().getAndroidId())
                .add("phone_type",UserSession.getInstance().getPhoneType())
                .add("transid",loadId)
                .add("dividends",dividendsStatus)
                .add("key_eCPM", String.valueOf(eCpm));

        // The lat field gets AdManager.getLatitude() and lon gets getLongitude(). Each field is
        // omitted when its value is null or empty.
        if (latitude != null && !latitude.isEmpty()) {
            formBody.add("lat", latitude);
        }
        // 只在 third_trans_id 不为 "0" 时添加它
        if(!thirdTransId.equals("0")) {
            Log.i("Dong_1","third_trans_id:" + thirdTransId);
            formBody.add("third_trans_id", thirdTransId);
        }
        if (longitude != null && !longitude.isEmpty()) {
            formBody.add("lon", longitude);
        }
        ApiClient.postWithBody("/api/ad/watchAd_sigmob", formBody.build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("Dong_1","广告素材播放完成1:" + response);
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                        int code = jsonObject.get("code").getAsInt();
                        String message = jsonObject.get("msg").getAsString();
                        // Only the user_gold total is shown. give_gold is kept in giveGold and is
                        // replaced again by reportAdAward.
                        if (code == 1) {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            giveGold = data.get("give_gold").getAsFloat();
                            float userGold = data.get("user_gold").getAsFloat();
                            goldText = String.valueOf(userGold);
                            // 增加答对的数量
                            answeredCount++;
                            // 获取用户信息
                            AdRewardHelper.fetchUserInfo();
                            // 在主线程更新UI
                            updateGoldText();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("Dong_1","看完广告发放奖励失败:" + call);
                    }
                });
    }

    /**
     *
     * 上报广告加载失败
     * **/
    public void reportAdLoadError(WindMillError windMillError) {
        // String.valueOf turns a null error into the text "null", so the request is still built
        // and sent.
        ApiClient.postWithBody("/api/ad/watchAd_error",
                new FormBody.Builder().add("rewardaderror", String.valueOf(windMillError)).build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("Dong_1","看完广告发放奖励失败:" + call);
                    }
                });
    }
    // 更新金币文本
    public void updateGoldText() {
        // Posted to the UI thread so network callbacks can call it. It shows goldText, not the
        // gold float.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goldNumText.setText(goldText);
            }
        });
    }

    /**
     * Built once in onCreateView and reused. Tapping outside does not close it, so the two buttons
     * are the only way out.
     */
    public void initVideoDialog() {
        videoDialog = new Dialog(requireContext());
        videoDialog.setContentView(R.layout.open_layout);
        videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoDialog.setCanceledOnTouchOutside(false);
        ImageButton buttonClose = videoDialog.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing does not dismiss the dialog at once: toggleVideoDialog dismisses it only
                // after the Answer_number reply arrives with a non-zero code. The next question is
                // shown right away in either case.
                goldHintText.setVisibility(View.GONE);
                toggleVideoDialog();
                showNextQuestion();

            }
        });
        showVideoButton = videoDialog.findViewById(R.id.show_video);
        showVideoButton.setBackgroundResource(R.drawable.show_ad);
        showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Dong_1", "回调: 点击展示广告");
                // reportAdAward later reads AdOrderManager.orderSn, so this call comes before the
                // ad is loaded. The question advances immediately, before the ad has loaded or
                // played.
                AdOrderManager.requestAdOrder();
                tryShowAd();
                // 切换到下一题
                showNextQuestion();
            }
        });
    }

    /**
     * 切换关闭广告窗口到下一题
     * **/
    public void showNextQuestion() {
        // Posted to the UI thread because loadQuestionList calls it from a network callback. The
        // choice depends on questionCount, not on the size of the list. A count of 0 replaces the
        // notice text set in onCreateView with "题目待开放".
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = nextQuestionIndex();
                // 隐藏或显示信息
                if (questionCount == 0) {
                    buttonLayout.setVisibility(View.GONE); // 隐藏按钮
                    questionText.setText("题目待开放");
                } else {
                    currentQuestion = questions.get(index);
                    questionText.setText(currentQuestion.getTitleHeading());
                    optionAText = currentQuestion.getOptionA();
                    optionBText = currentQuestion.getOptionB();
                    optionCText = currentQuestion.getOptionC();
                    optionDText = currentQuestion.getOptionD();
                    // 设置按钮文本
                    optionAButton.setText(optionAText);
                    optionBButton.setText(optionBText);
                    optionCButton.setText(optionCText);
                    optionDButton.setText(optionDText);
                    correctAnswer = currentQuestion.getCorrectOption();// 正确答案
                }
            }
        });
    }

    /**
     * Each call asks the server first. Code 0 only shows its message. Otherwise the profile is
     * reloaded into userInfo: a user id of 0 sends the user to LoginActivity and finishes this
     * activity, and any other id flips the video dialog.
     */
    public void toggleVideoDialog() {
        ApiClient.get("/api/ad/Answer_number", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                String data = jsonObject.get("data").getAsString();
                String msg = jsonObject.get("msg").getAsString();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            CommonUtils.showCustomToast(getActivity(), msg);

                        } else {
                            userInfo = UserManager.getInstance().getProfile();

                            if (userInfo.getUserId() == 0) {
                                CommonUtils.showCustomToast(getActivity(), "请先登录");
                                // 跳转到登录页面
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                Log.i("Dong","拉起红包页面");

                                // dialogShown mirrors the video dialog, so each call flips it
                                // between shown and dismissed. The load callbacks and the
                                // reward dialog set it back to false, because the dialog is
                                // already dismissed by then.
                                if(dialogShown == false){
                                    videoDialog.show();
                                    dialogShown = true;
                                } else {
                                    videoDialog.dismiss();
                                    dialogShown = false;
                                }
                            }
                        }
                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
    /**
     * Creates a new dialog each call. Only the timer's onFinish dismisses it, ten seconds after it
     * starts.
     */
    public void showLoadingDialog() {
        // 确保在Fragment的上下文中创建对话框
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading_with_countdown);
        loadingDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        countdownText = loadingDialog.findViewById(R.id.tv_countdown);
        loadingProgressBar = loadingDialog.findViewById(R.id.progressBar);

        // 设置进度条的最大值为10秒
        loadingProgressBar.setMax(10);

        loadingTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are shown and used as progress against the maximum of 10. A tick
                // at 9500 ms shows 9.
                int remainingSeconds = (int) (millisUntilFinished / 1000);
                countdownText.setText(String.valueOf(remainingSeconds));
                loadingProgressBar.setProgress(remainingSeconds); // 注意：这里使用秒数而不是毫秒数更新进度条
            }

            @Override
            public void onFinish() {
                // 关闭加载对话框
                loadingDialog.dismiss();
            }
        };

        // 显示对话框并启动计时器
        loadingDialog.show();
        loadingTimer.start();
    }


    /**
     * Shows the server's data string as the answered count. The reply's code is not checked, so
     * the text changes whatever the code is.
     */
    public void refreshAnswerCount() {
        ApiClient.get("/api/ad/Answer_number", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                String data = jsonObject.get("data").getAsString();
                String msg = jsonObject.get("msg").getAsString();

                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        amountText.setText(String.valueOf(data));
                        Log.i("Dong_","答题数量"+String.valueOf(jsonObject));
                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    public void submitAnswer() {
        // Cleared before each answer so that a reward flag from an earlier ad is not carried into
        // this round.
        rewarded = false; // 是否发放奖励

        // With requestLimit 3 and requestCount 3 the answer is refused. The toast appears after
        // 2.5 seconds, and fetchPeriod is never called.
        if(requestCount >= requestLimit ) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showCustomToast(getActivity(), "权重过低,请提升权重\n"+
                            StatsManager.getInstance().getStats().getUnblockHours() +"" +
                            "小时后, 再来尝试");

                }
            }, 2500);

            return;
        }
        CompletableFuture<String> periodFuture = fetchPeriod();

        periodFuture.thenAccept((String period) -> {
            // 根据 period 处理答案和广告展示
            handleAnswerPeriod(period);
        });

    }
    /**
     * 加载广告前准备工作
     *
     * **/
    public void prepareAndLoadAd() {
        // 获取用户的 ID
        int userId = UserManager.getInstance().getProfile().getUserId();
        // 将 userId 转换为字符串
        userIdString = Integer.toString(userId);
        loadRewardAd();
    }


    /**
     * 上报广告奖励数据，code == 1 时显示奖励弹窗
     *
     * ***/
    public void reportAdAward() {
        // Sends rewarded as "true" or "false" with both transaction ids and the order number. A
        // code 1 reply stores the amounts, clears the reward fields for the next ad, and opens the
        // gold dialog. Other codes and failures change nothing.
        String orderSn = AdOrderManager.orderSn;
        ApiClient.postWithBody("/api/ad/adaward_sigmob",new FormBody.Builder()
                        .add("isreward",String.valueOf(rewarded))
                        .add("transid",transId)
                        .add("order_sn", orderSn) // 订单号
                        .add("third_trans_id",thirdTransId)
                        .build(),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {

                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                        Log.i("Dong_1","对比数据jsonObject:"+jsonObject);
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 1) {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            rewardStatus = data.get("isreward").getAsInt();
                            giveGold = data.get("give_gold").getAsFloat();
                            gold = data.get("gold").getAsFloat();
                            rewarded = false;
                            thirdTransId = "0";

                            Utils.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // 使用 requireContext() 获取 Context
                                    Dialog giveDialog = new Dialog(requireContext());
                                    giveDialog.setContentView(R.layout.give_layout);
                                    giveDialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));
                                    giveDialog.setCanceledOnTouchOutside(false);

                                    // 确认按钮
                                    Button yesButton = giveDialog.findViewById(R.id.yes_btn);
                                    // The dialog's text view is stored in a field, so the field
                                    // always points at the most recent gold dialog.
                                    giveGoldText = giveDialog.findViewById(R.id.give_gold_text);

                                    if (rewardAd != null) {
                                        rewardAd.destroy();
                                    }

                                    yesButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            giveDialog.dismiss();
                                            // 获取用户信息
                                            AdRewardHelper.fetchUserInfo();
                                            // Shows the gold value from the award reply. That can
                                            // differ from goldText, which comes from the watch
                                            // report.
                                            goldNumText.setText(String.valueOf(gold));
                                            Log.i("Dong_金币", "当前金币:" + gold);
                                        }
                                    });
                                    //弹窗状态
                                    dialogShown = false; // 重置对话框显示状态
                                    // 设置 TextView 的文本
                                    String fixedGoldText = "+ %s" + " 金币";
                                    String additionalText = 0 <= 0 ?
                                            "": " \n +" + 0 + "补贴金币";
                                    // The format has two slots: giveGold and the extra text. A
                                    // giveGold of 12.5 produces "+ 12.5 金币 " followed by an empty
                                    // extra part.
                                    giveGoldText.setText(String.format(fixedGoldText + " %s", giveGold, additionalText));
                                    giveDialog.show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("Dong_1", "看完广告发放奖励失败:" + call);
                    }
                });
    }

    public void showAdBanner() {
        // Needs rootView, which onCreateView assigns before calling this. If rootView is null it
        // only logs.
        if (rootView != null) {
            // 创建 BannerAdHelper 实例
            adBanner = new BannerAdHelper(getActivity(), rootView);
            // 加载广告
            adBanner.loadBanner();
        } else {
            Log.e("Dong_", "请求错误");
        }
    }

    public void initHandler() {
        // Called only for a logged-in user whose profile has an inviter id of 0 and a constraint
        // value of 0.
        handler = new Handler();
    }

    /**
     * 检查是否封禁
     * **/
    public void checkRestriction() {
        // The status is checked on each reply. Status 1 sets restricted and, if the fragment is
        // still attached, clears the option and withdraw listeners on the UI thread.
        ApiClient.get("/api/ad/isFengkong", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                JsonObject jsonObjectData = jsonObject.get("data").getAsJsonObject();
                int status = jsonObjectData.get("status").getAsInt();

                // restricted is only ever set to true here and is never cleared. The answer comes
                // after setupOptionListeners has set the listeners, so they are taken off here.
                if(status == 1 ) {
                    restricted = true;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isAdded guards against a reply arriving after the fragment has been
                            // detached, when getActivity and the views are no longer usable.
                            if (isAdded()) {
                                CommonUtils.showCustomToast(getActivity(), "您的账号已经被封禁，请联系客服");
                                optionAButton.setOnClickListener(null);
                                optionBButton.setOnClickListener(null);
                                optionCButton.setOnClickListener(null);
                                optionDButton.setOnClickListener(null);
                                withdrawImage.setOnClickListener(null);
                            }
                        }
                    });
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    public void setupOptionListeners() {
        // restricted is read right after the request is sent, so only a true value set by an
        // earlier reply can block the listeners here.
        checkRestriction();
        if (restricted) {
            CommonUtils.showCustomToast(getActivity(), "您的账号已经被封禁，请联系客服");
            return;
        } else {
            // 设置点击事件监听器
            optionAButton.setOnClickListener(this::onOptionAClick);
            optionBButton.setOnClickListener(this::onOptionBClick);
            optionCButton.setOnClickListener(this::onOptionCClick);
            optionDButton.setOnClickListener(this::onOptionDClick);
            withdrawImage.setOnClickListener(this::hideMainBar);
        }
    }

    /**
     * Starts two independent requests. The count refresh does not wait for the question list. The
     * list reply sets the gold text, answeredCount and questions, and then shows the first
     * question.
     */
    public void loadQuestionList() {
        // 更新问题列表逻辑
        refreshAnswerCount();
        ApiClient.get("/api/ad/questionList", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

                int code = jsonObject.get("code").getAsInt();

                JsonObject data = jsonObject.get("data").getAsJsonObject();
                int todayLogNum = data.get("today_log_num").getAsInt();
                JsonObject user = data.get("user").getAsJsonObject();
                goldText = user.get("gold").getAsString();
                answeredCount = todayLogNum;
                updateGoldText();
                JsonArray jsonArray = data.get("list").getAsJsonArray();
                Type type = new TypeToken<List<Question>>() {}.getType();
                // Gson maps each list element onto Question with the TypeToken, replacing the
                // whole list in one assignment.
                questions = gson.fromJson(jsonArray, type);
                showNextQuestion();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned to the field straight away, because showAdBanner below reads this.rootView.
        View rootView = inflater.inflate(R.layout.fragment_sigmob, container, false);
        this.rootView  = rootView;

        userId = UserManager.getInstance().getProfile().getUserId();

        // The stored count and ban time from the profile are the starting point for the
        // submitAnswer limit check.
        requestCount = UserManager.getInstance().getProfile().getRequestsNumber();

        banTime = UserManager.getInstance().getProfile().getBanTime();
        Log.i("Dong_","广告加载失败，Request_amount： "+requestCount);
        Log.i("Dong_", "广告加载失败，request_time： " + banTime);


        requestLimit = StatsManager.getInstance().getStats().getRequestLimit();
        unblockTime = StatsManager.getInstance().getStats().getUnblockHours() * 60 * 60;

        Log.i("Dong_", "广告加载失败，request_time： " + banTime);
        Log.i("Dong_","广告加载失败，Unblocking_time： "+unblockTime);

        long timestamp = System.currentTimeMillis() / 1000; ///获取当前时间戳
        Log.i("Dong_","广告加载失败，timestamp： "+timestamp);
        // banTime 1000 with unblockTime 3600 gives 4600. At a current time of 5000 seconds the ban
        // has expired, so the count is cleared.
        if (banTime + unblockTime < timestamp) {
            requestCount = 0; // 重置请求次数
        }

        if(UserManager.getInstance().getProfile().getInviterId() == 0 &&
                UserManager.getInstance().getProfile().getConstraint() == 0
                &&  userId != 0) {
            initHandler();
        }

        // The banner needs rootView, which is assigned above, because showAdBanner only logs when
        // rootView is null.
        adMode = StatsManager.getInstance().getStats().getAdMode();
        // 0 关闭广告，1 开启广告
        if (adMode == 1) {
            showAdBanner();
        }
        // 广告APPID
        appConfig = AdConfig.getInstance();
        // Both ids are converted with String.valueOf, so a missing value becomes the text "null"
        // rather than a null reference.
        appId =  String.valueOf(appConfig.getSigmobAppId());
        // 广告ID
        placementId =String.valueOf(appConfig.getPlacementId());
        initWindMillSdk(); // 取得 appId 后再初始化

        userIdText = rootView.findViewById(R.id.user_id2);
        goldNumText = rootView.findViewById(R.id.gold_num_id);
        withdrawImage = rootView.findViewById(R.id.goto_withdraw);
        questionText = rootView.findViewById(R.id.question);
        optionAButton  = rootView.findViewById(R.id.daanA);
        optionBButton  = rootView.findViewById(R.id.daanB);
        optionCButton  = rootView.findViewById(R.id.daanC);
        optionDButton  = rootView.findViewById(R.id.daanD);
        amountText = rootView.findViewById(R.id.amount_num);
        // Created here, before any click can reach loadRewardAd, which calls nextInt on it.
        random = new SecureRandom();
        goldHintText = rootView.findViewById(R.id.gold_hint);
        goldHintText.setGravity(Gravity.CENTER_HORIZONTAL);
        goldHintText.setVisibility(View.GONE); // 初始时隐藏 textView;

        gold = UserManager.getInstance().getProfile().getGold();
        buttonLayout = rootView.findViewById(R.id.button_id);// 获取包装按钮的布局

        questionCount = StatsManager.getInstance().getStats().getQuestionCount(); // 获取题库数量
        noticeText = StatsManager.getInstance().getStats().getNoticeText(); // 获取题库空时提醒文本
        appName = StatsManager.getInstance().getStats().getAppName();// 获取app名称
        // The notice text shows only until showNextQuestion runs after the list loads. With a
        // count of 0 it then becomes "题目待开放".
        if (questionCount == 0) {
            buttonLayout.setVisibility(View.GONE); // 隐藏按钮
            questionText.setText(noticeText);

        }


        // 版本号，app名称
        try {
            versionText = rootView.findViewById(R.id.version);
            applicationNameText = rootView.findViewById(R.id.application_name);
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText("当前版本：" + versionName);
            applicationNameText.setText( ""+appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 显示id和金币
        userIdText.setText("UID：" + userId);
        goldNumText.setText(String.valueOf(gold));

        // loadQuestionList also calls refreshAnswerCount, so two count requests go out here.
        refreshAnswerCount();

        loadQuestionList();

        setupOptionListeners();

        // 检查IP限制
        checkIp();
        // 初始化视频对话框
        initVideoDialog();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The profile is read right after fetchUserInfo is called, and the same userInfo is later
        // used for the sign in loadRewardAd.
        AdRewardHelper.fetchUserInfo();
        userInfo = UserManager.getInstance().getProfile();
        gold =  userInfo.getGold();
        goldNumText.setText(String.valueOf(gold));

    }

    /**
     * Sets the age, personalization, consent and debug flags before startWithAppId, then starts
     * the SDK with the appId from onCreateView. Each method of the custom controller only returns
     * the WMCustomController default.
     */
    public void initWindMillSdk() {
        // 设置 SDK 初始化所需参数
        WindMillAd windMillAd = WindMillAd.sharedAds();
        windMillAd.setUserAge(18);
        windMillAd.setAdult(true); // 是否为成人
        windMillAd.setPersonalizedAdvertisingOn(true); // 是否开启广告个性化
        windMillAd.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO); // 用户是否是受限年龄
        windMillAd.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT); // GDPR信息授权状态
        windMillAd.setDebugEnable(true); // 开启Debug模式
        windMillAd.startWithAppId(getActivity(), appId, new WMAdConfig.Builder().customController(new WMCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public Location getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseAppList() {
                return super.isCanUseAppList();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }
        }).build());
        
    }

    public void checkIp() {
        // A reply with code 0 shows its message in an alert dialog on the UI thread. Other codes
        // and failures are ignored.
        ApiClient.get("/api/ad/getip", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("Dong_", "IP限制：");
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                String data = jsonObject.get("data").getAsString();
                String msg = jsonObject.get("msg").getAsString();
                if(code == 0 ) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showAlertDialog(getActivity(),msg, 0);
                        }
                    });
                }

            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }


}
