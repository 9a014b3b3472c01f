/*
 * A base class for Robolectric tests. Before each test it resets the app's static state, starts a
 * Backend with port 0 and points the app at the port it reports through the gzj.backend system
 * property. After each test it waits for OkHttp calls in flight and stops the backend. The helpers
 * drive the UI from the test thread by idling the main looper, find and click views by text, pick
 * tabs and fragments, read private fields, log a user in by seeding a token into the backend's
 * JSON db and switch connectivity.
 */
package com.example.gzj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.RuntimeEnvironment;

import com.example.gzj.okhttp.OkHttp;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.util.Constants;
import com.example.gzj.util.PrefUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.OkHttpClient;

/**
 * 在 Robolectric 中运行应用，后端是 stubs/server 里的替代服务器（每个测试一份新的种子数据）
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // 沙箱里的静态对象跨测试保留：像新启动的进程一样，换一条新的 EventBus，清掉全局状态
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static field makes the next EventBus.getDefault() build a fresh bus, so
        // subscribers registered in earlier tests receive nothing.
        bus.set(null, null);
        // The chained assignment sets all three to an empty string.
        Constants.SHORT_TIME_TOKEN = Constants.SHORT_TIME_USER_NAME = Constants.SHORT_TIME_USER_HEAD = "";
        Constants.PHONE_NUM = "";
        Constants.VIDEO_SPEED = "1.0x";
        Constants.FIRST_LOAD = Constants.SHOW_FLOAT = 0;
        Constants.AUDIO_BEAN = null;
        Constants.SHOPDATABEAN = null;
        // This runs before the test body builds any activity, so app code that reads gzj.backend
        // sees this test's port.
        backend = Backend.start(0);
        System.setProperty("gzj.backend", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void stopBackend() throws Exception {
        // 等应用的请求都结束再停后端，免得失败回调在测试之后还去改界面
        Field field = OkHttp.class.getDeclaredField("client");
        field.setAccessible(true);
        // The field is static, hence the null target. It is null if no request was ever made, and
        // then there is nothing to wait for.
        OkHttpClient client = (OkHttpClient) field.get(null);
        if (client != null) {
            // Waits up to 15 seconds. Since await idles the main looper, callbacks that the
            // finished calls post to it also run before the backend stops.
            await(() -> client.dispatcher().runningCallsCount() == 0);
        }
        backend.stop();
    }

    /** 让主线程处理消息，直到条件成立（请求在 OkHttp 线程完成，结果投递回主线程） */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time. The condition is checked before any idling, so a
        // condition that already holds returns immediately.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            // Each pass runs main-looper work for 50 ms of looper time. The short real sleep gives
            // OkHttp's threads time to finish their calls.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 以该用户登录：在后端登记一个 token，并像登录成功那样存到本地 */
    protected void login(int uid) {
        // The token depends only on the uid, so logging the same uid in twice writes the same
        // entry.
        String token = "test-token-" + uid;
        JsonObject t = new JsonObject();
        t.addProperty("uid", uid);
        t.addProperty("short", 0);
        // The first login creates the tokens object under backend.db's lock, and later logins add
        // entries to it.
        synchronized (backend.db) {
            if (!backend.db.has("tokens")) {
                backend.db.add("tokens", new JsonObject());
            }
            backend.db.getAsJsonObject("tokens").add(token, t);
        }
        // Stores the token where the app reads it, so the app's requests carry a token the backend
        // already knows.
        PrefUtil.setToken(RuntimeEnvironment.getApplication(), token);
    }

    /** 取出 from 启动的下一个界面并运行它 */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next recorded start intent. If nothing was started it is null, and the next
        // line fails with a NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through creation to a resumed, visible state before returning
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 界面上可见的文字 */
    public static String texts(View view) {
        // A hidden or gone view drops its whole subtree. For example, a layout with text "A" and a
        // gone child "B" yields "A\n".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Non-empty texts are collected depth-first in child order, one per line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** 视图下边在窗口里的位置 */
    public static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window y of the view's top plus its height gives the y of its bottom edge.
        return at[1] + view.getHeight();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** 点 root 里显示 text 的视图（或它有点击监听的上层） */
    public static void clickText(View root, String text) {
        View[] found = new View[1];
        // The lambda stores each attempt, so the loop ends holding the match. It waits up to 15
        // seconds for the text to be shown.
        await(() -> (found[0] = find(root, text)) != null);
        View v = found[0];
        // Climbs to the nearest view with a click listener. If no ancestor has one, the climb
        // leaves the view tree and fails on the cast.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs main-thread work that the click posted.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        // The text must match exactly, and isShown requires every ancestor to be visible. The
        // first match in depth-first child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** 点底部导航里标题为 title 的标签（每个标签是图标文字 + 标题） */
    public static void tab(MainActivity main, String title) {
        // Relies on EasyNavigationBar's layout: child 1 is the tab row, and each tab's child 1 is
        // its title. The wait covers tabs that are not built yet.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(1);
        await(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString())) {
                // The click goes through the tab's own listener, so an OnTabClickListener can
                // still keep the tab from switching. There is no break, so every tab with that
                // title is clicked.
                tabs.getChildAt(i).performClick();
            }
        }
    }

    /** 界面里（含子 FragmentManager 中）第一个该类的 Fragment */
    public static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Searches depth-first, descending into the child manager only of fragments that are
            // added.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** 读对象的私有字段 */
    public static Object field(Object o, String name) {
        try {
            // Looks only at fields declared on the runtime class itself; a field declared in a
            // superclass is not found and ends in an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 设置当前网络（null 为断网；模型先查网络，断网不发请求），返回原来的 */
    public static NetworkInfo online(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        // Passing null makes the device report no active network. The returned previous value lets
        // a test restore the earlier network.
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }
}
