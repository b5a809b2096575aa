/*
 * Tests for withdrawing gold to Alipay: the withdraw page reached from the Me page's gold icon,
 * its confirm dialog, the local and server-side refusals, the balance refresh, the withdrawal
 * record list and the Alipay binding form. Gold is changed on the server with addGoldLog to set up
 * each case. amounts measures and lays out the amount list by hand so its rows exist; pick clicks
 * one row, and confirm presses the positive button of the newest dialog.
 */
package com.zenrira.yixun.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.activity.WithdrawLogActivity;
import com.zenrira.yixun.fragment.ChangeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: withdraw gold to Alipay, bind Alipay, withdrawal records. */
public class WithdrawJobsTest extends JobTest {

    @Test
    public void boundUserWithdrawsAndTheRecordListsIt() {
        MainActivity main = login(USER_A, PASSWORD);
        View page = openWithdraw(main);
        assertEquals("50000.0", text(page, R.id.gold_num));
        // Six amounts appear in this order, so position 1 is 1元 and position 2 is 5元.
        assertEquals("0.3元\n1元\n5元\n10元\n20元\n50元\n", allText(page.findViewById(R.id.change_recycler)));
        WebView hint = page.findViewById(R.id.hint);
        waitFor("the notice", () -> shadowOf(hint).getLastLoadDataWithBaseURL() != null);
        // The notice is HTML loaded into the WebView and read back through Robolectric's shadow of
        // its last loadDataWithBaseURL call.
        assertTrue(shadowOf(hint).getLastLoadDataWithBaseURL().data.contains("10000金币=1元"));

        // Picking 1元 asks to spend 10000 gold, in line with the notice's rate.
        pick(page, 1);
        assertTrue(latestDialogText().contains("您确定要兑换10000金币吗？"));
        confirm();
        waitForToast("提现申请已提交");
        // 50000 − 10000 = 40000, checked both on screen and on the server.
        waitFor("the new balance", () -> text(page, R.id.gold_num).equals("40000.0"));
        assertEquals(40000, server.gold(USER_A), 0.001);

        main.onBackPressed();
        View me = me(main);
        // After the one withdrawal, the Me page shows 10000 gold withdrawn.
        waitFor("withdrawn gold", () -> text(me, R.id.gold_log_text).equals("10000"));
        me.findViewById(R.id.gold_log_but).performClick();
        WithdrawLogActivity log = follow(main, WithdrawLogActivity.class);
        waitFor("the record", () -> allText(log.getWindow().getDecorView()).contains("提现:1元\n金币：10000\n"));
        // A new record shows as pending (审核中).
        assertTrue(allText(log.getWindow().getDecorView()).contains("审核中"));
    }

    @Test
    public void withoutAlipayTheServerRefusesAndTooLittleGoldIsStoppedBeforeAsking() {
        // B gets exactly 1元's worth (10000 gold), so the local check passes and the server's
        // refusal decides. The refusal leaves the gold unchanged.
        server.addGoldLog(USER_B, 10000, 5, "奖励");
        MainActivity main = login(USER_B, PASSWORD);
        View page = openWithdraw(main);
        pick(page, 1);
        confirm();
        waitForToast("请先绑定支付宝");
        assertEquals(10000, server.gold(USER_B), 0.001);

        // The last dialog is kept so the test can show that picking 5元 (50000 gold against B's
        // 10000) only shows a toast and opens no new dialog.
        Dialog asked = ShadowDialog.getLatestDialog();
        pick(page, 2); // 5元 > 1元 of gold
        waitForToast("金币不足");
        assertTrue(ShadowDialog.getLatestDialog() == asked);
    }

    @Test
    public void goldSpentElsewhereGetsTheServersRefusalAndTheBalanceRefreshes() {
        MainActivity main = login(USER_A, PASSWORD);
        View page = openWithdraw(main);
        // The gold changes after the page has loaded: 50000 − 45000 = 5000 on the server, while
        // the screen still shows the old balance.
        server.addGoldLog(USER_A, -45000, 5, "其他");
        pick(page, 2); // the screen still shows 50000: 5元 passes the local check
        confirm();
        waitForToast("金币不足");
        // After the server refuses, the page reloads the balance from the server.
        waitFor("the refreshed balance", () -> text(page, R.id.gold_num).equals("5000.0"));
        assertEquals(5000, server.gold(USER_A), 0.001);
    }

    @Test
    public void bindingAlipayLocksTheForm() {
        MainActivity main = login(USER_B, PASSWORD);
        me(main).findViewById(R.id.fun8).performClick();
        AlipayWithdrawlankActivity form = follow(main, AlipayWithdrawlankActivity.class);
        assertTrue(form.findViewById(R.id.alipayaccount).isEnabled());
        // Submitting empty fields only shows a toast.
        form.findViewById(R.id.button).performClick();
        waitForToast("请输入支付宝账号/姓名");
        type(form, R.id.alipayaccount, "b@example.com");
        type(form, R.id.alipayname, "李四");
        form.findViewById(R.id.button).performClick();
        waitForToast("绑定成功");
        // After binding, both fields are disabled and the button is hidden. Reopening the form
        // shows the saved values, still locked.
        waitFor("the locked form", () -> !form.findViewById(R.id.alipayaccount).isEnabled());
        assertFalse(form.findViewById(R.id.alipayname).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.button).getVisibility());

        // opened again: filled in from the profile and still locked
        me(main).findViewById(R.id.fun8).performClick();
        AlipayWithdrawlankActivity again = follow(main, AlipayWithdrawlankActivity.class);
        assertShows(again, R.id.alipayaccount, "b@example.com");
        assertShows(again, R.id.alipayname, "李四");
        assertFalse(again.findViewById(R.id.alipayaccount).isEnabled());
    }

    /** Me page, then its gold icon: the withdraw page without the bottom bar. */
    private static View openWithdraw(MainActivity main) {
        me(main).findViewById(R.id.user_gold_ico).performClick();
        waitFor("the withdraw page", () -> current(main) instanceof ChangeFragment);
        View page = current(main).getView();
        // The withdraw page hides MainActivity's bottom bar.
        assertEquals(View.GONE, main.findViewById(R.id.main_bar).getVisibility());
        // The wait needs both an adapter and all six rows laid out, which amounts redoes on every
        // call.
        waitFor("the amounts", () -> amounts(page).getAdapter() != null && amounts(page).getChildCount() == 6);
        return page;
    }

    private static RecyclerView amounts(View page) {
        RecyclerView list = page.findViewById(R.id.change_recycler);
        // Without this measure and layout pass the RecyclerView creates no rows, so
        // findViewHolderForAdapterPosition would return null. The width is fixed at 1080 and the
        // height is capped at 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static void pick(View page, int position) {
        // A position that is not laid out gives a null holder and a NullPointerException.
        amounts(page).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.change_click).performClick();
    }

    /**
     * Assumes the newest dialog is an androidx AlertDialog; any other kind fails the cast.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
