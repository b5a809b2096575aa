package com.zenrira.yixun.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.fragment.SigninUserFragment;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.newmod.episode.DramaHomeFragment;
import com.zenrira.yixun.newmod.novel.NovelFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: the task tab (SigninUserFragment): daily sign-in with its 7-day row, the per-network reward-ad task
 * buttons with their counts and limits, and the novel and drama entries.
 */
public class SigninJobsTest extends JobTest {

    private MainActivity main;

    /** Logs in as A and opens the task tab; returns the page once the ad counts have arrived. */
    private View openTasks() {
        main = login(USER_A, PASSWORD);
        return tasksTab();
    }

    private View tasksTab() {
        View page = tab(main, R.id.tab_task, SigninUserFragment.class);
        // Until the server's limits arrive, the count ends in "/0)". A test that set this
        // network's limit to 0 would wait here forever.
        waitFor("the ad counts", () -> !text(page, R.id.ad_num_ks).endsWith("/0)"));
        return page;
    }

    /** Waits until the profile has the server's streak, then leaves the task tab and comes back. */
    private View reopenWithStreak(int days) {
        // Waits for the server's streak in the profile first, so the reopened tab is checked
        // against the server's value.
        waitFor("the profile", () -> UserManager.getInstance().getProfile().getSigninDays() == days);
        main.findViewById(R.id.tab_home).performClick();
        return tasksTab();
    }

    private static boolean done(View page, int imageId) {
        // A day counts as done when its image has a drawable; open days have none.
        return ((ImageView) page.findViewById(imageId)).getDrawable() != null;
    }

    @Test
    public void signInMarksTodayAndTheServerKeepsTheStreak() {
        // As these tests use it, the third argument is the number of days since the last sign-in:
        // 1 is yesterday, 0 is today.
        server.setSignIn(USER_A, 3, 1); // signed yesterday, 3 days in a row
        View page = openTasks();
        assertEquals("已经连续答到3天", text(page, R.id.signin0_text));
        assertTrue(done(page, R.id.signin3_Image));
        assertFalse(done(page, R.id.signin4_Image));

        page.findViewById(R.id.sign_btn).performClick();
        waitForToast("签到成功,恭喜奖励100");
        // A sign-in after a 3-day streak fills the fourth image and raises the text from 3 to 4.
        assertTrue(done(page, R.id.signin4_Image));
        assertEquals("已经连续答到4天", text(page, R.id.signin0_text));

        // back on the page later: the server's streak, today done, no second sign-in
        page = reopenWithStreak(4);
        assertEquals("已经连续答到4天", text(page, R.id.signin0_text));
        assertTrue(done(page, R.id.signin4_Image));
        page.findViewById(R.id.sign_btn).performClick();
        waitForToast("已签到过");
    }

    @Test
    public void aSignInLostToTheNetworkIsUndoneAndCanBeTriedAgain() {
        server.setSignIn(USER_A, 3, 1);
        View page = openTasks();
        // Stopped after the page has loaded, so only the sign-in requests fail.
        server.stop();
        for (int i = 0; i < 2; i++) { // the second tap tries again
            // Reset so that each pass waits for its own failure toast, not the one left from the
            // first tap.
            ShadowToast.reset();
            page.findViewById(R.id.sign_btn).performClick();
            waitForToast("签到失败");
            assertFalse(done(page, R.id.signin4_Image));
            assertEquals("已经连续答到3天", text(page, R.id.signin0_text));
        }
    }

    @Test
    public void aSignInMadeElsewhereTodayIsNotShownAsANewOne() {
        server.setSignIn(USER_A, 3, 1);
        View page = openTasks();
        // Changed after the page loaded, so the page still offers today and the refusal has to
        // come from the server's answer.
        server.setSignIn(USER_A, 4, 0); // signed today on another phone
        page.findViewById(R.id.sign_btn).performClick();
        waitForToast("今日已签到");
    }

    @Test
    public void aFinishedWeekStartsANewStreak() {
        server.setSignIn(USER_A, 7, 1); // all 7 days, the last one yesterday
        View page = openTasks();
        assertFalse(done(page, R.id.signin1_Image));
        // A streak of 7 starts over: today's sign-in is day 1, so only the first image fills.
        page.findViewById(R.id.sign_btn).performClick();
        waitForToast("签到成功");
        assertTrue(done(page, R.id.signin1_Image));
        assertEquals("已经连续答到1天", text(page, R.id.signin0_text));
        page = reopenWithStreak(1);
        assertEquals("已经连续答到1天", text(page, R.id.signin0_text));
        assertFalse(done(page, R.id.signin2_Image));
    }

    @Test
    public void taskButtonPlaysAnAdTheServerCreditsItAndTheCountGoesUp() {
        server.setSetting("cooldownSeconds", 60);
        View page = openTasks();
        assertEquals("快手 (0/10)", text(page, R.id.ad_num_ks));
        page.findViewById(R.id.signin_ad_ks).performClick();
        waitForToast("奖励已发放");
        waitFor("the reward dialog", () -> ShadowDialog.getLatestDialog() != null
                && latestDialogText().contains("+100 金币"));
        View again = tasksTab();
        assertEquals("快手 (1/10)", text(again, R.id.ad_num_ks));
        // Only the ad_num_ks count rose; the shared count stays at 0.
        assertEquals("看视频赚福利 (0/20)", text(again, R.id.ad_num));
        // within the server's cool-down the button counts down, then comes back
        Button ks = again.findViewById(R.id.signin_ad_ks);
        ks.performClick();
        waitForToast("请稍后再试");
        assertTrue(ks.getText().toString(), ks.getText().toString().matches("\\d\\d:\\d\\d 秒"));
        assertFalse(ks.isEnabled());
        // One second past the 60-second cool-down set above.
        idleFor(61000);
        assertEquals("去完成", ks.getText().toString());
        assertTrue(ks.isEnabled());
    }

    @Test
    public void atTheLimitTheButtonReadsDone() {
        server.setSetting("allAdLimit", 1);
        View page = openTasks();
        page.findViewById(R.id.signin_ad).performClick();
        waitForToast("奖励已发放");
        page = tasksTab();
        assertEquals("看视频赚福利 (1/1)", text(page, R.id.ad_num));
        Button all = page.findViewById(R.id.signin_ad);
        all.performClick();
        // Read straight after the tap, so the 已完成 state comes from the app's own count at 1/1.
        assertEquals("已完成", all.getText().toString());
        assertFalse(all.isEnabled());
        // the server refuses although the app's own limit still has room
        server.setSetting("gdtAdLimit", 0);
        Button gdt = page.findViewById(R.id.signin_ad_gdt);
        gdt.performClick();
        waitForToast("广告次数已上限");
        assertEquals("已完成", gdt.getText().toString());
        assertFalse(gdt.isEnabled());
    }

    @Test
    public void novelButtonAndDramaTileSwitchPages() {
        View page = openTasks();
        page.findViewById(R.id.novel_but).performClick();
        waitFor("the novel page", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof NovelFragment);
        page = tasksTab();
        page.findViewById(R.id.signin_djx).performClick();
        waitFor("the drama page", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof DramaHomeFragment);
        // the banner shows where the settings switch it on
        ViewGroup banner = main.findViewById(R.id.banner_ad_container);
        waitFor("the banner", () -> banner.getChildCount() > 0);
    }
}
