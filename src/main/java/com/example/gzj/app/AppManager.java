/*
 * Keeps one app-wide instance, created when the class loads, whose set takes its membership from
 * WeakHashMap keys; adding the same activity twice leaves one entry.
 */
package com.example.gzj.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Activity 管理，弱引用保存，关闭的 Activity 自动移除
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
