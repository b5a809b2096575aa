/*
 * Robolectric tests of the Me page: nickname and avatar changes, the announcement pop-up and its
 * settings, help, content pages, and each row's target screen. Several tests restart MainActivity
 * after clearing the in-memory token, profile and announcement statics. This checks that data
 * still shows when it is loaded again, not just while it is held in memory. Avatar picks are
 * answered through the Gallery content provider, registered under the authority "media". Its
 * static path decides which file the app receives, so the tests set that path before each pick.
 */
package com.zenrira.yixun.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;


import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.activity.AnnActivity;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.activity.DzGoldActivity;
import com.zenrira.yixun.activity.GoodsOrderNotActivity;
import com.zenrira.yixun.activity.GoodsPinCodeActivity;
import com.zenrira.yixun.activity.HelpActivity;
import com.zenrira.yixun.activity.ImageSliderAdActivity;
import com.zenrira.yixun.activity.RankActivity;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.activity.ShopOrderActivity;
import com.zenrira.yixun.activity.TransferActivity;
import com.zenrira.yixun.activity.UserSiteActivity;
import com.zenrira.yixun.activity.WithdrawLogActivity;
import com.zenrira.yixun.activity.YaoqingActivity;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.fragment.ContentFragment;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.fragment.TextFragment;
import com.zenrira.yixun.fragment.TransferFragment;
import com.zenrira.yixun.fragment.UserCenterFragment;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.activity.PerformanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/** Issue 14: the Me page, profile, announcements, help, contact and settings. */
public class MeJobsTest extends JobTest {
    /**
     * Bytes written as the picked file and later compared byte for byte with the file the server
     * serves back.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk"
            + "+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    @Test
    public void nicknameChangeShowsAtOnceAndAfterReload() throws Exception {
        MainActivity main = login(USER_A, PASSWORD);
        me(main).findViewById(R.id.update_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextInvitationCode);
        // A blank name is refused, so the check ignores spaces.
        name.setText("  ");
        dialog.findViewById(R.id.buttonConfirm).performClick();
        waitForToast("昵称不能为空");
        name.setText("新名字");
        dialog.findViewById(R.id.buttonConfirm).performClick();
        waitForToast("修改成功");
        // Right after the change the label has no space after the colon.
        assertEquals("昵称:新名字", text(current(main).getView(), R.id.user_name));
        assertFalse(dialog.isShowing());
        // After a restart the label has a space after the colon, so both formats are asserted.
        assertEquals("昵称: 新名字", text(me(restart()), R.id.user_name));
    }

    @Test
    public void uploadedAvatarIsTheProfilesUrlAfterReload() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Files.write(png.toPath(), PNG);
        Gallery.path = png.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        MainActivity main = login(USER_A, PASSWORD);
        me(main).findViewById(R.id.update_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The avatar row asks the gallery for any image type.
        assertEquals("image/*", pick.intent.getType());
        // Answers the pick with a media URI, which the app resolves through Gallery to a file
        // path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitForToast("头像更新成功");
        restart();
        String avatar = UserManager.getInstance().getProfile().getAvatar();
        // The stored avatar is a URL on the test server, under a name that starts with the user id
        // 1001.
        assertTrue(avatar, avatar.startsWith(server.getBaseUrl() + "uploads/avatar/1001_"));
        try (InputStream in = new URL(avatar).openStream()) {
            // Fetching that URL returns the same bytes that were picked.
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void avatarWithoutAPathFailsAndAnUploadEndingAfterLeavingShowsNothing() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        MainActivity main = login(USER_A, PASSWORD);
        Gallery.path = null; // the media store gives no file path
        pickAvatar(main);
        // With no path from the provider, the upload fails at once with a toast.
        waitForToast("头像上传失败");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Files.write(png.toPath(), PNG);
        Gallery.path = png.getPath();
        pickAvatar(main);
        main.findViewById(R.id.tab_drama).performClick(); // leave before the reply lands
        // Runs the tab change now, so the fragment is gone before the reply arrives.
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor("the upload reply", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("上传成功")));
        pauseFor(500);
        // The reply arrived after the page was left, so its success toast is not shown.
        assertNotEquals("头像更新成功", latestToast());
    }

    /** Me page: taps 更换头像 and answers the gallery pick with a picture. */
    private static void pickAvatar(MainActivity main) {
        me(main).findViewById(R.id.update_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void newAnnouncementPopsUpOnceAndNotOnTheNextStart() throws Exception {
        // Resets the announcement statics so that a pop-up left by another test does not hide the
        // new one.
        freshStatics();
        MainActivity main = login(USER_A, PASSWORD);
        main.findViewById(R.id.tab_drama).performClick();
        // The pop-up appears once the drama tab is shown.
        waitFor("the announcement", () -> announcement() != null);
        assertTrue(allText(announcement().getWindow().getDecorView()).contains("提现通知"));
        announcement().findViewById(R.id.ann_btn).performClick();
        // Its button closes it.
        assertEquals(null, announcement());
        // the Me page's marquee carries the announcement's text
        assertEquals("提现功能已开放，10000金币可提现1元，请先绑定支付宝。", text(me(main), R.id.textViewAnnouncement));

        MainActivity next = restart();
        next.findViewById(R.id.tab_drama).performClick();
        // textContent being set shows that the announcement reply has arrived, so the missing
        // pop-up is not just a slow one.
        waitFor("the announcement reply", () -> AdRewardHelper.textContent != null);
        assertEquals(null, announcement());
    }

    @Test
    public void settingsHideTheAnnouncementRowAndPopUpAndPickTheGridLayout() throws Exception {
        freshStatics();
        server.setSetting("priority", 0);
        // Priority 0 and kind 1 are expected to hide the announcement row and its pop-up and to
        // select the grid layout.
        server.setSetting("kind", 1);
        MainActivity main = login(USER_A, PASSWORD);
        View page = me(main); // the grid layout holds every id MyFragment looks up
        assertEquals(View.GONE, page.findViewById(R.id.fun31).getVisibility());
        main.findViewById(R.id.tab_drama).performClick();
        waitFor("the announcement reply", () -> AdRewardHelper.textContent != null);
        assertEquals(null, announcement());
    }

    @Test
    public void helpListsTheServersEntriesAndOpensAReply() {
        MainActivity main = login(USER_A, PASSWORD);
        me(main).findViewById(R.id.fun5).performClick();
        HelpActivity help = follow(main, HelpActivity.class);
        // Entries are numbered from 1 in the server's order.
        waitFor("the entries", () -> screen(help).contains("1.\n金币怎么获得？\n2.\n金币如何提现？\n3.\n为什么提示权重过低？"));
        androidx.recyclerview.widget.RecyclerView list = help.findViewById(R.id.help_list);
        // Opens the second entry, so its title and reply must show.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView_title).performClick();
        assertContent(follow(help, ContentActivity.class), "金币如何提现？", "绑定支付宝后在提现页面选择金额");
    }

    @Test
    public void meShowsTheUsersFiguresAndItsRowsOpenTheirScreens() {
        MainActivity main = login(USER_A, PASSWORD);
        View page = me(main);
        assertEquals("昵称: 测试用户A", text(page, R.id.user_name));
        assertEquals("UID : 1001", text(page, R.id.user_id));
        assertEquals("身份: 普通", text(page, R.id.user_dl));
        assertEquals("50000.0", text(page, R.id.user_gold_num));
        assertEquals("100.0", text(page, R.id.subsidygold_text));
        // Rows and screens pair up by index, so both arrays must stay the same length and order.
        int[] rows = {R.id.gold_log_but, R.id.subsidygold_but, R.id.fun3, R.id.fun4, R.id.fun7, R.id.fun8,
                R.id.fun13, R.id.fun20, R.id.fun26, R.id.fun29};
        Class<?>[] screens = {WithdrawLogActivity.class, DzGoldActivity.class, TransferActivity.class,
                YaoqingActivity.class, RankActivity.class, AlipayWithdrawlankActivity.class, MyTeamActivity.class,
                PerformanceActivity.class, RankGoldLogActivity.class, ImageSliderAdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes each intent off the queue, so the next click reads only
            // its own intent.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        page.findViewById(R.id.fun17).performClick();
        // Content rows open a page whose title and HTML come from the server.
        assertContent(follow(main, ContentActivity.class), "升级条件", "升级代理条件");
        page.findViewById(R.id.fun21).performClick();
        assertContent(follow(main, ContentActivity.class), "用户协议", "注册即表示您同意");
        page.findViewById(R.id.fun22).performClick();
        assertContent(follow(main, ContentActivity.class), "隐私政策", "不会向第三方出售");
        page.findViewById(R.id.fun31).performClick();
        AnnActivity ann = follow(main, AnnActivity.class);
        // Announcements are listed newest first, with number 2 above number 1.
        waitFor("the announcements", () -> screen(ann).contains("2\n提现通知\n1\n欢迎使用"));
        page.findViewById(R.id.fun9).performClick();
        UserSiteActivity site = follow(main, UserSiteActivity.class);
        int[] buttons = {R.id.shop_order_but, R.id.goods_order_but, R.id.pin_code_but};
        Class<?>[] pages = {ShopOrderActivity.class, GoodsOrderNotActivity.class, GoodsPinCodeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            site.findViewById(buttons[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void contactVersionAndAdLogRowsAnswerOnThePage() {
        MainActivity main = login(USER_A, PASSWORD);
        View page = me(main);
        page.findViewById(R.id.fun6).performClick();
        waitFor("the contact dialog", () -> ShadowDialog.getLatestDialog() != null
                && latestDialogText().contains("欢迎加入官方游戏群") && latestDialogText().contains("官方交流群：000000000"));
        page.findViewById(R.id.fun23).performClick();
        // The version row answers with a toast instead of a page.
        waitForToast("当前版本：1.0");
        page.findViewById(R.id.fun19).performClick();
        waitForToast("看广告成功");
        // fragments 7, 9, 13 and 14 have no entry in the app; MainActivity still shows them by number
        int[] numbers = {7, 9, 13, 14};
        Class<?>[] kinds = {UserCenterFragment.class, TextFragment.class, TransferFragment.class, ContentFragment.class};
        for (int i = 0; i < numbers.length; i++) {
            main.switchFragment(numbers[i]);
            // The lambda needs an effectively final copy of i.
            int k = i;
            waitFor("fragment " + numbers[i], () -> kinds[k].isInstance(current(main)) && current(main).getView() != null);
        }
    }

    /** Test stand-in for the gallery's media provider: answers the _data column with the picked file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by each test before a pick. A null value makes the row's only value null.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds the cursor with the caller's projection but fills just one value, so a query
            // must ask for exactly one column. Any other count makes MatrixCursor.addRow throw.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }
    }

    /** A new start of the app with the saved token: memory as a fresh process has it. */
    private static MainActivity restart() throws Exception {
        // Drops the token and profile held in memory, so the new MainActivity has to load them
        // again.
        TokenManager.getInstance().setToken(null);
        UserManager.getInstance().setProfile(new User());
        freshStatics();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity has a current fragment.
        waitFor("the main page", () -> current(main) != null);
        return main;
    }

    /** The announcement statics as a new process has them (other tests may leave a pop-up showing). */
    private static void freshStatics() throws Exception {
        // A null textContent marks that no announcement reply has been seen yet, which tests wait
        // on.
        AdRewardHelper.textContent = null;
        // The pop-up field is private, so it is cleared through reflection.
        Field dialog = AdRewardHelper.class.getDeclaredField("announcementDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** The announcement pop-up, if one is showing. */
    private static Dialog announcement() {
        // Only a showing dialog that has the announcement button counts, so other dialogs such as
        // the contact dialog never match.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.ann_btn) != null).findFirst().orElse(null);
    }

    private static void assertContent(ContentActivity page, String title, String html) {
        assertShows(page, R.id.content_title, title);
        // Content pages load their HTML with loadDataWithBaseURL, which Robolectric's WebView
        // shadow records.
        String data = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains(html));
    }
}
