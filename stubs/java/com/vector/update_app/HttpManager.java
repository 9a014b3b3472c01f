// Stand-in for update_app's HttpManager: the download that UpdateAppManager asks of the app's HTTP client.
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    /** 下载 url 到 path 目录下的 fileName；回调可在任意线程 */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
