/*
 * Makes the Application object reachable through a static field, gives AdRewardHelper its context,
 * and tracks which activity is in the foreground. It also registers an ApiClient listener for
 * unauthorized responses. Both static assignments happen in onCreate, which Android runs before
 * any activity is created, so later code can read them. The unauthorized listener posts to the UI
 * thread and replaces the current screen with LoginActivity.
 */
package com.zenrira.yixun;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.unity3d.scar.adapter.common.Utils;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.curl.ApiClient;

/**
 * Keeps the static instance and the resumed activity; a 401 from the server opens LoginActivity.
 */
public class App extends Application {
    /**
     * Null until onCreate has run.
     */
    private static App instance;
    /**
     * Set on each resume and cleared on the matching pause. It is null while no activity is in the
     * foreground.
     */
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdRewardHelper.appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check means that a pause of some other activity never clears the
                // reference to the one last resumed.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // 401：未登录或登录失效，回到登录页
        new ApiClient().setUnauthorizedListener(new ApiClient.UnauthorizedListener() {
            @Override
            public void onUnauthorized() {
                // Navigation is posted to the UI thread because the listener is not assumed to be
                // called there.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = CommonUtils.getActivity();
                        // Nothing happens when no activity is known or the login page is already
                        // current, so repeated 401 responses do not stack login pages.
                        if (activity != null && !(activity instanceof LoginActivity)) {
                            CommonUtils.navigate(activity, LoginActivity.class, true);
                        }
                    }
                });
            }
        });
    }
}
