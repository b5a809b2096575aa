package com.zenrira.yixun.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.djx.DJXSdk;
import com.vip.search.SearchLayout;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.ImageSliderAdActivity;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.newmod.episode.DramaHomeFragment;
import com.zenrira.yixun.newmod.episode.active.DramaAnnalsDJXActivity;
import com.zenrira.yixun.newmod.episode.active.DramaPlayActivity;
import com.zenrira.yixun.newmod.episode.active.SearchEpisodeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Issue 16: the drama tab (categories, recommended grid, search, history), playing a drama with free episodes
 * and unlocks by gold or by reward ad, and the Me-page carousel of the settings' images.
 * Drama 1001 "归途有灯": 12 episodes, 3 free, 100 gold an episode (seed.json).
 */
public class DramaJobsTest extends JobTest {
    /**
     * Set by dramaTab or by a test's own login; play and follow use it as the activity that
     * launched the next screen.
     */
    private MainActivity main;

    /**
     * Waits on cond while letting delayed main-thread work (500 ms resets, toasts) come due; the ad path's first
     * run in a JVM loads many classes, so it gets a minute.
     */
    private static void until(String what, BooleanSupplier cond) {
        // One deadline for the whole wait, so a condition that never holds fails with its name
        // instead of hanging the run.
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // idleFor runs the main thread's due work; the short sleep gives background threads
            // time to deliver replies between checks.
            idleFor(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The helper declares no checked exception, so an interrupt becomes a test
                // failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in and opens the drama tab until its grid shows the dramas. */
    private View dramaTab(String mobile) {
        main = login(mobile, PASSWORD);
        View page = tab(main, R.id.tab_drama, DramaHomeFragment.class);
        RecyclerView grid = page.findViewById(R.id.episde_home);
        // Six is every drama in the seed: the first test lists all six titles.
        waitFor("the dramas", () -> grid.getChildCount() == 6);
        return page;
    }

        /** Opens drama title from a list of dramas and waits until the player shows episode 1. */
    private static View play(Activity from, View list, String title) {
        ((View) withText(list, title).getParent()).performClick();
        View player = follow(from, DramaPlayActivity.class).getWindow().getDecorView();
        waitFor("episode 1", () -> allText(player).contains("第1集"));
        return player;
    }

    /** Taps 下一集 times times; the last reaches a locked episode, whose unlock dialog is returned. */
    private static AlertDialog next(View player, int times) {
        // Each tap moves one episode on: with 3 free from episode 1, three taps reach episode 4,
        // the first locked one.
        for (int i = 0; i < times; i++) {
            withText(player, "下一集").performClick();
        }
        // Only the last tap reaches a locked episode, so the latest dialog must be its unlock
        // dialog and still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /** From episode 1 past the free ones to the first locked episode, which is not played. */
    private static AlertDialog firstLocked(View player, int free, int total) {
        AlertDialog d = next(player, free);
        // With 3 free of 12 this is "第4集 / 共12集  未解锁"; the spacing must match the player's text
        // exactly.
        assertTrue(allText(player).contains("第" + (free + 1) + "集 / 共" + total + "集  未解锁"));
        return d;
    }

    private static void tap(AlertDialog d, int button) {
        d.getButton(button).performClick();
    }

    @Test
    public void dramaTabListsTheDramasAndTheirCategories() {
        View page = dramaTab(USER_A);
        RecyclerView types = page.findViewById(R.id.video_type_view);
        waitFor("the categories", () -> types.getChildCount() == 3);
        assertEquals("都市\n古装\n甜宠\n", allText(types));
        String grid = allText(page.findViewById(R.id.episde_home));
        assertEquals("归途有灯\n共12集\n早餐铺的春天\n共10集\n长街旧梦\n共15集\n"
                + "青衫与剑\n共8集\n隔壁的晴天\n共10集\n一起去看海\n共6集\n", grid);
    }

    @Test
    public void goldUnlockChargesTheServersPriceAndPlays() {
        View page = dramaTab(USER_A);
        View player = play(main, page, "早餐铺的春天"); // 1002: 5 free episodes, 200 gold each
        AlertDialog d = firstLocked(player, 5, 10);
        assertEquals("200金币解锁", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(d, DialogInterface.BUTTON_NEGATIVE);
        waitFor("episode 6 plays", () -> allText(player).contains("第6集 / 共10集  播放中"));
        waitForToast("解锁成功");
        // User A starts with 50000 gold; one episode at 200 leaves 49800.
        assertEquals(49800, server.gold(USER_A), 0.001);
    }

    @Test
    public void refusedOrUnaffordableUnlockStepsBack() {
        View page = dramaTab(USER_B); // 0 gold
        View player = play(main, page, "归途有灯");
        // the dialog closed without a choice: back to episode 3
        firstLocked(player, 3, 12).cancel();
        waitFor("episode 3", () -> allText(player).contains("第3集 / 共12集  播放中"));
        // too little gold: 余额不足, the episode stays locked, nothing charged
        tap(next(player, 1), DialogInterface.BUTTON_NEGATIVE);
        waitForToast("余额不足");
        assertTrue(allText(player).contains("第4集 / 共12集  未解锁"));
        assertEquals(0, server.gold(USER_B), 0.001);
    }

    @Test
    public void adUnlockCreditsTheAwardAndPlaysThenTheCoolDownStepsBack() {
        server.setSetting("cooldownSeconds", 3600); // the cool-down outlasts a slow run
        View page = dramaTab(USER_A);
        View player = play(main, page, "归途有灯");
        // The positive button takes the reward-ad path, not gold.
        tap(firstLocked(player, 3, 12), DialogInterface.BUTTON_POSITIVE);
        // SkitsUnlock_time type 0 -> reward ad -> gold_skits(0) + watchAd_sigmob, then adaward_sigmob -> coins dialog
        until("the coins dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.give_gold_text) != null);
        Dialog coins = ShadowDialog.getLatestDialog();
        assertEquals("+100 金币", text(coins.getWindow().getDecorView(), R.id.give_gold_text));
        coins.findViewById(R.id.yes_btn).performClick();
        until("episode 4 plays", () -> allText(player).contains("第4集 / 共12集  播放中"));
        // 50000 plus the 100-gold award; the ad unlock itself charges nothing.
        assertEquals(50100, server.gold(USER_A), 0.001);
        // the next locked episode within the server's cool-down: refused, back to episode 4
        until("the ad's delayed toasts", () -> ShadowToast.showedToast("广告加载成功"));
        tap(next(player, 1), DialogInterface.BUTTON_POSITIVE);
        // Only the prefix is fixed; the remaining time in the refusal varies.
        until("the refusal", () -> latestToast() != null && latestToast().startsWith("请稍后再试，剩余"));
        until("back to episode 4", () -> allText(player).contains("第4集 / 共12集  播放中"));
        assertEquals(50100, server.gold(USER_A), 0.001);
    }

    @Test
    @Config(qualifiers = "h360dp") // a short screen: the grid of page 1 scrolls
    public void scrollEventsAtTheEndAskForTheNextPageOnce() {
        RecyclerView grid = dramaTab(USER_A).findViewById(R.id.episde_home);
        // Without a scrollable grid there is no end to scroll to.
        assertTrue(grid.canScrollVertically(1));
        // Only the pages asked for from here on are recorded.
        DJXSdk.RECOMMEND_PAGES.clear();
        // three scroll events at the end of the list before page 2 lands
        grid.scrollBy(0, 10000);
        // Stepping back and forth at the end yields more scroll events before the reply lands.
        grid.scrollBy(0, -1);
        grid.scrollBy(0, 1);
        grid.scrollBy(0, 1);
        idleFor(1000);
        // Three events at the end, yet page 2 is requested exactly once.
        assertEquals(Collections.singletonList(2), DJXSdk.RECOMMEND_PAGES);
    }

    @Test
    public void adUnlockWithTheServerDownTellsTheUserAndStepsBack() {
        View page = dramaTab(USER_A);
        View player = play(main, page, "归途有灯");
        AlertDialog d = firstLocked(player, 3, 12);
        // Stopped only after the list and the free episodes have loaded, so just the unlock
        // request fails.
        server.stop();
        tap(d, DialogInterface.BUTTON_POSITIVE);
        waitFor("the loading dialog", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForToast("网络请求失败");
        until("back to episode 3", () -> allText(player).contains("第3集 / 共12集  播放中"));
        // The loading dialog must be dismissed on failure too.
        assertFalse(loading.isShowing());
    }

    @Test
    public void searchFindsADramaAndHistoryListsItOncePlayed() {
        View page = dramaTab(USER_A);
        ((SearchLayout) page.findViewById(R.id.btn_search_esp)).getSearchEdit().performClick();
        SearchEpisodeActivity search = follow(main, SearchEpisodeActivity.class);
        ((SearchLayout) search.findViewById(R.id.search_layout)).getSearchEdit().setText("海");
        search.findViewById(R.id.search_button).performClick();
        RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("the result", () -> results.getChildCount() == 1);
        assertEquals("一起去看海\n共6集\n", allText(results));
        // Playing the drama is what puts it into the history.
        play(search, results, "一起去看海");
        page.findViewById(R.id.btn_esp_sear).performClick();
        RecyclerView history = follow(main, DramaAnnalsDJXActivity.class).findViewById(R.id.annals_list);
        waitFor("the history", () -> history.getChildCount() > 0);
        // The drama just played is listed first.
        assertTrue(allText(history).startsWith("一起去看海\n"));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // the slider pads its pages by 350 px a side: a phone's width in pixels
    public void carouselShowsTheSettingsImages() {
        main = login(USER_A, PASSWORD);
        me(main).findViewById(R.id.fun29).performClick();
        ImageSliderAdActivity slider = follow(main, ImageSliderAdActivity.class);
        // ViewPager2's first child is the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) ((ViewPager2) slider.findViewById(R.id.viewPager)).getChildAt(0);
        // /uploads/slide/1.png and 2.png from the settings, served by the server
        waitFor("both images", () -> pages.getChildCount() == 2
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null
                && ((ImageView) pages.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);
    }
}
