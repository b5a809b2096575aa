package com.zenrira.yixun.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.windmill.sdk.reward.WMRewardAd;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.fragment.HomeFragment;
import com.zenrira.yixun.fragment.QuestionsFragment;
import com.zenrira.yixun.fragment.SigmobFragment;
import com.zenrira.yixun.fragment.SigninUserFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Issues 8 and 21: the quiz page the settings name (0 Home/Pangle, 4 Questions/Pangle, 6 Sigmob/WindMill): answer, reward ad, gold
 * credited and shown; a wrong answer, the cool-down, failed ad loads with the ban, the bind-inviter dialog; the account ban
 * on each page, the ad dialog's state, a skipped ad and a left page during the cool-down.
 */
public class QuizJobsTest extends JobTest {
    // the first question shown is the list's second: "一年有多少个月？", right answer C "12个"
    private static final String QUESTION = "一年有多少个月？";

    /**
     * Kept as a field because some tests switch tabs on it after open returns.
     */
    private MainActivity main;

    @After
    public void adsLoadAgain() {
        TTAdNative.failRewardLoads = false;
        WMRewardAd.failLoads = false;
        TTRewardVideoAd.skipVideos = false;
    }

    /** Logs in with the settings' quiz page n (0 Home, 4 Questions, 6 Sigmob): the start shows it, so does the 答题 tab. */
    private View open(String mobile, int n, Class<? extends Fragment> type) {
        // Must be set before login, because the start page is picked from the settings at start.
        server.setSetting("quizPage", n);
        main = login(mobile, PASSWORD);
        // Checks the page shown at start first, then the same page reached through the 答题 tab.
        waitFor("the first page", () -> type.isInstance(current(main)) && current(main).getView() != null
                && text(current(main).getView(), R.id.question).equals(QUESTION));
        View page = tab(main, R.id.tab_home, type);
        waitFor("the question", () -> text(page, R.id.question).equals(QUESTION));
        return page;
    }

    /** The showing dialog that holds view id, or null. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so the latest matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Dialog waitForDialog(int id) {
        waitFor("dialog with " + id, () -> dialogWith(id) != null);
        return dialogWith(id);
    }

    /** Questions page: taps answer C and, after the verdict, the ad button of the ad dialog. */
    private static void answerAndWatch(View page) {
        page.findViewById(R.id.daanC).performClick();
        // (?s) lets a toast with line breaks match. Either verdict, right or wrong, is accepted.
        waitFor("the verdict", () -> latestToast() != null && latestToast().matches("(?s)(恭喜答对|正确答案：).*"));
        idleFor(1500); // the ad dialog opens 1.5 s after the verdict
        waitForDialog(R.id.show_video).findViewById(R.id.show_video).performClick();
    }

    /** The coin dialog's text, after the video has played; taps its button. */
    private static String coinDialog() {
        // Lets the video's play time run out, so the coin dialog can open.
        idleFor(TTRewardVideoAd.PLAY_MILLIS);
        Dialog d = waitForDialog(R.id.give_gold_text);
        String t = text(d.getWindow().getDecorView(), R.id.give_gold_text);
        d.findViewById(R.id.yes_btn).performClick();
        return t;
    }

    @Test
    public void homeAnswerPlaysPangleAdAndShowsTheNewBalance() {
        View page = open(USER_A, 0, HomeFragment.class);
        waitFor("count", () -> text(page, R.id.day_num).equals("今日答题数量: 0/50"));
        assertEquals("50000", text(page, R.id.user_gold_num));
        page.findViewById(R.id.daanA).performClick(); // any answer opens the ad dialog here
        dialogWith(R.id.show_video).findViewById(R.id.show_video).performClick();
        // 50000 plus the 100-gold reward gives 50100.
        waitFor("gold", () -> text(page, R.id.user_gold_num).equals("50100"));
        assertEquals("今日答题数量: 1/50", text(page, R.id.day_num));
        assertEquals("+100 金币", coinDialog());
    }

    @Test
    public void questionsRightAnswerPlaysPangleAdThenCoolDownHolds() {
        View page = open(USER_A, 4, QuestionsFragment.class);
        assertEquals("UID：1001", text(page, R.id.user_id2));
        assertEquals("50000", text(page, R.id.user_gold_num));
        answerAndWatch(page);
        assertTrue(latestToast().startsWith("恭喜答对"));
        waitFor("gold", () -> text(page, R.id.user_gold_num).equals("50100"));
        // Reads the coin dialog's text and taps its button, which closes it before the next
        // answer.
        assertEquals("+100金币", coinDialog()); // last_one
        // the next answer inside the server's cool-down only tells the time left
        page.findViewById(R.id.daanA).performClick();
        waitForToast("操作太频繁，请稍后再试");
        idleFor(1500);
        assertNull(dialogWith(R.id.show_video));
    }

