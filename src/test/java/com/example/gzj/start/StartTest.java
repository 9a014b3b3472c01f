/*
 * Robolectric tests of app start and the app shell: closed-site and offline start, share deep
 * links, the privacy notice and back-to-exit. Also covered are the agreement pages,
 * customer-service entry points, the settings page (QR code, about page, version update, cache)
 * and the floating audio player. Most tests change the backend's shop object under its lock before
 * opening a screen, so the app reads the new values. loadShop clears Constants.SHOPDATABEAN and
 * waits until MainActivity refills it; settings() and the update tests depend on that refreshed
 * global. Robolectric shadows stand in for system effects, such as started intents, toasts,
 * popups, web view loads, permissions and media playback.
 */
package com.example.gzj.start;

import static com.example.gzj.home.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.model.entity.ShareOpenAppBean;
import com.example.gzj.ui.activity.AboutUsActivity;
import com.example.gzj.ui.activity.AppVersionActivity;
import com.example.gzj.ui.activity.AudioCourseActivity;
import com.example.gzj.ui.activity.ImageTextCourseActivity;
import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.SettingActivity;
import com.example.gzj.ui.activity.SplashActivity;
import com.example.gzj.ui.activity.SupportActivity;
import com.example.gzj.ui.activity.UserAgreementActivity;
import com.example.gzj.ui.activity.VideoCourseActivity;
import com.example.gzj.ui.fragment.HomeFragment;
import com.example.gzj.ui.service.AudioFloatService;
import com.example.gzj.util.Constants;
import com.example.gzj.util.PrefUtil;
import com.google.gson.JsonObject;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * A 启动、外壳与通用功能（A1 的主流程见 LaunchTest）
 */
// 微信 SDK 的类缺少栈帧，须经 Robolectric 插桩（重算栈帧）才能在 JVM 上加载
public class StartTest extends AppTest {

    @Test // A1
    public void closedSiteShowsSupportPanelAndUnreachableBackendGivesFourDefaultTabs() {
        synchronized (backend.db) {
            // web_is_closed = 1 makes the main screen show the closed panel in place of the bottom
            // navigation.
            shop().addProperty("web_is_closed", 1);
        }
        MainActivity closed = open(MainActivity.class, new Intent());
        await(() -> closed.findViewById(R.id.ll_close).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.findViewById(R.id.navigation).getVisibility());
        closed.findViewById(R.id.ll_support).performClick();
        started(closed, SupportActivity.class);

        // With the backend stopped, the main screen still builds the four tabs 首页, 题库, 资讯 and 我的
        // on its own.
        backend.stop();
        MainActivity offline = open(MainActivity.class, new Intent());
        await(() -> texts(offline).contains("题库"));
        assertTrue(texts(offline).contains("首页\n") && texts(offline).contains("资讯\n") && texts(offline).contains("我的\n"));
    }

