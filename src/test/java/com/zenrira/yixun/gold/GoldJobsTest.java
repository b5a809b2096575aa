/*
 * Robolectric tests for the gold screens: transfers between USER_A (UID 1001, 50000 gold) and
 * USER_B (UID 1002, 0 gold), refused transfers, subsidy (电费) payouts, gold history by source tab,
 * paging, a second tap during a transfer, and refused pull-to-refresh. Data is seeded through
 * server.addGoldLog or by post, which sends forms straight to the server with the logged-in token.
 * The lists page 20 rows at a time; nextPageOnce and the history tests check that scrolling
 * appends exactly one page. tab and rows drive and read the history screen's source tabs and list.
 */
package com.zenrira.yixun.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.DzGoldActivity;
import com.zenrira.yixun.activity.DzgoldDetailsActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.activity.SubsidygoldActivity;
import com.zenrira.yixun.activity.TransferActivity;
import com.zenrira.yixun.activity.TransferDetailsActivity;
import com.zenrira.yixun.manager.TokenManager;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Issue 11: gold history by source, transfers between users, subsidy (电费) payouts and their logs. */
public class GoldJobsTest extends JobTest {

    @Test
    public void transferMovesGoldFromSenderToReceiverAndBothDetailListsShowIt() {
        MainActivity main = login(USER_A, PASSWORD);
        TransferActivity transfer = open(main, R.id.fun3, TransferActivity.class);
        type(transfer, R.id.other_userid, "1002");
        type(transfer, R.id.gold_balance, "1000");
        transfer.findViewById(R.id.transfer_button).performClick();
        waitForToast("转账成功");
        // After a successful transfer the screen opens the transfer details; three seconds of
        // looper time let that start happen before follow reads it.
        idleFor(3000);
        TransferDetailsActivity sent = follow(transfer, TransferDetailsActivity.class);
        waitFor("the outgoing row", () -> screen(sent).contains("会员UID:1002\n转出积分：1000"));
        // 50000 − 1000 = 49000 for A, and 0 + 1000 = 1000 for B, as the server holds them.
        assertEquals(49000, server.gold(USER_A), 0.001);
        assertEquals(1000, server.gold(USER_B), 0.001);
        View meA = me(main); // the Me page shows the server's new balance, not the cached profile
        // The Me page shows the server's balance formatted as a double, hence "49000.0".
        waitFor("A's Me balance", () -> text(meA, R.id.user_gold_num).equals("49000.0"));
        RankGoldLogActivity historyA = open(main, R.id.fun26, RankGoldLogActivity.class);
        waitFor("A's history", () -> screen(historyA).contains("金币：-1000"));

        // B logs in on the same phone: the gold arrived and both lists show the incoming side
        LoginActivity login = open(main, R.id.fun24, LoginActivity.class);
        type(login, R.id.login_account, USER_B);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        MainActivity mainB = follow(login, MainActivity.class);
        // The balance view may not exist yet on B's main page, so the wait checks for it before
        // reading its text.
        waitFor("B's gold", () -> mainB.findViewById(R.id.user_gold_num) != null
                && text(mainB.findViewById(R.id.main_container), R.id.user_gold_num).startsWith("1000"));
        TransferActivity transferB = open(mainB, R.id.fun3, TransferActivity.class);
        transferB.findViewById(R.id.details_button).performClick();
        TransferDetailsActivity received = follow(transferB, TransferDetailsActivity.class);
        // B sees the sender, UID 1001, with 入账 where A saw 转出; the histories show −1000 and +1000
        // likewise.
        waitFor("the incoming row", () -> screen(received).contains("会员UID:1001\n入账积分：1000"));
        RankGoldLogActivity historyB = open(mainB, R.id.fun26, RankGoldLogActivity.class);
        waitFor("B's history", () -> screen(historyB).contains("金币：+1000"));
    }

    @Test
    public void refusedTransferShowsTheServersMessageAndStays() {
        MainActivity main = login(USER_A, PASSWORD);
        TransferActivity transfer = open(main, R.id.fun3, TransferActivity.class);
        type(transfer, R.id.other_userid, "1002");
        // 50001 is one more than A's 50000, so the server refuses with 金币不足.
        type(transfer, R.id.gold_balance, "50001");
        transfer.findViewById(R.id.transfer_button).performClick();
        waitForToast("金币不足");
        // UID 9999 does not exist on the server.
        type(transfer, R.id.other_userid, "9999");
        type(transfer, R.id.gold_balance, "10");
        transfer.findViewById(R.id.transfer_button).performClick();
        waitForToast("对方UID不存在");
        // Idles past the three seconds a successful transfer waits before opening details, so any
        // such start would have happened by now.
        idleFor(3500);
        assertNull(shadowOf(transfer).getNextStartedActivity());
        assertEquals(50000, server.gold(USER_A), 0.001);
    }