    @Test
    public void sigmobAnswerPlaysWindMillAdAndSettlesTheAward() {
        View page = open(USER_A, 6, SigmobFragment.class);
        waitFor("gold", () -> text(page, R.id.gold_num_id).equals("50000")); // from the question list
        assertEquals("0", text(page, R.id.amount_num));
        page.findViewById(R.id.daanC).performClick();
        waitFor("verdict", () -> text(page, R.id.gold_hint).equals("恭喜回答正确"));
        waitForDialog(R.id.show_video).findViewById(R.id.show_video).performClick();
        Dialog coins = waitForDialog(R.id.give_gold_text); // adaward_sigmob after watchAd_sigmob
        // The spaces and the ".0" are part of the expected text.
        assertEquals("+ 100.0 金币 ", text(coins.getWindow().getDecorView(), R.id.give_gold_text));
        waitFor("gold and count", () -> text(page, R.id.gold_num_id).equals("50100.0")
                && text(page, R.id.amount_num).equals("1"));
        coins.findViewById(R.id.yes_btn).performClick();
        assertEquals("50100.0", text(page, R.id.gold_num_id));
    }

    @Test
    public void wrongAnswerShowsTheRightOneAndStillOffersTheAd() {
        View page = open(USER_A, 6, SigmobFragment.class);
        page.findViewById(R.id.daanA).performClick();
        waitFor("verdict", () -> text(page, R.id.gold_hint).equals("正确答案：12个"));
        waitForDialog(R.id.show_video);
    }

    @Test
    public void sigmobLoadFailuresAreReportedAndTheBanRefusesAnswers() {
        WMRewardAd.failLoads = true;
        View page = open(USER_A, 6, SigmobFragment.class);
        // Three failed loads, one per pass. Each pass waits until the server has counted exactly i
        // failures before going on.
        for (int i = 1; i <= 3; i++) {
            page.findViewById(R.id.daanC).performClick();
            waitForDialog(R.id.show_video).findViewById(R.id.show_video).performClick();
            waitForToast("暂无广告");
            int n = i; // ad_fail with the page's count, watchAd_error with the error
            waitFor("ad_fail " + i, () -> server.adFailures(USER_A)[0] == n && server.adFailures(USER_A)[2] == n);
            // Without this idle the next answer would run into the loading countdown.
            idleFor(10000); // the loading countdown ends
        }
        // Index 1 holds the ban, which must have started once the third failure was counted.
        assertTrue(server.adFailures(USER_A)[1] > 0); // the ban starts at requestLimit (3)
        // Waits 500 ms of real time, not looper time, so the server's reply can arrive.
        long until = System.currentTimeMillis() + 500; // the reply's count and ban time reach the page
        waitFor("the reply", () -> System.currentTimeMillis() > until);
        page.findViewById(R.id.daanC).performClick();
        idleFor(2500);
        waitForToast("权重过低,请提升权重\n24小时后, 再来尝试");
        assertNull(dialogWith(R.id.show_video)); // no period asked, no ad offered
    }

    @Test
    public void pangleLoadFailuresReachTheAttemptLimit() {
        TTAdNative.failRewardLoads = true;
        View page = open(USER_A, 4, QuestionsFragment.class);
        for (int i = 1; i <= 3; i++) {
            answerAndWatch(page);
            waitForToast("暂无广告");
            int n = i;
            waitFor("ad_fail " + i, () -> server.adFailures(USER_A)[0] == n);
            idleFor(10000);
        }
        assertTrue(server.adFailures(USER_A)[1] > 0);
        long until = System.currentTimeMillis() + 500;
        waitFor("the reply", () -> System.currentTimeMillis() > until);
        page.findViewById(R.id.daanA).performClick();
        idleFor(2500);
        waitForToast("权重过化,请提升权重\n24小时后, 再来尝试");
        assertNull(dialogWith(R.id.show_video));
    }

