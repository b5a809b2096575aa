package com.zenrira.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import com.squareup.picasso.PicassoProvider;
import androidx.fragment.app.Fragment;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: a fresh replacement server per test, the app's base URL pointed at it, and helpers
 * that drive the screens as a user does. OkHttp answers on its own threads, so waits idle the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Mobile numbers the tests log in with. PASSWORD goes with USER_A in every shown log-in.
     */
    protected static final String USER_A = "13800000001";
    protected static final String USER_B = "13800000002";
    protected static final String PASSWORD = "123456";

    protected ApiServer server;

    @Before
    public void startServer() {
        // The base URL is read back from the server rather than built from a fixed port.
        server = ApiServer.start(0);
        // Must be set before any activity is built, so the app's first request already goes to
        // this server.
        System.setProperty("yixun.base.url", server.getBaseUrl());
        // statics outlive a test in Robolectric's sandbox: start each test logged out
        TokenManager.getInstance().setToken(null);
        // An empty User rather than null, so screens that read the profile before log-in get
        // default values.
        UserManager.getInstance().setProfile(new User());
        // Android starts the providers the manifest declares; under Robolectric the test does
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        // Stopped per test, so no server state carries into the next test.
        server.stop();
    }

    /** Idles the main looper until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // Real-time limit of 15 s. Each round idles the main looper so callbacks posted from
        // OkHttp threads run, then sleeps 20 ms so those threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the event that made cond true queued, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed main-thread work (countdowns, posted toasts) run. */
    protected static void idleFor(long millis) {
        // Advances the looper's fake clock, so a 61 s countdown finishes at once. It does not give
        // network replies any real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a reply that changes nothing on screen arrive. */
    protected static void pauseFor(long millis) {
        // Uses the real clock, because replies come from other threads and the looper's clock does
        // not hurry them.
        long end = System.currentTimeMillis() + millis;
        waitFor("a pause", () -> System.currentTimeMillis() > end);
    }

    /** Starts the activity that from started last, once it has been started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // A one-element array lets the lambda hand back the intent it consumed.
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // Only a matching start is consumed as the answer. Earlier, different starts are
            // dropped below, so a later follow from the same activity will not see them.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = shadowOf(from).getNextStartedActivity();
                return true;
            }
            if (i != null) {
                shadowOf(from).getNextStartedActivity();
            }
            return false;
        });
        // Robolectric records startActivity without running it, so the next screen is built here
        // from the recorded intent, extras included.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Launches the app as a user does, logs in on the log-in screen and returns the main screen. */
    protected MainActivity login(String mobile, String password) {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(start, LoginActivity.class);
        type(login, R.id.login_account, mobile);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        MainActivity main = follow(login, MainActivity.class);
        // Waits for any page, not a particular one.
        waitFor("the main page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        return main;
    }

    /** The page the main screen shows. */
    protected static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps a bottom tab and returns the view of the new page it shows (a tab tapped again replaces its page). */
    protected static View tab(MainActivity main, int tab, Class<? extends Fragment> type) {
        // Remembered so that a re-tap, which replaces the page with a new instance of the same
        // type, still counts as done.
        Fragment before = current(main);
        main.findViewById(tab).performClick();
        // A non-null view means the new page has created its layout.
        waitFor(type.getSimpleName(), () -> current(main) != before && type.isInstance(current(main))
                && current(main).getView() != null);
        return current(main).getView();
    }

    /** Opens the Me tab and returns its view. */
    protected static View me(MainActivity main) {
        return tab(main, R.id.tab_my, MyFragment.class);
    }

    /** Opens the Me tab, clicks a row and returns the screen it starts. */
    protected static <T extends Activity> T open(MainActivity main, int row, Class<T> type) {
        me(main).findViewById(row).performClick();
        return follow(main, type);
    }

    /** The saved token, as the next start reads it. */
    protected static String savedToken() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
        // "" means no token is saved. The file and key names must match where the app stores the
        // token.
        return prefs.getString("token", "");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, plain or with the app's custom view. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom view carries no plain text, so its views' text is collected
        // instead.
        if (toast.getView() != null) {
            return allText(toast.getView());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast that contains text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> {
            String t = latestToast();
            // contains rather than equals, because text collected from a custom view carries extra
            // newlines.
            return t != null && t.contains(text);
        });
    }

    /** All text under a view, for checks of what a screen shows. */
    protected static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            // Depth-first, one line per TextView. EditText and Button are TextViews, so their text
            // is included.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** All text an activity shows. */
    protected static String screen(Activity activity) {
        return allText(activity.getWindow().getDecorView());
    }

    /** The first view under root whose text is text, or null. */
    protected static View withText(View root, String text) {
        // Exact match only. The first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Text of the latest dialog that is showing. */
    protected static String latestDialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Fails the test rather than returning null when no dialog was shown.
        assertNotNull("no dialog", d);
        return allText(d.getWindow().getDecorView());
    }

    protected static void assertShows(Activity activity, int id, String expected) {
        assertEquals(expected, text(activity.getWindow().getDecorView(), id));
    }
}
