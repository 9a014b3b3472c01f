/*
 * Static helpers that send requests through one lazily built OkHttpClient and report results to an
 * OkCallback. get, post, put and delete each add source_type=android to the caller's params and
 * sign them. Signing sorts the params by key, joins them as key=value pairs with &, appends a
 * salt, then MD5-hashes and uppercases the result as __sign. GET then puts the params in the query
 * string, while the others send them as a form body. Those four also attach any User-Token
 * headers, give the callback the Context and enqueue the call. upload sends multipart data without
 * a signature. An interceptor can reroute requests for two fixed hosts to an address taken from
 * the gzj.backend system property.
 */
package com.example.gzj.okhttp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.gzj.util.AESUtils;
import com.example.gzj.util.Constants;
import com.example.gzj.util.PrefUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttp {
    /**
     * Shared by every request. It is created once by init and never replaced.
     */
    private static OkHttpClient client;

    /**
     * The null check runs under the class lock, so concurrent first calls build only one client.
     * Timeouts are 90 s each. Redirects are not followed, so a 3xx response is handed straight to
     * the callback.
     */
    private static OkHttpClient init() {
        synchronized (OkHttp.class) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .readTimeout(90, TimeUnit.SECONDS)
                        .writeTimeout(90, TimeUnit.SECONDS)
                        .connectTimeout(90, TimeUnit.SECONDS)
                        .followRedirects(false)
                        .followSslRedirects(false)
                        .addInterceptor(OkHttp::toBackend)
                        .build();
            }
        }
        return client;
    }

    /**
     * 后端地址的设置 gzj.backend（如 http://127.0.0.1:8080），未设置时为 null
     */
    public static String backend() {
        // Read on every request, so setting or clearing the property takes effect on the next
        // request without rebuilding the client.
        return System.getProperty("gzj.backend");
    }

    /**
     * 设置了后端地址时，发往 app.example 与 api.example 的请求改发到该地址；未设置时按原地址
     */
    private static Response toBackend(Interceptor.Chain chain) throws IOException {
        // Only the scheme, host and port are replaced; the path, query and headers are kept. For
        // example, a request to api.example with path /user?a=1 goes to the backend's scheme, host
        // and port with the same /user?a=1.
        Request request = chain.request();
        String backend = backend();
        String host = request.url().host();
        if (backend == null || !(host.equals("app.example") || host.equals("api.example"))) {
            return chain.proceed(request);
        }
        // A property value that is not an http or https URL makes HttpUrl.get throw
        // IllegalArgumentException.
        HttpUrl to = HttpUrl.get(backend);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    private static OkHttpClient getInstance() {
        // Skips the lock once the client exists; init checks again under the lock.
        return client == null ? init() : client;
    }

    public static Call get(Context context, String url, Map<String, String> params, OkCallback callback) {
        return get(context, url, params, null, callback);
    }

    /**
     * params is changed in place, so a caller's map gains source_type and __sign. A null map is
     * replaced by a new one.
     */
    public static Call get(Context context, String url, Map<String, String> params, Object tag, OkCallback callback) {
        callback.setContext(context);
        String fullUrl = "";
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source_type", "android");

        //用treeMap自动排序
        Map<String, String> smap = new TreeMap<>();
        Set<Map.Entry<String, String>> s = params.entrySet();
        for (Map.Entry<String, String> ss : s) {
            smap.put(ss.getKey(), ss.getValue());
        }
        //key1=value1&key2=value2&key3=value3...排序
        StringBuffer urlStr = new StringBuffer();
        // Example: params {b=2, a=1} give "a=1&b=2&source_type=android&", and the trailing & is
        // cut off before the salt is appended. Values are signed raw, not URL-encoded. Because
        // source_type is always present, the string is never empty and the substring cannot fail.
        for (Map.Entry<String, String> entry : smap.entrySet()) {
            urlStr.append(entry.getKey());
            urlStr.append("=");
            urlStr.append(entry.getValue());
            urlStr.append("&");
        }
        String __sign = AESUtils.md5(urlStr.substring(0, urlStr.length() - 1) + "YOUR_SIGN_SALT");
        // __sign is added only after hashing, so it is never part of its own input.
        params.put("__sign", __sign.toUpperCase());
        // The query uses the HashMap's iteration order rather than the sorted order. Its keys and
        // values are URL-encoded, and it ends with a trailing &.
        fullUrl = encodeParameters(context, params);
        url = url + "?" + fullUrl;
        Log.d("url_request", url);
        //加到头上
        Request.Builder build = new Request.Builder().url(url);
        if (tag != null) {
            build.tag(tag);
        }
        // Both tokens are added with addHeader, so when both are set the request carries two
        // User-Token headers.
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            build.addHeader("User-Token", PrefUtil.getToken(context));
        }
        if (!TextUtils.isEmpty(Constants.SHORT_TIME_TOKEN)) {
            build.addHeader("User-Token", Constants.SHORT_TIME_TOKEN);
        }
        Request request = build.build();
        Call call = getInstance().newCall(request);
        // The call is asynchronous. The returned Call can be cancelled, and the optional tag lets
        // callers identify it later.
        call.enqueue(callback);
        return call;
    }

    public static Call post(Context context, String url, Map<String, String> params, OkCallback callback) {
        return post(context, url, params, null, callback);
    }

    /**
     * Signs exactly as get does, but sends the params, including __sign, as a form-encoded POST
     * body. The body uses the map's iteration order.
     */
    public static Call post(Context context, String url, Map<String, String> params, Object tag, OkCallback callback) {
        callback.setContext(context);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source_type", "android");

        //用treeMap自动排序
        Map<String, String> smap = new TreeMap<>();
        Set<Map.Entry<String, String>> s = params.entrySet();
        for (Map.Entry<String, String> ss : s) {
            smap.put(ss.getKey(), ss.getValue());
        }
        //key1=value1&key2=value2&key3=value3...排序
        StringBuffer urlStr = new StringBuffer();
        for (Map.Entry<String, String> entry : smap.entrySet()) {
            urlStr.append(entry.getKey());
            urlStr.append("=");
            urlStr.append(entry.getValue());
            urlStr.append("&");
        }
        String __sign = AESUtils.md5(urlStr.substring(0, urlStr.length() - 1) + "YOUR_SIGN_SALT");
        params.put("__sign", __sign.toUpperCase());
        Request.Builder build = new Request.Builder().url(url);
        if (tag != null) {
            build.tag(tag);
        }
        FormBody.Builder build1 = new FormBody.Builder();
        // This is always true here, because source_type was just added.
        if (params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                build1.add(key, params.get(key));
            }
        }
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            build.addHeader("User-Token", PrefUtil.getToken(context));
        }
        if (!TextUtils.isEmpty(Constants.SHORT_TIME_TOKEN)) {
            build.addHeader("User-Token", Constants.SHORT_TIME_TOKEN);
        }
        build.post(build1.build());
        Request request = build.build();
        Log.d("url_request", request.toString());
        // Logs the signed parameters, since the body does not appear in the Request's toString.
        Log.d("post body", params.toString());
        Call call = getInstance().newCall(request);
        call.enqueue(callback);

        return call;
    }

    public static Call put(Context context, String url, Map<String, String> params, OkCallback callback) {
        return put(context, url, params, null, callback);
    }

    /**
     * Same signing, headers and form body as post, sent with PUT. The body is not logged.
     */
    public static Call put(Context context, String url, Map<String, String> params, Object tag, OkCallback callback) {
        callback.setContext(context);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source_type", "android");

        //用treeMap自动排序
        Map<String, String> smap = new TreeMap<>();
        Set<Map.Entry<String, String>> s = params.entrySet();
        for (Map.Entry<String, String> ss : s) {
            smap.put(ss.getKey(), ss.getValue());
        }
        //key1=value1&key2=value2&key3=value3...排序
        StringBuffer urlStr = new StringBuffer();
        for (Map.Entry<String, String> entry : smap.entrySet()) {
            urlStr.append(entry.getKey());
            urlStr.append("=");
            urlStr.append(entry.getValue());
            urlStr.append("&");
        }
        String __sign = AESUtils.md5(urlStr.substring(0, urlStr.length() - 1) + "YOUR_SIGN_SALT");
        params.put("__sign", __sign.toUpperCase());
        Request.Builder build = new Request.Builder().url(url);
        if (tag != null) {
            build.tag(tag);
        }
        FormBody.Builder build1 = new FormBody.Builder();
        if (params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                build1.add(key, params.get(key));
            }
        }
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            build.addHeader("User-Token", PrefUtil.getToken(context));
        }
        if (!TextUtils.isEmpty(Constants.SHORT_TIME_TOKEN)) {
            build.addHeader("User-Token", Constants.SHORT_TIME_TOKEN);
        }
        build.put(build1.build());
        Request request = build.build();

        Log.d("url_request", request.toString());
        Call call = getInstance().newCall(request);
        call.enqueue(callback);

        return call;
    }

    public static Call delete(Context context, String url, Map<String, String> params, OkCallback callback) {
        return delete(context, url, params, null, callback);
    }

    /**
     * Same signing, headers and form body as post, sent as a DELETE with a body.
     */
    public static Call delete(Context context, String url, Map<String, String> params, Object tag, OkCallback callback) {
        callback.setContext(context);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source_type", "android");

        //用treeMap自动排序
        Map<String, String> smap = new TreeMap<>();
        Set<Map.Entry<String, String>> s = params.entrySet();
        for (Map.Entry<String, String> ss : s) {
            smap.put(ss.getKey(), ss.getValue());
        }
        //key1=value1&key2=value2&key3=value3...排序
        StringBuffer urlStr = new StringBuffer();
        for (Map.Entry<String, String> entry : smap.entrySet()) {
            urlStr.append(entry.getKey());
            urlStr.append("=");
            urlStr.append(entry.getValue());
            urlStr.append("&");
        }
        String __sign = AESUtils.md5(urlStr.substring(0, urlStr.length() - 1) + "YOUR_SIGN_SALT");
        params.put("__sign", __sign.toUpperCase());
        Request.Builder build = new Request.Builder().url(url);
        if (tag != null) {
            build.tag(tag);
        }
        FormBody.Builder build1 = new FormBody.Builder();
        if (params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                build1.add(key, params.get(key));
            }
        }
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            build.addHeader("User-Token", PrefUtil.getToken(context));
        }
        if (!TextUtils.isEmpty(Constants.SHORT_TIME_TOKEN)) {
            build.addHeader("User-Token", Constants.SHORT_TIME_TOKEN);
        }
        build.delete(build1.build());
        Request request = build.build();

        Log.d("url_request", request.toString());
        Call call = getInstance().newCall(request);
        call.enqueue(callback);

        return call;
    }

    /**
     * 上传图片/任何文件进行上传.
     *
     * @param filePaths 上传文件的时候的本地绝对路径
     */
    public static Call upload(Context context, String url, Map<String, String> params, List<String> filePaths, OkCallback callback) {
        // Unlike the other methods, this one adds no __sign and never sends SHORT_TIME_TOKEN.
        // params must not be null, because size() is called on it directly.
        callback.setContext(context);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("source_type", "android");
        if (params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        if (filePaths != null && filePaths.size() > 0) {
            // Each path becomes one "file_path" part carrying the file's name and no media type.
            // One path and many paths produce parts of the same form.
            if (filePaths.size() == 1) {
                File file = new File(filePaths.get(0));
                builder.addFormDataPart("file_path", file.getName(), RequestBody.create(null, file));
            } else {
                for (int i = 0; i < filePaths.size(); i++) {
                    File file = new File(filePaths.get(i));
                    builder.addFormDataPart("file_path", file.getName(), RequestBody.create(null, file));
                }
            }
        }

        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .addHeader("User-Token", PrefUtil.getToken(context))
                .url(url)//地址
                .post(requestBody)//添加请求体
                .build();
        Log.d("上传文件方法_request", request.toString());
        Call call = getInstance().newCall(request);
        call.enqueue(callback);
        return call;
    }


    /**
     * 把Map<String, String>数据转成get请求参数
     */
    private static String encodeParameters(Context context, Map<String, String> params) {
        // A null map yields an empty string.
        if (params == null) {
            params = new HashMap<>();
        }
        StringBuilder encodedParams = new StringBuilder("");
        try {
            // Keys and values are form-encoded as UTF-8, so a space becomes +. For example, {a=x
            // y} gives "a=x+y&". An exception, such as one from a null value, stops the loop, and
            // the text built so far is returned.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (Exception e) {
            Log.e("okhttp", e.toString());
        }
        return encodedParams.toString();
    }

}
