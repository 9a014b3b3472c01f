/*
 * Detects when the whole app moves to the foreground or to the background by counting started
 * activities through the Application's lifecycle callbacks. register installs the callbacks. The
 * listener gets onFront when the count rises from 0 and onBack when it falls back to 0.
 */
package com.example.gzj.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台切换监听：按已 start 的 Activity 计数
 */
public class AppFrontBackHelper {
    /**
     * Number of activities started but not yet stopped; every register call on this instance adds
     * callbacks that update this same counter.
     */
    private int startedCount;

    public void register(Application application, OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the step from 0 to 1 reports
                // front. Moving between two activities keeps the count above zero because the new
                // one starts before the old one stops.
                if (startedCount++ == 0) listener.onFront();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedCount == 0) listener.onBack();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
