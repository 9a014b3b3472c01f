package com.example.gzj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.example.gzj.ui.activity.GuideActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.util.PrefUtil;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A1 启动应用；README 的启动命令也运行它，并打印首页上的文字
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherGoesThroughPrivacyAndGuideToTabsFromBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // 2 秒后弹出隐私提示，返回键与点外部都不能关闭
        await(() -> notice(splash) != null && notice(splash).getDialog() != null);
        assertFalse(notice(splash).isCancelable());
        notice(splash).getDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(PrefUtil.getFirstNotice(app));

        GuideActivity guide = next(splash, GuideActivity.class);
        guide.findViewById(R.id.bt_enter).performClick();
        MainActivity main = next(guide, MainActivity.class);

        // 底部标签是后端 publicData 的 web_navs
        JsonElement first = backend.db.getAsJsonObject("shop").getAsJsonArray("web_navs").get(0);
        await(() -> texts(main).contains(first.getAsJsonObject().get("title").getAsString()));
        for (JsonElement nav : backend.db.getAsJsonObject("shop").getAsJsonArray("web_navs")) {
            assertTrue(texts(main).contains(nav.getAsJsonObject().get("title").getAsString()));
        }
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + texts(main));
    }

    private static DialogFragment notice(Activity splash) {
        return (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("用户协议");
    }
}