    @Test
    public void subsidyPayoutAppearsInItsLogAndDetails() {
        MainActivity main = login(USER_A, PASSWORD);
        DzGoldActivity dz = open(main, R.id.subsidygold_but, DzGoldActivity.class);
        type(dz, R.id.dz_gold, "30");
        dz.findViewById(R.id.button).performClick();
        waitForToast("申请成功");
        dz.findViewById(R.id.dzgoldlog).performClick();
        SubsidygoldActivity log = follow(dz, SubsidygoldActivity.class);
        // The payout row lists the −30 change and then 70, the figure left after the 30 is taken.
        waitFor("the payout row", () -> screen(log).contains("-30\n70\n"));
        dz.findViewById(R.id.dzgold_details).performClick();
        DzgoldDetailsActivity details = follow(dz, DzgoldDetailsActivity.class);
        waitFor("the details row", () -> screen(details).contains("电费：30"));
        // no_record is hidden once the list has a row.
        assertEquals(View.GONE, details.findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void goldHistoryListsBySourceTabAndEmptyTabShowsNoRows() {
        // Source 2 is sign-in and source 1 is ad: one sign-in row and two ad rows, three in the 全部
        // tab.
        server.addGoldLog(USER_A, 50, 2, "签到奖励");
        server.addGoldLog(USER_A, 100, 1, "看广告奖励");
        server.addGoldLog(USER_A, 100, 1, "看广告奖励");
        MainActivity main = login(USER_A, PASSWORD);
        RankGoldLogActivity history = open(main, R.id.fun26, RankGoldLogActivity.class);
        // Tab positions follow these labels, 0 全部, 1 广告, 2 签到, then 3 转让.
        assertTrue(screen(history).contains("全部\n广告\n签到"));
        waitFor("all rows", () -> rows(history) == 3);
        tab(history, 3); // 转让: none yet
        // An empty list cannot be waited on, so the test pauses for the reply and then asserts
        // zero rows.
        pauseFor(800);
        assertEquals(0, rows(history));
        tab(history, 2);
        waitFor("the sign-in row", () -> rows(history) == 1 && screen(history).contains("签到奖励"));
        assertFalse(screen(history).contains("看广告奖励"));
    }

    @Test
    public void scrollingATabPagesWithinItsSourceAndANewTabStartsAtPageOne() {
        // 26 rows: 25 ad and 1 sign-in. With 20 per page, the ad tab loads 20, then 5 more when
        // scrolled to 25, and the sign-in tab shows 1.
        server.addGoldLog(USER_A, 50, 2, "签到奖励");
        for (int i = 0; i < 25; i++) {
            server.addGoldLog(USER_A, 100, 1, "看广告奖励");
        }
        MainActivity main = login(USER_A, PASSWORD);
        RankGoldLogActivity history = open(main, R.id.fun26, RankGoldLogActivity.class);
        waitFor("page 1", () -> rows(history) == 20);
        tab(history, 1);
        waitFor("page 1 of 广告", () -> rows(history) == 20);
        RecyclerView list = history.findViewById(R.id.rank_goldlog);
        list.scrollBy(0, 100000);
        list.fling(0, 3000);
        waitFor("page 2 of 广告", () -> rows(history) > 20);
        // After the second page, a pause and an exact 25 show no further or repeated page was
        // added.
        pauseFor(800);
        assertEquals(25, rows(history));
        tab(history, 2);
        // One row rather than 26 shows the new tab started at page 1 instead of appending to the
        // ad rows.
        waitFor("the sign-in row", () -> rows(history) == 1);
    }

    @Test
    public void aSecondTapWhileATransferIsOutSendsNothingAndANetworkErrorIsShown() {
        MainActivity main = login(USER_A, PASSWORD);
        TransferActivity transfer = open(main, R.id.fun3, TransferActivity.class);
        type(transfer, R.id.other_userid, "1002");
        type(transfer, R.id.gold_balance, "1000");
        View button = transfer.findViewById(R.id.transfer_button);
        button.performClick();
        // A raw down/up while the first request is out would be a second click; the 49000 balance
        // shows only one transfer went through.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        waitForToast("转账成功");
        pauseFor(800);
        assertEquals(49000, server.gold(USER_A), 0.001);
        // With the server stopped the next tap fails; the error toast shows and the button is
        // enabled again for a retry.
        server.stop();
        button.performClick();
        waitForToast("网络请求失败");
        assertTrue(button.isEnabled());
    }

    @Test
    public void aDragAndTheSettleAfterItLoadOnePageWhichTheMainThreadAppends() throws IOException {
        MainActivity main = login(USER_A, PASSWORD);
        // 45 of each at 20 per page gives pages of 20, 20 and 5, so each list has a page 2 to
        // load.
        for (int i = 0; i < 45; i++) { // three pages of subsidy payouts and of transfers
            post("/api/ad/dz_gold", "dz_gold", "1");
            post("/api/ad/transfer_gold", "other_userid", "1002", "gold_balance", "1");
        }
        DzGoldActivity dz = open(main, R.id.subsidygold_but, DzGoldActivity.class);
        dz.findViewById(R.id.dzgold_details).performClick();
        nextPageOnce(follow(dz, DzgoldDetailsActivity.class), R.id.rank_goldlog);
        dz.findViewById(R.id.dzgoldlog).performClick();
        nextPageOnce(follow(dz, SubsidygoldActivity.class), R.id.subsidygold_log);
        TransferActivity transfer = open(main, R.id.fun3, TransferActivity.class);
        transfer.findViewById(R.id.details_button).performClick();
        nextPageOnce(follow(transfer, TransferDetailsActivity.class), R.id.transfer_details_log);
    }

    @Test
    public void logsShowTheServersMessageAndStopTheSpinnerWhenItRefusesARefresh() throws Exception {
        MainActivity main = login(USER_A, PASSWORD);
        DzGoldActivity dz = open(main, R.id.subsidygold_but, DzGoldActivity.class);
        dz.findViewById(R.id.dzgoldlog).performClick();
        SwipeRefreshLayout subsidy = follow(dz, SubsidygoldActivity.class).findViewById(R.id.swipe_refresh_layout);
        TransferActivity transfer = open(main, R.id.fun3, TransferActivity.class);
        transfer.findViewById(R.id.details_button).performClick();
        SwipeRefreshLayout details = follow(transfer, TransferDetailsActivity.class).findViewById(R.id.swipe_refresh_layout);
        server.refuse("/api/identitylevel/subsidy_gold_log", "登录已过期");
        server.refuse("/api/ad/transfer_details", "请稍后再试");
        pull(subsidy);
        waitForToast("登录已过期");
        assertFalse(subsidy.isRefreshing());
        pull(details);
        waitForToast("请稍后再试");
        assertFalse(details.isRefreshing());
    }

    /** What a pull down to its end does: the spinner shows and the listener is told. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener is private with no getter, so reflection reads mListener;
        // setRefreshing(true) first lets the test see the screen turn the spinner off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Scrolls to the end, then flings twice before the reply (a drag and the settle after it). */
    private static void nextPageOnce(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        // Scrolling to the end and flinging, stopping, then flinging again fires two end-of-list
        // events before the first reply lands.
        list.scrollBy(0, 100000);
        list.fling(0, 3000);
        list.stopScroll();
        list.fling(0, 3000);
        try {
            // Sleeping rather than idling keeps the main looper from running, so the reply can
            // arrive but the adapter must still hold 20.
            Thread.sleep(1000); // the reply lands, but the list changes only when the main thread runs
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals(20, list.getAdapter().getItemCount());
        waitFor("page 2", () -> list.getAdapter().getItemCount() > 20);
        pauseFor(800);
        // Exactly 40 means the two events loaded one page of 20, not two.
        assertEquals(40, list.getAdapter().getItemCount());
    }

    private void post(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds key, value pairs; an odd length throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // The path's leading slash is dropped before it is appended to the server's base URL, and
        // the saved token is sent as the token header.
        Request req = new Request.Builder().url(server.getBaseUrl() + path.substring(1)).post(form.build())
                .header("token", TokenManager.getInstance().getToken()).build();
        // The call runs synchronously on the test thread; the response is closed unread.
        new OkHttpClient().newCall(req).execute().close();
    }

    private static void tab(RankGoldLogActivity history, int position) {
        RecyclerView tabs = history.findViewById(R.id.rank_type_view);
        // A RecyclerView only binds items it lays out, so the tab is scrolled into view and its
        // holder awaited before its label is clicked.
        tabs.scrollToPosition(position);
        waitFor("tab " + position, () -> tabs.findViewHolderForAdapterPosition(position) != null);
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rank_type).performClick();
    }

    private static int rows(RankGoldLogActivity history) {
        // Counts adapter items rather than child views, so rows scrolled off screen are counted
        // too.
        return ((RecyclerView) history.findViewById(R.id.rank_goldlog)).getAdapter().getItemCount();
    }
}
