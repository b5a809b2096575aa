/*
 * Builds a daily sign-in page that shows a seven-slot streak, lets the user claim today's slot,
 * and hosts reward-ad buttons with per-channel counters. onCreateView reads the cached profile's
 * streak and last sign-in time. It compares calendar days as yyyyMMdd integers to decide whether
 * today is already claimed or the streak starts over, then calls showSigninDay to paint past slots
 * and wire the next one. A slot tap or the sign button reaches submitSignin, which posts the day
 * number and reward count; the screen changes before the reply and is rolled back in the failure
 * callback. loadAdStats fills the counter labels and the count that gates the aggregate ad button.
 * loadInterstitialAd, when the stats switch allows it, loads a full-screen ad and shows it once
 * ready.
 */
package com.zenrira.yixun.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.AdOrderManager;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * View references and mutable sign-in state shared by the click handlers and by the UI-thread
 * parts of the network callbacks.
 */
public class SigninUserFragment extends Fragment {
    /**
     * Placement id of the channel ad being requested; each channel handler writes it just before
     * it reads it.
     */
    private String adPlacementId;
    private LinearLayout backIcon;
    private View rootView;
    /**
     * Day number 1 to 7 of the slot being claimed, set just before submitSignin; the request
     * itself uses the method argument.
     */
    private int selectedDay = 0;
    private LinearLayout day1Layout, day2Layout, day3Layout, day4Layout, day5Layout, day6Layout, day7Layout;
    private TextView totalDaysText, day1Text, day2Text, day3Text, day4Text, day5Text, day6Text, day7Text;
    private ImageView day1Image, day2Image, day3Image, day4Image, day5Image, day6Image, day7Image;
    /**
     * Streak as displayed. It starts from the profile and may be reset to 0 by the date check. It
     * rises by one on a claim and falls by one when the request fails. It also picks the switch
     * case in showSigninDay.
     */
    private int consecutiveDays;
    /**
     * Profile's last sign-in time in seconds, turned into a yyyyMMdd date in onCreateView.
     */
    private int lastSigninTime;
    /**
     * 0 means not signed today and 1 means signed. Once set to 1, it stays 1 for the life of the
     * view, unless the sign-in request fails.
     */
    private int signedToday = 0;  // 初始值为未签到
    /**
     * Goes false when the already-signed toast shows and back to true after the delayed runnable,
     * so repeated taps do not stack toasts.
     */
    private boolean toastAllowed = true;  // 用于防止频繁弹窗
    private String userToken;
    /**
     * Set by the sign button just before showSigninDay so the matching case claims today's slot as
     * if it were tapped; that case clears it again.
     */
    private boolean pendingSignin = false;
    private TextView adNumText,ksAdNumText,csjAdNumText,gdtAdNumText,baiduAdNumText,episodeText,versionText;
    /**
     * Counts from the ad task request, written only on the UI thread; todayAllCount is compared
     * with the overall limit by the aggregate button.
     */
    private int todayAllCount,ksAllCount,csjAllCount,gdtAllCount,baiduAllCount;
    /**
     * Server switches from stats: 0 hides the second section or the channel rows, and exactly 1
     * loads the interstitial.
     */
    private int secondSectionEnabled,channelFlag,interstitialEnabled;
    private FrameLayout secondSection;
    private LinearLayout ksLayout,csjLayout,gdtLayout,baiduLayout;
    // 其他类成员
    private String interstitialPlacementId = "0";
    /**
     * Replaced with the profile's user id in loadInterstitialAd before it goes into the request.
     */
    private String userId = "123456789";
    private WMInterstitialAd interstitialAd; // 声明 interstitialAd 变量

    //广告奖励
    private int shortVideoNum;

