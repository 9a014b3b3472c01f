/*
 * Keeps one shared horizontal progress dialog, with a range of 0 to 100, in a static field.
 * Showing a new dialog dismisses any existing one first. setProgress does nothing while no dialog
 * is shown, and cancel dismisses the dialog and clears the field.
 */
package com.example.gzj.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 水平进度条对话框（下载进度）
 */
public class HProgressDialogUtils {
    private static ProgressDialog dialog;

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        cancel();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setMax(100);
        dialog.show();
    }

    public static void setProgress(int progress) {
        if (dialog != null) dialog.setProgress(progress);
    }

    public static void cancel() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
