/*
 * Robolectric tests for the checks MainActivity runs after log-in: ban, refused IP, developer mode
 * and VPN, each shown as a dialog. They also cover the location upload and period status when
 * nothing is wrong, and four screens that nothing else opens. Each test sets a server flag, a
 * system setting or a shadowed service before login, so the first round of checks sees it. Alerts
 * are found by their text among every dialog Robolectric has shown, which lets a test count
 * repeats. settle gives replies from other threads a real second to arrive before a test asserts
 * that something did not appear.
 */
package com.zenrira.yixun.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.ChangeActivity;
import com.zenrira.yixun.activity.SigmobActivity;
import com.zenrira.yixun.activity.StatisticsActivity;
import com.zenrira.yixun.activity.StudyActivity;
import com.zenrira.yixun.curl.AdRewardHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 18: MainActivity's background checks, location upload, and the screens nothing else covers. */
public class ChecksJobsTest extends JobTest {
    /**
     * The ban alert's text, used both to wait for that alert and to count how many times it was
     * shown.
     */
    private static final String BAN = "您的账号已经被封禁，请联系客服";

    /**
     * Keeps every shown dialog whose view text contains text, in the order shown, so tests can
     * count repeats as well as find the first.
     */
    private static List<Dialog> alerts(String text) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> allText(d.getWindow().getDecorView()).contains(text)).collect(Collectors.toList());
    }

    private static Dialog waitForAlert(String text) {
        // The list is built again after the wait because the wait only tells that it is no longer
        // empty.
        waitFor("alert " + text, () -> !alerts(text).isEmpty());
        return alerts(text).get(0);
    }

    /** Lets replies in flight (the checks run in parallel on OkHttp's threads) arrive. */
    private static void settle() {
        // The condition turns true only once a real second has passed, so waitFor keeps polling
        // for that long.
        long until = System.currentTimeMillis() + 1000;
        waitFor("replies in flight", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void bannedUserSeesTheBanAlertAndItsButtonEndsTheApp() {
        server.setBanned(USER_A, true);
        MainActivity main = login(USER_A, PASSWORD);
        Dialog alert = waitForAlert(BAN);
        // The ban alert hides site_button, leaving the quit button as the only way out.
        assertEquals(View.GONE, alert.findViewById(R.id.site_button).getVisibility());
        idleFor(61_000); // the alert paused the checks: no second alert
        settle();
        assertEquals(1, alerts(BAN).size());
        SecurityManager before = System.getSecurityManager();
        // Installs a SecurityManager so System.exit throws a SecurityException carrying its status
        // instead of ending the JVM. checkPermission is left empty so every other permission check
        // passes, including restoring the previous manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            alert.findViewById(R.id.quit_button).performClick();
            // Reached only if the quit button returned without calling System.exit.
            fail("the app did not end");
        } catch (SecurityException e) {
            // The quit button must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedIpShowsTheServersAlert() {
        // The server refuses requests from this address; the IP alert must show and the ban alert
        // must not.
        server.denyIp("127.0.0.1");
        login(USER_A, PASSWORD);
        waitForAlert("当前IP已被限制使用");
        assertFalse(alerts(BAN).size() > 0);
    }

    @Test
    public void withNeitherTheChecksPassSilentlyAndLocationReachesTheServer() {
        // A GPS fix at 31.23, 121.47 set as the last known location, which the app is expected to
        // upload for USER_A.
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(31.23);
        loc.setLongitude(121.47);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        // Cleared first, so the wait below succeeds only on a value set during this run.
        AdRewardHelper.periodMessage = null;
        login(USER_A, PASSWORD);
        // server.location returns latitude then longitude as strings, so "31.23" is index 0 and
        // "121.47" index 1.
        waitFor("the location upload", () -> "31.23".equals(server.location(USER_A)[0]));
        assertEquals("121.47", server.location(USER_A)[1]);
        waitFor("the period status", () -> "可以观看".equals(AdRewardHelper.periodMessage));
        settle();
        // No dialog with 退出 after the replies settled: none of the checks raised an alert.
        assertTrue(alerts("退出").isEmpty());
    }

    @Test
    public void developerModeAlertOpensItsSettingsAndTheChecksResume() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        MainActivity main = login(USER_A, PASSWORD);
        Dialog alert = waitForAlert("请关闭开发者模式");
        // site_button starts the developer settings screen and closes the alert.
        alert.findViewById(R.id.site_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, next.getAction());
        assertFalse(alert.isShowing());
        // The setting is still on, so when the checks run again the same alert shows a second
        // time; a count of 2 proves they resumed.
        waitFor("the checks to run again", () -> alerts("请关闭开发者模式").size() == 2);
    }

    @Test
    public void vpnShowsItsAlertWithOnlyTheQuitButton() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Marks the active network as a VPN, which the connectivity check reads.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The user is also banned, so if no ban alert appears, the VPN alert must have stopped the
        // checks that follow.
        server.setBanned(USER_A, true);
        login(USER_A, PASSWORD);
        Dialog alert = waitForAlert("检测到VPN");
        assertEquals(View.GONE, alert.findViewById(R.id.site_button).getVisibility());
        settle();
        assertTrue("the VPN alert stops the other checks", alerts(BAN).isEmpty());
    }

    /** ChangeActivity, StatisticsActivity, StudyActivity and SigmobActivity: nothing opens them; each still works. */
    @Test
    public void screensNothingOpensStillDoWhatTheirCodeDoes() {
        // Logs in first so the requests these screens send carry a token.
        login(USER_A, PASSWORD);
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        RecyclerView amounts = change.findViewById(R.id.change_recycler);
        waitFor("six amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 6);
        // 50000 is USER_A's gold balance, the same figure the gold tests start from.
        assertTrue(text(change.getWindow().getDecorView(), R.id.gold_num).startsWith("50000"));
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // USER_A has one invitee on the server, shown as "1".
        waitFor("the invitee count", () -> "1".equals(text(stats.getWindow().getDecorView(), R.id.total_recommend_num)));
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        assertTrue(study.findViewById(R.id.swipe_refresh_layout) instanceof SwipeRefreshLayout);
        SigmobActivity sigmob = Robolectric.buildActivity(SigmobActivity.class).setup().get();
        // Load, show and display are tapped in order with looper time between; the test requires
        // only that none of them throws.
        sigmob.findViewById(R.id.bt_load_ad).performClick();
        sigmob.findViewById(R.id.bt_show_ad).performClick();
        idleFor(500);
        sigmob.findViewById(R.id.bt_display_ad).performClick();
        idleFor(500);
    }
}
