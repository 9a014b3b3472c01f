/*
 * Robolectric tests for the course screens: series directories, trials, video and audio playback,
 * live and small-class lessons, sign-in, homework, articles, packages, comments, favourites, share
 * links, courseware, sharing, e-books and information forms. Each test logs in a user and seeds
 * the backend's JSON tables through add, paid and courses. It then opens an activity, waits with
 * await for the screen's asynchronous loads, and drives views with clicks or returned activity
 * results. Results are checked through toasts, started intents, dialog fragments and rows written
 * to the backend. Every direct change to backend.db locks that object, so it cannot interleave
 * with other code that locks the same object.
 */
package com.example.gzj.course;

import static com.example.gzj.home.HomeTest.rebound;
import static com.example.gzj.home.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.live.rtc.LiveOneToMultiNativeActivity;
import com.example.gzj.model.entity.ShareOpenAppBean;
import com.example.gzj.ui.activity.AudioCourseActivity;
import com.example.gzj.ui.activity.ClassDetailActivity;
import com.example.gzj.ui.activity.ConfirmOrderActivity;
import com.example.gzj.ui.activity.EBookDetailActivity;
import com.example.gzj.ui.activity.ImageTextCourseActivity;
import com.example.gzj.ui.activity.InformationCollectionActivity;
import com.example.gzj.ui.activity.LiveActivity;
import com.example.gzj.ui.activity.LiveCourseActivity;
import com.example.gzj.ui.activity.LivePlayBackActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.PackageDetailActivity;
import com.example.gzj.ui.activity.ShareCourseActivity;
import com.example.gzj.ui.activity.SplashActivity;
import com.example.gzj.ui.activity.VideoCourseActivity;
import com.example.gzj.ui.fragment.CourseCommentsFragment;
import com.example.gzj.ui.fragment.CourseDetailFragment;
import com.example.gzj.ui.fragment.CourseDirectoryFragment;
import com.example.gzj.ui.fragment.CourseListScheduleFragment;
import com.example.gzj.ui.fragment.LiveCourseFragment;
import com.example.gzj.ui.fragment.PackageCourseFragment;
import com.example.gzj.util.ToastUtil;
import com.example.gzj.util.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * D1–D18 课程：系列课目录、试看、视频、音频、直播、小班课、签到、作业、图文、套餐、评论、收藏、分享链接、课件、分享、电子书、信息收集
 */
public class CourseTest extends AppTest {

