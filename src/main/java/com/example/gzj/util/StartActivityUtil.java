/*
 * Builds an explicit Intent for a target class and attaches an optional Bundle as extras. It then
 * starts the target either plainly from any Context or for a result from an Activity.
 */
package com.example.gzj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class StartActivityUtil {

    public static void start(Context context, Class<?> cls) {
        start(context, cls, null);
    }

    /**
     * 非 Activity 的 context（如 OkCallback 的）需要 NEW_TASK
     */
    public static void start(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Activity activity, Class<?> cls, int requestCode) {
        start(activity, cls, null, requestCode);
    }

    /**
     * Needs an Activity because the result comes back to its onActivityResult with this
     * requestCode.
     */
    public static void start(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
