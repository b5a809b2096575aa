/*
 * Robolectric tests of the invite poster and the share from the invite page. The class runs in
 * native graphics mode so that bitmaps hold real pixels. That lets the saved poster be decoded
 * from its file and its QR code be read back with ZXing. The share tests watch ShadowLog, because
 * no share app is installed and the share SDK's failure shows only as a log line. One test swaps
 * in a default uncaught-exception handler to catch crashes on any thread, and restores it
 * afterwards.
 */
package com.zenrira.yixun.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.ArticleActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.activity.YaoqingActivity;
import com.zenrira.yixun.common.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Issues 13 and 21: invite poster (Me page fun4), WeChat share of the invite link from the invite page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteJobsTest extends JobTest {

    @Test
    public void posterOfTheLoggedInUserIsSavedAndItsQrHoldsTheInviteLink() throws Exception {
        YaoqingActivity page = openPoster(login(USER_A, PASSWORD));
        assertShows(page, R.id.invite_code, "邀请码：888888");
        // USER_A is UID 1001 with invite code 888888.
        assertPoster(1001, "888888");
    }

    @Test
    public void nextUserOnTheDeviceGetsOwnPoster() throws Exception {
        MainActivity main = login(USER_A, PASSWORD);
        openPoster(main);
        main.findViewById(R.id.fun24).performClick(); // log out on the Me page
        // Landing on the login page confirms that the Me page logged the user out.
        follow(main, LoginActivity.class);
        YaoqingActivity page = openPoster(login(USER_B, PASSWORD));
        assertShows(page, R.id.invite_code, "邀请码：666666");
        // The second user gets 1002 and 666666, so the poster file is rebuilt rather than left
        // over from the first user.
        assertPoster(1002, "666666");
    }

    @Test
    public void weChatShareWithoutWeChatFailsInTheSdkAndShowsNothing() {
        YaoqingActivity invite = openPoster(login(USER_A, PASSWORD));
        // Clears the logs and toasts so that only what the share itself produces counts.
        ShadowLog.clear();
        ShadowToast.reset(); // the poster's toast
        invite.findViewById(R.id.share_wechat).performClick();
        ArticleActivity article = follow(invite, ArticleActivity.class);
        article.findViewById(R.id.wx_button).performClick();
        // With no share app present, the SDK logs a failed sendReq, and this log line is the only
        // sign that a send was tried.
        waitFor("sendReq after the avatar loads", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("sendReq failed")));
        // This log line carries the user's invite code, so the share loaded the right user.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("微信分享加载:888888")));
        assertFalse(article.isFinishing());
        assertNull(shadowOf(article).getNextStartedActivity());
        // The failure leaves the page open, starts nothing and shows no toast.
        assertNull(latestToast());
    }

    @Test
    public void refusedInvitationNameLeavesNoPosterAndNoCrash() {
        server.refuse("/api/ad/invitation_name", "服务器错误");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from every thread so that a crash in a background callback
        // fails the test instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            open(login(USER_A, PASSWORD), R.id.fun4, YaoqingActivity.class);
            // Stops waiting at the first crash or at the log line of the refused request.
            waitFor("the reply", () -> !crashes.isEmpty() || ShadowLog.getLogs().stream()
                    .anyMatch(l -> l.msg.startsWith("获取邀请名称失败")));
            assertEquals(Collections.emptyList(), crashes);
            // A refused name must leave no poster file.
            assertFalse(CommonUtils.invitePosterFile.exists());
        } finally {
            // Restores the earlier handler so that later tests run with the usual one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void weChatShareGoesOutWhenTheAvatarFailsToLoad() {
        // Points the avatar at a missing file so that loading it fails.
        server.setAvatar(USER_A, "/uploads/avatar/none.png");
        YaoqingActivity invite = openPoster(login(USER_A, PASSWORD));
        invite.findViewById(R.id.share_wechat).performClick();
        ArticleActivity article = follow(invite, ArticleActivity.class);
        // Cleared after the page opens, so that earlier logs cannot satisfy the wait below.
        ShadowLog.clear();
        article.findViewById(R.id.wx_button).performClick();
        waitFor("sendReq without the avatar", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("sendReq failed")));
    }

    /** Me page, row fun4, until the poster shows. */
    private static YaoqingActivity openPoster(MainActivity main) {
        me(main).findViewById(R.id.fun4).performClick();
        idleFor(500); // showDelayed posts the toast 500 ms later
        waitForToast("邀请码生成完毕");
        YaoqingActivity page = follow(main, YaoqingActivity.class);
        ImageView poster = page.findViewById(R.id.poster_image);
        // Idles inside the condition so that each poll lets the page's 500 ms file check run.
        waitFor("the poster", () -> {
            idleFor(500); // the page looks for the file every 500 ms
            return poster.getDrawable() != null;
        });
        return page;
    }

    /** The saved poster has the background's size and its QR decodes to the user's download link. */
    private void assertPoster(int userId, String inviteCode) throws Exception {
        File file = CommonUtils.invitePosterFile;
        // The poster is stored under the app's private files directory.
        assertTrue(file.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        Bitmap poster = BitmapFactory.decodeFile(file.getPath());
        Bitmap background = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.haibao);
        assertEquals(background.getWidth(), poster.getWidth());
        // The poster keeps the exact size of the haibao background.
        assertEquals(background.getHeight(), poster.getHeight());
        int w = poster.getWidth();
        int h = poster.getHeight();
        int[] pixels = new int[w * h];
        poster.getPixels(pixels, 0, w, 0, 0, w, h);
        // Hands the ARGB pixels to ZXing, whose HybridBinarizer turns them into black and white
        // before MultiFormatReader decodes the QR code.
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        // The link is the server's base URL with downloadApk, the user id and the invite code.
        assertEquals(server.getBaseUrl() + "/index/index/downloadApk?user_id=" + userId
                + "&invitation_code=" + inviteCode, link);
    }
}
