/*
 * Helpers shared across screens: theme colors read from preferences with built-in fallbacks, view
 * tinting and sizing, soft keyboard control, navigation, HTML wrapping for web views, question
 * labels and a file MD5. Course navigation maps a numeric type to a detail screen through
 * COURSE_ACTIVITIES and passes ids in a Bundle. open_type 1 marks a course opened on its own, and
 * open_type 2 marks an item inside a parent whose goods_sn goes in parent_id. Stored settings are
 * read and written through PrefUtil.
 */
package com.example.gzj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.gzj.model.entity.ClassDetailBean;
import com.example.gzj.model.entity.HomeModelBean;
import com.example.gzj.ui.activity.AudioCourseActivity;
import com.example.gzj.ui.activity.ClassDetailActivity;
import com.example.gzj.ui.activity.ImageTextCourseActivity;
import com.example.gzj.ui.activity.LiveCourseActivity;
import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.PackageDetailActivity;
import com.example.gzj.ui.activity.QuestionBankActivity;
import com.example.gzj.ui.activity.SupportActivity;
import com.example.gzj.ui.activity.VideoCourseActivity;
import com.example.gzj.ui.activity.VipActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 公共工具：主题色、HTML 包装、页面跳转、软键盘
 */
public class Utils {
    /**
     * 商品类型 1 视频 2 音频 3 直播 4 图文 5 系列 6 专题 7 会员卡 对应的详情页
     */
    private static final Class<?>[] COURSE_ACTIVITIES = {VideoCourseActivity.class, AudioCourseActivity.class,
            LiveCourseActivity.class, ImageTextCourseActivity.class, ClassDetailActivity.class, PackageDetailActivity.class,
            VipActivity.class};
    /**
     * Indexed by question type minus one, so the six entries cover types 1 to 6.
     */
    private static final String[] QUESTION_TYPES = {"单选题", "多选题", "不定项", "判断题", "填空题", "简答题"};

    /**
     * 主题色，未获取到时用默认色
     */
    public static String getThemeColor(Context context) {
        String color = PrefUtil.getThemeColor(context);
        // A null or empty stored value falls back to the default color.
        return TextUtils.isEmpty(color) ? "#0088FF" : color;
    }

    /**
     * 辅助色，未获取到时用默认色
     */
    public static String getSecondColor(Context context) {
        String color = PrefUtil.getSecondColor(context);
        return TextUtils.isEmpty(color) ? "#FF8A00" : color;
    }

    public static void setThemeColor(Context context, View view) {
        setViewColor(view, getThemeColor(context));
    }

    /**
     * 设置背景色，shape 背景保留圆角
     */
    public static void setViewColor(View view, String color) {
        Drawable background = view.getBackground();
        // mutate gives this view its own drawable state, so recoloring a shape shared by views
        // loaded from the same resource does not change the others. A shape keeps its corners,
        // while any other background is replaced by a plain color.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(Color.parseColor(color));
        } else {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    public static void setViewStrokeColor(View view, int widthDp, String color) {
        Drawable background = view.getBackground();
        // A background that is not a shape is replaced by a new GradientDrawable that carries only
        // the stroke.
        GradientDrawable drawable = background instanceof GradientDrawable ? (GradientDrawable) background.mutate() : new GradientDrawable();
        drawable.setStroke(dip2px(view.getContext(), widthDp), Color.parseColor(color));
        view.setBackground(drawable);
    }

    /**
     * 进度条：bar 的宽度设为 bg 宽度的 percent%
     */
    public static void setDoneProgress(View bg, View bar, double percent) {
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // percent is out of 100; for example, a bg width of 600 and a percent of 25 give 150. bg
        // must already be laid out, because getWidth returns 0 before layout.
        params.width = (int) (bg.getWidth() * percent / 100);
        bar.setLayoutParams(params);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 1dp at density
        // 2.75 gives 3.25, which becomes 3px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void closeInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, because hiding the keyboard needs a
        // window token.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focusability is switched on first so that requestFocus succeeds before the input method
        // is asked to show.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void goLoginActivity(Activity activity) {
        StartActivityUtil.start(activity, LoginActivity.class);
    }

    public static void goSupportActivity(Activity activity) {
        StartActivityUtil.start(activity, SupportActivity.class);
    }

    public static void goQuestionBank(Activity activity) {
        StartActivityUtil.start(activity, QuestionBankActivity.class);
    }

    /**
     * 回到首页的第 tab 个标签
     */
    public static void goHomeFragment(Activity activity, int tab) {
        Bundle bundle = new Bundle();
        // The tab index travels under the key type.
        bundle.putInt("type", tab);
        StartActivityUtil.start(activity, MainActivity.class, bundle);
    }

    /**
     * 按 goods_type 打开单独购买的课程
     */
    public static void goCourseDetailActivity(Activity activity, ClassDetailBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getGoods_sn());
        bundle.putString("title", bean.getGoods_name());
        bundle.putInt("open_type", 1);
        // goods_type 1 to 7 indexes COURSE_ACTIVITIES at goods_type minus one; for example, 4
        // opens ImageTextCourseActivity.
        StartActivityUtil.start(activity, COURSE_ACTIVITIES[bean.getGoods_type() - 1], bundle);
    }

