/*
 * Turns the response of an initialization request into one callback result: the body is read as
 * text and parsed as JSON. Only a "code" of 0 gives success, passing the converter's output or,
 * without a converter, the raw JSON. An empty body, another code or any exception reports 11000,
 * and transport errors report 10006.
 */
package com.zalrerex.sdk.model;

import android.text.TextUtils;

import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.model.converter.DataConverter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

class InitObserver extends HttpObserver<ResponseBody> {
    private PreDataForPlaybackInitModel.Callback callback;
    private DataConverter converter;

    InitObserver(PreDataForPlaybackInitModel model, PreDataForPlaybackInitModel.Callback callback, DataConverter converter) {
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        if (responseBody == null) {
            if (callback != null)
                callback.failed(11000, "初始化失败");
            return;
        }

        try {
            // OkHttp's string() reads the body fully and consumes it, so it can be called only
            // once.
            String content = responseBody.string();
            if (TextUtils.isEmpty(content)) {
                if (callback != null)
                    callback.failed(11000, "初始化失败");
                return;
            }

            JSONObject jsonData = new JSONObject(content);
            // A missing "code" defaults to -1, so it is treated as failure.
            int code = jsonData.optInt("code", -1);
            if (code != 0) {
                if (callback != null)
                    callback.failed(11000, "初始化失败");
                return;
            }

           if (callback != null)
               callback.success(converter != null ? converter.convert(jsonData) : jsonData);
        }catch (Exception e){
            e.printStackTrace();
            if (callback != null)
                callback.failed(11000, "初始化失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null)
            callback.failed(10006, e.getMessage());
    }
}