    /**
     * User 2 walks through the S1 directory twice: first without buying it, where only row 0, the
     * trial lesson, opens, then after an order is seeded. It then checks the homework gate and the
     * free series S2.
     */
    @Test // D1
    public void seriesDirectoryLocksUnboughtLessonsAndHoldsBackUntilThePreviousIsWatched() {
        login(2);
        ClassDetailActivity a = detail("S1");
        // 看得清：价格与人数分开，未选标签是灰字，底栏一行居中，按钮白字
        assertTrue(a.findViewById(R.id.tv_people_num).getLeft() > a.findViewById(R.id.tv_price).getRight());
        assertEquals(a.getColor(R.color.color_666), ((SlidingTabLayout) a.findViewById(R.id.sliding_tab)).getTitleView(1).getCurrentTextColor());
        View share = a.findViewById(R.id.tv_share), buy = a.findViewById(R.id.ll_buy);
        // Integer vertical centres are compared, so the share item and the buy block sit on one
        // row with the same middle.
        assertEquals(share.getTop() + share.getHeight() / 2, buy.getTop() + buy.getHeight() / 2);
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv_buy_now)).getCurrentTextColor());
        View dir = frag(a, CourseDirectoryFragment.class).getView();
        // Row 1 is a paid lesson. For a non-buyer the click only shows a toast and starts no
        // activity.
        row(dir, 1).performClick();
        assertEquals("购买系列课后才能观看", toast());
        row(dir, 0).performClick(); // 试看课不加锁
        Intent lesson = started(a, VideoCourseActivity.class);
        // The lesson receives both its own id and the series id as parent_id, so the lesson page
        // knows which series it belongs to.
        assertEquals("V2", lesson.getStringExtra("id"));
        assertEquals("S1", lesson.getStringExtra("parent_id"));

        // paid inserts a zero-price order with order_status 2. A fresh page is opened so that the
        // directory is fetched again with the order present.
        paid(2, "S1");
        ClassDetailActivity b = detail("S1");
        row(frag(b, CourseDirectoryFragment.class).getView(), 1).performClick();
        // The dialog shown last is the warning that the previous lesson was watched less than the
        // required share.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) tip.findViewById(R.id.tv_message)).getText().toString().contains("低于80%"));
        // Continuing past the warning still opens the lesson, so the warning does not block.
        tip.findViewById(R.id.btn_continue).performClick();
        assertEquals("V2", started(b, VideoCourseActivity.class).getStringExtra("id"));
        // 回收的行：作业按钮不留给试看课，直播状态的颜色不留给普通课的进度
        RecyclerView lessons = frag(b, CourseDirectoryFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(texts(rebound(lessons, 5)), texts(rebound(lessons, 4, 5)));
        assertEquals(color(rebound(lessons, 1), R.id.tv_percent), color(rebound(lessons, 3, 1), R.id.tv_percent));

        // 上一节的作业须审批、还在待审：下一节不开
        add("studies", "uid", 2, "key", "V2", "current_time", 600);
        // approve_status 0 is the pending state. The ts value is only a stored timestamp.
        add("homeworks", "uid", 2, "homework_id", 1, "approve_status", 0, "ts", 1735693200);
        ClassDetailActivity c = detail("S1");
        row(frag(c, CourseDirectoryFragment.class).getView(), 5).performClick();
        assertEquals("作业需要审核通过才可以看下一章节", toast());

        // 免费系列课“去学习”打开第一章的第一节（音频资料按目录 id）
        ClassDetailActivity free = detail("S2");
        // On a free series the buy bar becomes the study entry. The audio lesson is opened by
        // directory_id, read with a default of 0 so a missing extra fails the assertion.
        free.findViewById(R.id.ll_buy).performClick();
        assertEquals(202, started(free, AudioCourseActivity.class).getIntExtra("directory_id", 0));
    }

    @Test // D2
    public void freeTrialPlaysTheTrialLessonAndThenOffersTheSeries() {
        // User 2 has not bought S1, so the trial button is visible and playback is limited to the
        // trial.
        login(2);
        ClassDetailActivity a = detail("S1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_free).getVisibility());
        a.findViewById(R.id.tv_free).performClick();
        VideoCourseActivity v = next(a, VideoCourseActivity.class);
        // Playing is only attempted after the series form bean has loaded. Otherwise the optional
        // form dialog that the next line dismisses might not be shown.
        await(() -> texts(v).contains("第1节 环境搭建") && v.getParentCollectBean() != null);
        v.findViewById(R.id.iv_play).performClick();
        dialog(v, "信息收集").getDialog().findViewById(R.id.tv_cancel).performClick(); // 选填表单：跳过
        PLVideoView player = v.findViewById(R.id.video_player);
        assertTrue(player.isPlaying());

        // Advancing the main looper clock by 70 seconds runs every delayed callback that falls due
        // in that span, including the end of the trial.
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS); // 试看播完
        assertFalse(player.isPlaying());
        dialog(v, "立即购买").getDialog().findViewById(R.id.tv_confirm).performClick();
        // The order is for the series S1, not for the trial lesson V2.
        assertEquals("S1", started(v, ConfirmOrderActivity.class).getStringExtra("good_sn"));

        // 系列里的音频试听课听完，同样去买系列课
        synchronized (backend.db) {
            // Marking the second lesson of S1 with is_try 1 turns the audio lesson A2 into a trial
            // lesson for this part of the test.
            backend.one("goods", "goods_sn", "S1").getAsJsonArray("lessons").get(1).getAsJsonObject().addProperty("is_try", 1);
        }
        // open_type 2 together with parent_id is how these tests open a lesson inside its series.
        AudioCourseActivity a2 = open(AudioCourseActivity.class, new Intent().putExtra("id", "A2").putExtra("open_type", 2).putExtra("parent_id", "S1"));
        await(() -> texts(a2).contains("第2节 语法串讲") && a2.getParentCollectBean() != null);
        a2.findViewById(R.id.iv_play).performClick(); // 系列课的选填表单已跳过
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        dialog(a2, "立即购买").getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("S1", started(a2, ConfirmOrderActivity.class).getStringExtra("good_sn"));
    }

    @Test // D3
    public void videoResumesWhereLeftChangesSpeedAndSavesProgress() {
        // The seeded form and study row let playback start at once and resume at 30 seconds.
        login(1); // 已买 V1
        // The content is a JSON array of field id and value pairs. Its presence makes the lesson's
        // form count as filled, which the wait below looks for.
        add("forms", "uid", 1, "collection_id", 1, "content", JsonParser.parseString("[{\"id\":1,\"value\":\"Alice\"}]"));
        add("studies", "uid", 1, "key", "V1", "current_time", 30, "study_time", 30);
        // build keeps the controller, so the test can later drive pause, stop and destroy, which
        // is when progress is saved.
        ActivityController<VideoCourseActivity> c = build(VideoCourseActivity.class, new Intent().putExtra("id", "V1"));
        VideoCourseActivity v = c.get();
        await(() -> texts(v).contains("已填写，去修改"));
        v.findViewById(R.id.iv_play).performClick();
        assertEquals("已跳转到上次播放时间", toast());
        v.findViewById(R.id.tv_speed).performClick();
        // Item index 5 of the speed list is the one whose label is 2.0x.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("2.0x", ((TextView) v.findViewById(R.id.tv_speed)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        PLVideoView player = v.findViewById(R.id.video_player);
        long at = player.getCurrentPosition() / 1000;
        // Starting at 30 seconds, 5 seconds at double speed gives 30 + 5 × 2 = 40. The bound of 39
        // allows one second of slack.
        assertTrue(at >= 39); // 两倍速
        // %02d pads the seconds, for example 40 becomes "00:40". The fixed "00:" only holds while
        // the position stays under a minute.
        assertEquals(String.format("00:%02d", at), ((TextView) v.findViewById(R.id.tv_time)).getText().toString());
        v.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());

        // Tearing the activity down is what triggers the progress save. The await polls until a
        // study row holds exactly the position read above.
        c.pause().stop().destroy();
        await(() -> backend.one("studies", "uid", 1, "key", "V1", "current_time", at) != null);
    }

    @Test // D4
    public void audioLessonPlaysPausesSeeksChangesSpeedOpensDirectoryAndSavesProgress() {
        login(2);
        // With the series bought, A2 plays in full instead of as a trial.
        paid(2, "S1");
        ActivityController<AudioCourseActivity> c = build(AudioCourseActivity.class,
                new Intent().putExtra("id", "A2").putExtra("open_type", 2).putExtra("parent_id", "S1"));
        AudioCourseActivity a = c.get();
        await(() -> texts(a).contains("第2节 语法串讲") && a.getParentCollectBean() != null);
        TextView shareItem = a.findViewById(R.id.tv_share); // 底栏各占一格，不连成一词；目录与播放键看得见
        // The share item must be wider than the measured width of its label, so the label is not
        // squeezed into its neighbours.
        assertTrue(shareItem.getWidth() > shareItem.getPaint().measureText("分享"));
        // texts, as the expected strings here show, ends each text with a newline. The directory
        // block therefore holds just the one label.
        assertEquals("目录\n", texts(a.findViewById(R.id.ll_directory)));
        assertTrue(a.findViewById(R.id.iv_play).getHeight() > 0);
        StringBuilder lesson = new StringBuilder(); // 上一节、倍速、下一节各有宽度和字
        // The three ids are the previous-lesson, speed and next-lesson cells. Their texts are
        // joined in this order.
        for (int id : new int[]{R.id.rl_speed_one, R.id.rl_speed_three, R.id.rl_speed_four}) {
            assertTrue(a.findViewById(id).getWidth() > 0);
            lesson.append(texts(a.findViewById(id)));
        }
        assertEquals("上一节\n1.0x\n下一节\n", lesson.toString());
        a.findViewById(R.id.iv_play).performClick();
        dialog(a, "信息收集").getDialog().findViewById(R.id.tv_confirm).performClick(); // 去填写，填好回来接着播放
        // receiveResult hands RESULT_OK for the form intent back to the activity. Playback then
        // starts without another click.
        shadowOf(a).receiveResult(started(a, InformationCollectionActivity.class), Activity.RESULT_OK, null);
        PLVideoView player = a.findViewById(R.id.audio_player);
        assertTrue(player.isPlaying());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SeekBar seek = a.findViewById(R.id.seek_bar);
        // The change is reported as coming from the user. 500 is the midpoint, and the expected
        // 30000 ms below implies a track of 60000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true); // 拖到一半
        // A short idle lets the posted seek run before the position is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(30000, player.getCurrentPosition());
        a.findViewById(R.id.rl_speed_three).performClick();
        // Item index 1 of the speed list is 0.5x.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("0.5x", ((TextView) a.findViewById(R.id.tv_speed_three)).getText().toString());
        a.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());

        a.findViewById(R.id.ll_directory).performClick();
        RecyclerView dir = dialog(a, "目录").getView().findViewById(R.id.recycler_view); // 直播状态的颜色不随回收留下
        assertEquals(color(rebound(dir, 2), R.id.tv_text), color(rebound(dir, 3, 2), R.id.tv_text));
        // Row 0 of the directory dialog is the video lesson V2, so a VideoCourseActivity is
        // started.
        row(dialog(a, "目录").getView(), 0).performClick();
        assertEquals("V2", started(a, VideoCourseActivity.class).getStringExtra("id"));
        c.pause().stop().destroy();
        // The saved position is 30 seconds, the 30000 ms reached by the seek, and it is stored
        // together with the series it was played in.
        await(() -> backend.one("studies", "uid", 2, "key", "A2", "series_goods_sn", "S1", "current_time", 30) != null);

        // 从上次的位置开播，1.5 秒内离开：延时的跳转不再落到已销毁的播放器上
        ActivityController<AudioCourseActivity> d = build(AudioCourseActivity.class, a.getIntent());
        await(() -> texts(d.get()).contains("第2节 语法串讲") && d.get().getParentCollectBean() != null);
        d.get().findViewById(R.id.iv_play).performClick();
        dialog(d.get(), "信息收集").getDialog().findViewById(R.id.tv_cancel).performClick(); // 跳过选填表单，开播
        assertTrue(((PLVideoView) d.get().findViewById(R.id.audio_player)).isPlaying());
        d.pause().stop().destroy();
        // Idling 2 seconds, longer than the 1.5-second delay, lets the delayed seek fall due after
        // destruction. The test only passes if nothing throws.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test // D5
    public void liveLessonTakesAReminderBeforeItStartsAndOpensTheRoomOnceLive() {
        login(2);
        LiveCourseActivity a = live("L1");
        // Before the live starts, the main button offers a reminder instead of entry.
        assertEquals("开播提醒", ((TextView) a.findViewById(R.id.bt_live_start)).getText().toString());
        a.findViewById(R.id.rl_live_button).performClick();
        assertEquals("直播还未开始，请耐心等待！", toast());
        a.findViewById(R.id.bt_live_start).performClick();
        // Booking the reminder is asynchronous, so the toast is awaited instead of read at once.
        await(() -> "预约成功，开播前会提醒您".equals(toast()));
        // The button is disabled after booking, so the same reminder cannot be requested twice.
        assertFalse(a.findViewById(R.id.bt_live_start).isEnabled());
        assertNotNull(backend.one("reminds", "uid", 2, "goods_sn", "L1"));

        synchronized (backend.db) { // 开播，进直播间前须填表
            // live_status 1 on the first live session marks it as live. collection_id 1 attaches a
            // required form to L1.
            backend.one("goods", "goods_sn", "L1").getAsJsonArray("lives").get(0).getAsJsonObject().addProperty("live_status", 1);
            backend.one("goods", "goods_sn", "L1").addProperty("collection_id", 1);
        }
        LiveCourseActivity b = live("L1");
        assertTrue(texts(b).contains("直播中"));
        // The information row shows the unfilled state before the form is submitted.
        assertEquals("学员信息登记\n请填写信息\n", texts(b.findViewById(R.id.rl_information_collect)));
        b.findViewById(R.id.rl_live_button).performClick();
        dialog(b, "信息收集必填").getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(b).receiveResult(started(b, InformationCollectionActivity.class), Activity.RESULT_OK, null); // 填好回来
        // After the form result, entry into the room is asynchronous, so the test waits for an
        // activity to be started.
        await(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals("stu-2-1", started(b, LiveActivity.class).getStringExtra("token"));
        // Entering the room writes a study row for the live session with live_id 1.
        await(() -> backend.one("studies", "uid", 2, "key", "L1", "live_id", 1) != null);

        // 系列里的直播课：打开过系列课的表单，再从信息行填好本课的表单，回来刷新的是本课的表单
        synchronized (backend.db) {
            // L3 gets its own form, separate from the series form of S1.
            backend.one("goods", "goods_sn", "L3").addProperty("collection_id", 1);
        }
        LiveCourseActivity l = open(LiveCourseActivity.class, new Intent().putExtra("id", "L3").putExtra("open_type", 2).putExtra("parent_id", "S1"));
        LiveCourseFragment f = frag(l, LiveCourseFragment.class);
        // field reads the fragment's private fields, so all three beans must be loaded before the
        // button decides which form to offer.
        await(() -> field(f, "detailBean") != null && field(f, "collectBean") != null && field(f, "parentCollectBean") != null);
        l.findViewById(R.id.rl_live_button).performClick();
        dialog(l, "信息收集").getDialog().findViewById(R.id.tv_confirm).performClick();
        // A cancelled result must not count the form as filled. The information row is then used
        // to open L3's own form.
        shadowOf(l).receiveResult(started(l, InformationCollectionActivity.class), Activity.RESULT_CANCELED, null); // 没填就返回
        l.findViewById(R.id.rl_information_collect).performClick();
        Intent own = started(l, InformationCollectionActivity.class);
        // The filled form is written straight into the backend instead of through the form screen.
        // The OK result then makes the page fetch it again.
        add("forms", "uid", 2, "collection_id", 1, "content", JsonParser.parseString("[{\"id\":1,\"value\":\"Bob\"}]"));
        shadowOf(l).receiveResult(own, Activity.RESULT_OK, null);
        await(() -> texts(l.findViewById(R.id.rl_information_collect)).contains("已填写，去修改"));
    }

    @Test // D6
    public void smallClassSignsUpAfterBuyingAndOpensSessionsFromItsSchedule() {
        login(2);
        LiveCourseActivity a = live("L2");
        a.findViewById(R.id.rl_teacher).performClick(); // 主讲的标签是主题色，不被助教的颜色改掉
        View lecturer = row(dialog(a, "老师列表").getView(), 0).findViewById(R.id.tv_job);
        // The lecturer tag's background is a GradientDrawable. Its colour must equal the app theme
        // colour that Utils parses from a colour string.
        assertEquals(Color.parseColor(Utils.getThemeColor(a)), ((GradientDrawable) lecturer.getBackground()).getColor().getDefaultColor());
        // The teacher dialog is closed before the buy bar is used.
        dialog(a, "老师列表").dismiss();
        a.findViewById(R.id.ll_buy).performClick(); // 未购买先下单
        Intent order = started(a, ConfirmOrderActivity.class);
        assertEquals("L2", order.getStringExtra("good_sn"));

        // The order is seeded before the result is delivered, so the reopened page sees L2 as
        // bought.
        paid(2, "L2");
        shadowOf(a).receiveResult(order, Activity.RESULT_OK, null); // 买好回来，重开本页
        assertTrue(a.isFinishing());
        // The relaunched page now offers sign-up instead of purchase.
        LiveCourseActivity b = next(a, LiveCourseActivity.class);
        await(() -> texts(b).contains("立即报名"));
        b.findViewById(R.id.ll_buy).performClick();
        await(() -> "报名成功".equals(toast()));
        // A successful sign-up relaunches the page again, and the new page shows the count of one
        // signed-up user.
        LiveCourseActivity c = next(b, LiveCourseActivity.class);
        await(() -> texts(c).contains("1人报名"));
        ((ViewPager) c.findViewById(R.id.view_pager)).setCurrentItem(1); // 课表
        // The schedule fragment's view only exists after its page is selected. The wait also
        // requires both sessions to be bound.
        await(() -> frag(c, CourseListScheduleFragment.class).getView() != null
                && ((RecyclerView) frag(c, CourseListScheduleFragment.class).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        row(frag(c, CourseListScheduleFragment.class).getView(), 0).performClick(); // 第1讲：回放
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        // The first session has ended, so its row opens playback for room-2.
        assertEquals("room-2", started(c, LivePlayBackActivity.class).getStringExtra("id"));
        c.findViewById(R.id.rl_live_button).performClick(); // 第2讲正在直播
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertTrue(texts(next(c, LiveOneToMultiNativeActivity.class)).contains("stu-2-3")); // 直播间经绑定类显示口令
    }

    @Test // D7
    public void lessonNeedsASignInBeforeItOpens() {
        login(2);
        paid(2, "S1");
        // With the first lesson complete, the sign-in requirement is the only thing holding the
        // later row back.
        add("studies", "uid", 2, "key", "V2", "current_time", 600); // 第1节已看完
        synchronized (backend.db) { // 目录多于一页
            for (int i = 1; i <= 10; i++) {
                // Ten resources with ids 111 to 120 and lib_type 5 are appended. Together with
                // S1's first six rows they give 16 entries over two pages of 10.
                backend.one("goods", "goods_sn", "S1").getAsJsonArray("lessons").add(JsonParser.parseString(
                        "{id:" + (110 + i) + ",lib_type:5,title:'资料" + i + "',annex_path:'https://media.example/r.mp4',duration:60}"));
            }
        }
        ClassDetailActivity a = detail("S1");
        View dir = frag(a, CourseDirectoryFragment.class).getView();
        RecyclerView list = dir.findViewById(R.id.recycler_view);
        // The adapter is kept so that its identity can be compared after paging and after reload.
        Object before = list.getAdapter();
        // online returns the previous network state, which is passed back below to restore it.
        NetworkInfo net = online(null); // 第二页取不到：尾行可点重试，这一页不被跳过
        await(() -> "加载失败，点击重试".equals(footer(dir)));
        online(net);
        // The first page holds 10 rows, so position 10 is the footer. Clicking it retries the
        // failed second page.
        row(dir, 10).performClick();
        // 16 = 6 original rows + 10 added resources, which shows that the retry loaded the second
        // page exactly once.
        await(() -> footer(dir) != null && data(list).size() == 16);
        assertSame(before, list.getAdapter()); // 续页接在原列表后，列表不换新、不回到顶部
        // Row 3 needs a sign-in, so a sign-in dialog appears instead of the lesson.
        row(dir, 3).performClick();
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        sign.findViewById(R.id.btn_sign_in).performClick();
        await(() -> "签到成功".equals(toast()));
        // The sign-in is stored against details_id 104, the lesson behind row 3.
        assertNotNull(backend.one("lesson_signs", "uid", 2, "details_id", 104));
        // After sign-in the directory is rebuilt with a new adapter, which is how the reload is
        // detected.
        await(() -> list.getAdapter() != before); // 目录已重新加载，从第一页起，不重复
        row(dir, 3).performClick();
        // A full reload still holds 16 rows, not 26, so the first page was not appended to the old
        // list twice.
        await(() -> footer(dir) != null && data(list).size() == 16);
        Intent lesson = started(a, LiveCourseActivity.class);
        assertEquals("L3", lesson.getStringExtra("id"));
    }

    @Test // D8
    public void homeworkVideoIsUploadedSubmittedAndItsReviewShown() throws Exception {
        login(2);
        paid(2, "S1");
        // Granting storage and camera permissions up front keeps the picker from waiting on a
        // runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ClassDetailActivity a = detail("S1");
        View dir = frag(a, CourseDirectoryFragment.class).getView();
        // The upload token must be in the fragment before upload starts, so the wait polls that
        // private field.
        await(() -> !"".equals(field(frag(a, CourseDirectoryFragment.class), "qiniuToken"))); // 上传凭证
        // Row 4 is the lesson with homework, so its button offers an upload.
        TextView upload = row(dir, 4).findViewById(R.id.btn_upload_homework);
        assertEquals("上传作业", upload.getText().toString());
        upload.performClick();
        // The homework description is loaded asynchronously, so the wait requires a dialog that
        // contains the summary view.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_summary) != null);
        AlertDialog task = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("作业描述：录制一段讲解 HelloWorld 的视频", ((TextView) task.findViewById(R.id.tv_summary)).getText().toString());
        task.findViewById(R.id.btn_upload_homework).performClick();

        // 扮演图片选择器：选中一段视频交回
        File video = File.createTempFile("homework", ".mp4");
        Files.write(video.toPath(), new byte[2048]);
        LocalMedia media = new LocalMedia();
        media.setRealPath(video.getPath());
        // The picker's static result listener is called directly with one selected video, in a
        // mutable ArrayList.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
        await(() -> "提交作业成功".equals(toast()));
        JsonObject annex = backend.one("homeworks", "uid", 2, "homework_id", 1);
        // The chain goes from homework to annex id to file path to a row in qiniu_files, which
        // shows the stored homework points at an uploaded file.
        String key = backend.one("annexes", "id", annex.get("annex_id").getAsInt()).get("file_path").getAsString();
        assertNotNull(backend.one("qiniu_files", "key", key)); // 文件确已传到上传服务

        // contentEquals is used because getText returns a CharSequence, not a String.
        await(() -> "查看作业".contentEquals(((TextView) row(dir, 4).findViewById(R.id.btn_upload_homework)).getText()));
        assertEquals("作业审批：待审批", ((TextView) row(dir, 4).findViewById(R.id.tv_homework_approve)).getText().toString());
        // Once homework is submitted, the same button opens a status dialog instead of the picker.
        row(dir, 4).findViewById(R.id.btn_upload_homework).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_status) != null);
        assertEquals("当前章节作业待审批", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_status)).getText().toString());
    }

    @Test // D9
    public void imageTextArticleIsShownToBuyersAndReadingIsRecorded() {
        login(2);
        // open_type 1 opens the article as a standalone course, not inside a series.
        ImageTextCourseActivity a = open(ImageTextCourseActivity.class, new Intent().putExtra("id", "T1").putExtra("open_type", 1));
        await(() -> texts(a).contains("预计阅读时长： 8分钟"));
        await(() -> "该课程需要购买后才能观看".equals(toast()));
        CourseDetailFragment locked = frag(a, CourseDetailFragment.class);
        assertEquals(View.VISIBLE, locked.getView().findViewById(R.id.ll_pay).getVisibility());
        // article reads the HTML last loaded into the WebView. For a non-buyer it lacks the paid
        // body.
        assertFalse(article(locked).contains("番茄工作法"));

        paid(2, "T1");
        ActivityController<ImageTextCourseActivity> c = build(ImageTextCourseActivity.class, new Intent().putExtra("id", "T1").putExtra("open_type", 1));
        // The form bean and the detail fragment must both be present before the lifecycle is run
        // down, so that reading time has started.
        await(() -> field(c.get(), "collectBean") != null && frag(c.get(), CourseDetailFragment.class) != null); // 开始计时
        assertTrue(article(frag(c.get(), CourseDetailFragment.class)).contains("番茄工作法"));
        c.pause().stop().destroy();
        // Destroying the page writes a study row for the article.
        await(() -> backend.one("studies", "uid", 2, "key", "T1") != null);
    }

    @Test // D10
    public void packageListsItsCoursesAndPromptsForAPendingOrder() {
        login(2);
        PackageDetailActivity a = open(PackageDetailActivity.class, new Intent().putExtra("id", "P1"));
        await(() -> texts(a).contains("¥118.90"));
        // The original price must begin to the right of the current price's right edge.
        assertTrue(a.findViewById(R.id.tv_normal_price).getLeft() > a.findViewById(R.id.tv_price).getRight());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        await(() -> texts(a).contains("共2门课程"));
        row(frag(a, PackageCourseFragment.class).getView(), 0).performClick();
        assertEquals("V1", started(a, VideoCourseActivity.class).getStringExtra("id"));

        // order_status 1 is an unpaid order for P1. Opening the package then shows the pay-order
        // dialog.
        add("orders", "order_sn", "T2P1", "uid", 2, "goods_sn", "P1", "price", "99.90", "pay_price", "99.90", "order_status", 1, "ts", 1735693200);
        PackageDetailActivity b = open(PackageDetailActivity.class, new Intent().putExtra("id", "P1"));
        await(() -> dialog(b, "支付订单") != null);

        // 套餐课多于一页：第二页取不到时可点重试；第二页已空时留下已有的课；没有课时显示空页
        courses("V1", "A1", "L1", "L2", "T1", "S1", "S2", "V2", "A2", "T2", "L3", "A3");
        View more = packageCourses();
        NetworkInfo net = online(null);
        await(() -> "加载失败，点击重试".equals(footer(more)));
        online(net);
        // Position 10 is the footer after the first 10 courses. Clicking it retries.
        row(more, 10).performClick();
        // 12 = 10 + 2 once the retry succeeds.
        await(() -> footer(more) != null && data(more.findViewById(R.id.recycler_view)).size() == 12);
        // The page is opened, and its first 10 loaded, before the list is cut to 10, so the
        // second-page request finds nothing.
        View fewer = packageCourses();
        courses("V1", "A1", "L1", "L2", "T1", "S1", "S2", "V2", "A2", "T2");
        await(() -> "没有更多了".equals(footer(fewer)));
        assertEquals(10, data(fewer.findViewById(R.id.recycler_view)).size());
        // The list is emptied before the page opens, so the first page itself is empty and the
        // empty view fills row 0.
        courses();
        View none = packageCourses();
        assertTrue(texts(row(none, 0)).contains(none.getContext().getString(R.string.no_class)));
    }

    @Test // D11
    public void commentsListWithLikesThatToggle() {
        login(1);
        VideoCourseActivity v = open(VideoCourseActivity.class, new Intent().putExtra("id", "V1"));
        await(() -> texts(v).contains("讲得很清楚"));
        View list = frag(v, CourseCommentsFragment.class).getView();
        // Comment 1 starts with one like from user 1, so the click removes it.
        assertEquals("赞 1", ((TextView) row(list, 0).findViewById(R.id.tv_like_count)).getText().toString());
        row(list, 0).findViewById(R.id.ll_like).performClick();
        await(() -> "取消点赞成功".equals(toast()));
        assertEquals("赞 0", ((TextView) row(list, 0).findViewById(R.id.tv_like_count)).getText().toString());
        // The like is removed from the stored comment as well, not only from the label.
        assertEquals(0, backend.one("comments", "id", 1).getAsJsonArray("likers").size());

        // 评论多于一页：第二页取不到时可点重试，这一页不被跳过
        for (int i = 1; i <= 10; i++) {
            // Ten comments with ids 101 to 110 are added to S1. With the existing S1 comment that
            // makes 11, so the first page holds 10 and the second page holds 1.
            add("comments", "id", 100 + i, "uid", 1, "goods_sn", "S1", "lib_details_id", 0, "content", "第" + i + "条", "likers", new JsonArray(), "ts", 1735693200);
        }
        ClassDetailActivity s = detail("S1");
        View comments = frag(s, CourseCommentsFragment.class).getView();
        await(() -> data(comments.findViewById(R.id.recycler_view)).size() == 10);
        NetworkInfo net = online(null);
        await(() -> "加载失败，点击重试".equals(footer(comments)));
        online(net);
        // Position 10 is the footer after the first 10 comments. Clicking it retries the second
        // page.
        row(comments, 10).performClick();
        await(() -> footer(comments) != null && data(comments.findViewById(R.id.recycler_view)).size() == 11);
        // The comment that only fits on the second page is now in row 10.
        assertTrue(texts(row(comments, 10)).contains("系列课内容很全"));
    }

    @Test // D12
    public void writtenCommentIsStoredAndShownInTheList() {
        login(2);
        ClassDetailActivity a = detail("S2");
        a.findViewById(R.id.tv_comment).performClick();
        DialogFragment input = dialog(a, "写评论");
        // An empty comment is rejected on the client with a toast and is never sent.
        input.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入评论内容", toast());
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText("资料很实用");
        input.getDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "评论成功".equals(toast()));
        // The new comment appears at the top of the list without reopening the page.
        await(() -> texts(row(frag(a, CourseCommentsFragment.class).getView(), 0)).contains("资料很实用"));
        assertNotNull(backend.one("comments", "uid", 2, "goods_sn", "S2", "content", "资料很实用"));
    }

    @Test // D13
    public void collectAndUncollectACourse() {
        login(2);
        ClassDetailActivity a = detail("S1");
        a.findViewById(R.id.ll_collection).performClick();
        await(() -> "收藏成功".equals(toast()));
        // Favouriting stores a follow row of type goods for the user and the course.
        assertNotNull(backend.one("follows", "uid", 2, "type", "goods", "goods_sn", "S1"));
        a.findViewById(R.id.ll_collection).performClick();
        await(() -> "取消收藏成功".equals(toast()));
        // This query omits type, so no follow row of any type may remain for user 2 and S1.
        assertNull(backend.one("follows", "uid", 2, "goods_sn", "S1"));
    }

    @Test // D14
    public void sharedLinkToALessonNotSoldAloneOffersItsSeriesOnce() {
        login(2);
        // is_alone=0 marks V2 as not sold on its own, and parent_id names the series to offer
        // instead.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share?from=app&goods_type=1&open_type=2&goods_sn=V2"
                + "&parent_id=S1&is_resources=0&directory_id=0&is_alone=0&lib_type=1"));
        // The main activity must be open, because the share page and the resource lesson are
        // started from it.
        MainActivity main = open(MainActivity.class, new Intent());
        // The splash page is created and destroyed with the link. The share is then taken up by
        // the main activity.
        build(SplashActivity.class, link).pause().stop().destroy(); // 启动页收下链接
        ShareCourseActivity s = next(main, ShareCourseActivity.class);
        // No sticky ShareOpenAppBean remains on the default EventBus, so a later subscriber cannot
        // open the share a second time.
        assertNull(EventBus.getDefault().getStickyEvent(ShareOpenAppBean.class)); // 只打开一次
        await(() -> texts(s).contains("该课程未开通单独售卖，请从以下相关系列课进行选购"));
        // Row 0 on the share page is the related series, which opens its detail page.
        row(s.getWindow().getDecorView(), 0).performClick();
        assertEquals("S1", started(s, ClassDetailActivity.class).getStringExtra("id"));

        // 系列课资料的分享链接：在系列课里打开该资料
        build(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share?from=app&goods_type=1&open_type=2&goods_sn=105"
                + "&parent_id=S1&is_resources=1&directory_id=105&is_alone=0&lib_type=5"))).pause().stop().destroy();
        Intent resource = started(main, VideoCourseActivity.class);
        assertEquals("S1", resource.getStringExtra("parent_id"));
        assertEquals(105, resource.getIntExtra("directory_id", 0));

        ShareCourseActivity alone = open(ShareCourseActivity.class, new Intent().putExtra("id", "V1"));
        // Opening the share page straight for V1 gives the cannot-buy message instead of a series
        // list.
        await(() -> texts(alone).contains("非单卖的课程暂不支持购买"));
    }

    @Test // D15
    public void coursewareLinkIsCopiedOnlyForBuyers() {
        login(1);
        VideoCourseActivity v = open(VideoCourseActivity.class, new Intent().putExtra("id", "V1"));
        await(() -> texts(v).contains("Java 入门视频课"));
        v.findViewById(R.id.rl_download).performClick();
        await(() -> "复制链接后，请打开手机浏览器进行下载".equals(toast()));
        // The courseware link goes to the clipboard, and the download is recorded for user 1.
        ClipboardManager clip = (ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://files.example/v1-ware.zip", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(backend.one("downloads", "uid", 1));

        // Logging in as user 2 in the same test checks the same page as a non-buyer.
        login(2); // 未购买
        VideoCourseActivity w = open(VideoCourseActivity.class, new Intent().putExtra("id", "V1"));
        await(() -> texts(w).contains("Java 入门视频课"));
        w.findViewById(R.id.rl_download).performClick();
        assertEquals("请先购买课程", toast());
    }

    @Test // D16
    public void shareSheetGoesToQQAndCountsEBookShares() throws Exception {
        login(2);
        ClassDetailActivity a = detail("S1");
        a.findViewById(R.id.tv_share).performClick();
        dialog(a, "分享").getDialog().findViewById(R.id.ll_qq).performClick();
        // Without QQ installed, the share callback's error surfaces as a toast that begins with
        // onError.
        assertEquals("onError: 未安装QQ", toast());

        // 课程没取到时点分享、写评论：提示，不闪退
        ClassDetailActivity none = open(ClassDetailActivity.class, new Intent().putExtra("id", "NOPE"));
        await(() -> "商品不存在".equals(toast()));
        none.findViewById(R.id.tv_share).performClick();
        assertEquals("获取课程信息失败", toast());
        ImageTextCourseActivity noText = open(ImageTextCourseActivity.class, new Intent().putExtra("id", "NOPE").putExtra("open_type", 1));
        await(() -> "商品不存在".equals(toast()));
        noText.findViewById(R.id.tv_share).performClick();
        assertEquals("获取课程信息失败", toast());
        noText.findViewById(R.id.tv_comment).performClick();
        // dialog returns null, so no comment dialog was added.
        assertNull(dialog(noText, "写评论"));

        EBookDetailActivity e = open(EBookDetailActivity.class, new Intent().putExtra("id", "B1"));
        await(() -> texts(e).contains("Java 核心笔记"));
        e.findViewById(R.id.tv_share).performClick();
        dialog(e, "分享").getDialog().findViewById(R.id.ll_qq_zone).performClick();
        // Sharing the e-book raises its share_num to 1 in the backend.
        await(() -> backend.one("ebooks", "goods_sn", "B1", "share_num", 1) != null);

        // 分享图在后台线程里取不到时的提示：显示出来，也不占住那个线程
        Field shared = ToastUtil.class.getDeclaredField("toast"); // 还没有共用的 Toast 时
        shared.setAccessible(true);
        shared.set(null, null);
        // A plain thread has no Looper of its own. The toast must still show and the thread must
        // finish.
        Thread compress = new Thread(() -> ToastUtil.showShortToast(e, "压缩失败,请重试~"));
        // As a daemon thread it cannot keep the JVM alive if it hangs.
        compress.setDaemon(true);
        compress.start();
        // Both conditions must hold together: the thread has ended and the toast text is visible.
        await(() -> !compress.isAlive() && "压缩失败,请重试~".equals(toast()));
    }

    @Test // D17
    public void eBookShowsItsDetailAndDirectory() {
        // No login is done here, so the e-book detail and directory load without a user.
        EBookDetailActivity e = open(EBookDetailActivity.class, new Intent().putExtra("id", "B1"));
        View menu = e.findViewById(R.id.frame_directory);
        // The directory holds two chapters, and row 1 is the second.
        await(() -> texts(e).contains("随身读的笔记") && ((RecyclerView) menu.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals("第二章 集合", ((TextView) row(menu, 1).findViewById(R.id.tv_title)).getText().toString());
        row(menu, 1).performClick(); // 未取到小程序 id 时
        assertEquals("获取小程序失败，请稍后重试", toast());
    }

    @Test // D18
    public void requiredFormMustBeFilledBeforePlaying() {
        login(1);
        VideoCourseActivity v = open(VideoCourseActivity.class, new Intent().putExtra("id", "V1"));
        await(() -> texts(v).contains("学员信息登记"));
        v.findViewById(R.id.iv_play).performClick();
        DialogFragment must = dialog(v, "信息收集");
        // The required form cannot be dismissed, so playback waits for it.
        assertFalse(must.isCancelable());
        must.getDialog().findViewById(R.id.tv_confirm).performClick();
        // peek leaves the intent queued, so next can still take the form activity, and the same
        // intent is reused for the result below.
        Intent formIntent = shadowOf(v).peekNextStartedActivity();
        InformationCollectionActivity form = next(v, InformationCollectionActivity.class);
        // The form has two fields. Child 0 is the name input filled below.
        await(() -> ((ViewGroup) form.findViewById(R.id.ll_form)).getChildCount() == 2);
        form.findViewById(R.id.bt_submit).performClick();
        await(() -> "请填写姓名".equals(toast()));
        ((EditText) ((ViewGroup) form.findViewById(R.id.ll_form)).getChildAt(0)).setText("Alice");
        form.findViewById(R.id.bt_submit).performClick();
        // Submitting a valid form finishes the form screen after it saves.
        await(form::isFinishing);
        assertNotNull(backend.one("forms", "uid", 1, "collection_id", 1));

        // Returning RESULT_OK starts playback at once.
        shadowOf(v).receiveResult(formIntent, Activity.RESULT_OK, null);
        assertTrue(((PLVideoView) v.findViewById(R.id.video_player)).isPlaying());
        await(() -> texts(v).contains("已填写，去修改"));

        // 系列课的选填表单：跳过后照常计时阅读，之后不再询问
        paid(1, "S1");
        Intent lesson = new Intent().putExtra("id", "T2").putExtra("open_type", 2).putExtra("parent_id", "S1");
        ActivityController<ImageTextCourseActivity> t = build(ImageTextCourseActivity.class, lesson);
        // The series S1 has an optional form, which the article shows on open.
        await(() -> dialog(t.get(), "信息收集") != null);
        dialog(t.get(), "信息收集").getDialog().findViewById(R.id.tv_cancel).performClick();
        t.pause().stop().destroy();
        // Reading time is still recorded after skipping the form, tagged with the series.
        await(() -> backend.one("studies", "uid", 1, "key", "T2", "series_goods_sn", "S1") != null);
        ImageTextCourseActivity again = open(ImageTextCourseActivity.class, lesson);
        await(() -> field(again, "parentCollectBean") != null);
        // Reopening the lesson does not offer the skipped form again.
        assertNull(dialog(again, "信息收集"));
    }

    @Test // D18
    public void ownFormEditedAfterTheSeriesFormWasOfferedShowsAsFilled() {
        login(2);
        paid(2, "S1");
        synchronized (backend.db) {
            // T2 gets its own form with collection_id 1, besides the series form.
            backend.one("goods", "goods_sn", "T2").addProperty("collection_id", 1);
        }
        ImageTextCourseActivity t = open(ImageTextCourseActivity.class, new Intent().putExtra("id", "T2").putExtra("open_type", 2).putExtra("parent_id", "S1"));
        await(() -> dialog(t, "信息收集") != null);
        dialog(t, "信息收集").getDialog().findViewById(R.id.tv_confirm).performClick(); // 去填系列课的表单，没提交就回来
        // get removes the intent from the queue. collect_id 2 is the series form offered first.
        assertEquals(2, shadowOf(t).getNextStartedActivity().getIntExtra("collect_id", 0));

        t.findViewById(R.id.rl_information_collect).performClick(); // 再填本节自己的表单
        Intent own = shadowOf(t).getNextStartedActivity();
        // The lesson's own form uses collect_id 1.
        assertEquals(1, own.getIntExtra("collect_id", 0));
        add("forms", "uid", 2, "collection_id", 1, "content", JsonParser.parseString("[{\"id\":1,\"value\":\"Bob\"}]"));
        shadowOf(t).receiveResult(own, Activity.RESULT_OK, null);
        // Only the lesson's own form is filled, yet the information row shows it as filled.
        await(() -> texts(t.findViewById(R.id.rl_information_collect)).contains("已填写，去修改"));
    }

    // 工具

    private ClassDetailActivity detail(String sn) {
        // Waits until the lesson-count text appears and the directory list has an adapter, so rows
        // can be clicked at once.
        ClassDetailActivity a = open(ClassDetailActivity.class, new Intent().putExtra("id", sn));
        await(() -> texts(a).contains("节课") && frag(a, CourseDirectoryFragment.class).getView() != null
                && ((RecyclerView) frag(a, CourseDirectoryFragment.class).getView().findViewById(R.id.recycler_view)).getAdapter() != null);
        return a;
    }

    private LiveCourseActivity live(String sn) {
        // Waits for the live fragment's detail and form beans. The buttons decide on reminders,
        // forms and entry from them.
        LiveCourseActivity a = open(LiveCourseActivity.class, new Intent().putExtra("id", sn));
        LiveCourseFragment f = frag(a, LiveCourseFragment.class);
        await(() -> texts(a).contains("直播") && field(f, "detailBean") != null && field(f, "collectBean") != null);
        return a;
    }

    private static String article(CourseDetailFragment f) {
        // Only content passed through loadDataWithBaseURL is seen here. Content loaded by URL
        // would not show.
        return shadowOf((android.webkit.WebView) f.getView().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible, while
        // the controller stays available for later lifecycle calls.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** 测试里给后端加一行数据（已付订单只在测试里出现） */
    private void add(String table, Object... kv) {
        // Arguments alternate key and value. Gson turns each value into JSON, so numbers, strings
        // and JSON elements are stored as given, and an odd count throws on the missing value.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        synchronized (backend.db) {
            // A table is created on first use, so tests can add rows to tables the backend has not
            // seeded.
            if (!backend.db.has(table)) backend.db.add(table, new JsonArray());
            backend.db.getAsJsonArray(table).add(o);
        }
    }

    private void paid(int uid, String sn) {
        // Inserts a zero-price order with order_status 2, the paid state. For example, paid(2,
        // "S1") stores order_sn "T2S1".
        add("orders", "order_sn", "T" + uid + sn, "uid", uid, "goods_sn", sn, "price", "0.00", "pay_price", "0.00", "order_status", 2, "ts", 1735693200);
    }

    private static int color(View row, int id) {
        // Reads the current text colour of one TextView inside a row.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** 打开套餐 P1 的课程页，等第一页到 */
    private View packageCourses() {
        // Each call opens a new package page and waits for the first page of courses, so the
        // current course list of P1 decides what it shows.
        PackageDetailActivity p = open(PackageDetailActivity.class, new Intent().putExtra("id", "P1"));
        await(() -> texts(p).contains("¥118.90"));
        ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(1);
        await(() -> texts(p).contains("门课程") && frag(p, PackageCourseFragment.class).getView() != null);
        return frag(p, PackageCourseFragment.class).getView();
    }

    private void courses(String... sn) {
        synchronized (backend.db) {
            // Replaces the courses of P1 with the given ids. With no arguments the array is empty.
            backend.one("goods", "goods_sn", "P1").add("courses", new Gson().toJsonTree(sn));
        }
    }


    /** 列表末尾“加载更多”一行的字（先排版：这一行一出现就请求下一页） */
    private static String footer(View root) {
        // The last adapter position is the load-more row. Laying it out through row is what makes
        // it request the next page.
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The cast assumes the footer's item view is itself a TextView.
        return ((TextView) row(root, list.getAdapter().getItemCount() - 1)).getText().toString();
    }

    private static List<?> data(RecyclerView list) {
        // getData returns only the data items, so footer and empty rows are not counted.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String toast() {
        // Returns the text of the toast shown last, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        // Pending transactions are run first, so a dialog committed a moment ago can be found. A
        // missing tag gives null.
        a.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** 列表的第 pos 行（先按一屏大小排版） */
    private static View row(View root, int pos) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // An exact size of 1080 by 8000 pixels lays out enough rows to reach the positions used
        // here. An unbound position would make the holder lookup return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
