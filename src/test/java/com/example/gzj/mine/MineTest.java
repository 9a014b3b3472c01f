/*
 * Exercises the personal centre: the user panel on the mine tab and MineActivity, daily sign-in,
 * the points page, collections, study records, the class schedule, messages and notices, and
 * settings with log-out. Each test logs user 1 in (or stays a guest) and seeds or edits backend
 * rows, editing the db directly under its lock. It then opens a screen and follows each started
 * intent with next to assert on the screen that opens. Two private helpers reach into views.
 * notices finds the notice tab's list by fragment argument, and pick fires CalendarView's date
 * listener through reflection.
 */
package com.example.gzj.mine;

import static com.example.gzj.order.OrderTest.click;
import static com.example.gzj.order.OrderTest.dialog;
import static com.example.gzj.order.OrderTest.insert;
import static com.example.gzj.order.OrderTest.row;
import static com.example.gzj.order.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.model.entity.LoginStateBean;
import com.example.gzj.ui.activity.AboutUsActivity;
import com.example.gzj.ui.activity.AudioCourseActivity;
import com.example.gzj.ui.activity.ClassScheduleActivity;
import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.MineActivity;
import com.example.gzj.ui.activity.MyCollectionActivity;
import com.example.gzj.ui.activity.MyIntegralActivity;
import com.example.gzj.ui.activity.SettingActivity;
import com.example.gzj.ui.activity.ShopMessageActivity;
import com.example.gzj.ui.activity.ShopMessageDetailActivity;
import com.example.gzj.ui.activity.StudyCenterActivity;
import com.example.gzj.ui.activity.UserAgreementActivity;
import com.example.gzj.ui.activity.VideoCourseActivity;
import com.example.gzj.ui.fragment.MineFragment;
import com.example.gzj.ui.fragment.ShopMessageFragment;
import com.example.gzj.util.PrefUtil;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * F1–F8 个人中心
 */
public class MineTest extends AppTest {

