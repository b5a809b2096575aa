/*
 * Runs a quiz screen that loads questions and the user's gold from the server, and gates each
 * answer tap behind a local failure counter and a server cooldown check. When a tap passes, it
 * shows feedback and opens a dialog that offers a reward video. The ad callbacks report the result
 * to the server with device identifiers, accelerometer readings, optional location and an md5
 * signature, then update the gold, show a reward dialog and start a local cooldown. Shared fields
 * tie the steps together: requestsNumber counts ad failures, a non-null rewardAdLoader means an ad
 * is loaded or cooling down, and videoDialogShown mirrors the offer dialog's visibility.
 * onCreateView must build the views and the video dialog before any of these flows can use them.
 */
package com.zenrira.yixun.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Question;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.ad.BannerAd;
import com.zenrira.yixun.ad.RewardVideoAd;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.AdManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * This fragment handles displaying questions, showing ads, and managing user interactions.
 */
public class QuestionsFragment extends Fragment implements SensorEventListener {

    /**
     * Created in onCreateView; the ad callbacks onError, onVideoError and onRewardVideoCached
     * dismiss it.
     */
    public LoadingDialog loadingDialog;
    public BannerAd bannerAd = null;
    /**
     * Also acts as the cooldown gate: showRewardAd only builds a new ad while this is null, and
     * only onError and the cooldown timer's onFinish set it back to null.
     */
    public RewardVideoAd rewardAdLoader = null;
    /**
     * Raises the local failure count before posting it, so the server receives the new value. For
     * example, a count of 2 is sent as 3, and checkAttemptLimit then blocks further taps because 3
     * > 2.
     */
    public void reportAdFailure(){
        //广告加载失败上报给服务器
        requestsNumber = requestsNumber + 1;
        Log.i(TAG, "广告素材播放完成2-请求次数:"+requestsNumber);
        ApiClient.postWithBody("/api/ad/ad_fail", new FormBody.Builder()
                .add("requests_number", String.valueOf(requestsNumber))
                .build(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                Log.i(TAG, "广告素材播放完成2-回调，请求失败："+json);
                int api_status_code = json.get("code").getAsInt();
                message = json.get("msg").getAsString();
                // Writes the fields on the main thread, the same thread on which the answer taps
                // read requestsNumber.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 carries data; on any other code the locally incremented
                        // count stays in place.
                        if(api_status_code == 0){
                            JsonObject data = json.get("data").getAsJsonObject();
                            requestsNumber = data.get("requests_number").getAsInt();
                            banTimestamp = data.get("bantime").getAsInt();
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
     * Uses the configured seconds only when they are positive; otherwise it keeps the previous
     * cooldownSeconds, which starts at 0, and a zero-length timer finishes without ticking.
     */
    private void startCooldown() {
        //冷却时间以配置值为准
        int configuredSeconds = StatsManager.getInstance().getStats().getCooldownSeconds();
        if(configuredSeconds > 0){
            cooldownSeconds = configuredSeconds;
        }
        // 跳过后又关闭广告会再次进入，先停掉上一个倒计时
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
        // Each tick shows whole seconds by integer division, so 29,999 ms left shows as 29, and
        // the button stays red for the whole countdown.
        cooldownTimer = new CountDownTimer(cooldownSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                buttonShowVideo.setText((millisUntilFinished / 1000) + "秒");
                setShowButtonColor(getResources().getColor(R.color.red_open_bg));
            }

            public void onFinish() {
                // Destroying the ad and nulling the loader is what ends the cooldown, because
                // showRewardAd accepts a new tap only when the loader is null.
                rewardAdLoader.destroyAd();
                rewardAdLoader = null;
                buttonShowVideo.setText("");
                setShowButtonColor(getResources().getColor(R.color.no_red_open_bg));
            }
        }.start();
    }

    public void updateGoldText() {
        // Posts to the UI thread because callers include network callbacks such as loadQuestions
        // and the watchAd response.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userGoldText.setText(gold);
            }
        });
    }
    public void showCurrentQuestion() {
        // The index is advanced before it is read, so the first call after loading shows index 1.
        // With 3 questions the indices go 1, 2, 0, 1, and with a single question the index wraps
        // straight back to 0.
        Utils.runOnUiThread(() -> {
            nextQuestionIndex();
            currentQuestion = questions.get(questionIndex);
            questionText.setText(currentQuestion.getTitleHeading());
            optionAText = currentQuestion.getOptionA();
            optionBText = currentQuestion.getOptionB();
            optionCText = currentQuestion.getOptionC();
            optionDText = currentQuestion.getOptionD();
            buttonOptionA.setText(optionAText);
            buttonOptionB.setText(optionBText);
            buttonOptionC.setText(optionCText);
            buttonOptionD.setText(optionDText);
            // Holds the option text rather than a letter, because handleCooldown compares it with
            // selectedAnswer, which is also option text.
            correctAnswer = currentQuestion.getCorrectOption();
        });
    }

