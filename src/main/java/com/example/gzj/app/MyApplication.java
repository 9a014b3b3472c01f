/*
 * Sets up the app process: it saves the application context and instance in static fields, then
 * picks a startup path from PrefUtil.getFirstNotice. When that returns false it runs
 * initAfterAgreePrivacy at once; otherwise it only turns off JPush collection auth and starts
 * JPush, leaving initAfterAgreePrivacy to be called later. It also registers an AppFrontBackHelper
 * listener that turns foreground and background switches into FrontBackBean events on the default
 * EventBus.
 */
package com.example.gzj.app;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.example.gzj.model.entity.FrontBackBean;
import com.example.gzj.util.AppFrontBackHelper;
import com.example.gzj.util.Constants;
import com.example.gzj.util.PrefUtil;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends MultiDexApplication {
    /**
     * Filled with the application context in onCreate; BaseActivity reads it through getContext.
     */
    public static Context context;
    private static MyApplication instance;
    private static final String TAG = "app_tag";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // instance and context are set only here, so getInstance and getContext return null
        // until the application's onCreate has run.
        instance = this;

        // 隐私弹框已同意过时完成初始化，否则关闭极光的权限上报
        if (!PrefUtil.getFirstNotice(context)) {
            // Runs the full setup (Bugly, Hawk, JPush collection and the stored registration id)
            // during onCreate.
            initAfterAgreePrivacy();
        } else {
            // Collection auth is switched off before JPushInterface.init, so JPush starts with
            // reporting disabled.
            JCollectionAuth.setAuth(MyApplication.context, false);
            JPushInterface.init(this);
        }

        /**
         * 监听前后台的切换
         */
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                // Any EventBus subscriber to FrontBackBean gets Constants.ON_FRONT here and
                // Constants.ON_BACK from onBack.
                EventBus.getDefault().post(new FrontBackBean(Constants.ON_FRONT));
            }

            @Override
            public void onBack() {
                EventBus.getDefault().post(new FrontBackBean(Constants.ON_BACK));
            }
        });
    }

    /**
     * 用户同意隐私协议后再初始化
     */
    public void initAfterAgreePrivacy() {
        // 初始化腾讯的Bugly
        CrashReport.initCrashReport(getApplicationContext());

        // 初始化数据存储组件
        Hawk.init(this)
                // 加密方式
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                // 使用Sqlite进行存储
                .setStorage(HawkBuilder.newSqliteStorage(this))
                // 日志级别
                .setLogLevel(LogLevel.FULL)
                .build();

        // 开启权限上报
        JCollectionAuth.setAuth(context, true);
        // 保存极光推送的设备id
        String rid = JPushInterface.getRegistrationID(context);
        Log.d(TAG, "设备id:" + JPushInterface.getRegistrationID(context));
        // Writes the registration id only when none is stored or the stored one differs, so an
        // unchanged id is not written again.
        if (PrefUtil.getJpushRegisterId(context) == null) {
            PrefUtil.setJpushRegisterId(context, rid);
        } else {
            if (!PrefUtil.getJpushRegisterId(context).equals(rid)) {
                PrefUtil.setJpushRegisterId(context, rid);
            }

        }
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before any
        // setup code in onCreate.
        super.attachBaseContext(base);
        /**
         * 分包支持
         */
        MultiDex.install(base);
    }
}
