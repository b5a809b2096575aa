/*
 * Drives the start path against the test server that JobTest starts: the launcher opens the log-in
 * screen, credentials are typed and submitted, and the outcome is checked on screen. One test
 * expects the home page, USER_A's gold and a saved token. The other expects the server's error
 * toast and no new screen. Screenshots are drawn from each activity's window into PNG files.
 */
package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): the launcher shows the log-in screen, a seeded user logs in and reaches the main screen
 * with that user's gold. Screenshots go to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends JobTest {

    @Test
    public void launcherLogsInToMainScreenWithTheUsersGold() throws IOException {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(start, LoginActivity.class);
        screenshot(login, "1-login.png");
        type(login, R.id.login_account, USER_A);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        MainActivity main = follow(login, MainActivity.class);
        waitFor("the home page", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof HomeFragment);
        View home = main.findViewById(R.id.main_container);
        // startsWith accepts 50000 followed by any further text in the label.
        waitFor("the gold", () -> text(home, R.id.user_gold_num).startsWith("50000"));
        screenshot(main, "2-main.png");
        // Reads the token from the MyPrefs preferences, so this checks that login stored it there
        // and not only in memory.
        assertTrue(savedToken().length() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(start, LoginActivity.class);
        type(login, R.id.login_account, USER_A);
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("账号或密码错误");
        // Null means the log-in screen started no further activity after the failed attempt.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        // Runs queued main-thread work for 500 ms first, so pending layout and posted updates
        // appear in the picture.
        idleFor(500);
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 1080x1920 so the view fills the bitmap of the same
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