    /**
     * Wraps to 0 once the index reaches the list size, so the questions cycle in order.
     */
    private int nextQuestionIndex() {
        questionIndex++;
        if (questionIndex >= questions.size()) {
            questionIndex = 0;
        }
        return questionIndex;
    }

    /**
     * 冷却
     */
    private void handleCooldown(String period) {
        // Gets its period from fetchCooldown. A value of zero or less lets the user through: the
        // answer feedback is shown, then the offer dialog opens. A positive value only shows the
        // remaining seconds.
        try {
            int cooldownSeconds = Integer.parseInt(period);
            if (cooldownSeconds <= 0) {
                //点击进入广告弹窗，并且判断对应答案后直接后弹窗提示。
                if (selectedAnswer.equals(correctAnswer)) {
                    // 答案正确就弹窗提示正确恭喜并且弹出广告弹窗
                    CommonUtils.showCustomToast(getActivity(), "恭喜答对");
                } else {
                    // 答案错误就弹窗提示正确答案并且弹出广告弹窗
                    CommonUtils.showCustomToast(getActivity(), "正确答案：" + correctAnswer);
                }
                // The 1.5-second delay lets the feedback toast show before toggleVideoDialog asks
                // the server and opens the dialog.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleVideoDialog();
                    }
                }, 1500);
            } else {
                CommonUtils.showCustomToast(getActivity(), "剩下时间:" + period + "秒");
            }
        } catch (NumberFormatException e) {
            // Any period that does not parse as an integer is logged and the tap has no further
            // effect.
            Log.e("Period", "数据格式错误", e);
        }
    }

    /**
     * 获取倒计时时间
     */
    public CompletableFuture<String> fetchCooldown() {
        // Completes the future only when type is neither 1 nor 2. Types 1 and 2 show a message and
        // return, so the handleCooldown step never runs for them. A network failure completes the
        // future exceptionally, and thenAccept then skips its action.
        CompletableFuture<String> future = new CompletableFuture<>();
        ApiClient.get("/api/ad/period", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                Log.i(TAG, "冷却时间：");
                JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                String msg = json.get("msg").getAsString();
                JsonObject data = json.getAsJsonObject("data");
                int type = data.get("type").getAsInt();
                String time = data.get("time").getAsString();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            CommonUtils.showCustomToast(getActivity(), msg + time + "秒");
                            return;
                        }
                        else if (type == 2) {
                            int timeInt = Integer.parseInt(time);
                            // Times over 60 are shown in whole minutes by integer division: 150
                            // seconds gives 2, and 60 itself is still shown in seconds.
                            if (timeInt > 60) {
                                CommonUtils.showCustomToast(getActivity(), msg+"\n等待"+timeInt/60+"分后再试");
                            } else {
                                CommonUtils.showCustomToast(getActivity(), msg+"\n等待"+timeInt+"秒再试");
                            }
                            return;
                        }
                        // The completion happens inside the UI runnable, so the handleCooldown
                        // step attached by checkAttemptLimit runs on the UI thread.
                        future.complete(time);
                    }
                });


            }

            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }
    /**
     * Flips the offer dialog between shown and hidden, but only after the server's Answer_number
     * check passes (a code of 0 blocks with the server message) and the user is logged in. Callers
     * are handleCooldown to open it, the close button and onAdShow to close it. Every caller
     * depends on videoDialogShown matching the dialog's real state.
     */
    public void toggleVideoDialog() {
        ApiClient.get("/api/ad/Answer_number", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                int api_status_code = json.get("code").getAsInt();
                String data = json.get("data").getAsString();
                String msg = json.get("msg").getAsString();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(api_status_code == 0){
                            CommonUtils.showCustomToast(getActivity(), msg);
                            return;
                        }
                        // Refreshes userInfo here. onRewardArrived later reads its token, salt and
                        // id, and the ad can only be reached through this dialog.
                        userInfo = UserManager.getInstance().getProfile();
                        // A user id of 0 means no login: the login screen opens and the host
                        // activity finishes.
                        if(userInfo.getUserId() == 0){
                            CommonUtils.showCustomToast(getActivity(), "请先登录");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            return;
                        }
                        if(!videoDialogShown) {
                            videoDialog.show();
                            videoDialogShown = true;
                        }else{
                            videoDialog.dismiss();
                            videoDialogShown = false;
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
     * 创建激励视频广告的回调
     */
    private RewardVideoAd.RewardAdCallback createRewardListener() {
        // The callbacks share fragment state. Failures reset the loader and dialogs so a new tap
        // can retry, while close or skip start the cooldown and show the reward dialog.
        return new RewardVideoAd.RewardAdCallback() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(),"暂无广告",Toast.LENGTH_SHORT).show();
                Log.i(TAG, "广告加载失败，错误信息： "+code+", errMsg: "+message);
                reportAdFailure();
                loadingDialog.dismiss();
                rewardAdLoader = null;
                Log.i(TAG, "广告加载失败，reward： "+rewardAdLoader);
                countdownDialog.dismiss();
                videoDialog.dismiss();
                videoDialogShown = false;
                //用于标记是否已经打开过广告
                adAvailable = false;
            }

            @Override
            public void onAdShow() {
                toggleVideoDialog();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "点击事件！！！！！！！！ ");
            }

            @Override
            public void onAdClose() {
                // 用户点击了叉号，跳过了广告
                Log.i(TAG, "onAdClose: 点击关闭广告");
                // Both closing and skipping show the reward dialog and start the cooldown;
                // startCooldown cancels any earlier timer in case both callbacks fire.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGiveDialog();
                    }
                });
                startCooldown();
            }

            @Override
            public void onVideoError() {
                //播放错误回调,用于区别rewardVerify=false的情况是播放错误还是中途退出。
                loadingDialog.dismiss();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo, String sdkName) {
                //视频观看完成后的奖励回调
                String transId = extraInfo.getString("transId");
                // FormBody.Builder.add rejects null values, so a missing transId is replaced with
                // a fixed placeholder. The eCPM value goes through String.valueOf instead, which
                // turns null into "null".
                if(transId == null){
                    transId="空";
                }
                String key_eCPM = extraInfo.getString("ecpm");
                int errorCode = extraInfo.getInt("errorCode");
                if(errorCode == 0){
                    errorCode = 0;
                }
                // A delivered reward clears the failure count, so checkAttemptLimit lets answers
                // through again.
                requestsNumber = 0; //归0

                // Concatenates salt, uid, android id, phone type and salt again before hashing.
                // For example, salt "s", uid 5, id "a" and type "t" hash the string "s5ats".
                String sign = CommonUtils.md5(userInfo.getSalt() + userInfo.getUserId() + UserSession.getInstance().getAndroidId() + UserSession.getInstance().getPhoneType() + userInfo .getSalt());
                String latitude = AdManager.getInstance().getLatitude();
                String longitude = AdManager.getInstance().getLongitude();
                // The x, y and z values are the last accelerometer readings from onSensorChanged,
                // and stay 0 if no event has arrived.
                FormBody.Builder formBody = new FormBody.Builder()
                        .add("token", userInfo .getToken())
                        .add("uid", String.valueOf(userInfo .getUserId()))
                        .add("android_id", UserSession.getInstance().getAndroidId())
                        .add("phone_type", UserSession.getInstance().getPhoneType())
                        .add("transid", transId)
                        .add("key_eCPM", String.valueOf(key_eCPM))
                        .add("errorCode", String.valueOf(errorCode))
                        .add("x", String.valueOf(sensorX))
                        .add("y", String.valueOf(sensorY))
                        .add("z", String.valueOf(sensorZ))
                        .add("sign", sign);
                // Latitude, longitude, oaid and SDK name are added only when present and
                // non-empty; the other fields are always sent.
                if (latitude != null && !latitude.isEmpty()) {
                    formBody.add("lat", latitude);
                }
                if (longitude != null && !longitude.isEmpty()) {
                    formBody.add("lon", longitude);
                }
                String oaid = UserSession.getInstance().getOaid();
                if (oaid != null && !oaid.isEmpty()) {
                    formBody.add("oaid", oaid);
                }
                if (sdkName != null && !sdkName.isEmpty()) {
                    formBody.add("ad_sdk_name", sdkName);
                }

                ApiClient.postWithBody("/api/ad/watchAd", formBody.build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        Log.i(TAG, "广告素材播放完成6-response:"+responseBody);

                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                        int status_code = json.get("code").getAsInt();
                        String message = json.get("msg").getAsString();
                        // On code 1, giveGold holds the granted amount so that showGiveDialog can
                        // display it instead of the server's last-reward value.
                        if(status_code == 1) {
                            JsonObject data = json.get("data").getAsJsonObject();
                            giveGold = data.get("give_gold").getAsInt();
                            int userGold = data.get("user_gold").getAsInt();
                            gold = String.valueOf(userGold);
                            // Counts today's rewarded views; loadQuestions seeds it from
                            // today_log_num.
                            watchedCount++;
                            //数据同步
                            AdRewardHelper.fetchUserInfo();
                            updateGoldText();
                        }else {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showCustomToast(getActivity(),message);
                                }

                            });

                        }
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG, "看完广告发放奖励失败:"+call);
                    }
                });
            }
            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "回调: 用户在观看素材时点击了跳过");
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGiveDialog();
                    }
                });
                startCooldown();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                //视频观看完成后的奖励回调
                Log.i(TAG, "回调: 有关奖励及核实: " + rewardVerify + ";i:" + rewardAmount + ";s:" + rewardName + ";i1:" + errorCode + ";s1:" + errorMsg);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                loadingDialog.dismiss();
            }
            @Override
            public void onVideoComplete() {
                //广告素材播放完成1
                Log.i(TAG, "广告素材播放完成1-回调！！！！！！！！ ");
            }


        };
    }
    public void checkBanStatus() {
        // A status of 1 sets banned and removes the click handlers from the four answer buttons
        // and the withdraw button. The isAdded check skips the UI work if the fragment has been
        // detached by the time the response arrives.
        ApiClient.get("/api/ad/isFengkong", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                JsonObject data = json.get("data").getAsJsonObject();
                int banCode = data.get("status").getAsInt();
                if (banCode == 1) {
                    banned = true;
                    // 封禁结果返回后再关闭答题按钮
                    Utils.runOnUiThread(() -> {
                        if (isAdded()) {
                            CommonUtils.showCustomToast(getActivity(), "您的账号已经被封禁，请联系客服");
                            buttonOptionA.setOnClickListener(null);
                            buttonOptionB.setOnClickListener(null);
                            buttonOptionC.setOnClickListener(null);
                            buttonOptionD.setOnClickListener(null);
                            withdrawButton.setOnClickListener(null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
    /**
     * A null loader means no ad is active and no cooldown is running. In that case it shows the
     * 10-second countdown dialog, stops any cooldown timer and builds a new ad with the shared
     * listener; otherwise it shows a cooling-down toast.
     */
    private void showRewardAd() {
        if(rewardAdLoader == null){
            showCountdownDialog();
            if(cooldownTimer!=null){
                cooldownTimer.cancel();
            }
            rewardAdLoader = new RewardVideoAd(getActivity(), createRewardListener());
        }else{
            Toast.makeText(getActivity(),"冷却中",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the reward dialog only when the server answers with code 1. The amount comes from
     * giveGold when a watchAd response has set it, and otherwise from the server's data.
     * Confirming resets giveGold to 0, so the next dialog falls back to the server value unless a
     * new reward arrives.
     */
    public void showGiveDialog() {
        //获取最后一次播放广告所获得的金币值
        ApiClient.get("/api/ad/last_one", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(response, JsonObject.class);
                int api_status_code = json.get("code").getAsInt();
                String data = json.get("data").getAsString();
                String message = json.get("msg").getAsString();
                Log.i(TAG, "广告素材播放完成2-弹窗1:"+json);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(api_status_code == 1) {
                            final Dialog giveDialog = new Dialog(requireContext());
                            giveDialog.setContentView(R.layout.give_layout);
                            // 设置Dialog的外部为透明
                            Window giveWindow = giveDialog.getWindow();
                            giveWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            giveDialog.setCanceledOnTouchOutside(false);
                            Button yesButton = giveDialog.findViewById(R.id.yes_btn);
                            // Looked up again for each new dialog instance, so the field always
                            // points at the latest dialog's text view.
                            giveGoldText = giveDialog.findViewById(R.id.give_gold_text);
                            yesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    giveGold = 0;
                                    giveDialog.dismiss(); // 关闭 Dialog
                                    AdRewardHelper.fetchUserInfo(); //金币数据同步
                                }
                            });
                            if(giveGold == 0){ //接口取值
                                giveGoldText.setText("+"+data+"金币");
                            }else{
                                giveGoldText.setText("+"+giveGold+"金币");
                            }
                            giveDialog.show();
                        }
                        Log.i(TAG, "广告素材播放完成2-弹窗7:");
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    public void checkIpWarning() {
        ApiClient.get("/api/ad/getip", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject jsonResponse = gson.fromJson(responseBody, JsonObject.class);
                // Code 0 means the server flagged the IP, and its msg is shown as an alert.
                int statusCode = jsonResponse.get("code").getAsInt();
                String data = jsonResponse.get("data").getAsString();
                String message = jsonResponse.get("msg").getAsString();
                if(statusCode == 0) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showAlertDialog(getActivity(), message, 0);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
            }
        });
    }
    /**
     * A failure count of 3 or more blocks the answer and shows a retry message after 2.5 seconds,
     * using the configured retry hours. A count of 2 or less continues with the server cooldown
     * check, which chains into handleCooldown.
     */
    public void checkAttemptLimit() {
        if(requestsNumber > 2){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showCustomToast(getActivity(), "权重过化,请提升权重\n"+StatsManager.getInstance().getStats().getRetryHours()+"小时后, 再来尝试");
                }
            }, 2500);
        }else{
            CompletableFuture<String> future = fetchCooldown();
            future.thenAccept(period -> handleCooldown(period));
        }
    }
    public void checkDistanceWarning() {
        ApiClient.get("/api/ad/distance", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject jsonResponse = gson.fromJson(responseBody, JsonObject.class);
                String message = jsonResponse.get("msg").getAsString();
                JsonObject data = jsonResponse.getAsJsonObject("data");
                // Only type 4 produces an alert; all other types are ignored.
                int type = data.get("type").getAsInt();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //位置处理
                        if(type==4){
                            CommonUtils.showAlertDialog(getActivity(), message, 0);
                        }
                    }

                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
            }
        });
    }

    private static final String TAG = "TAG";
    private Button buttonOptionA, buttonOptionB, buttonOptionC, buttonOptionD,buttonShowVideo;
    private TextView questionText, giveGoldText, userGoldText,uidText,balanceText,countdownText;
    private FrameLayout bannerContainer;
    private ImageView withdrawButton;
    /**
     * selectedAnswer and correctAnswer hold option text; message is written by both
     * reportAdFailure and bindInvitationCode.
     */
    private String optionAText, optionBText, optionCText, optionDText,correctAnswer,gold = "0",selectedAnswer,message;
    private List<Question> questions = new ArrayList<>();
    private Question currentQuestion;  // Current question
    private User userInfo;
    private View rootView; // 添加一个成员变量来保存 fragment 的 root view
    /**
     * requestsNumber counts ad failures and is compared with 2 in checkAttemptLimit; banTimestamp
     * is in epoch seconds; banDurationSeconds is rebuilt in onCreateView as ban hours times 3600.
     */
    private int attemptLimit =50,requestsNumber,cooldownSeconds,giveGold, questionIndex = 0,watchedCount,banTimestamp,banDurationSeconds = 60;// cooldownSeconds 点击视频的cd时间,watchedCount观看广告的次数
    private CountDownTimer cooldownTimer,countdownTimer;// Timer for cooldown
    private Dialog videoDialog,countdownDialog; // Dialog for video ad
    /**
     * videoDialogShown must mirror the offer dialog, because toggleVideoDialog decides whether to
     * show or hide it from this flag alone.
     */
    private Boolean videoDialogShown = false,banned = false;
    /**
     * Only onError changes this value, setting it to false.
     */
    private boolean adAvailable = true;// 成员变量来跟踪是否已经打开过广告，以便控制优先级最高的
    private ProgressBar countdownProgress;
    private SensorManager sensorManager;
    private Sensor magneticSensor;
    private Sensor accelerometer;
    private float[] sensorValues;
    /**
     * The latest accelerometer axes, copied on each event and sent with the reward report.
     */
    private float sensorX;
    private float sensorY;
    private float sensorZ;
    private AlertDialog invitationDialog;
    /**
     * Recolors the show_ad shape drawable: red while the cooldown counts down, and the other color
     * once it finishes.
     */
    private void setShowButtonColor(int color) {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.show_ad);
        drawable.setColor(color);
        buttonShowVideo.setBackground(drawable);
    }
    /**
     * Each option handler records the tapped option's text, then runs the attempt-limit and
     * cooldown chain.
     */
    private void selectOptionA(View view) {
        selectedAnswer = optionAText;
        checkAttemptLimit();
    }
    private void selectOptionB(View view) {
        selectedAnswer = optionBText;
        checkAttemptLimit();
    }
    private void selectOptionC(View view) {
        selectedAnswer = optionCText;
        checkAttemptLimit();
    }
    private void selectOptionD(View view) {
        selectedAnswer = optionDText;
        checkAttemptLimit();
    }
    private void openWithdraw(View view) {
        Log.i(TAG, "************>点击提现");
        // Casts the host to MainActivity, so this fragment needs that activity to switch to tab 8.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.switchTab(8);
    }
    /**
     * The dialog cannot be cancelled, and only a successful bind in bindInvitationCode dismisses
     * it.
     */
    private void showInvitationDialog() {
        // 构建自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invitation_code, null);
        // 创建AlertDialog构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(false); // 阻止点击外部关闭对话框
        // 获取自定义布局中的组件
        EditText editTextInvitationCode = dialogView.findViewById(R.id.editTextInvitationCode);
        Button buttonConfirm = dialogView.findViewById(R.id.buttonConfirm);
        // 创建对话框实例
        invitationDialog = builder.create();
        // 设置确认按钮点击监听器
        buttonConfirm.setOnClickListener(v -> submitInvitationCode(editTextInvitationCode, v));
        // 显示对话框
        invitationDialog.show();
    }
    private void submitInvitationCode(EditText editTextInvitationCode, View v) {
        // The code is trimmed first, so input made only of spaces counts as empty and is never
        // sent.
        String invitationCode = editTextInvitationCode.getText().toString().trim();
        if (invitationCode.isEmpty()) {
            Toast.makeText(getActivity(), "邀请码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            bindInvitationCode(invitationCode);
        }
    }
    private void bindInvitationCode(String invitationCode) {
        // 参数
        RequestBody body = new FormBody.Builder()
                .add("code", invitationCode)
                .build();

        ApiClient.postWithBody("/api/ad/binding", body, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(responseBody, JsonObject.class);
                int api_status_code = json.get("code").getAsInt();
                message = json.get("msg").getAsString();
                Log.i(TAG, "onSuccess: 绑定成功:"+json);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1 closes the dialog. Any other code keeps it open for another
                        // try, and a network failure leaves it open with no message.
                        if(api_status_code == 1){
                            CommonUtils.showCustomToast(getActivity(), message);
                            invitationDialog.dismiss();
                        }else{
                            Toast.makeText(getActivity(), "邀请码无效，请重新输入", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
            }
        });
    }
    /**
     * Must run before any cooldown or ad callback, because they use buttonShowVideo, which is set
     * here. Both the close button and the show button move on to the next question, so leaving the
     * offer skips ahead either way.
     */
    public void setupVideoDialog() {
        videoDialog = new Dialog(requireContext());
        videoDialog.setContentView(R.layout.open_layout);
        // 设置Dialog的外部为透明
        Window window = videoDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoDialog.setCanceledOnTouchOutside(false);
        ImageButton closeButton = videoDialog.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideoDialog();
                showCurrentQuestion();
            }
        });
        buttonShowVideo = videoDialog.findViewById(R.id.show_video);
        buttonShowVideo.setBackgroundResource(R.drawable.show_ad);
        buttonShowVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();  //播放广告
                showCurrentQuestion();
            }
        });
    }
    public void showCountdownDialog() {
        // Builds a new dialog on each call. onError dismisses it, and otherwise the timer
        // dismisses it when it finishes.
        countdownDialog = new Dialog(requireContext());
        countdownDialog.setContentView(R.layout.dialog_loading_with_countdown);
        // 设置Dialog的外部为透明
        Window window = countdownDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        countdownText = countdownDialog.findViewById(R.id.tv_countdown);
        countdownProgress = countdownDialog.findViewById(R.id.progressBar);
        countdownProgress.setMax(10);
        // Progress max is 10 to match the 10-second timer. Each tick shows whole seconds, so 7,500
        // ms left shows 7, and the bar shrinks with it.
        countdownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                countdownText.setText(String.valueOf(secondsRemaining));
                countdownProgress.setProgress(secondsRemaining);
            }

            @Override
            public void onFinish() {
                countdownDialog.dismiss();
            }
        };

        countdownDialog.show();
        countdownTimer.start();
    }
    /**
     * Reads the user's gold, id and today's watch count, replaces the whole question list with the
     * server's list, and then shows the next question.
     */
    public void loadQuestions() {
        // 从API获取题目列表
        ApiClient.get("/api/ad/questionList", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject jsonResponse = gson.fromJson(responseBody, JsonObject.class);
                int api_status_code = jsonResponse.get("code").getAsInt();
                JsonObject data = jsonResponse.get("data").getAsJsonObject();
                int today_log_num = data.get("today_log_num").getAsInt();
                JsonObject user = data.get("user").getAsJsonObject();
                gold = user.get("gold").getAsString();
                uidText.setText("UID："+user.get("id").getAsString());
                watchedCount = today_log_num;
                updateGoldText();

                JsonArray list = data.get("list").getAsJsonArray();
                Type questionListType = new TypeToken<List<Question>>() {}.getType();
                questions = gson.fromJson(list, questionListType);
                showCurrentQuestion();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
            }
        });
    }
    public void initAnswerButtons() {
        checkBanStatus();
        // banned becomes true only in checkBanStatus's response handler, which also clears these
        // listeners when the server reports a ban.
        if(banned){
            CommonUtils.showCustomToast(getActivity(), "您的账号已经被封禁，请联系客服");
            return;
        }
        buttonOptionA.setOnClickListener(v -> selectOptionA(v));
        buttonOptionB.setOnClickListener(v -> selectOptionB(v));
        buttonOptionC.setOnClickListener(v -> selectOptionC(v));
        buttonOptionD.setOnClickListener(v -> selectOptionD(v));
        withdrawButton.setOnClickListener(v -> openWithdraw(v));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up first, because every later call reads them, and the ban window,
        // invitation check, warnings, question load, video dialog and answer buttons follow in
        // that order.
        rootView = inflater.inflate(R.layout.fragment_questions, container, false); // 保存fragment的root view
        loadingDialog = new LoadingDialog(getActivity());
        questionText = rootView.findViewById(R.id.question);
        withdrawButton = rootView.findViewById(R.id.goto_withdraw);
        attemptLimit = AdConfig.getInstance().getAttemptLimit();
        buttonOptionA = rootView.findViewById(R.id.daanA);
        buttonOptionB = rootView.findViewById(R.id.daanB);
        buttonOptionC = rootView.findViewById(R.id.daanC);
        buttonOptionD = rootView.findViewById(R.id.daanD);
        uidText = rootView.findViewById(R.id.user_id2);
        userGoldText = rootView.findViewById(R.id.user_gold_num);
        bannerContainer = rootView.findViewById(R.id.banner_container);
        balanceText = rootView.findViewById(R.id.balanceTextView);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        requestsNumber = UserManager.getInstance().getProfile().getRequestsNumber();
        banTimestamp = UserManager.getInstance().getProfile().getBanTime();
        // Converts the configured ban hours to seconds, so that they can be compared with the
        // epoch-second ban time.
        banDurationSeconds = StatsManager.getInstance().getStats().getBanHours()*60*60;
        long currentTime = System.currentTimeMillis() / 1000L;
        // Clears the failure count once the ban has expired. For example, a ban time of 1,000 with
        // 2 hours gives 8,200, so at 9,000 the count resets to 0.
        if(banTimestamp+banDurationSeconds<currentTime){
            requestsNumber = 0;
        }
        int inviterId = UserManager.getInstance().getProfile().getInviterId();
        int constraint = UserManager.getInstance().getProfile().getConstraint();
        // The invitation prompt appears only when no inviter is bound and constraint is not 1.
        if(inviterId == 0  && constraint != 1){
            showInvitationDialog();
        }
        //判断是否绑定邀请码
        checkDistanceWarning();
        checkIpWarning();
        //加载问题---
        loadQuestions();
        setupVideoDialog();
        initAnswerButtons();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor updates while the fragment is not in the foreground; onResume registers the
        // listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 离开页面时停止冷却倒计时，它会读取页面资源
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sensors are registered, but onSensorChanged keeps only accelerometer events, and
        // magnetic field events are ignored.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copies the three axes from the event so the reward report can send the latest values.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sensorValues = event.values;
            sensorX = sensorValues[0];
            sensorY = sensorValues[1];
            sensorZ = sensorValues[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