    /**
     * Inflates the page, applies the server switches, wires the ad, sign and slot handlers, then
     * settles today's state and paints the slots. No handler can fire before this method returns.
     * The date check therefore fixes consecutiveDays and signedToday before any tap reads them and
     * before the closing showSigninDay call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用 LayoutInflater 填充布局
        rootView = inflater.inflate(R.layout.activity_signin_user, container, false);

        // 拿到当前时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 注意月份是从0开始的
        int day = calendar.get(Calendar.DATE);
        // Zero padding keeps every field at a fixed width: month 3 and day 7 become 0307, so the
        // int is year * 10000 + 307 and two such ints are equal only for the same local calendar
        // day.
        String dateString = String.format("%04d%02d%02d", year, month, day);
        int currentDate = Integer.parseInt(dateString);
        // Moves the same calendar back one day and formats it in the same yyyyMMdd shape. Calendar
        // rolls month and year over, so the first of a month yields the last day of the month
        // before.
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String yesterdayDateString = dateFormat.format(calendar.getTime());
        int yesterdayDate = Integer.parseInt(yesterdayDateString); // 昨天

                backIcon = rootView.findViewById(R.id.back_icon);

        // The click casts the host to MainActivity, so this fragment must be hosted by that
        // activity; the page number is passed as given.
        Button button = rootView.findViewById(R.id.novel_but);
        button.setOnClickListener(v -> {
            ((MainActivity) getActivity()).switchPage(10);
        });

        // Seven slot rows, numbered 1 to 7, while consecutiveDays counts claimed slots from 0 to
        // 7.
        day1Layout = rootView.findViewById(R.id.signin1);
        day2Layout = rootView.findViewById(R.id.signin2);
        day3Layout = rootView.findViewById(R.id.signin3);
        day4Layout = rootView.findViewById(R.id.signin4);
        day5Layout = rootView.findViewById(R.id.signin5);
        day6Layout = rootView.findViewById(R.id.signin6);
        day7Layout = rootView.findViewById(R.id.signin7);

        // 初始化文本和图片
        totalDaysText = rootView.findViewById(R.id.signin0_text);
        day1Text = rootView.findViewById(R.id.signin1_text);
        day2Text = rootView.findViewById(R.id.signin2_text);
        day3Text = rootView.findViewById(R.id.signin3_text);
        day4Text = rootView.findViewById(R.id.signin4_text);
        day5Text = rootView.findViewById(R.id.signin5_text);
        day6Text = rootView.findViewById(R.id.signin6_text);
        day7Text = rootView.findViewById(R.id.signin7_text);

        day1Image = rootView.findViewById(R.id.signin1_Image);
        day2Image = rootView.findViewById(R.id.signin2_Image);
        day3Image = rootView.findViewById(R.id.signin3_Image);
        day4Image = rootView.findViewById(R.id.signin4_Image);
        day5Image = rootView.findViewById(R.id.signin5_Image);
        day6Image = rootView.findViewById(R.id.signin6_Image);
        day7Image = rootView.findViewById(R.id.signin7_Image);

        // 禁用点击事件
        day1Layout.setClickable(false);
        // Only the slot that showSigninDay wires becomes tappable again, because
        // setOnClickListener makes a view clickable; the other rows stay inert.
        day2Layout.setClickable(false);
        day3Layout.setClickable(false);
        day4Layout.setClickable(false);
        day5Layout.setClickable(false);
        day6Layout.setClickable(false);
        day7Layout.setClickable(false);

        // Counter labels written by loadAdStats and also handed to AdRewardHelper, which refreshes
        // them.
        adNumText = rootView.findViewById(R.id.ad_num);
        ksAdNumText = rootView.findViewById(R.id.ad_num_ks);
        csjAdNumText = rootView.findViewById(R.id.ad_num_csj);
        gdtAdNumText = rootView.findViewById(R.id.ad_num_gdt);
        baiduAdNumText = rootView.findViewById(R.id.ad_num_baidu);
        episodeText = rootView.findViewById(R.id.ep_id);

        secondSection = rootView.findViewById(R.id.second_section);
        // A switch value of 0 hides the whole second section; any other value leaves it as laid
        // out.
        secondSectionEnabled = StatsManager.getInstance().getStats().getSecondSectionSwitch();
        if (secondSectionEnabled == 0) {
            secondSection.setVisibility(View.GONE);
        }

        ksLayout = rootView.findViewById(R.id.ks);
        csjLayout = rootView.findViewById(R.id.csj);
        gdtLayout = rootView.findViewById(R.id.gdt);
        baiduLayout = rootView.findViewById(R.id.baidu);

        // A value of 0 hides the four per-channel rows, leaving only the aggregate button; their
        // handlers are still registered below.
        channelFlag = StatsManager.getInstance().getStats().getAdChannelSwitch();
        if (channelFlag == 0) {
            ksLayout.setVisibility(View.GONE);
            csjLayout.setVisibility(View.GONE);
            gdtLayout.setVisibility(View.GONE);
            baiduLayout.setVisibility(View.GONE);
        }

        // 调用方法刷新广告任务计数
        AdRewardHelper.refreshAdTaskCounts(adNumText, ksAdNumText, csjAdNumText, gdtAdNumText, baiduAdNumText);

        // Only a value of exactly 1 loads the interstitial; the listener in loadInterstitialAd
        // shows it as soon as it loads.
        interstitialEnabled = StatsManager.getInstance().getStats().getInterstitialSwitch();
        if (interstitialEnabled == 1) {
            loadInterstitialAd();
        }


//--------------start-------------看广告-------------start---------
        Button signinAd = rootView.findViewById(R.id.signin_ad);
        Button signinAdKs = rootView.findViewById(R.id.signin_ad_ks);
        Button signinAdCsj = rootView.findViewById(R.id.signin_ad_csj);
        Button signinAdGdt = rootView.findViewById(R.id.signin_ad_gdt);
        Button signinAdBaidu = rootView.findViewById(R.id.signin_ad_baidu);


        // Shows the installed versionName; if the package lookup fails, only the stack trace is
        // printed and the label keeps its layout text.
        try {
            versionText = rootView.findViewById(R.id.version);

            // 获取应用的版本号
            String currentVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // 设置版本号到TextView
            versionText.setText("当前版本：" + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both requests run now. Until the ad-count reply arrives, todayAllCount is still 0, so
        // the aggregate limit check below lets a request through.
        loadAdStats();

        // 广告按钮点击事件
        rootView.findViewById(R.id.signin_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("广告任务去点击");
                Button button = signinAd;
                // The order request is sent before the limit check, so a tap sends it even when
                // the limit is already reached.
                AdOrderManager.requestAdOrder();
                // Example: 10 views today against a limit of 10 gives 10 >= 10, so the button is
                // greyed, disabled and a toast shown instead of an ad request.
                if(todayAllCount >= AdConfig.getInstance().getAllAdLimit()){
                    signinAd.setBackgroundResource(R.drawable.button_gray);
                    signinAd.setText(String.format("已完成"));
                    signinAd.setEnabled(false);
                    // 显示自定义 Toast
                    ToastMaker toastMaker = ToastMaker.create(getActivity(), String.format("%s", "广告次数已上限"));
                    toastMaker.showDelayed();
                    return;
                }
                CommonUtils.showCustomToast(getActivity(), "观看【聚合】广告");
                // The helper gets all five labels and all five buttons along with the "all" tag,
                // so it can refresh counts and button states after the ad.
                AdRewardHelper.requestUnlockTextLogged(
                        getActivity(),
                        getContext(),
                        adNumText,
                        ksAdNumText,
                        csjAdNumText,
                        gdtAdNumText,
                        baiduAdNumText,
                        "all",
                        button,
                        signinAdKs,
                        signinAdCsj,
                        signinAdGdt,
                        signinAdBaidu
                );
            }
        });

        // 广告按钮点击事件
        rootView.findViewById(R.id.signin_ad_ks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adPlacementId is shared by all channel buttons and is overwritten just before each
                // request.
                adPlacementId = AdConfig.getInstance().getKsAdId();
                Button button = signinAdKs;
                // The check reads AdRewardHelper's static counter, not the ksAllCount field that
                // loadAdStats fills.
                if(AdRewardHelper.ksAllSigmob >= AdConfig.getInstance().getKsAdLimit()){
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setText(String.format("已完成"));
                    button.setEnabled(false);
                    CommonUtils.showCustomToast(getActivity(), "观看【快手】,已经超过次数");
                    return;
                }
                CommonUtils.showCustomToast(getActivity(), "观看【快手】广告");
                AdRewardHelper.requestUnlockText(
                        getActivity(),
                        getContext(),
                        adNumText,
                        ksAdNumText,
                        csjAdNumText,
                        gdtAdNumText,
                        baiduAdNumText,
                        adPlacementId,
                        "ks",
                        button,
                        signinAdKs,
                        signinAdCsj,
                        signinAdGdt,
                        signinAdBaidu
                );
            }
        });

        // 广告按钮点击事件
        rootView.findViewById(R.id.signin_ad_csj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the button above with this channel's id and limit; the tag is
                // passed as "no", exactly as written.
                adPlacementId = AdConfig.getInstance().getCsjAdId();
                Button button = signinAdCsj;
                if(AdRewardHelper.csjAllSigmob >= AdConfig.getInstance().getCsjAdLimit()){
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setText(String.format("已完成"));
                    button.setEnabled(false);
                    CommonUtils.showCustomToast(getActivity(), "观看【穿山甲】,已经超过次数");
                    return;
                }
                CommonUtils.showCustomToast(getActivity(), "观看【穿山甲】广告");
                AdRewardHelper.requestUnlockText(
                        getActivity(),
                        getContext(),
                        adNumText,
                        ksAdNumText,
                        csjAdNumText,
                        gdtAdNumText,
                        baiduAdNumText,
                        adPlacementId,
                        "no",
                        button,
                        signinAdKs,
                        signinAdCsj,
                        signinAdGdt,
                        signinAdBaidu
                );
            }
        });

        // 广告按钮点击事件
        rootView.findViewById(R.id.signin_ad_gdt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with this channel's id, counter and limit, tagged "gdt".
                adPlacementId = AdConfig.getInstance().getGdtAdId();
                Button button = signinAdGdt;
                if(AdRewardHelper.gdtAllSigmob >= AdConfig.getInstance().getGdtAdLimit()){
                    button.setBackgroundResource(R.drawable.button_gray);
                    button.setText(String.format("已完成"));
                    button.setEnabled(false);
                    CommonUtils.showCustomToast(getActivity(), "观看【优量汇】,已经超过次数");
                    return;
                }
                CommonUtils.showCustomToast(getActivity(), "观看【优量汇】广告");
                AdRewardHelper.requestUnlockText(
                        getActivity(),
                        getContext(),
                        adNumText,
                        ksAdNumText,
                        csjAdNumText,
                        gdtAdNumText,
                        baiduAdNumText,
                        adPlacementId,
                        "gdt",
                        button,
                        signinAdKs,
                        signinAdCsj,
                        signinAdGdt,
                        signinAdBaidu
                );
            }
        });

        // 广告按钮点击事件
        rootView.findViewById(R.id.signin_ad_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPlacementId = AdConfig.getInstance().getBaiduAdId();
                Button button = signinAdBaidu;
                // When the limit is reached this handler only shows the toast; the button keeps
                // its look and stays enabled.
                if(AdRewardHelper.baiduAllSigmob >= AdConfig.getInstance().getBaiduAdLimit()){
                    CommonUtils.showCustomToast(getActivity(), "观看【百度】,已经超过次数");
                    return;
                }
                CommonUtils.showCustomToast(getActivity(), "观看【百度】广告");
                AdRewardHelper.requestUnlockText(
                        getActivity(),
                        getContext(),
                        adNumText,
                        ksAdNumText,
                        csjAdNumText,
                        gdtAdNumText,
                        baiduAdNumText,
                        adPlacementId,
                        "baidu",
                        button,
                        signinAdKs,
                        signinAdCsj,
                        signinAdGdt,
                        signinAdBaidu
                );
            }
        });
//--------------end--------------看广告------------end-------------


        //--------------start-------------短剧-------------start---------
        rootView.findViewById(R.id.signin_djx).setOnClickListener(MainActivity.episodeClickListener);
        //--------------end--------------短剧------------end-------------

        // 获取连续签到天数和token
        consecutiveDays = UserManager.getInstance().getProfile().getSigninDays();
        userToken = UserManager.getInstance().getProfile().getToken();
        // 更新连续签到天数
        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");

        // 根据签到日期设置相应的签到状态
        lastSigninTime = UserManager.getInstance().getProfile().getLastSigninTime();
        // 设置时间
        calendar.setTimeInMillis(lastSigninTime * 1000L); // 乘以1000转换为毫秒
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // 注意月份是从0开始的
        day = calendar.get(Calendar.DATE);
        // 格式化为yyyyMMdd
        String lastDateString = String.format("%04d%02d%02d", year, month, day);
        int lastDate = Integer.parseInt(lastDateString);
        // Three outcomes. A sign-in dated today marks the day as signed. A full streak of 7 ending
        // yesterday starts a new cycle at 0. Any gap longer than a day breaks the streak to 0. A
        // streak under 7 ending yesterday is kept, so the next slot is offered. A time of 0
        // converts to an epoch day, which is neither today nor yesterday, so it takes the last
        // branch.
        if (lastDate == currentDate) {
            signedToday = 1; // 设置为已签到状态
        } else if (consecutiveDays == 7 && yesterdayDate == lastDate) {
            consecutiveDays = 0;
        }else if (yesterdayDate != lastDate) {
            consecutiveDays = 0;
            totalDaysText.setText("已经连续答到" + consecutiveDays + "天"); // 更新显示的天数
        }

        //广告奖励
        shortVideoNum = StatsManager.getInstance().getStats().getShortVideoNum();

        // 签到按钮点击事件
        rootView.findViewById(R.id.sign_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signedToday == 0) {
                    // 尚未签到
                    pendingSignin = true;
                    showSigninDay(consecutiveDays);
                } else if (toastAllowed) {
                    // The first runnable shows the toast and closes the gate. The second, posted
                    // with a delay argument of 3000, reopens it, so taps in between show nothing.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showCustomToast(getActivity(), "已签到过");
                            toastAllowed = false;  // 停止弹出 Toast
                        }
                    });
                    // 设置一个异步任务或延迟来重新允许 Toast 弹出
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastAllowed = true;
                        }
                    },3000);
                }
                // This is set on both branches, so the button submits at most once per view,
                // unless the request fails and its failure path clears it.
                signedToday = 1;  // 设置为已签到状态
            }
        });

        // 调用showSigninDay显示当前天数的签到情况
        showSigninDay(consecutiveDays);


        return rootView; // 返回根视图以显示
    }

    // 方法用于加载广告统计数据
    private void loadAdStats() {
        // 加载广告任务
        ApiClient.get("/api/ad/ad_task", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                Gson gson = new Gson();
                JsonObject responseJsonObject = gson.fromJson(responseData, JsonObject.class);

                // Each count is read from the data object. A missing key, or data that is not an
                // object, throws in this callback before any UI update.
                int todayAll = responseJsonObject.get("data").getAsJsonObject().get("today_all_sigmob").getAsInt();
                int ksAll = responseJsonObject.get("data").getAsJsonObject().get("ks_all_sigmob").getAsInt();
                int csjAll = responseJsonObject.get("data").getAsJsonObject().get("csj_all_sigmob").getAsInt();
                int gdtAll = responseJsonObject.get("data").getAsJsonObject().get("gdt_all_sigmob").getAsInt();
                int baiduAll = responseJsonObject.get("data").getAsJsonObject().get("baidu_all_sigmob").getAsInt();
                // 然后在主线程中更新 UI
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Dong_配置文件", "次数aaa：" + AdConfig.getInstance().getKsAdLimit());
                        todayAllCount = todayAll;
                        ksAllCount = ksAll;
                        csjAllCount = csjAll;
                        gdtAllCount = gdtAll;
                        baiduAllCount = baiduAll;

                        // Each label shows count/limit after its prefix; for example, 3 views
                        // against a limit of 10 reads (3/10).
                        adNumText.setText(String.format("看视频赚福利 (%s/%s)", todayAllCount, AdConfig.getInstance().getAllAdLimit()));
                        ksAdNumText.setText(String.format("快手 (%s/%s)", ksAllCount, AdConfig.getInstance().getKsAdLimit()));
                        csjAdNumText.setText(String.format("穿山甲 (%s/%s)", csjAllCount, AdConfig.getInstance().getCsjAdLimit()));
                        gdtAdNumText.setText(String.format("优量汇 (%s/%s)", gdtAllCount, AdConfig.getInstance().getGdtAdLimit()));
                        baiduAdNumText.setText(String.format("百度 (%s/%s)", baiduAllCount, AdConfig.getInstance().getBaiduAdLimit()));
                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });

        // 加载短剧数量
        ApiClient.get("/api/ad/skits_num", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                LogUtils.log(responseData);
                Gson gson = new Gson();
                JsonObject responseJsonObject = gson.fromJson(responseData, JsonObject.class);

                int code = responseJsonObject.get("code").getAsInt();
                String data = responseJsonObject.get("data").getAsString();
                String msg = responseJsonObject.get("msg").getAsString();

                // 然后在主线程中更新 UI
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        episodeText.setText(String.format("解锁短剧"));
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    // 根据当前天数显示相应的签到状态
    private void showSigninDay(int days) {
        switch (days) {
            case 0: // 第1天
                // 设置点击事件
                day1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signedToday == 0) {
                            selectedDay = 1;  // 设置为第1天
                            submitSignin(selectedDay);
                            day1Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                            day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            // The icon and counter change before the server answers. The failure
                            // path of submitSignin undoes them and allows another try.
                            consecutiveDays++;  // 更新连续签到天数
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");  // 更新显示的天数
                        }
                        // This is set even when the branch above was skipped, so any later tap in
                        // this view does nothing until a failed request clears it.
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                // The same steps as the tap, run when the sign button asked for them.
                // pendingSignin is cleared even when signedToday was already 1, so an old request
                // is not replayed by a later call.
                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 1;  // 设置为第1天
                        submitSignin(selectedDay);
                        day1Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                        day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;  // 更新连续签到天数
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");  // 更新显示的天数
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志

                }
                break;

            // Case 1: day 1 is drawn as done and day 2 is next, posted as days=2 by a tap or by
            // the pending branch.
            case 1: // 第2天
                day1Image.setImageResource(R.drawable.cp_icon_0);  // 第1天已签到
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                // 设置点击事件
                day2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like every slot handler, the icon, colour and count change here at once,
                        // before submitSignin's reply arrives.
                        if (signedToday == 0) {
                            selectedDay = 2;  // 设置为第2天
                            submitSignin(selectedDay);
                            day2Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                            day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            consecutiveDays++;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                        }
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 2;  // 设置为第2天
                        submitSignin(selectedDay);
                        day2Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                        day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;

            // Case 2: days 1 and 2 are drawn as done, and day 3 is posted as days=3.
            case 2: // 第3天
                // 同样处理前两天签到图片和点击事件
                day1Image.setImageResource(R.drawable.cp_icon_0);  // 第1天已签到
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day2Image.setImageResource(R.drawable.cp_icon_0);  // 第2天已签到
                day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                // 设置点击事件
                day3Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signedToday == 0) {
                            selectedDay = 3;  // 设置为第3天
                            submitSignin(selectedDay);
                            day3Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                            day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            consecutiveDays++;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                        }
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 3;  // 设置为第3天
                        submitSignin(selectedDay);
                        day3Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                        day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;

            // Case 3: three slots are drawn as done, and day 4 is posted as days=4.
            case 3: // 第4天
                // 同样处理前三天签到图片和点击事件
                day1Image.setImageResource(R.drawable.cp_icon_0);  // 第1天已签到
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day2Image.setImageResource(R.drawable.cp_icon_0);  // 第2天已签到
                day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day3Image.setImageResource(R.drawable.cp_icon_0);  // 第3天已签到
                day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                // 设置点击事件
                day4Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signedToday == 0) {
                            selectedDay = 4;  // 设置为第4天
                            submitSignin(selectedDay);
                            day4Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                            day4Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            consecutiveDays++;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                        }
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 4;  // 设置为第4天
                        submitSignin(selectedDay);
                        day4Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                        day4Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;

            // Case 4: four slots are drawn as done, and day 5 is posted as days=5.
            case 4: // 第5天
                // 同样处理前四天签到图片和点击事件
                day1Image.setImageResource(R.drawable.cp_icon_0);  // 第1天已签到
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day2Image.setImageResource(R.drawable.cp_icon_0);  // 第2天已签到
                day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day3Image.setImageResource(R.drawable.cp_icon_0);  // 第3天已签到
                day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day4Image.setImageResource(R.drawable.cp_icon_0);  // 第4天已签到
                day4Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                // 设置点击事件
                day5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signedToday == 0) {
                            selectedDay = 5;  // 设置为第5天
                            submitSignin(selectedDay);
                            day5Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                            day5Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            consecutiveDays++;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                        }
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 5;  // 设置为第5天
                        submitSignin(selectedDay);
                        day5Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                        day5Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;

            // Case 5: five slots are drawn as done, and day 6 is posted as days=6.
            case 5: // 第6天
                // 同样处理前五天签到图片和点击事件
                day1Image.setImageResource(R.drawable.cp_icon_0);  // 第1天已签到
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day2Image.setImageResource(R.drawable.cp_icon_0);  // 第2天已签到
                day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day3Image.setImageResource(R.drawable.cp_icon_0);  // 第3天已签到
                day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day4Image.setImageResource(R.drawable.cp_icon_0);  // 第4天已签到
                day4Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day5Image.setImageResource(R.drawable.cp_icon_0);  // 第5天已签到
                day5Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                // 设置点击事件
                day6Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signedToday == 0) {
                            selectedDay = 6;  // 设置为第6天
                            submitSignin(selectedDay);
                            day6Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                            day6Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            consecutiveDays++;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                        }
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 6;  // 设置为第6天
                        submitSignin(selectedDay);
                        day6Image.setImageResource(R.drawable.cp_icon_0);  // 设置为已完成图标
                        day6Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;

            // Case 6: six slots are drawn as done and the seventh is next. Its claim only
            // recolours the text and raises the count; no icon is set for day 7 in this method.
            case 6: // 第7天
                // 同样处理前六天签到图片和点击事件
                day1Image.setImageResource(R.drawable.cp_icon_0);  // 第1天已签到
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day2Image.setImageResource(R.drawable.cp_icon_0);  // 第2天已签到
                day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day3Image.setImageResource(R.drawable.cp_icon_0);  // 第3天已签到
                day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day4Image.setImageResource(R.drawable.cp_icon_0);  // 第4天已签到
                day4Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day5Image.setImageResource(R.drawable.cp_icon_0);  // 第5天已签到
                day5Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day6Image.setImageResource(R.drawable.cp_icon_0);  // 第6天已签到
                day6Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                // 设置点击事件
                day7Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signedToday == 0) {
                            selectedDay = 7;  // 设置为第7天
                            submitSignin(selectedDay);
                            day7Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                            consecutiveDays++;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                        }
                        signedToday = 1;  // 设置为已签到状态
                    }
                });

                // Reached from the sign button with a streak of 6; it posts days=7 and the count
                // becomes 7.
                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 7;  // 设置为第7天
                        submitSignin(selectedDay);
                        day7Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;

            // Case 7: all seven slots are drawn as done and no slot listener is wired. Only the
            // sign button's pending path can reach the submit below, which posts days=7.
            case 7: // 签到结束
                // 处理签到完成后，所有天数都变成已完成状态
                day1Image.setImageResource(R.drawable.cp_icon_0);
                day1Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day2Image.setImageResource(R.drawable.cp_icon_0);
                day2Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day3Image.setImageResource(R.drawable.cp_icon_0);
                day3Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day4Image.setImageResource(R.drawable.cp_icon_0);
                day4Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day5Image.setImageResource(R.drawable.cp_icon_0);
                day5Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day6Image.setImageResource(R.drawable.cp_icon_0);
                day6Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                day7Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色

                if (pendingSignin) {
                    if (signedToday == 0) {
                        selectedDay = 7;  // 设置为第7天
                        submitSignin(selectedDay);
                        day7Text.setTextColor(getResources().getColor(R.color.black));  // 修改文字颜色为黑色
                        consecutiveDays++;
                        totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                    }
                    signedToday = 1;  // 设置为已签到状态
                    pendingSignin = false; // 重置标志
                }
                break;
        }
    }

    /**
     * Posts the day number and reward count as a form body. Results show only through toasts and,
     * on failure, the rollback of the claimed slot. day must be 1 to 7, because the failure path
     * indexes the slot arrays with day - 1.
     */
    public void submitSignin(int day) {
        String path = "/api/ad/task";  // 接口路径

        FormBody requestBody = new FormBody.Builder()
                .add("short_video_num",String.valueOf(shortVideoNum))
                .add("days",String.valueOf(day))
                .build();

        ApiClient.postWithBody(path, requestBody, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                // 请求成功，处理 responseData
                Log.i("Dong_", "签到成功:" + responseData);
                Gson gson = new Gson();
                JsonObject responseJsonObject = gson.fromJson(responseData, JsonObject.class);
                // A reply without code or msg throws here, before fetchUserInfo runs.
                int code = responseJsonObject.get("code").getAsInt();
                String msg = responseJsonObject.get("msg").getAsString();
                // 资料跟上服务器的签到天数，再进本页时今天显示已签
                AdRewardHelper.fetchUserInfo();
                // 然后在主线程中显示 Toast
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refusal shows the server's message. A zero reward shows the message
                        // without a number.
                        if (code != 1) {
                            CommonUtils.showCustomToast(getActivity(), msg);
                        } else if (shortVideoNum == 0) {
                            CommonUtils.showCustomToast(getActivity(), "签到成功,恭喜奖励");
                        } else {
                            CommonUtils.showCustomToast(getActivity(), "签到成功,恭喜奖励" + shortVideoNum);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures arrive here. A server refusal comes through onSuccess
                // with code != 1, shows the server's message and leaves the claimed slot as drawn.
                Log.i("Dong", "签到失败:" + call);
                // 撤销已先显示的签到状态，可再次签到
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded prevents getActivity and the view calls from running after the
                        // fragment has been detached; in that case nothing is rolled back.
                        if (isAdded()) {
                            CommonUtils.showCustomToast(getActivity(), "签到失败，请检查网络后重试");
                            ImageView[] dayImages = {day1Image, day2Image, day3Image, day4Image, day5Image, day6Image, day7Image};
                            TextView[] dayTexts = {day1Text, day2Text, day3Text, day4Text, day5Text, day6Text, day7Text};
                            // Example: a failed day 4 clears the icon at index 3 and greys its
                            // text. A streak shown as 4 drops back to 3, and signedToday returns
                            // to 0, so the same slot or the sign button can submit again.
                            dayImages[day - 1].setImageDrawable(null);
                            dayTexts[day - 1].setTextColor(Color.parseColor("#999999"));  // 布局中未签到的颜色
                            consecutiveDays--;
                            totalDaysText.setText("已经连续答到" + consecutiveDays + "天");
                            signedToday = 0;
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a request from the configured placement and the profile's user id, passing the id as
     * the request's user and in the options map, then loads it. It is called from onCreateView
     * only when the interstitial switch is 1, and each call replaces interstitialAd.
     */
    public void loadInterstitialAd() {
        interstitialPlacementId = String.valueOf(AdConfig.getInstance().getInterstitialId());
        userId = Integer.toString(UserManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        WMInterstitialAdRequest interstitialRequest = new WMInterstitialAdRequest(interstitialPlacementId, userId, options);
        interstitialAd = new WMInterstitialAd(getActivity(), interstitialRequest);

        // 加载广告内容
        if (null != interstitialAd) {
            interstitialAd.loadAd();
        }


        // The listener is attached after loadAd is called. Only load success has a body; the play,
        // error, click and close callbacks do nothing.
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // Shows the ad as soon as it loads and reports ready, passing the scene id and
                // description as literal options.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    Map<String, String> options = new HashMap<>();
                    options.put("scene_id", "567");
                    options.put("scene_desc", "转盘抽奖");
                    interstitialAd.show(getActivity(), options);
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {

            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {

            }
        });

    }
}