    @Test
    public void mineTabShowsTheUserCentreFromBackend() { // F1
        login(1);
        // One study row for A1 gives the record list on the mine tab the 晨读音频 entry tapped at the
        // end.
        insert(backend, "studies", "{uid:1,key:'A1',goods_sn:'A1',series_goods_sn:'',study_time:60,current_time:150,ts:1735693200}");
        MainActivity main = open(MainActivity.class, new Intent());
        tab(main, "我的");
        await(() -> texts(main).contains("Alice"));
        assertTrue(texts(main).contains("13800000001"));
        // 300 is user 1's seeded point balance, and 签到 means today's sign-in has not happened yet.
        assertEquals("300", text(main, R.id.tv_integer_count));
        assertEquals("签到", text(main, R.id.tv_sign_state));
        // No VIP icon, since this test inserts no membership order for user 1.
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip).getVisibility());
        View mine = frag(main, MineFragment.class).requireView(); // 每个入口有字、有大小，点得到
        // Each listed id must have a non-zero width and height and some text; a collapsed or empty
        // entry fails the loop.
        for (int id : new int[]{R.id.tv_look_more, R.id.rl_study_record, R.id.rl_message, R.id.rl_setting, R.id.rl_collection,
                R.id.rl_order, R.id.rl_integral, R.id.rl_class_schedule, R.id.rl_question_bank, R.id.rl_myqa, R.id.ll_support}) {
            View entry = mine.findViewById(id);
            assertTrue(entry.getWidth() > 0 && entry.getHeight() > 0 && !texts(entry).isEmpty());
        }
        row(main.findViewById(R.id.recycler_record), "晨读音频").performClick();
        next(main, AudioCourseActivity.class);
    }

    @Test
    public void guestSeesLoginInsteadOfTheCentre() { // F1
        // Opened without login: the screen shows the guest name and 未登录, the sign row is hidden,
        // and the order entry sends the user to LoginActivity.
        MineActivity mine = open(MineActivity.class, new Intent());
        assertEquals("游客", text(mine, R.id.tv_name));
        assertEquals("未登录", text(mine, R.id.tv_phone));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_sign).getVisibility());
        click(mine, R.id.rl_order);
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // 游客登录：会员已过期的显示过期日，没有积分字段的也能签到；开通会员后显示会员课程与到期日
        insert(backend, "orders", "{order_sn:'OV1',uid:1,goods_sn:'VIP12',price:'99.00',pay_price:'99.00',order_status:2,ts:1577836800}");
        synchronized (backend.db) {
            backend.one("users", "id", 1).remove("point");
        }
        login(1);
        // The test relies on this event to refresh the already open MineActivity, so it is posted
        // before waiting for the name to change.
        EventBus.getDefault().post(new LoginStateBean(1));
        await(() -> "Alice".equals(text(mine, R.id.tv_name)));
        assertTrue(text(mine, R.id.tv_time).endsWith("已过期"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_time).getVisibility());
        click(mine, R.id.ll_sign);
        await(() -> "已签到".equals(text(mine, R.id.tv_sign_state)));
        // With the point field removed, a sign-in shows 5, the daily reward counted from nothing.
        assertEquals("5", text(mine, R.id.tv_integer_count));
        // A later VIP0 order makes the member list show 永久会员. The same event is posted again so
        // the open screen reloads.
        insert(backend, "orders", "{order_sn:'OV2',uid:1,goods_sn:'VIP0',price:'199.00',pay_price:'199.00',order_status:2,ts:1735693200}");
        EventBus.getDefault().post(new LoginStateBean(1));
        await(() -> texts(mine.findViewById(R.id.vip_recycler)).contains("永久会员"));
        assertTrue(text(mine, R.id.tv_time).endsWith("到期") && !text(mine, R.id.tv_time).endsWith("已过期"));
    }

    @Test
    public void signInOncePerDayAddsPoints() { // F2
        login(1);
        MineActivity mine = open(MineActivity.class, new Intent());
        // Both screens are opened before signing in. stale keeps showing 签到, so its later taps
        // reach the backend's repeat check.
        MineActivity stale = open(MineActivity.class, new Intent());
        await(() -> "300".equals(text(mine, R.id.tv_integer_count)) && "300".equals(text(stale, R.id.tv_integer_count)));
        click(mine, R.id.ll_sign);
        await(() -> "已签到".equals(text(mine, R.id.tv_sign_state)));
        // The +5 is shown in a popup window, read through the application shadow's latest popup.
        assertEquals("+5", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());
        assertEquals("305", text(mine, R.id.tv_integer_count));
        // The sign row is disabled after success, so this page cannot send a second sign-in.
        assertFalse(mine.findViewById(R.id.ll_sign).isEnabled());
        assertEquals(305, backend.one("users", "id", 1).get("point").getAsInt());

        // 另一个页面还显示未签到：后端拒绝第二次
        click(stale, R.id.ll_sign);
        await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected second sign-in leaves the stored points at 305.
        assertEquals(305, backend.one("users", "id", 1).get("point").getAsInt());

        // 服务器答应签到却不带 data：记为已签到，积分不加
        backend.answer("v1/signin", null);
        click(stale, R.id.ll_sign);
        await(() -> "已签到".equals(text(stale, R.id.tv_sign_state)));
        assertEquals("300", text(stale, R.id.tv_integer_count));
    }

    @Test
    public void pointsPageShowsBalanceHistoryAndRules() { // F3
        login(1);
        MineActivity mine = open(MineActivity.class, new Intent());
        // The test waits for both the state text and the enabled flag, so the click does not land
        // on a row that has not loaded yet.
        await(() -> "签到".equals(text(mine, R.id.tv_sign_state)) && mine.findViewById(R.id.ll_sign).isEnabled());
        click(mine, R.id.ll_sign);
        await(() -> "已签到".equals(text(mine, R.id.tv_sign_state)));
        click(mine, R.id.rl_integral);
        MyIntegralActivity points = next(mine, MyIntegralActivity.class);
        // After one sign-in both current and total points read 305 (300 + 5), and the rules must
        // mention the 5-point daily reward.
        await(() -> texts(points).contains("当前积分：305    累计积分：305") && texts(points).contains("每日签到得5积分"));
        assertTrue(texts(row(points.findViewById(R.id.recycler_view), "每日签到")).contains("+5"));
    }

    @Test
    public void collectionRemovesOneBySwipeMenuThenSeveralInEditMode() { // F4
        login(1);
        // Each string is "item_id,goods_sn", split on the comma, and builds one of three goods
        // follows.
        for (String g : new String[]{"1,V1", "2,A1", "5,T1"}) {
            insert(backend, "follows", "{uid:1,type:'goods',item_id:" + g.split(",")[0] + ",goods_sn:'" + g.split(",")[1] + "',ts:1735693200}");
        }
        // A fourth follow, of type goods_lib_details, points to resource 105 inside series S1.
        insert(backend, "follows", "{uid:1,type:'goods_lib_details',item_id:105,goods_sn:'S1',ts:1735693200}");
        MineActivity mine = open(MineActivity.class, new Intent());
        click(mine, R.id.rl_collection);
        MyCollectionActivity collection = next(mine, MyCollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.recycler_view);
        click(row(list, "资料：示例视频"), R.id.content); // 系列课里的资料：打开资料本身
        Intent resource = shadowOf(collection).getNextStartedActivity();
        assertEquals(VideoCourseActivity.class.getName(), resource.getComponent().getClassName());
        // The resource is opened with directory_id 105 and parent_id S1, both taken from the
        // follow row.
        assertEquals(105, resource.getIntExtra("directory_id", 0));
        assertEquals("S1", resource.getStringExtra("parent_id"));

        // R.id.right is the swipe-menu action, unlike R.id.content used above. After confirming,
        // the follows drop from 4 to 3 and the row leaves the list.
        click(row(list, "Java 入门视频课"), R.id.right);
        click(dialog(collection, "取消收藏"), R.id.tv_confirm);
        await(() -> backend.db.getAsJsonArray("follows").size() == 3 && !texts(list).contains("Java 入门视频课"));

        // toolbar_subtitle enters edit mode. The three remaining rows are ticked, so the batch
        // delete leaves 0 follows and the 暂无收藏 text.
        click(collection, R.id.toolbar_subtitle);
        row(list, "晨读音频").findViewById(R.id.check_box).performClick();
        row(list, "图文：高效学习方法").findViewById(R.id.check_box).performClick();
        row(list, "资料：示例视频").findViewById(R.id.check_box).performClick();
        click(collection, R.id.tv_delete);
        click(dialog(collection, "取消收藏"), R.id.tv_confirm);
        await(() -> texts(list).contains("暂无收藏"));
        assertEquals(0, backend.db.getAsJsonArray("follows").size());
    }

    @Test
    public void studyRecordsListWhatWasStudied() { // F5
        login(1);
        // One A1 study row gives the study centre a 晨读音频 entry to open.
        insert(backend, "studies", "{uid:1,key:'A1',goods_sn:'A1',series_goods_sn:'',study_time:60,current_time:150,ts:1735693200}");
        MineActivity mine = open(MineActivity.class, new Intent());
        click(mine, R.id.rl_study_record);
        StudyCenterActivity center = next(mine, StudyCenterActivity.class);
        row(center.findViewById(R.id.recycler_view), "晨读音频").performClick();
        next(center, AudioCourseActivity.class);
    }

    @Test
    public void classScheduleShowsTheLivesOfThePickedDay() throws Exception { // F6
        login(1);
        // A paid order for L2 makes its lives appear on the schedule.
        insert(backend, "orders", "{order_sn:'O2',uid:1,goods_sn:'L2',price:'49.00',pay_price:'49.00',pay_type:1,order_status:2,ts:1735693200}");
        MineActivity mine = open(MineActivity.class, new Intent());
        click(mine, R.id.rl_class_schedule);
        ClassScheduleActivity schedule = next(mine, ClassScheduleActivity.class);
        // The month is zero-based as in CalendarView's listener, so 0 is January. 1 January 2025
        // has 第1讲, while the 2nd has no course.
        pick(schedule.findViewById(R.id.calendar_view), 2025, 0, 1);
        View live = row(schedule.findViewById(R.id.recycler_view), "第1讲 真题精讲");
        assertTrue(texts(live).contains("小班直播课") && texts(live).contains("李老师"));
        pick(schedule.findViewById(R.id.calendar_view), 2025, 0, 2);
        await(() -> texts(schedule).contains("当天没有课程"));
    }

    @Test
    public void messagesAndNoticesShowUnreadUntilRead() { // F7
        login(1);
        // Five newline-separated lines overflow the collapsed row, so tv_status becomes visible as
        // the expand control.
        synchronized (backend.db) { // 一条超过三行的长消息
            backend.one("messages", "id", 1).addProperty("content", "欢迎使用本应用。\n课程每周更新。\n题库每天可练。\n有问题请联系客服。\n祝学习愉快！");
        }
        MineActivity mine = open(MineActivity.class, new Intent());
        click(mine, R.id.rl_message);
        ShopMessageActivity messages = next(mine, ShopMessageActivity.class);
        SlidingTabLayout tabs = messages.findViewById(R.id.sliding_tab);
        await(() -> texts(messages).contains("课程更新") && texts(messages).contains("欢迎加入"));
        RecyclerView list = frag(messages, ShopMessageFragment.class).requireView().findViewById(R.id.recycler_view);
        TextView more = row(list, "欢迎加入").findViewById(R.id.tv_status);
        // tv_status only turns visible once the text has been laid out and found too long, hence
        // the wait.
        await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick(); // 展开后这一行重新绑定（如滚走再回来）：仍展开，按钮仍是“收起”
        // Forcing a rebind and idling the looper 100 ms redraws the row. The expanded state must
        // survive, with 收起 shown and more than three max lines.
        list.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View welcome = row(list, "欢迎加入");
        assertEquals("收起", ((TextView) welcome.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(((TextView) welcome.findViewById(R.id.tv_content)).getMaxLines() > 3);
        // The message tab's badge is visible while a message is unread.
        assertEquals(View.VISIBLE, tabs.getMsgView(0).getVisibility());

        ((View) tabs.getTitleView(1).getParent()).performClick();
        await(() -> notices(messages) != null);
        View spring = row(notices(messages), "春节放假通知");
        assertEquals(View.VISIBLE, tabs.getMsgView(1).getVisibility());
        spring.performClick();
        ShopMessageDetailActivity notice = next(messages, ShopMessageDetailActivity.class);
        await(() -> "春节放假通知".equals(text(notice, R.id.tv_title)));
        // The HTML content is checked later inside the web view's loaded data.
        insert(backend, "notices", "{title:'停课通知',content:'<p style=\"color:#f00\">周五停课。</p>',ts:1735779600}"); // id 102
        ShopMessageDetailActivity stop = open(ShopMessageDetailActivity.class, new Intent().putExtra("id", 102));
        await(() -> "停课通知".equals(text(stop, R.id.tv_title)));
        assertTrue(shadowOf((WebView) stop.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("周五停课。"));

        // 再进来：消息已读，公告只剩一条未读
        ShopMessageActivity again = open(ShopMessageActivity.class, new Intent());
        SlidingTabLayout tabs2 = again.findViewById(R.id.sliding_tab);
        await(() -> texts(again).contains("课程更新"));
        // Once the messages have been viewed, a fresh screen no longer shows the message badge.
        assertEquals(View.GONE, tabs2.getMsgView(0).getVisibility());
    }

    @Test
    public void settingsShowPhoneAndVersionAndLogOut() { // F8
        login(1);
        MainActivity main = open(MainActivity.class, new Intent());
        tab(main, "我的");
        await(() -> texts(main).contains("Alice"));
        click(main, R.id.rl_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        // The phone number keeps its first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(setting, R.id.tv_phone));
        assertEquals("最新版V3.8", text(setting, R.id.tv_version));
        click(setting, R.id.rl_agreement);
        next(setting, UserAgreementActivity.class);
        click(setting, R.id.rl_about_us);
        next(setting, AboutUsActivity.class);

        click(setting, R.id.tv_log_out);
        // Confirming log-out must finish settings and clear the token to "". The main activity,
        // still open, then switches back to the guest view.
        click(dialog(setting, "退出登录"), R.id.tv_confirm);
        assertTrue(setting.isFinishing());
        assertEquals("", PrefUtil.getToken(RuntimeEnvironment.getApplication()));
        await(() -> texts(main).contains("游客"));
    }

    /** 公告标签页的列表 */
    private static RecyclerView notices(ShopMessageActivity messages) {
        // The notice fragment is found by its argument type 1 and a created view. The method
        // returns null until such a view exists, which is why the caller waits.
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == 1 && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /** 在日历上选一天（CalendarView 只在用户点选时回调，这里取出它的监听器） */
    private static void pick(CalendarView calendar, int year, int month, int day) throws Exception {
        // mDelegate is a private CalendarView field, read by reflection to get the delegate that
        // holds the date listener.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        Field listener = null;
        // Walks up from the delegate's own class through its superclasses until one of them
        // declares mOnDateChangeListener.
        for (Class<?> c = d.getClass(); listener == null; c = c.getSuperclass()) {
            try {
                listener = c.getDeclaredField("mOnDateChangeListener");
            } catch (NoSuchFieldException e) {
                // 在父类里
            }
        }
        // Calling onSelectedDayChange directly delivers to the activity the same callback a user's
        // date tap would.
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar, year, month, day);
    }
}
