// Stand-in for update_app's UpdateAppManager: downloads the apk through the bean's HttpManager, callbacks on the main thread.
package com.vector.update_app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    public static void download(Activity activity, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String url = bean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (fileName.isEmpty() || fileName.contains("?")) fileName = "update.apk";
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName, new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onProgress(final float progress, final long total) {
                main.post(() -> {
                    if (!maxSet) {
                        maxSet = true;
                        callback.setMax(total);
                    }
                    callback.onProgress(progress, total);
                });
            }

            @Override
            public void onError(final String error) {
                main.post(() -> callback.onError(error));
            }

            @Override
            public void onResponse(final File file) {
                // onFinish 返回 true 表示需要安装
                main.post(() -> {
                    if (callback.onFinish(file)) callback.onInstallAppAndAppOnForeground(file);
                });
            }

            @Override
            public void onBefore() {
                main.post(callback::onStart);
            }
        });
    }
}
