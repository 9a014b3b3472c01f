/*
 * Adapts OkHttp's Callback to the app's JSON envelope. On OkHttp's thread it reads the whole body,
 * parses code and message, and saves any User_Token it finds. It then branches on the code and
 * hands the outcome to the subclass's string-based onResponse or onFailure, posted to the main
 * thread through one shared Handler. Some codes also clear the stored login data or open an
 * activity. setContext must be called before the response arrives; every OkHttp request method
 * does this before enqueueing.
 */
package com.example.gzj.okhttp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.UserDisableActivity;
import com.example.gzj.util.Constants;
import com.example.gzj.util.PrefUtil;
import com.example.gzj.util.StartActivityUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OkCallback implements Callback {
    private Context context;
    private static String TAG = OkCallback.class.getSimpleName();
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A single Handler on the main looper, shared by all callbacks, so subclass callbacks can
     * touch the UI.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors reach the subclass as onFailure with the exception's message on the
        // main thread. That message may be null.
        handler.post(() -> onFailure(e.getMessage()));
    }
    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        try {
            // The body can be read only once, so the string is kept in data and passed on, rather
            // than read again.
            String data = response.body().string();
            Log.d(TAG, data);
            JSONObject json = new JSONObject(data);
            final int code = json.optInt("code");
            final String message = json.optString("message");
            // Any response carrying a non-empty User_Token, including error responses, replaces
            // the saved token before the code is examined.
            String token = json.optString("User_Token");
            if (!TextUtils.isEmpty(token)) {
                PrefUtil.setToken(context, token);
            }

            if (code == 200) {
                // When Constants.FIRST_LOAD is 1, successful results are delivered 100 ms later.
                // Failure paths are never delayed.
                if (Constants.FIRST_LOAD == 1) {
                    handler.postDelayed(() -> onResponse(data), 100);
                } else {
                    handler.post(()-> onResponse(data));
                }

            } else if (code == 10002 || code == 10007) {
                // Codes 10002 and 10007 wipe the saved token, avatar and name before reporting the
                // failure and opening LoginActivity.
                PrefUtil.setToken(context,"");
                PrefUtil.setUserHead(context,"");
                PrefUtil.setUserName(context,"");
                handler.post(()->onFailure("登录失效，请重新登录~"));
                StartActivityUtil.start(context, LoginActivity.class);
            } else if (code == 21003) {
                handler.post(() -> onFailure("题库未购买"));
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                // The bundle's type value of 2 is passed to MainActivity after the subscriber is
                // told about code 21003.
                StartActivityUtil.start(context, MainActivity.class, bundle);
            } else if (code == 10014) {
                handler.post(() -> onFailure("用户被禁用"));
                StartActivityUtil.start(context, UserDisableActivity.class);
            } else if (code == 10015) {
                // Passes the code itself as the error text instead of the server's message, so the
                // subclass can tell this case apart.
                handler.post(() -> onFailure("10015"));
            } else {
                handler.post(() -> onFailure(message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.post(() -> onFailure("服务器连接异常"));
        }
    }

    public abstract void onResponse(String body);

    public abstract void onFailure(String error);



}
