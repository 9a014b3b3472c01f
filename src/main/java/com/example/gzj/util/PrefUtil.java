/*
 * Persists small user and app settings as key/value pairs in the app's default SharedPreferences,
 * with one getter and one setter per key. Every setter opens an editor and calls apply(), which
 * updates the in-memory copy at once and writes to disk in the background, so a getter called
 * right after a setter sees the new value. Each key is read and written with a single type;
 * reading a key with a getter of a different type than it was stored with would throw
 * ClassCastException.
 */
package com.example.gzj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.gzj.model.entity.SearchHistoryBean;
import com.google.gson.Gson;

/**
 * PrefUtils 轻量级数据存储
 */

public class PrefUtil {
    /**
     * All these keys share the default preferences file, so their names must not clash with any
     * other key written there.
     */
    private static final String CER_ID = "cer_id";
    private static final String SUBJECT_ID = "subject_id";
    private static final String ROUTINE_ID = "routine_id";
    private static final String BOOK_TITLE = "book_title";
    private static final String WECHAT_APP_ID = "wechat_appid";
    private static final String OPEN_ALIPAY = "open_alipay";

    /**
     * Renaming any value here makes previously saved data unreachable, because stored entries keep
     * the old key name.
     */
    private static final String JPUSH_REGISTER_ID = "register_id";
    private static final String FIRST_OPEN = "first_open";
    private static final String TOKEN = "token";
    private static final String THEME_COLOR = "theme_color";
    private static final String SECOND_COLOR = "second_color";
    private static final String USER_NAME = "user_name";
    private static final String USER_HEAD = "user_head";
    private static final String SEARCH_RECORD = "search_record";
    private static final String FIRST_NOTICE = "first_notice";
    private static final String WECHAT_QRCODE = "wechat_qrcode";
    private static final String MAIN_TABS = "main_tabs";
    private static final String IS_CUSTOM_TEL = "is_custom_tel";
    private static final String IS_CUSTOM_WX = "is_custom_wx";
    private static final String IS_CUSTOM_QQ = "is_custom_qq";
    private static final String CUSTOM_TEL = "custom_tel";
    private static final String CUSTOM_WX = "custom_wx";
    private static final String CUSTOM_QQ = "custom_qq";
    /**
     * 设置微信appid
     *
     * @param context 上下文
     * @param wechat  微信appid
     */
    public static void setWechatAppId(Context context, String wechat) {
        // putString with null removes the key, after which getWechatAppId returns the "" default.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(WECHAT_APP_ID, wechat).apply();
    }