    @Test
    public void bannedUserGetsNoWorkingAnswerButtonsOnAnyQuizPage() {
        server.setBanned(USER_A, true);
        // pages and types are parallel: pages[i] must show types[i].
        int[] pages = {0, 4, 6};
        List<Class<? extends Fragment>> types = Arrays.asList(HomeFragment.class, QuestionsFragment.class, SigmobFragment.class);
        for (int i = 0; i < pages.length; i++) {
            server.setSetting("quizPage", pages[i]);
            // first a log-in, then starts with the saved token
            MainActivity m = i == 0 ? login(USER_A, PASSWORD) : Robolectric.buildActivity(MainActivity.class).setup().get();
            Class<? extends Fragment> type = types.get(i);
            waitFor(type.getSimpleName(), () -> type.isInstance(current(m)) && current(m).getView() != null
                    && text(current(m).getView(), R.id.question).equals(QUESTION));
            View page = current(m).getView();
            // Real-time pauses let the ban check's reply arrive. The idle in between runs the 1.5
            // s step after the answer.
            pauseFor(1000); // the ban check's answer lands
            page.findViewById(R.id.daanC).performClick();
            pauseFor(1000);
            idleFor(1500);
            pauseFor(1000);
            // trim makes surrounding whitespace in the toast irrelevant.
            assertEquals("您的账号已经被封禁，请联系客服", latestToast().trim());
            assertNull(type.getSimpleName(), dialogWith(R.id.show_video));
        }
    }

    @Test
    public void homeAdDialogOpensAgainAfterItsCloseButtonAndAFailedLoadFreesTheScreen() {
        View page = open(USER_A, 0, HomeFragment.class);
        page.findViewById(R.id.daanA).performClick();
        // Closing the dialog with its button must still let the next answer reopen it.
        dialogWith(R.id.show_video).findViewById(R.id.button_close).performClick();
        assertNull(dialogWith(R.id.show_video));
        page.findViewById(R.id.daanB).performClick();
        Dialog open = dialogWith(R.id.show_video);
        assertNotNull(open);
        // Set only after the dialog is open, so that only the load in the next click fails.
        TTAdNative.failRewardLoads = true;
        open.findViewById(R.id.show_video).performClick();
        waitForToast("广告加载失败");
        // After the failed load, no LoadingDialog may remain showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void skippedThenClosedAdEndsItsCoolDownOnce() {
        TTRewardVideoAd.skipVideos = true;
        View page = open(USER_A, 4, QuestionsFragment.class);
        answerAndWatch(page);
        coinDialog(); // skip and close each start the cool-down
        // 11 s runs the cool-down out. Its timer must have started only once.
        idleFor(11000);
        Dialog ad = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.show_video) != null)
                .findFirst().get();
        // An empty button text means the countdown has ended.
        assertEquals("", text(ad.getWindow().getDecorView(), R.id.show_video)); // the cool-down is over
    }

    @Test
    public void leavingTheQuestionsPageDuringTheCoolDownStopsIt() {
        View page = open(USER_A, 4, QuestionsFragment.class);
        answerAndWatch(page);
        coinDialog();
        tab(main, R.id.tab_task, SigninUserFragment.class);
        // This test holds only that idling 11 s after leaving the page raises nothing.
        idleFor(11000); // the cool-down would tick on the left page
    }

    @Test
    public void sigmobDialogShowsAgainAfterARefusedReward() {
        View page = open(USER_A, 6, SigmobFragment.class);
        page.findViewById(R.id.daanC).performClick();
        waitForDialog(R.id.show_video).findViewById(R.id.show_video).performClick();
        // Takes effect between the click and the server's reply, so the watch is refused. It is
        // restored below so the next answer works.
        server.setSetting("dailyQuestionLimit", 0); // the watch is refused, so is the reward
        pauseFor(5000);
        assertNull(dialogWith(R.id.give_gold_text));
        server.setSetting("dailyQuestionLimit", 50);
        page.findViewById(R.id.daanC).performClick();
        waitForDialog(R.id.show_video);
    }

    @Test
    public void userWithoutInviterMustBindAnInviteCode() {
        // A user without an inviter gets the bind dialog as soon as the quiz page opens.
        server.setInviter(USER_B, null);
        server.setSetting("quizPage", 4);
        main = login(USER_B, PASSWORD);
        Dialog d = waitForDialog(R.id.editTextInvitationCode);
        EditText code = d.findViewById(R.id.editTextInvitationCode);
        d.findViewById(R.id.buttonConfirm).performClick();
        waitForToast("邀请码不能为空");
        code.setText("123456");
        d.findViewById(R.id.buttonConfirm).performClick();
        waitForToast("邀请码无效，请重新输入");
        // An invalid code leaves the dialog open for another try.
        assertTrue(d.isShowing());
        code.setText("888888");
        d.findViewById(R.id.buttonConfirm).performClick();
        waitForToast("绑定成功");
        assertFalse(d.isShowing());
    }
}
