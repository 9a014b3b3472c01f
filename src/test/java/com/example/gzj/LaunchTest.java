/*
 * Robolectric end-to-end test that starts the app through the launch intent the package manager
 * resolves, then walks the first-run path: the privacy notice on the splash screen, the guide, and
 * MainActivity, whose bottom tabs must match the web_navs list held in the test backend. Before
 * launch it copies one more_navs entry into web_navs so a package link also becomes a tab. It then
 * logs in as user 2 and checks the course tab, including the information-collection form round
 * trip, and the package tab.
 */
package com.example.gzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.example.gzj.ui.activity.GuideActivity;
import com.example.gzj.ui.activity.InformationCollectionActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.fragment.ClassDetailFragment;
import com.example.gzj.ui.fragment.PackageDetailFragment;
import com.example.gzj.util.PrefUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A1 启动应用；README 的启动命令也运行它，并打印首页上的文字
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherGoesThroughPrivacyAndGuideToTabsFromBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent rather than a fixed class, so
        // the test starts whichever activity the manifest marks as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Every edit to backend.db in these tests is made while holding its monitor, so edits do
        // not interleave with other code that locks it.
        synchronized (backend.db) { // 套餐链接也作标签
            JsonObject shop = backend.db.getAsJsonObject("shop");
            JsonArray more = shop.getAsJsonArray("more_navs");
            // Appends the last more_navs entry (index size - 1) to web_navs before any activity
            // starts, so it is served as one more bottom tab; the package-tab steps at the end
            // rely on that tab.
            shop.getAsJsonArray("web_navs").add(more.get(more.size() - 1));
        }
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // 2 秒后弹出隐私提示，返回键与点外部都不能关闭
        await(() -> notice(splash) != null && notice(splash).getDialog() != null);
        // Not cancelable means neither the back key nor a tap outside the dialog can dismiss it.
        assertFalse(notice(splash).isCancelable());
        notice(splash).getDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(PrefUtil.getFirstNotice(app));

        GuideActivity guide = next(splash, GuideActivity.class);
        guide.findViewById(R.id.bt_enter).performClick();
        MainActivity main = next(guide, MainActivity.class);

        // 底部标签是后端 publicData 的 web_navs
        JsonElement first = backend.db.getAsJsonObject("shop").getAsJsonArray("web_navs").get(0);
        // The tabs arrive asynchronously, so the test first waits for the first title and only
        // then checks every title once.
        await(() -> texts(main).contains(first.getAsJsonObject().get("title").getAsString()));
        for (JsonElement nav : backend.db.getAsJsonObject("shop").getAsJsonArray("web_navs")) {
            assertTrue(texts(main).contains(nav.getAsJsonObject().get("title").getAsString()));
        }
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + texts(main));

        // 课程页作标签：填好表单回来，标签页显示已填写；套餐标签是套餐页
        login(2);
        tab(main, "系列课");
        // The course detail has not loaded yet, so tapping share must show the failure toast
        // instead of sharing.
        frag(main, ClassDetailFragment.class).requireView().findViewById(R.id.tv_share).performClick(); // 详情未到
        assertEquals("课程信息获取失败", ShadowToast.getTextOfLatestToast());
        await(() -> texts(main).contains("学习意向调查") && texts(main).contains("请填写信息"));
        main.findViewById(R.id.rl_information_collect).performClick();
        // The request intent is peeked, not consumed, because receiveResult below needs that same
        // intent to route the result.
        Intent form = shadowOf(main).peekNextStartedActivity();
        InformationCollectionActivity fill = next(main, InformationCollectionActivity.class);
        await(() -> ((ViewGroup) fill.findViewById(R.id.ll_form)).getChildCount() == 1);
        ((EditText) ((ViewGroup) fill.findViewById(R.id.ll_form)).getChildAt(0)).setText("两个月学完 Kotlin");
        fill.findViewById(R.id.bt_submit).performClick();
        await(fill::isFinishing);
        // The form screen was built on its own and not through main, so its OK result is handed
        // back to main by hand.
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, null);
        await(() -> texts(main).contains("已填写，去修改"));
        tab(main, "套餐课");
        frag(main, PackageDetailFragment.class).requireView().findViewById(R.id.tv_share).performClick();
        assertEquals("课程信息获取失败", ShadowToast.getTextOfLatestToast());
        // The newlines require 课程 to stand as a whole line of the collected text, not inside a
        // longer string.
        await(() -> texts(main).contains("¥118.90") && texts(main).contains("\n课程\n"));
    }

    /**
     * Returns null until the splash has added the notice under the tag 用户协议, which is why the wait
     * above checks for null first.
     */
    private static DialogFragment notice(Activity splash) {
        return (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("用户协议");
    }
}