    /**
     *
     * @param context 上下文
     * @return 返回微信appid
     */
    public static String getWechatAppId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(WECHAT_APP_ID, "");
    }
    /**
     *
     * @param context 上下文
     * @param book_title 书名
     */
    public static void setBookTitle(Context context, String book_title) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() returns no result, unlike commit(), so a failed disk write goes unnoticed here.
        sp.edit().putString(BOOK_TITLE, book_title).apply();
    }

    /**
     * @param context 上下文
     * @return 返回book_title
     */
    public static String getBookTitle(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(BOOK_TITLE, "");
    }

    /**
     *
     * @param context 上下文
     * @param routine_id 小程序id
     */
    public static void setRoutineId(Context context, String routine_id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as a String even though it is an id, so getRoutineId must keep using getString.
        sp.edit().putString(ROUTINE_ID, routine_id).apply();
    }

    /**
     * @param context 上下文
     * @return 返回routine_id
     */
    public static String getRoutineId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" until setRoutineId stores a value.
        return sp.getString(ROUTINE_ID, "");
    }

    /**
     *
     * @param context 上下文
     * @param subject_id 科目id
     */
    public static void setSubjectId(Context context, Integer subject_id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // putInt unboxes the Integer, so passing null throws NullPointerException.
        sp.edit().putInt(SUBJECT_ID, subject_id).apply();
    }

    /**
     *  调用此方法，有可能返回0
     * @param context 上下文
     * @return 返回subject_id
     */
    public static Integer getSubjectId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when never set, so callers cannot tell that apart from a stored 0.
        return sp.getInt(SUBJECT_ID, 0);
    }

    /**
     *
     * @param context 上下文
     * @param cer_id 证书id
     */
    public static void setCerId(Context context, Integer cer_id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // As with setSubjectId, a null argument fails on unboxing.
        sp.edit().putInt(CER_ID, cer_id).apply();
    }

    /**
     * 调用此方法，可能返回0 需判断
     * @param context 上下文
     * @return 返回cer_id
     */
    public static Integer getCerId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is returned both when nothing is stored and when 0 was stored.
        return sp.getInt(CER_ID, 0);
    }


    /**
     *
     * @param context 上下文
     * @param wechat_qrcode 微信二维码
     */
    public static void setWechatQrcode(Context context, String wechat_qrcode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The QR code value is stored as given, without validation.
        sp.edit().putString(WECHAT_QRCODE, wechat_qrcode).apply();
    }

    /**
     * @param context 上下文
     * @return 返回微信二维码
     */
    public static String getWechatQrcode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(WECHAT_QRCODE, "");
    }

    /**
     *
     * @param context 上下文
     * @param register_id 极光id
     */
    public static void setJpushRegisterId(Context context, String register_id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the push registration id; passing null clears it.
        sp.edit().putString(JPUSH_REGISTER_ID, register_id).apply();
    }

    /**
     * @param context 上下文
     * @return 返回极光id
     */
    public static String getJpushRegisterId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" until a registration id is saved.
        return sp.getString(JPUSH_REGISTER_ID, "");
    }

    /**
     *
     * @param context 上下文
     * @param open_alipay 是否开启支付宝
     */
    public static void setOpenAlipay(Context context, int open_alipay) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Any int is accepted; nothing restricts it to 0 or 1.
        sp.edit().putInt(OPEN_ALIPAY, open_alipay).apply();
    }

    /**
     *
     * @param context 上下文
     * @return 返回是否开启支付宝
     */
    public static int getOpenAlipay(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other int keys in this class, this one defaults to 1, so an unset flag reads
        // as 1.
        return sp.getInt(OPEN_ALIPAY, 1);
    }

    /**
     *
     * @param context 上下文
     * @param user_name 用户昵称
     */
    public static void setUserName(Context context, String user_name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(USER_NAME, user_name).apply();
    }

    /**
     * @param context 上下文
     * @return 返回用户昵称
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when unset, never null.
        return sp.getString(USER_NAME, "");
    }

    /**
     *
     * @param context 上下文
     * @param user_head 用户头像
     */
    public static void setUserHead(Context context, String user_head) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(USER_HEAD, user_head).apply();
    }

    /**
     * @param context 上下文
     * @return 返回用户头像
     */
    public static String getUserHead(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(USER_HEAD, "");
    }

    /**
     *
     * @param context 上下文
     * @param searchRecord 用户搜索记录
     */
    public static void setSearchRecord(Context context, SearchHistoryBean searchRecord) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The bean is serialized to JSON with Gson before it is stored; a null bean is stored as
        // the text "null".
        sp.edit().putString(SEARCH_RECORD, new Gson().toJson(searchRecord)).apply();
    }

    /**
     * @param context 上下文
     * @return 返回用户搜索记录
     */
    public static String getSearchRecord(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the raw JSON text rather than a bean, so callers parse it themselves; it is ""
        // if nothing was saved.
        return sp.getString(SEARCH_RECORD, "");
    }

    /**
     *
     * @param context 上下文
     * @param theme_color 主题色
     */
    public static void setThemeColor(Context context, String theme_color) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The color text is stored unparsed; its format is set by the caller.
        sp.edit().putString(THEME_COLOR, theme_color).apply();
    }

    /**
     * 调用此方法，有可能返回空字符串
     * @param context 上下文
     * @return 返回主题色
     */
    public static String getThemeColor(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when unset, so callers must check for empty before using it as a color.
        return sp.getString(THEME_COLOR, "");
    }

    /**
     *
     * @param context 上下文
     * @param second_color 辅助色
     */
    public static void setSecondColor(Context context, String second_color) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Same storage rules as the theme color: unparsed text, and "" when unset.
        sp.edit().putString(SECOND_COLOR, second_color).apply();
    }

    /**
     * @param context 上下文
     * @return 返回辅助色
     */
    public static String getSecondColor(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(SECOND_COLOR, "");
    }

    /**
     *
     * @param context 上下文
     * @param first_notice 是否首次通知
     */
    public static void setFirstNotice(Context context, boolean first_notice) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Booleans are stored natively, so these keys must never be written with putString.
        sp.edit().putBoolean(FIRST_NOTICE, first_notice).apply();
    }

    /**
     * 未设置时返回true
     * @param context 上下文
     * @return 返回first_notice
     */
    public static boolean getFirstNotice(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so reads on a fresh install report true until setFirstNotice(false) is
        // called.
        return sp.getBoolean(FIRST_NOTICE, true);
    }

    /**
     *
     * @param context 上下文
     * @param first_open 是否首次打开
     */
    public static void setFirstOpen(Context context, boolean first_open) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(FIRST_OPEN, first_open).apply();
    }

    /**
     * 未设置时返回true
     * @param context 上下文
     * @return 返回first_open
     */
    public static boolean getFirstOpen(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true in the same way, until setFirstOpen(false) is called.
        return sp.getBoolean(FIRST_OPEN, true);
    }

    /**
     *
     * @param context 上下文
     * @param token 登录token
     */
    public static void setToken(Context context, String token) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(TOKEN, token).apply();
    }

    /**
     * 调用此方法，有可能返回为空
     * @param context 上下文
     * @return 返回token
     */
    public static String getToken(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no token is stored, including after setToken(null) has removed it.
        return sp.getString(TOKEN, "");
    }

    /**
     * The tab configuration is stored as an opaque string; its format is not checked here.
     */
    public static void setMainTabs(Context context, String main_tabs) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(MAIN_TABS, main_tabs).apply();
    }

    public static String getMainTabs(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(MAIN_TABS, "");
    }

    /**
     * Returns 0 when unset. The setter stores whatever int it is given, so the meaning of other
     * values rests with the callers.
     */
    public static int getIsCustomTel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(IS_CUSTOM_TEL, 0);
    }

    public static void setIsCustomTel(Context context, int is_custom_tel) {
        // The flags are ints rather than booleans, and callers decide which values mean on.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(IS_CUSTOM_TEL, is_custom_tel).apply();
    }

    public static int getIsCustomWx(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(IS_CUSTOM_WX, 0);
    }

    public static void setIsCustomWx(Context context, int is_custom_wx) {
        // Uses the same int-flag scheme as setIsCustomTel.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(IS_CUSTOM_WX, is_custom_wx).apply();
    }

    public static int getIsCustomQQ(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(IS_CUSTOM_QQ, 0);
    }

    public static void setIsCustomQQ(Context context, int is_custom_qq) {
        // Uses the same int-flag scheme as setIsCustomTel.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(IS_CUSTOM_QQ, is_custom_qq).apply();
    }

    /**
     * The CUSTOM_ contact values default to "". The matching IS_CUSTOM_ flags live under separate
     * keys and are neither checked nor updated here, so callers must keep the two in step.
     */
    public static String getCustomTel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(CUSTOM_TEL, "");
    }

    public static void setCustomTel(Context context, String custom_tel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(CUSTOM_TEL, custom_tel).apply();
    }

    /**
     * Returns "" when nothing is saved under CUSTOM_WX.
     */
    public static String getCustomWx(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(CUSTOM_WX, "");
    }

    public static void setCustomWx(Context context, String custom_wx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(CUSTOM_WX, custom_wx).apply();
    }

    /**
     * Returns "" when nothing is saved under CUSTOM_QQ.
     */
    public static String getCustomQQ(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(CUSTOM_QQ, "");
    }

    public static void setCustomQQ(Context context, String custom_qq) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(CUSTOM_QQ, custom_qq).apply();
    }
}