    /**
     * 系列课中的资源（lib_type 5 视频 6 音频），按目录 id 打开
     */
    public static void goCourseDetailActivity(Activity activity, Integer id, String parentGoodsSn, Integer libType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(id));
        bundle.putInt("open_type", 2);
        bundle.putString("parent_id", parentGoodsSn);
        // Resource entries carry is_resources 1 and pass the directory id twice, as the string id
        // and as the int directory_id.
        bundle.putInt("is_resources", 1);
        bundle.putInt("directory_id", id);
        // libType 6 opens the audio screen and every other value opens the video screen.
        StartActivityUtil.start(activity, libType == 6 ? AudioCourseActivity.class : VideoCourseActivity.class, bundle);
    }

    /**
     * 系列课中的课程（lib_type 同 goods_type），按 goods_sn 打开
     */
    public static void goCourseDetailActivity(Activity activity, String goodsSn, String parentGoodsSn, Integer libType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", goodsSn);
        bundle.putInt("open_type", 2);
        bundle.putString("parent_id", parentGoodsSn);
        // Uses the same mapping as goods_type; for example, libType 1 opens VideoCourseActivity.
        StartActivityUtil.start(activity, COURSE_ACTIVITIES[libType - 1], bundle);
    }

    /**
     * 首页/微页面模块里的课程（HomeModelBean）
     */
    public static void goCourseDetailActivity(Activity activity, Object item, String from) {
        // item must be a HomeModelBean or the cast throws. Only its type and goods_sn are copied
        // into a temporary ClassDetailBean, so the title extra stays unset.
        HomeModelBean home = (HomeModelBean) item;
        ClassDetailBean bean = new ClassDetailBean();
        bean.setGoods_type(home.getGoods_type());
        bean.setGoods_sn(home.getGoods_sn());
        goCourseDetailActivity(activity, bean);
    }

    public static String getWechatAppId(Context context) {
        String appId = PrefUtil.getWechatAppId(context);
        // Falls back to Constants.APP_ID when no app id is stored.
        return TextUtils.isEmpty(appId) ? Constants.APP_ID : appId;
    }

    /**
     * 切换题库
     */
    public static void changeBankId(Integer cerId, Integer subjectId, Context context) {
        PrefUtil.setCerId(context, cerId);
        PrefUtil.setSubjectId(context, subjectId);
    }

    /**
     * The viewport meta sizes the page to the device, and the img rule caps images at the viewport
     * width; each variant below adds only its own body style.
     */
    private static String wrapHtml(String style, String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\"><style>"
                + "img{max-width:100vw;height:auto}" + style + "</style></head><body>" + body + "</body></html>";
    }

    public static String getHtmlData(String body) {
        return wrapHtml("body{word-wrap:break-word}", body);
    }

    public static String getHtmlData2(String body) {
        return wrapHtml("body{margin:0;font-size:14px}", body);
    }

    public static String getHtmlData3(String body) {
        return wrapHtml("body{line-height:1.6}", body);
    }

    public static String getQuestionHtmlData(String body) {
        return wrapHtml("body{margin:0;font-size:16px}", body);
    }

    public static String getParseHtml(String body) {
        return wrapHtml("body{margin:0;font-size:14px;color:rgb(102,102,102)}", body);
    }

    /**
     * 选项序号 0 -> A
     */
    public static String getOptionsKey(int index) {
        // Adds the index to 'A'; for example, 2 gives C.
        return String.valueOf((char) ('A' + index));
    }

    /**
     * 题目类型名称 1 单选 2 多选 3 不定项 4 判断 5 填空 6 简答
     */
    public static String getQuestionTypeImage(int typeId) {
        // typeId runs from 1 to 6; for example, 5 gives the fifth label, fill-in-the-blank.
        return QUESTION_TYPES[typeId - 1];
    }

    /**
     * 题目来源 1 章节练习 2 模拟考试 其他 历年真题
     */
    public static String getQuestionFrom(int mode) {
        // Any mode other than 1 or 2 gives the past-papers label.
        return mode == 1 ? "章节练习" : mode == 2 ? "模拟考试" : "历年真题";
    }

    public static String getTime() {
        // Current time in epoch milliseconds, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getMD5Checksum(String filePath) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(filePath)) {
            // Reads in 8 KB chunks, so the whole file is never loaded into memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) digest.update(buffer, 0, len);
        }
        StringBuilder sb = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, which gives a 32-character string.
        for (byte b : digest.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
