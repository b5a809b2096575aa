/*
 * Stores device identifiers in UserSession, then either goes to the login page or wires the bottom
 * tabs and starts the user-info, agreement and settings requests. Whether the settings request
 * succeeds or fails, startApp then runs on the UI thread. It waits until the profile has a user
 * id, starts the SDKs and the ad manager, opens the configured quiz page and starts a one-minute
 * loop of environment and account checks. Every page switch builds a new fragment that replaces
 * the current one in main_container.
 */
package com.zenrira.yixun;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.Record;
import com.zenrira.yixun.fragment.ChangeFragment;
import com.zenrira.yixun.fragment.ContentFragment;
import com.zenrira.yixun.fragment.GoodsFragment;
import com.zenrira.yixun.fragment.HomeFragment;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.fragment.QuestionsFragment;
import com.zenrira.yixun.fragment.SigmobFragment;
import com.zenrira.yixun.fragment.SigninUserFragment;
import com.zenrira.yixun.fragment.StatisticsFragment;
import com.zenrira.yixun.fragment.TextFragment;
import com.zenrira.yixun.fragment.TransferFragment;
import com.zenrira.yixun.fragment.UserCenterFragment;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.AdManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.zenrira.yixun.newmod.episode.DramaHomeFragment;
import com.zenrira.yixun.newmod.novel.NovelFragment;
import com.zenrira.yixun.newmod.shortplay.ShortPlayFragment;
import com.zenrira.yixun.newmod.shortplay.bus.EventBus;
import com.zenrira.yixun.newmod.shortplay.bus.event.DramaUpdateEvent;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * Launcher and fragment host. No token: LoginActivity. Else loads the user and /api/ad/settings,
 * starts the SDKs and shows the quiz page that the settings name. Fragments are switched by number (see createFragment).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * 60 000 ms is the delay between runs of checkTask.
     */
    private static final long CHECK_INTERVAL = 60 * 1000;

    // 短剧入口（签到页“解锁短剧”）
    public static View.OnClickListener episodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is static and holds no activity. It acts only when the current activity
            // is a MainActivity; otherwise the tap does nothing.
            if (CommonUtils.getActivity() instanceof MainActivity) {
                ((MainActivity) CommonUtils.getActivity()).switchFragment(12);
            }
        }
    };

    private View mainBar;
    /**
     * Stays -1 until the first successful switchFragment, and onBackPressed treats -1 as no page
     * shown.
     */
    private int currentIndex = -1;
    // 答题页：设置 quizPage 选 0 HomeFragment、4 QuestionsFragment 或 6 SigmobFragment
    private int quizPage;
    /**
     * Uses the main looper, so checkTask and the dialogs it opens run on the UI thread.
     */
    private final Handler checkHandler = new Handler(Looper.getMainLooper());
    // 定时检查，弹窗时暂停
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            AdRewardHelper.fetchPeriodStatus();
            // The next run is scheduled before runChecks. A removeCallbacks made during the checks
            // (pauseTasks) therefore cancels it instead of being overtaken by a later postDelayed.
            checkHandler.postDelayed(this, CHECK_INTERVAL);
            runChecks();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 设备信息：android id、oaid（无 OAID 服务，用 android id）、机型
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so it is replaced with an empty string and the session setters
        // never get null.
        if (androidId == null) {
            androidId = "";
        }
        UserSession.getInstance().setAndroidId(androidId);
        UserSession.getInstance().setOaid(androidId);
        UserSession.getInstance().setPhoneType(Build.MODEL);
        // When syncSavedToken returns true, the login page opens and the return skips all tab
        // wiring and requests. mainBar then stays unset for this instance.
        if (CommonUtils.syncSavedToken(this)) {
            CommonUtils.navigate(this, LoginActivity.class, true);
            return;
        }
        mainBar = findViewById(R.id.main_bar);
        // The lambda reads quizPage when the tab is tapped, not when it is wired, so the tab
        // follows the value set later by loadSettings.
        findViewById(R.id.tab_home).setOnClickListener(v -> switchFragment(quizPage));
        findViewById(R.id.tab_task).setOnClickListener(v -> switchFragment(1));
        findViewById(R.id.tab_drama).setOnClickListener(v -> switchFragment(12));
        findViewById(R.id.tab_goods).setOnClickListener(v -> switchFragment(2));
        findViewById(R.id.tab_my).setOnClickListener(v -> switchFragment(3));
        // startApp does not depend on the order in which these requests finish. It polls until the
        // profile has a non-zero user id.
        AdRewardHelper.fetchUserInfo();
        CommonUtils.loadAgreementContent();
        loadSettings();
    }

    // 读取 App 设置到 StatsManager 与 AdConfig，然后启动 SDK 并显示首页
    private void loadSettings() {
        ApiClient.get("/api/ad/settings", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // Every settings value goes through num or str, so a missing key becomes 0 or an
                // empty string instead of throwing. Record's positional arguments mix these values
                // with fixed ones such as 20 and "0".
                JsonObject d = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
                StatsManager.getInstance().setStats(new Record(0, num(d, "retryHours"), 0, 0,
                        num(d, "questionCount"), num(d, "adChannelSwitch"), 0, 0, num(d, "cooldownSeconds"),
                        num(d, "requestLimit"), num(d, "interstitialSwitch"), num(d, "withdrawAdFlag"),
                        num(d, "banHours"), num(d, "shortVideoNum"), 20, 0, num(d, "adSwitch"), 0,
                        0, num(d, "width"), 0, 0, "0", str(d, "appName"), str(d, "imageUrls"),
                        num(d, "interstitialMode"), 0, 0, num(d, "secondSectionSwitch"), str(d, "videoIds"), str(d, "tag"),
                        str(d, "label"), str(d, "noticeText"), str(d, "summary"), "", 0, num(d, "kind"),
                        "", "", num(d, "priority"), 0, 0));
                // AdConfig reads the same data object that was used for the Record.
                AdConfig.getInstance().load(d);
                // Example: data {"quizPage":6} sets quizPage to 6, so startApp opens
                // SigmobFragment. Without the key, quizPage is 0 and HomeFragment opens.
                quizPage = num(d, "quizPage");
                // startApp touches views and fragments, so it is posted to the UI thread.
                Utils.runOnUiThread(MainActivity.this::startApp);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed settings request still starts the app. quizPage keeps its default 0, so
                // HomeFragment is shown, and StatsManager and AdConfig are not loaded here.
                Utils.runOnUiThread(MainActivity.this::startApp);
            }
        });
    }

    /**
     * Returns 0 for a missing key. A present value that is not numeric makes getAsInt throw.
     */
    private static int num(JsonObject d, String key) {
        return d.has(key) ? d.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject d, String key) {
        return d.has(key) ? d.get(key).getAsString() : "";
    }

    private void startApp() {
        // Guards both the first call and each retry, so polling stops once the activity is
        // finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 页面读取用户资料：等 userinfo 返回
        if (UserManager.getInstance().getProfile().getUserId() == 0) {
            // Retries every 100 ms with no limit until the profile has a user id.
            Utils.runOnUiThread(this::startApp, 100);
            return;
        }
        SdkInitializer.initSdk(this);
        SdkInitializer.startAdSdk(this);
        // 最近一次定位上报；不做地址解析，地址各项留空
        Location loc = lastLocation();
        // The five address fields are passed empty. Latitude and longitude become empty strings
        // when no location is known.
        AdManager.getInstance().initAd("", "", "", "", "",
                loc == null ? "" : String.valueOf(loc.getLatitude()), loc == null ? "" : String.valueOf(loc.getLongitude()));
        // The drama update event is posted before the first page is shown. resumeTasks then runs
        // the first check immediately.
        EventBus.getInstance().post(new DramaUpdateEvent(true));
        switchFragment(quizPage);
        resumeTasks();
    }

    // 已开启定位源的最近一次位置；无权限或无记录时为 null
    private Location lastLocation() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. The first provider with a cached
            // fix is returned, with no comparison of age or accuracy.
            for (String provider : lm.getProviders(true)) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null) {
                    return loc;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission is logged and the method falls through to return null.
            LogUtils.log("无定位权限", e);
        }
        return null;
    }

    // 环境与风控检查：VPN、开发者模式，封禁、IP、距离；不通过时弹窗（弹窗暂停检查）
    private void runChecks() {
        // The two local checks return early. While a VPN or developer mode is detected, none of
        // the three server checks are sent.
        if (NetworkUtils.isVpnConnected(this)) {
            CommonUtils.showAlertDialog(this, "检测到VPN，请关闭后再使用", 0);
            return;
        }
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
            CommonUtils.showAlertDialog(this, "请关闭开发者模式", 3);
            return;
        }
        // The ban, IP and distance checks are sent without waiting on each other. Network failures
        // are ignored, and the checks run again on the next loop.
        ApiClient.get("/api/ad/isFengkong", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                JsonObject data = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
                // Only status 1 opens the ban dialog; any other value does nothing.
                if (data.get("status").getAsInt() == 1) {
                    Utils.runOnUiThread(() -> CommonUtils.showAlertDialog(MainActivity.this, "您的账号已经被封禁，请联系客服", 0));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
        AdRewardHelper.checkIpLimit(this);
        ApiClient.get("/api/ad/distance", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                JsonObject json = new Gson().fromJson(body, JsonObject.class);
                // Only type 4 shows a dialog. Its text is the response's top-level msg, not a
                // value inside data.
                if (json.getAsJsonObject("data").get("type").getAsInt() == 4) {
                    String msg = json.get("msg").getAsString();
                    Utils.runOnUiThread(() -> CommonUtils.showAlertDialog(MainActivity.this, msg, 0));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Each call returns a new instance, so returning to a page rebuilds it from scratch. Index 15
     * and any value outside 0 to 16 give null.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0: return new HomeFragment();
            case 1: return new SigninUserFragment();
            case 2: return new GoodsFragment();
            case 3: return MyFragment.newInstance();
            case 4: return new QuestionsFragment();
            case 5: return new StatisticsFragment();
            case 6: return new SigmobFragment();
            case 7: return new UserCenterFragment();
            case 8: return new ChangeFragment();
            case 9: return new TextFragment();
            case 10: return NovelFragment.newInstance();
            case 11: return GreedySnakeFragment.newInstance();
            case 12: return DramaHomeFragment.newInstance();
            case 13: return new TransferFragment();
            case 14: return new ContentFragment();
            case 16: return ShortPlayFragment.newInstance();
            default: return null;
        }
    }

    // 切换到编号 index 的页面；8（提现）不显示底栏
    public void switchFragment(int index) {
        Fragment fragment = createFragment(index);
        // An unknown index leaves currentIndex and the shown page unchanged.
        if (fragment == null) {
            return;
        }
        currentIndex = index;
        // Every index other than 8 shows the bar, so leaving page 8 brings the bar back.
        setMainBarVisibility(index == 8 ? View.GONE : View.VISIBLE);
        // commitAllowingStateLoss lets the switch go through after onSaveInstanceState, where
        // commit would throw. A change made then may be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitAllowingStateLoss();
    }

    /**
     * switchTab and switchPage only forward to switchFragment, so all three accept the same page
     * numbers.
     */
    public void switchTab(int index) {
        switchFragment(index);
    }

    public void switchPage(int index) {
        switchFragment(index);
    }

    public void setMainBarVisibility(int visibility) {
        // mainBar is set only after the token check passes in onCreate.
        mainBar.setVisibility(visibility);
    }

    public void pauseTasks() {
        // Removing the pending checkTask ends the loop, because each run schedules the next one.
        checkHandler.removeCallbacks(checkTask);
    }

    public void resumeTasks() {
        // Removing first keeps a single loop even when resumeTasks is called while a run is
        // already scheduled. The post then checks immediately.
        checkHandler.removeCallbacks(checkTask);
        checkHandler.post(checkTask);
    }

    // 非答题页时返回答题页
    @Override
    public void onBackPressed() {
        // Example: with quizPage 4 and the goods page (2) shown, back opens QuestionsFragment. A
        // second back on page 4, or any back before the first page is shown, goes to the default
        // handling.
        if (currentIndex >= 0 && currentIndex != quizPage) {
            switchFragment(quizPage);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the self-rescheduling check loop, which would otherwise keep posting to the main
        // looper after this activity is destroyed.
        pauseTasks();
        super.onDestroy();
    }
}
