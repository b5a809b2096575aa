/*
 * Runs a quiz screen whose four answer buttons grade nothing: once the user is logged in, each
 * click opens or closes a dialog that offers a rewarded video ad. The question text comes from a
 * list fetched from the server, which also supplies today's answer count and the user's gold. The
 * dialog's close and video buttons both advance to the next question. Watching an ad sends a
 * signed form to the reward endpoint, and its reply updates the gold and the count and sets the
 * amount the gold dialog shows when the ad closes. A non-null rewardAdManager acts as a cooldown
 * lock that a countdown timer releases, and a server ban check detaches the answer listeners.
 */
package com.zenrira.yixun.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Question;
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
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 首页Fragment - 答题页面
 */
public class HomeFragment extends Fragment {
    // 答题界面 - 问题展示
    private TextView questionText, giveGoldText, userGoldText, dayNumText;
    // 答题界面 - 答案按钮
    private Button answerA , answerB,answerC,answerD;
    /**
     * Profile snapshot from UserManager. toggleOpenDialog re-reads it on each call, and the reward
     * callback uses its salt, id and token, so it must be set before a reward arrives.
     */
    private User userInfo;
    // 打开广告对话框
    private Dialog openDialog;
    // 弹出广告按钮
    private Button videoButton;
    // 获得金币对话框
    private Dialog giveDialog;
    // 广告对话框显示状态
    private Boolean isOpenDialogShown = false;
    // 激励广告是否启用
    private Boolean isRewardEnabled = true;
    // 当前问题
    private Question currentQuestion;
    // 问题列表
    private List<Question> questions = new ArrayList<>();
    // 当前问题索引
    private int questionIndex = 0;
    // 加载提示对话框
    public LoadingDialog loadingDialog;
    // 广告管理实例
    public BannerAd bannerAd = null;
    // 激励视频广告管理实例
    public RewardVideoAd rewardAdManager = null;
    // 横幅广告容器
    private FrameLayout bannerContainer;
    // 倒计时器
    private CountDownTimer countDownTimer;
    // 布局根视图
    private View rootView;
    // 获得金币数量
    private int giveGold = 0;
    // 封禁状态标志
    private Boolean isBanned = false;
    // 应用模式（默认为预览模式）
    public String appMode= "demo";
    // 答题数量
    private int answeredCount = 0;
    // 每日问题数量限制
    private int dailyQuestionLimit = 50;
    // 用户金币数量（字符串类型）
    private String userGold = "0";
    // 广告按钮倒计时时间
    private int countdownSeconds = 1;
    // 轮换到下一题问题索引
    private int nextQuestionIndex() {
        // The index is incremented before the bound check, so the caller gets the index after the
        // current one. With 3 questions and index 2 it becomes 3, fails the bound and wraps to 0.
        questionIndex++;
        if (questionIndex >= questions.size()) {
            questionIndex = 0; // 如果到达列表末尾，则重新从头开始
        }
        // The new value is also stored in the field; showNextQuestion ignores this return value
        // and reads the field.
        return questionIndex;
    }
    // 答案A点击事件
    private void onAnswerAClick(View view) {
        // All four answer handlers behave the same way: the chosen option is never compared with
        // the question, and the click only toggles the ad dialog.
        toggleOpenDialog();
    }
    // 答案B点击事件
    private void onAnswerBClick(View view) {
        toggleOpenDialog();
    }
    // 答案C点击事件
    private void onAnswerCClick(View view) {
        toggleOpenDialog();
    }
    // 答案D点击事件
    private void onAnswerDClick(View view) {
        toggleOpenDialog();
    }
    /**
     * 创建激励视频广告回调
     */
    private RewardVideoAd.RewardAdCallback createRewardListener() {
        // Builds the callback given to each new RewardVideoAd. Its methods drive the loading
        // dialog, the ad dialog, the reward request and the cooldown countdown.
        return new RewardVideoAd.RewardAdCallback() {
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                Log.i("TAG", "回调: 有关奖励及核实");
                Log.i("TAG", "onRewardVerify: "+rewardVerify+";i:"+rewardAmount+";s:"+rewardName+";i1:"+code+";s1:"+msg);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraBundle,String sdkName) {
                Log.i("TAG", "回调: 用户的观看行为满足了奖励条件");
                Integer reason = extraBundle.getInt("reason");
                if (reason != null) {
                    Log.d("TAG", "onRewardArrived，开发者服务器回传的reason，开发者不传时为空");
                }
                // Each extra is read untyped and cast; a missing key gives null, which the checks
                // below allow for.
                Integer errorCode = (Integer) extraBundle.get("errorCode");
                Log.i("TAG", "get请求: "+errorCode);
                if (errorCode != null) {
                    String errorMsg = (String) extraBundle.get("errorMsg");
                    Log.d("TAG", "onRewardArrived, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：" + "errorCode:" + errorCode + ", errMsg: " + errorMsg);
                }
                String extra = (String) extraBundle.get("gromoreExtra");
                Log.d("TAG", "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);
                String transId = (String) extraBundle.get("transId");
                Log.d("TAG", "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);

                String rewardAmount = (String) extraBundle.get("reward_amount");
                if (rewardAmount != null) {
                    Log.d("TAG", "rewardItem, 奖励数量，开发者不传时为空，reward_amount:" + rewardAmount);
                }
                String rewardName = (String) extraBundle.get("reward_name");
                if (rewardName != null) {
                    Log.d("TAG", "rewardItem, 奖励名称，开发者不传时为空，reward_name:" + rewardName);
                }
                String rewardCustomData = (String) extraBundle.get("reward_custom_data");
                Log.d("TAG", "rewardItem, 奖励自定义信息，开发者不传时为空，reward_custom_data:" + rewardCustomData);
                String eCPM = (String) extraBundle.get("ecpm");
                if (eCPM != null) {
                    Log.d("TAG", "rewardItem, 媒体侧的eCPM，开发者不传时为空，key_eCPM:" + eCPM);
                }
                Log.i("TAG", "reward onRewardArrived:开始判断服务器" + extraBundle);
                // Missing reward fields become empty strings so the signed string and the form
                // carry the same values. Plain concatenation would otherwise put the text "null"
                // into the signature input.
                if (rewardName == null) {
                    rewardName = "";
                }
                if (rewardAmount == null) {
                    rewardAmount = "";
                }
                if (eCPM == null) {
                    eCPM = "";
                }
                if (transId == null) {
                    transId = "";
                }
                // The salt wraps the fields in a fixed order, so the server has to rebuild the
                // same order to check the sign. For example, salt "s", user id 7, empty eCPM,
                // transId "t1", android id "a", phone type "p", empty name and amount, and reward
                // type 0 concatenate to "s7t1ap0s" before hashing.
                String signStr = userInfo.getSalt() + userInfo.getUserId() + eCPM + transId + UserSession.getInstance().getAndroidId() + UserSession.getInstance().getPhoneType() + rewardName + rewardAmount + rewardType + userInfo.getSalt();
                // The MD5 hex of that string is sent as the sign field, alongside the raw values
                // it covers.
                String sign = CommonUtils.md5(signStr);
                // The location strings come from AdManager and go into the form without being part
                // of the signed string.
                String country = AdManager.getInstance().getCountry();
                String province = AdManager.getInstance().getProvince();
                String city = AdManager.getInstance().getCity();
                String district= AdManager.getInstance().getDistrict();
                String address=AdManager.getInstance().getAddress();
                String lat=AdManager.getInstance().getLatitude();
                String lon= AdManager.getInstance().getLongitude();
                RequestBody body = new FormBody.Builder()
                        .add("token", userInfo.getToken())
                        .add("uid", String.valueOf(userInfo.getUserId()))
                        .add("key_eCPM", eCPM)
                        .add("transid", transId)
                        .add("android_id", UserSession.getInstance().getAndroidId())
                        .add("phone_type", UserSession.getInstance().getPhoneType())
                        .add("reward_name", rewardName)
                        .add("reward_amount", rewardAmount)
                        .add("reward_type", String.valueOf(rewardType))
                        .add("sign", sign)

                        .add("country",country)
                        .add("province",province)
                        .add("city",city)
                        .add("district",district)
                        .add("address",address)
                        .add("lat",lat)
                        .add("lon",lon)

                        .build();

                // Posts the reward claim, and the reply decides whether gold is granted. Any UI
                // change from this callback goes through refreshStats or an explicit
                // runOnUiThread.
                ApiClient.postWithBody("/api/ad/watchAd",body,new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        Log.i("TAG", "看完广告发放奖励成功:" + responseBody);

                        // 使用Gson解析JSON
                        Gson gson = new Gson();
                        JsonObject root = gson.fromJson(responseBody, JsonObject.class);

                        // A reply without code or msg makes these Gson getters throw, so the
                        // server must always send both.
                        int code = root.get("code").getAsInt();
                        Log.i("TAG", "返回code: " + code);

                        String msg = root.get("msg").getAsString();
                        //得到一个data大JSON
                        if (code == 1) {
                            // Only code 1 is read as carrying data. give_gold is kept for the gold
                            // dialog shown when the ad closes, and user_gold replaces the
                            // displayed balance.
                            JsonObject data = root.get("data").getAsJsonObject();
                            // 获得金币数量
                            giveGold = data.get("give_gold").getAsInt();
                            userGold= String.valueOf(data.get("user_gold").getAsInt());
                            Log.i("TAG", "获得金币数量："+giveGold);
                            // Counts the rewarded answer locally so the daily counter moves
                            // without a reload; the next loadQuestionList replaces it with
                            // today_log_num.
                            answeredCount++;

                            // Refetches the shared profile while refreshStats repaints the counter
                            // and gold text from the fields just set.
                            AdRewardHelper.fetchUserInfo();
                            refreshStats();
                        }else {

                            // Any other code shows the server's msg, posted to the UI thread for
                            // the toast.
                            Utils.runOnUiThread(new Runnable() {
                                @Override                                public void run() {
                                    CommonUtils.showCustomToast(getActivity(), msg);

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only logs: gold and count stay as they were, and
                        // nothing is shown.
                        Log.i("TAG", "看完广告发放奖励失败:" + call);

                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // The loading dialog opened by loadRewardAd stays up until the ad is cached or
                // fails.
                loadingDialog.dismiss();
            }
            @Override
            public void onError(int code, String message) {
                Log.i("TAG", "加载失败！！！！！！！！！！！！ ");
                Toast.makeText(HomeFragment.this.getActivity(), "广告加载失败，请稍后在请求", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                // The countdown also starts after a load failure, so rewardAdManager is destroyed
                // and cleared when it ends and the user can retry after countdownSeconds.
                startCountdown();
            }

            @Override
            public void onVideoError() {
                Log.i("TAG", "广告素材展示时出错！！！！！！！！！！！！ ");
                // Unlike onError, no countdown starts here; the lock is released only if onAdClose
                // or onError later starts one.
                loadingDialog.dismiss();
            }

            @Override
            public void onAdShow() {
                // The ad dialog is still open when the ad appears, so this toggle closes it and
                // clears isOpenDialogShown; it also repeats the login check.
                toggleOpenDialog();
            }

            @Override
            public void onAdVideoBarClick() {
                //广告被点击了
                Log.i("TAG", "点击事件！！！！！！！！！！！！！ ");
            }

            @Override
            public void onAdClose() {
                Log.i("TAG", "onAdClose: 点击关闭广告");
                // Shows giveGold as it stands when the ad closes; that value comes from the reward
                // reply only once that request has returned, then the cooldown starts.
                showGiveGoldDialog();
                startCountdown();
            }

            @Override
            public void onVideoComplete() {
                //广告展示播放完成
                Log.i("TAG", "广告素材播放完成-回调！！！！！！！！！！！！ ");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("TAG", "回调: 用户在观看素材时点击了跳过");

            }

        };
    }

    // 加载激励广告
    private void loadRewardAd() {
        // rewardAdManager is the lock: null means no ad is loading, playing or cooling down, and
        // any other value refuses with a toast.
        if (rewardAdManager == null) {
            loadingDialog.show();
            // A running countdown is cancelled first so its onFinish cannot destroy and clear the
            // manager created next.
            if(countDownTimer!=null)
                countDownTimer.cancel();
            // No other call is made on the new instance here; its outcomes arrive through the
            // callbacks, starting with onRewardVideoCached or onError.
            rewardAdManager = new RewardVideoAd(HomeFragment.this.getActivity(), createRewardListener());
        } else {
            Log.i("TAG", "loadRewardAd: 激励广告冷却中");
            Toast.makeText(HomeFragment.this.getActivity(), "冷却中", Toast.LENGTH_SHORT).show();
        }
    }
    private void setVideoButtonColor(int color) {

        // The cast requires the show_ad drawable to be a GradientDrawable, otherwise it throws
        // ClassCastException; the recolored shape becomes the video button background.
        GradientDrawable defaultDrawable = (GradientDrawable) getResources().getDrawable(
                R.drawable.show_ad
        );

        defaultDrawable.setColor(color);  // 使用适当的颜色值


        videoButton.setBackground(defaultDrawable);
    }


    private void startCountdown() {
        // Counts down countdownSeconds in one-second ticks; with the default of 1 the whole span
        // is 1000 ms.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 1500 ms remaining shows as "1秒" and anything
                // under 1000 ms shows as "0秒".
                long secondsLeft = millisUntilFinished / 1000;
                // Display the remaining time
                Log.i("TAG", "激励广告剩余时间: " + secondsLeft + "秒");
                videoButton.setText(secondsLeft + "秒");
                // Each tick repaints the button red while the cooldown runs.
                setVideoButtonColor(getResources().getColor(R.color.red_open_bg));

            }

            @Override
            public void onFinish() {
                // Logic to execute when the countdown finishes
                rewardAdManager.destroyAd();
                // Clearing the manager is what lets loadRewardAd accept the next tap; the button
                // then loses its text and goes back to the idle color.
                rewardAdManager = null;
                videoButton.setText("");
                setVideoButtonColor(getResources().getColor(R.color.no_red_open_bg));
            }
        }.start(); // Start the timer
    }
    // 检测是否被封禁
    public void checkBanStatus() {
        ApiClient.get("/api/ad/isFengkong",new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("TAG", "onSuccess: " + responseBody);
                // 使用Gson解析JSON
                Gson gson = new Gson();
                // Expects data.status in the reply. Status 1 marks the account banned, any other
                // value leaves isBanned as it was, and failures are ignored.
                JsonObject root = gson.fromJson(responseBody, JsonObject.class);
                JsonObject data = root.get("data").getAsJsonObject();
                int status = data.get("status").getAsInt();
                if(status == 1) {
                    // The flag is set before the UI work is posted, so later calls to
                    // initAnswerButtons see it.
                    isBanned = true;
                    // 封禁结果返回后再关闭答题按钮
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Guarded by isAdded because the reply can arrive after the fragment
                            // has left its activity, when getActivity would return null.
                            if (isAdded()) {
                                CommonUtils.showCustomToast(getActivity(), "您的账号已经被封禁，请联系客服");
                                // Removing the listeners is how a ban stops answering; only a
                                // later initAnswerButtons with isBanned false attaches them again.
                                answerA.setOnClickListener(null);
                                answerB.setOnClickListener(null);
                                answerC.setOnClickListener(null);
                                answerD.setOnClickListener(null);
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
    // 初始化答题按钮 设置点击事件
    public void initAnswerButtons() {
        Log.i("TAG", "click_btn: "+isBanned);
        // 验证是否被封禁
        checkBanStatus();
        // Starts a fresh check but branches on isBanned as it is at this moment, which reflects
        // only checks that have already completed.
        if (isBanned) {
            CommonUtils.showCustomToast(getActivity(), "您的账号已经被封禁，请联系客服");
        } else {
            // 设置四个答案按钮的点击监听器
            answerA.setOnClickListener(v -> onAnswerAClick(v));
            answerB.setOnClickListener(v -> onAnswerBClick(v));
            answerC.setOnClickListener(v -> onAnswerCClick(v));
            answerD.setOnClickListener(v -> onAnswerDClick(v));
        }
    }
    // 加载问题列表
    public void loadQuestionList(){
        ApiClient.get("/api/ad/questionList", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("TAG", "questionList: " + responseBody);
                // 使用Gson解析JSON
                Gson gson = new Gson();
                // Expects data to hold today_log_num, user.gold and a list array; a missing field
                // makes these getters throw.
                JsonObject root = gson.fromJson(responseBody, JsonObject.class);
                int code = root.get("code").getAsInt();
                JsonObject data = root.get("data").getAsJsonObject();
                // 获得答题数量
                int  todayLogNum= data.get("today_log_num").getAsInt();
                // 获得用户数据 user
                JsonObject user = data.get("user").getAsJsonObject();
                // 获取金币数量
                userGold = user.get("gold").getAsString();
                // The server count replaces the local count, and user.gold replaces the profile
                // gold set in onCreateView.
                answeredCount = todayLogNum;
                // 刷新首页显示的答题数量和金币数量
                refreshStats();
                // Gson maps the array into Question objects by field name, replacing any earlier
                // list.
                JsonArray list = data.get("list").getAsJsonArray();
                // 将list数组添加到questions中 questions数据类型为List<Question>
                questions = gson.fromJson(list, new TypeToken<List<Question>>() {}.getType());
                // showNextQuestion advances before it displays, so with questionIndex at 0 the
                // first question shown is index 1, or index 0 for a one-item list.
                showNextQuestion();
            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
    // 显示获得金币提示对话框
    public void showGiveGoldDialog() {
        // Posted to the UI thread because ad callbacks call it; giveGold 20 shows as "+20 金币".
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新对话框
                giveGoldText.setText("+"+giveGold+" 金币");
                giveDialog.show();
            }
        });

    }
    // 方法：刷新答题统计信息
    public void refreshStats() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows progress as count over limit, for example "今日答题数量: 3/50" with a limit of
                // 50.
                dayNumText.setText("今日答题数量: " + answeredCount + "/" + dailyQuestionLimit);
                userGoldText.setText(userGold);
            }
        });
    }
    // 初始化广告对话框
    public void initOpenDialog() {
        // 初始化广告对话框
        openDialog = new Dialog(requireContext());
        // 创建对话框
        openDialog.setContentView(R.layout.open_layout);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 禁止点击其他地方
        openDialog.setCanceledOnTouchOutside(false);

        // 获取按钮
        ImageButton closeButton = openDialog.findViewById(R.id.button_close);
        // The close button dismisses directly instead of through toggleOpenDialog, so it resets
        // isOpenDialogShown itself and then moves to the next question.
        closeButton.setOnClickListener(view -> {
            openDialog.dismiss();
            isOpenDialogShown = false;
            showNextQuestion();
        });
        videoButton = openDialog.findViewById(R.id.show_video);
        videoButton.setBackgroundResource(R.drawable.show_ad);
        // A single tap starts the ad and advances the question; the dialog itself is closed later
        // by onAdShow.
        videoButton.setOnClickListener(view -> {
            loadRewardAd();
            showNextQuestion();

        });
    }
    /**
     * giveGoldText is found here, so this must run before showGiveGoldDialog.
     */
    public void initGiveDialog() {
        // 弹出对话框
        giveDialog = new Dialog(requireContext());
        giveDialog.setContentView(R.layout.give_layout);
        giveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        giveDialog.setCanceledOnTouchOutside(false);
        // 获取按钮
        Button yesButton = giveDialog.findViewById(R.id.yes_btn);
        giveGoldText = giveDialog.findViewById(R.id.give_gold_text);
        // Confirming resets giveGold to 0, so a close with no new reward reply shows +0; the
        // profile is then refetched.
        yesButton.setOnClickListener(view -> {
            // 重置获得金币数量
            giveGold = 0;
            // 关闭对话框
            giveDialog.dismiss();
            // 请求接口获取用户数据
            AdRewardHelper.fetchUserInfo();

        });
    }
    public void showNextQuestion() {
        // Runs on the UI thread and returns early while the list is empty, which covers taps made
        // before loadQuestionList has finished.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 问题列表尚未加载时不切换
                if (questions.isEmpty()) {
                    return;
                }
                nextQuestionIndex();
                // Reads the field that nextQuestionIndex updated, not its return value.
                currentQuestion = questions.get(questionIndex);
                questionText.setText(currentQuestion.getTitleHeading());
                answerA.setText(currentQuestion.getOptionA());
                answerB.setText(currentQuestion.getOptionB());
                answerC.setText(currentQuestion.getOptionC());
                answerD.setText(currentQuestion.getOptionD());
            }
        });
    }
    // 切换对话框显示状态
    public void toggleOpenDialog() {
        // 获取用户数据
        Log.i("TAG","user_id: "+UserManager.getInstance().getProfile().getUserId());
        // A user id of 0 counts as not logged in: the login screen opens and the host activity
        // finishes instead of toggling.
        userInfo = UserManager.getInstance().getProfile();
        //判空
        if (userInfo.getUserId()==0){
            CommonUtils.showCustomToast(getActivity(),"请先登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }else {



            // isOpenDialogShown mirrors the dialog's visibility, so every path that dismisses
            // openDialog must also reset it.
            if (!isOpenDialogShown) {
                // 显示对话框
                openDialog.show();
                isOpenDialogShown = true;
            } else {
                // 隐藏对话框
                openDialog.dismiss();
                isOpenDialogShown = false;
            }
        }


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // The views that server replies write to are all looked up before loadQuestionList starts,
        // because its reply calls refreshStats and showNextQuestion.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        loadingDialog = new LoadingDialog(getActivity());
        questionText = rootView.findViewById(R.id.question);
        answerA = rootView.findViewById(R.id.daanA);
        answerB = rootView.findViewById(R.id.daanB);
        answerC= rootView.findViewById(R.id.daanC);
        answerD = rootView.findViewById(R.id.daanD);
        userGoldText = rootView.findViewById(R.id.user_gold_num);
        bannerContainer = rootView.findViewById(R.id.banner_container);
        // Replaces the default of 50 before any refreshStats call can display it.
        dailyQuestionLimit= AdConfig.getInstance().getDailyQuestionLimit();
        dayNumText = rootView.findViewById(R.id.day_num);
        // 加载问题列表
        loadQuestionList();
        // The cached profile gold is shown until the question list reply overwrites userGold.
        userInfo = UserManager.getInstance().getProfile();
        // 设置金币数量
        userGold= userInfo.getGold()+"";
        // 初始化看获得红包对话框
        initOpenDialog();
        // 初始化金币对话框
        initGiveDialog();
        // Must follow initOpenDialog because the answer listeners open openDialog; it starts a ban
        // check itself, and another starts below.
        initAnswerButtons();
        // 设置广告
        setupBanner();
        checkBanStatus();

        return rootView;
    }
    /**
     * Has an empty body, so this screen loads no banner.
     */
    public void setupBanner() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 离开页面时停止倒计时，它会读取页面资源
        if (countDownTimer != null) {
            // Cancelling also skips onFinish, so rewardAdManager keeps its value after the view is
            // destroyed.
            countDownTimer.cancel();
        }
    }

}
