/*
 * Holds app-wide int and string codes for goods types, practice modes, live states, dialog
 * actions, share targets, question types and page identifiers. It also holds mutable static fields
 * that serve as in-memory shared state. The non-final fields are plain statics, so their values
 * last only as long as the process, and any class can overwrite them.
 */
package com.example.gzj.util;

import com.example.gzj.app.MyApplication;
import com.example.gzj.model.entity.ClassDetailBean;
import com.example.gzj.model.entity.ShopDataBean;

// 常量

public class Constants {
    public static final int MODE_ANSWER = 100;
    public static final int MODE_RECITE = 101;

    /**
     * 商品类型
     */
    public static final int GOODS_TYPE_VIDEO = 1;//视频
    public static final int GOODS_TYPE_AUDIO = 2;//音频
    public static final int GOODS_TYPE_LIVE = 3;//直播
    public static final int GOODS_TYPE_IMAGE_TEXT = 4;//图文
    public static final int GOODS_TYPE_SERIES = 5;//系列
    public static final int GOODS_TYPE_PACKAGE = 6;//专题

    public static final int PRACTICE_CHAPTER_TEST = 1;//章节测试
    public static final int SIMULATION_TEST = 2;//模拟测试
    public static final int PREVIOUS_EXAM = 3;//往年真题
    public static final int ERROR_LIST = 4;//错题列表
    public static final int LOOK_PARSE = 5;//查看解析


    public static final int PRACTICE_WITHOUT_ANSWER = 0;//无答案
    public static final int PRACTICE_HAVE_ANSWER = 1;//有答案

    /**
     * 直播状态
     */
    public static final int LIVING = 1;//直播中
    public static final int WAIT_LIVE = 2;//未开播
    public static final int LIVE_END = 3;//直播已结束
    public static final int LIVE_PLAYBACK = 4;//直播回放

    public static final String PICTURE_PATH = "/gzj/pic/";//截图
    /**
     * These are filled at runtime and read elsewhere; they are null until assigned.
     */
    public static String GEETEST_CHALLENGE;//极验验证信息
    public static String GEETEST_VALIDATE;
    public static String GEETEST_SECCODE;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Dialog action codes 1 to 21. They are non-final, so they are not compile-time constants, and
     * reading one triggers initialization of this class.
     */
    public static int LOG_OUT = 1;
    public static int DELETE_PROMO_CODE = 2;
    public static int DELETE_SEARCH_RECORD = 3;
    public static int SKIP_INFORMATION_COLLECT = 4;
    public static int MUST_INFORMATION_COLLECT = 5;
    public static int DELETE_FOLLOW_SINGLE = 6;
    public static int DELETE_FOLLOW_MULTIPLE = 7;
    public static int DELETE_ORDER = 8;
    public static int VIDEO_COMPLETE_BUY = 9;
    public static int VIDEO_COMPLETE_BUY_DIRECTORY = 10;
    public static int NOT_SALE_FREE_FINISH = 11;
    public static int QUESTION_BANK_CHAPTER_BUY = 12;
    public static int EXAM_DONE_SUBMIT = 13;
    public static int REMOVE_ERROR_QUESTION = 14;
    public static int EXAM_NEXT_CONTINUE = 15;
    public static int EXAM_START_AGAIN = 16;
    public static int CLEAR_PRACTICE_RECORD = 17;
    public static int PRACTICE_NEXT_PAGE = 18;
    public static int EXAM_AUTO_CONFIRM = 19;
    public static int PRACTICE_NOT_ENOUGH = 20;
    public static int CHOICE_ACCOUNT = 21;
    /**
     * CLEAN_CACHE and ORDER_PAY restart at 1 and 2, so they share values with LOG_OUT and
     * DELETE_PROMO_CODE. Code comparing these ints must know which group it is handling.
     */
    public static int CLEAN_CACHE = 1;
    public static int ORDER_PAY = 2;

    /**
     * In-memory session values that start empty and are lost when the process ends.
     */
    public static String SHORT_TIME_TOKEN = "";
    public static String SHORT_TIME_USER_NAME = "";
    public static String SHORT_TIME_USER_HEAD = "";

    public static int FIRST_LOAD = 0;
    public static String PHONE_NUM = "";
    /**
     * The playback speed is kept as display text such as "1.0x", not as a number.
     */
    public static String VIDEO_SPEED = "1.0x";
    public static int SHOW_FLOAT = 0;
    /**
     * 消息通知事件
     */
    public static final String NOTICE_COMMENTS_REFRESH = "10001";//刷新评论
    public static final String COMPLEX = "complex";//综合
    public static final String HIGHEST = "highest";//最新
    public static final String LOWEST = "lowest";//最早
    public static final String POPULARITY = "popularity";//人气

    public static final int ON_FRONT = 0X1;
    public static final int ON_BACK= 0X2;

    public static ClassDetailBean AUDIO_BEAN;
    /**
     * Computed once during class initialization from the application files directory: a files dir
     * F gives "F/download/". The first read of any non-constant field in this class therefore
     * calls MyApplication.getContext(), which must already return a context at that point.
     */
    public static final String DOWNLOAD_FILE_PATH = MyApplication.getContext().getFilesDir() + "/download/";
    /**
     * Null until assigned, like AUDIO_BEAN, so readers must check before use.
     */
    public static ShopDataBean SHOPDATABEAN = null;

    public static final int SHARE_TO_WECHAT = 0X65;
    public static final int SHARE_TO_WECHAT_CIRCLE = 0X66;
    public static final int SHARE_TO_QQ = 0X67;
    public static final int SHARE_TO_QQ_ZONE = 0X68;
    public static final int COURSE_CLICK_BY_SINGLE = 0X1;
    public static final int COURSE_CLICK_BY_DIRECTORY = 0X2;
    public static final int QUESTION_TYPE_SINGLE = 0X1;
    public static final int QUESTION_TYPE_MULTIPLE_CHOICE = 0X2;
    public static final int QUESTION_TYPE_INDEFINITE_CHOICE = 0X3;
    public static final int QUESTION_TYPE_TRUE_OR_FALSE = 0X4;
    public static final int QUESTION_TYPE_FILLS_UP = 0X5;
    public static final int QUESTION_TYPE_SHORT_ANSWER = 0X6;
    /**
     * SINGLE_QUESTION has the same value, 6, as QUESTION_TYPE_SHORT_ANSWER, so the two cannot be
     * told apart by value.
     */
    public static final int SINGLE_QUESTION = 0X6;


    /**
     * Page identifier strings. QUESTION_HOME and QUESTION_BANK both hold "bank", so both match the
     * same incoming value.
     */
    public static String HOME_PAGE = "home";
    public static String COURSE_LIST = "course";
    public static String PACKAGE_LIST = "package";
    public static String LIVE_LIST = "live";
    public static String INFORMATION_LIST = "news";
    public static String TEACHER_LIST = "teachers";
    public static String VIP_PAGE = "vip";
    public static String ABOUT_US = "about";
    public static String MINE_PAGE = "member";
    public static String QUESTION_HOME = "bank";
    public static String FUNCTION_PAGE = "function_page";
    public static String GOODS = "goods";
    public static String ARTCATE = "artcate";
    public static String MICRO_PAGE = "micro_page";
    public static String COURSE_CATEGORY = "course_category";
    public static String ARTICLE_DETAIL = "article";
    public static String LINK = "link";
    public static String QUESTION_BANK = "bank";//题库分类
    public static String MINI_PROGRAM = "routine";//小程序页面

}
