/*
 * Implements the update library's HttpManager download with a new OkHttpClient per call, streaming
 * the response body to path/fileName and reporting through FileCallback. onBefore runs
 * synchronously before the request is enqueued; the other callbacks run later on OkHttp's callback
 * thread.
 */
package com.example.gzj.okhttp;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新的下载：用 OkHttp 把安装包下载到 path/fileName，回调进度
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        callback.onBefore();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx statuses stop here, and the error text carries the code, e.g. 404.
                if (!response.isSuccessful()) {
                    callback.onError("下载失败：" + response.code());
                    return;
                }
                File file = new File(path, fileName);
                // Creates missing parent directories so opening the FileOutputStream does not fail
                // on a new path.
                file.getParentFile().mkdirs();
                // contentLength is -1 when the response gives no length.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Progress is a fraction from 0 to 1, e.g. 4096 of 16384 bytes gives 0.25;
                        // it is skipped when total is unknown.
                        if (total > 0) callback.onProgress(done * 1f / total, total);
                    }
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                // Reached only after try-with-resources has closed both streams, so the file is
                // fully written.
                callback.onResponse(file);
            }
        });
    }
}
