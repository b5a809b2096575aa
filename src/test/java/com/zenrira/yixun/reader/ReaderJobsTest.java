package com.zenrira.yixun.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.windmill.sdk.reward.WMRewardAd;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.newmod.novel.NovelFragment;
import com.zenrira.yixun.newmod.shortplay.ShortPlayFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 17: mini videos (Me row fun16, fragment 16) and novels (Me row fun18, fragment 10) with the reader's
 * locker line and the reward-ad unlock.
 */
public class ReaderJobsTest extends JobTest {
    /**
     * This id comes from the novel SDK's own R class, not the app's. A page counts as locked only
     * when a view with this id is found under the content container.
     */
    private static final int UNLOCK = com.bytedance.sdk.nov.novsdk_core.R.id.nov_unlock_button;

    private MainActivity main;

    /**
     * The failure switches are static, so any left on would make the next test's SDK start or ad
     * loads fail as well.
     */
    @After
    public void sdksWorkAgain() {
        DPSdk.failStart = false;
        WMRewardAd.failLoads = false;
    }

    /** Logs in as A, taps the Me-page row and returns the content container once the fragment shows. */
    private View openFromMe(int row, Class<? extends Fragment> type) {
        main = login(USER_A, PASSWORD);
        me(main).findViewById(row).performClick();
        waitFor(type.getSimpleName(), () -> type.isInstance(current(main)));
        // Returning the container rather than the root view keeps withText from matching labels
        // elsewhere on the page.
        return current(main).getView().findViewById(R.id.video_content);
    }

    @Test
    public void miniVideoRowShowsTheDrawWidgetUnderTheBanner() {
        View content = openFromMe(R.id.fun16, ShortPlayFragment.class);
        waitFor("the draw widget", () -> withText(content, "小视频") != null);
        assertFalse(((ShortPlayFragment) current(main)).loadingDialog.isShowing());
        // banner switch (width) is on in the seed: the banner shows and the video moves below it
        ViewGroup banner = current(main).getView().findViewById(R.id.banner_ad_container);
        waitFor("the banner", () -> banner.getChildCount() == 1 && allText(banner).contains("广告"));
        // A positive top margin shows that the video container was pushed below the banner rather
        // than drawn under it.
        assertTrue(((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin > 0);
    }

    @Test
    public void lockedChapterShowsTheLockerAndTheAdUnlocksIt() {
        View content = openFromMe(R.id.fun18, NovelFragment.class);
        waitFor("the story home", () -> withText(content, "灯塔守夜人") != null);
        withText(content, "灯塔守夜人").performClick();
        waitFor("the first page", () -> withText(content, "第一页：岛上只有一座灯塔和一个守夜人。") != null);
        assertNull("a free page has no locker", content.findViewById(UNLOCK));

        withText(content, "下一页").performClick();
        // This gives the reader time to lay out the next page before the locker lookup.
        idleFor(1000);
        View button = content.findViewById(UNLOCK);
        assertNotNull("the locked page shows the locker", button);
        View locker = (View) button.getParent();
        int theme1 = ContextCompat.getColor(main, com.bytedance.sdk.nov.novsdk_core.R.color.nov_locker_bg_theme1);
        // The locker's tint must match the SDK's theme1 colour, read from the same context as the
        // app.
        assertEquals(theme1, locker.getBackgroundTintList().getDefaultColor());
        assertFalse("no ad before the tap", ShadowToast.showedToast("广告加载中"));

        button.performClick();
        waitFor("the unlocked page", () -> content.findViewById(UNLOCK) == null);
        assertNotNull(withText(content, "第二页：每天傍晚，他都会把灯罩擦得发亮。"));
        // The success toast is checked only after this pause, so it has time to be posted.
        idleFor(600);
        assertTrue("the reward ad played", ShadowToast.showedToast("广告加载成功"));

        // back and forth: the unlocked page stays open, the next one is locked
        withText(content, "上一页").performClick();
        withText(content, "下一页").performClick();
        assertNull(content.findViewById(UNLOCK));
        // The second forward step passes the unlocked page and reaches the next page, which is
        // still locked.
        withText(content, "下一页").performClick();
        assertNotNull(content.findViewById(UNLOCK));
    }

    @Test
    public void miniVideoStartFailureClosesTheLoadingDialog() {
        DPSdk.failStart = true;
        View content = openFromMe(R.id.fun16, ShortPlayFragment.class);
        ShortPlayFragment page = (ShortPlayFragment) current(main);
        // The dialog closes after the failed start is reported, so the test waits for it rather
        // than checking straight away.
        waitFor("the loading dialog to close", () -> !page.loadingDialog.isShowing());
        assertNull(withText(content, "小视频"));
    }

    @Test
    public void failedUnlockAdAnswersTheReader() {
        View content = openFromMe(R.id.fun18, NovelFragment.class);
        waitFor("the story home", () -> withText(content, "灯塔守夜人") != null);
        withText(content, "灯塔守夜人").performClick();
        waitFor("the first page", () -> withText(content, "下一页") != null);
        withText(content, "下一页").performClick();
        idleFor(1000);
        View button = content.findViewById(UNLOCK);
        // The switch is set only after the button is found, so the chapter loads normally and only
        // the unlock ad fails.
        WMRewardAd.failLoads = true;
        button.performClick();
        // told of the failure, the reader redraws the page, still locked
        waitFor("the reader's answer", () -> content.findViewById(UNLOCK) != button);
        assertNotNull(content.findViewById(UNLOCK));
        idleFor(600);
        assertTrue(ShadowToast.showedToast("广告加载失败"));
    }
}