    @Test // A1
    public void deepLinkPostsShareOpenAppBeanThatMainOpens() {
        // This link lacks is_resources, directory_id, is_alone and lib_type, so no sticky
        // ShareOpenAppBean is posted. With all of them, one is posted and MainActivity later uses
        // it.
        ActivityController<SplashActivity> bad = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gzj://share?open_type=1&goods_type=4&goods_sn=T1"))).setup();
        bad.destroy();
        assertNull(EventBus.getDefault().getStickyEvent(ShareOpenAppBean.class));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("gzj://share?open_type=1&goods_type=4&goods_sn=T1&is_resources=0&directory_id=0&is_alone=1&lib_type=4"))).setup();
        splash.destroy();
        ShareOpenAppBean bean = EventBus.getDefault().getStickyEvent(ShareOpenAppBean.class);
        assertEquals("T1", bean.getGoods_sn());
        assertEquals(4, (int) bean.getGoods_type());

        MainActivity main = open(MainActivity.class, new Intent());
        Intent course = shadowOf(main).getNextStartedActivity();
        // goods_type 4 with goods_sn T1 makes MainActivity open the image-text course with id T1
        // as soon as it opens.
        assertEquals(ImageTextCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("T1", course.getStringExtra("id"));
    }

    @Test // A1
    public void privacyNoticeWaitsForTheUserWhoLeftTheSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        // Stopping after saving state means the notice is added while the splash is in the
        // background. The test checks it is still showing once the user returns.
        splash.pause().saveInstanceState(new Bundle()).stop(); // 2 秒内离开了应用
        await(() -> splash.get().getSupportFragmentManager().findFragmentByTag("用户协议") != null);
        splash.restart().resume();
        DialogFragment notice = (DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("用户协议");
        assertTrue(notice.getDialog().isShowing());
    }

    @Test // A1
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = open(MainActivity.class, new Intent());
        // Empty permission and result arrays mimic an interrupted request; the activity must
        // handle them without failing.
        main.onRequestPermissionsResult(101, new String[0], new int[0]); // 权限请求被打断：结果为空
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the click_back toast. The second one, sent at once and
        // so within two seconds, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.click_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test // A2
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_rule).performClick();
        UserAgreementActivity user = next(login, UserAgreementActivity.class);
        assertTrue(texts(user).contains("用户协议"));
        // Both links open the same activity, told apart by the title text and the URL loaded into
        // its web view.
        assertEquals("https://app.example/user.html", shadowOf((WebView) user.findViewById(R.id.web_view)).getLastLoadedUrl());

        login.findViewById(R.id.tv_secret).performClick();
        UserAgreementActivity privacy = next(login, UserAgreementActivity.class);
        assertTrue(texts(privacy).contains("隐私政策"));
        assertEquals("https://app.example/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test // A3
    public void customerButtonDialsServicePhoneAndShowsWechatAndSupportPage() {
        MainActivity main = open(MainActivity.class, new Intent());
        await(() -> home(main) != null && home(main).requireView().findViewById(R.id.ll_support).getVisibility() == View.VISIBLE);
        View homeView = home(main).requireView();
        // Nonzero width and height show the home layout has been measured, so the click lands on a
        // laid-out view.
        assertTrue(homeView.findViewById(R.id.customer_view).getWidth() > 0 && homeView.findViewById(R.id.ll_support).getHeight() > 0);
        homeView.findViewById(R.id.customer_view).performClick();
        // The customer button opens a popup window; its tel item starts an ACTION_DIAL intent
        // carrying the shop's service number.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.customer_tel).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        homeView.findViewById(R.id.customer_view).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.customer_wx).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("客服微信：kefu01"));

        homeView.findViewById(R.id.ll_support).performClick();
        SupportActivity support = next(main, SupportActivity.class);
        assertTrue(texts(support).contains("客服电话：400-000-0000"));
        assertTrue(texts(support).contains("客服QQ：10000"));
    }

    @Test // A3
    public void qqWithoutClientIsRefusedAndSwitchedOffServiceHidesButton() {
        MainActivity main = open(MainActivity.class, new Intent());
        await(() -> home(main) != null);
        home(main).requireView().findViewById(R.id.customer_view).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.customer_qq).performClick();
        // Robolectric has no QQ client installed, so this item only toasts.
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());

        synchronized (backend.db) {
            // Setting all three contact switches to 0 hides the customer button on a fresh main
            // screen.
            for (String k : new String[]{"app_phone_switch", "app_wechat_switch", "app_qq_switch"}) shop().addProperty(k, 0);
        }
        MainActivity off = open(MainActivity.class, new Intent());
        await(() -> home(off) != null);
        assertEquals(View.GONE, home(off).requireView().findViewById(R.id.customer_view).getVisibility());
    }

    @Test // A4
    public void settingsShowsOfficialAccountQrCode() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_focus_wechat).performClick();
        idle();
        DialogFragment focus = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("关注微信");
        assertTrue(focus.getDialog().isShowing());
        // Opening settings through loadShop stores the shop's wechat_qrcode in preferences; the
        // dialog tagged "关注微信" reads from there.
        assertEquals(shop().get("wechat_qrcode").getAsString(), PrefUtil.getWechatQrcode(settings));
    }

    @Test // A5
    public void aboutUsShowsBackendHtmlWithRgbColours() {
        synchronized (backend.db) { // 三位的颜色也照常显示
            // Adds a three-digit hex colour next to the backend's own HTML. The check shows
            // #333333 is rewritten as rgb(51,51,51), since 0x33 = 51, and that the added paragraph
            // still appears.
            shop().addProperty("about", shop().get("about").getAsString() + "<p style=\"color:#f60\">欢迎咨询</p>");
        }
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        WebView web = about.findViewById(R.id.web_view);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("我们是一家在线教育机构"));
        assertTrue(html.contains("color:rgb(51,51,51)") && html.contains("欢迎咨询"));
        assertFalse(html.contains("#333333"));
    }

    @Test // A6
    public void newVersionDownloadsThroughUpdaterAndOpensInstaller() {
        synchronized (backend.db) {
            // The download path points at the in-process backend, so the update dialog downloads a
            // real file into the external cache dir.
            shop().addProperty("android_download_path", System.getProperty("gzj.backend") + "/app-3.8.apk");
        }
        SettingActivity settings = settings();
        // The label shows V3.8 because the shop reports a newer version than the installed one.
        assertEquals("最新版V3.8", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.rl_version).performClick();
        AppVersionActivity version = next(settings, AppVersionActivity.class);
        assertTrue(texts(version).contains("V3.8"));
        View dialog = openUpdate(version);
        assertTrue(texts(dialog).contains("发现新版本V3.8") && texts(dialog).contains("修复若干问题"));

        shadowOf(version.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(version.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.tv_update).performClick();
        // The installer intent is started only after the download finishes, so the test waits for
        // it.
        await(() -> shadowOf(version).peekNextStartedActivity() != null);
        Intent install = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(version.getExternalCacheDir(), "app-3.8.apk").length() > 0);
    }

    @Test // A6
    public void updateNeedsStorageAndInstallPermissionAndAnHttpAddress() {
        // Opens the update screen with no storage permission granted; the first update click only
        // requests it.
        loadShop();
        AppVersionActivity version = open(AppVersionActivity.class, new Intent());
        View dialog = openUpdate(version);
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(version).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the permission dialog's intent so the next read returns the settings intent.
        shadowOf(version).getNextStartedActivity(); // 系统的权限弹框

        shadowOf(version.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(version.getPackageManager()).setCanRequestPackageInstalls(false);
        // 在系统弹框里允许：结果回到更新弹框，接着去打开安装权限；从设置页回来仍未允许时不再打开它
        version.onRequestPermissionsResult(shadowOf(version).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent unknownSources = shadowOf(version).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        // Coming back from settings with install still not allowed must not reopen settings by
        // itself. Only a new update click does that, with a toast.
        shadowOf(version).receiveResult(unknownSources, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(version).getNextStartedActivity());
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals("请打开应用可安装未知应用权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(version).getNextStartedActivity().getAction());

        // 后端改成旧版本号与无效的下载地址
        synchronized (backend.db) {
            // A version code of 11 is not newer, and a path without an http scheme is refused.
            shop().addProperty("android_version_code", 11);
            shop().addProperty("android_download_path", "download.example/app.apk");
        }
        // Refreshes the shop data, so the already open dialog reads the new path and toasts on the
        // next click.
        loadShop();
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals("下载地址错误", ShadowToast.getTextOfLatestToast());
        AppVersionActivity latest = open(AppVersionActivity.class, new Intent());
        assertEquals(View.VISIBLE, latest.findViewById(R.id.ll_newest).getVisibility());
        assertEquals(View.GONE, latest.findViewById(R.id.rl_have_new).getVisibility());
    }

    @Test // A7
    public void clearCacheEmptiesTheCacheDirs() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 1024 × 1024 bytes is exactly 1 MB, which the settings page shows as "1.00MB".
            out.write(new byte[1024 * 1024]);
        }
        SettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertEquals("1.00MB", size.getText().toString());
        settings.findViewById(R.id.rl_clean_cache).performClick();
        idle();
        Fragment bottom = settings.getSupportFragmentManager().findFragmentByTag("清除缓存");
        // The bottom sheet tagged "清除缓存" deletes the cache files, and the size label then shows
        // "0.00MB".
        bottom.requireView().findViewById(R.id.tv_clean).performClick();
        assertFalse(junk.exists());
        assertEquals("0.00MB", size.getText().toString());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test // A8
    public void leavingAPlayingAudioKeepsItInAFloatingPlayerOnOtherScreens() throws Exception {
        login(1);
        ActivityController<AudioCourseActivity> course = Robolectric.buildActivity(AudioCourseActivity.class, new Intent().putExtra("id", "A1")).setup();
        AudioCourseActivity audio = course.get();
        PLVideoView player = audio.findViewById(R.id.audio_player);
        await(() -> texts(audio).contains("晨读音频"));
        // The play button is clicked again on each check until the player reports playing. A
        // single early click could come before the audio is ready.
        await(() -> {
            audio.findViewById(R.id.iv_play).performClick();
            return player.isPlaying();
        });
        // Pausing the course while it plays sets Constants.SHOW_FLOAT to 1 and starts
        // AudioFloatService with the current audio.
        course.pause();
        assertEquals(1, Constants.SHOW_FLOAT);
        Intent start = shadowOf(audio).getNextStartedService();
        assertEquals(AudioFloatService.class.getName(), start.getComponent().getClassName());
        // ShadowMediaPlayer needs media info for the data source (300000 ms long, no prepare
        // delay) before the service's own MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.AUDIO_BEAN.getAnnex_path()), new ShadowMediaPlayer.MediaInfo(300000, 0));
        ServiceController<AudioFloatService> service = Robolectric.buildService(AudioFloatService.class, start).create().startCommand(0, 1);
        idle();
        // The service's MediaPlayer sits in a private field, so it is read by reflection.
        Field f = AudioFloatService.class.getDeclaredField("player");
        f.setAccessible(true);
        MediaPlayer background = (MediaPlayer) f.get(service.get());
        assertTrue(background.isPlaying());

        AboutUsActivity other = open(AboutUsActivity.class, new Intent());
        // Every other screen shows the floating player while SHOW_FLOAT is 1; its pause button
        // stops the service's player.
        View floating = other.floatingView;
        assertTrue(floating.isShown());
        clickText(floating, "暂停");
        assertFalse(background.isPlaying());
        // Opening a video course turns the float off: SHOW_FLOAT becomes 0 and the service stops
        // itself. The close button then detaches the floating view.
        open(VideoCourseActivity.class, new Intent().putExtra("id", "V1")); // 打开视频课：小窗关闭
        assertEquals(0, Constants.SHOW_FLOAT);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        clickText(floating, "关闭");
        assertNull(floating.getParent());
    }

    private JsonObject shop() {
        // Returns the live shop object, so edits here change what the backend serves; callers make
        // them under the db lock.
        return backend.db.getAsJsonObject("shop");
    }

    private static void idle() {
        // Runs queued main-looper tasks, so dialog fragments shown by a click are attached before
        // they are looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeFragment home(MainActivity main) {
        // Returns the first HomeFragment whose view exists, or null while the home tab is not yet
        // created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.getView() != null) return (HomeFragment) f;
        }
        return null;
    }

    /** 打开首页，等它取到 publicData */
    private static void loadShop() {
        // Without clearing, a value left by an earlier test would end the wait at once with old
        // shop data.
        Constants.SHOPDATABEAN = null;
        open(MainActivity.class, new Intent());
        await(() -> Constants.SHOPDATABEAN != null);
    }

    /** 设置页：如同从已取到 publicData 的首页进入 */
    private static SettingActivity settings() {
        loadShop();
        // The phone extra matches what the main screen passes when it opens settings.
        return open(SettingActivity.class, new Intent().putExtra("phone", "13800000001"));
    }

    private static View openUpdate(AppVersionActivity version) {
        // Clicking the new-version row shows the dialog tagged "版本更新"; idle() commits it so its
        // view can be returned.
        version.findViewById(R.id.rl_have_new).performClick();
        idle();
        return version.getSupportFragmentManager().findFragmentByTag("版本更新").requireView();
    }
}
