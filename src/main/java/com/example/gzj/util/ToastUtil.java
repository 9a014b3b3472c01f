package com.example.gzj.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * One Toast is shared and reused, so a new message replaces the visible text instead of
     * queueing. It holds the context of the first call.
     */
    static Toast toast;

    public static void showShortToast(Context mContext, String msg) {
        try {
            if (toast != null) {
                toast.setText(msg);
            } else {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // Showing a Toast on a thread without a Looper throws, so it is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShortToast(Context mContext, int msgId) {
        Toast.makeText(mContext, mContext.getString(msgId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长时间Toast
     *
     * @param context 应用环境
     * @param info    要显示的信息
     */
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * 显示长时间Toast
     *
     * @param context 应用环境
     * @param info    要显示的信息的资源id
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG)
                .show();
    }

}
