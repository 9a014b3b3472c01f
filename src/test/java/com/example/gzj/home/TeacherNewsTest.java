/*
 * Drives the lecturer, question-and-answer, news and tag screens through the backend object
 * inherited from AppTest. Each test seeds or edits backend data, opens an activity, waits for the
 * expected text and then asserts on views, started intents and toasts. Backend state such as
 * inserted rows, failPage and canned answers is changed before the screen under test is opened,
 * because the screens load their data when they start. Row clicks, fragment lookup and the shared
 * check that a failing and then empty second page keeps the rows already shown all come from
 * HomeTest and OrderTest.
 */
package com.example.gzj.home;

import static com.example.gzj.home.HomeTest.click;
import static com.example.gzj.home.HomeTest.fragment;
import static com.example.gzj.home.HomeTest.row;
import static com.example.gzj.home.HomeTest.secondPageFailsThenIsEmpty;
import static com.example.gzj.home.HomeTest.started;
import static com.example.gzj.order.OrderTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.ui.activity.CourseListActivity;
import com.example.gzj.ui.activity.InformationDetailActivity;
import com.example.gzj.ui.activity.InformationListActivity;
import com.example.gzj.ui.activity.LiveCourseActivity;
import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.MyQAListActivity;
import com.example.gzj.ui.activity.TagListActivity;
import com.example.gzj.ui.activity.TeacherDetailActivity;
import com.example.gzj.ui.activity.TeacherListActivity;
import com.example.gzj.ui.activity.VideoCourseActivity;
import com.example.gzj.ui.fragment.HomeFragment;
import com.example.gzj.ui.fragment.InformationListFragment;
import com.example.gzj.ui.fragment.TeacherListMainFragment;
import com.example.gzj.ui.fragment.TeacherQAFragment;
import com.example.gzj.ui.fragment.TeacherIntroduceFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * C12–C18 讲师、问答、资讯、标签
 */
public class TeacherNewsTest extends AppTest {

    @Test
    public void teacherListShowsTeachersAndOpensOne() { // C12
        // Nine extra teachers are inserted so the list has rows beyond the first page; the same
        // count 9 is passed to secondPageFailsThenIsEmpty at the end.
        for (int i = 1; i <= 9; i++) {
            insert(backend, "teachers", "{teacher_name:'讲师" + i + "',thumb:'',info:''}");
        }
        // failPage is set before the activity opens, so it is already in force when the list asks
        // for page 2.
        backend.failPage = 2;
        TeacherListActivity list = open(TeacherListActivity.class, new Intent());
        // Loading is asynchronous, so the test waits for a seeded teacher's name before asserting;
        // checking at once could see an empty list.
        await(() -> texts(list).contains("李老师"));
        assertTrue(texts(list).contains("十年 Java 开发经验"));
        // The row at index 1 must start TeacherDetailActivity with int extra id 2.
        click((RecyclerView) list.findViewById(R.id.recycler_view), 1);
        assertEquals(2, started(list, TeacherDetailActivity.class).getIntExtra("id", 0));
        secondPageFailsThenIsEmpty(backend, fragment(list, TeacherListMainFragment.class), "teachers", 9);
    }

    @Test
    public void teacherDetailShowsProfileQaIntroductionCoursesAndSharesWhenLoggedIn() { // C13
        // Teacher 1 must show a name, experience, and a question together with its reply once
        // loaded.
        TeacherDetailActivity t = open(TeacherDetailActivity.class, new Intent().putExtra("id", 1));
        await(() -> texts(t).contains("零基础能学吗？"));
        assertTrue(texts(t).contains("王老师") && texts(t).contains("十年 Java 开发经验") && texts(t).contains("可以，从第一节开始。"));
        // The trailing space requires more text after the date, not the date alone at the end of a
        // view.
        assertTrue(texts(t).contains("2025-01-01 ")); // 提问时间是日期
        // The title view at index 1 must use color_666 while the detail screen first shows.
        assertEquals(t.getColor(R.color.color_666), ((SlidingTabLayout) t.findViewById(R.id.sliding_tab)).getTitleView(1).getCurrentTextColor());
        assertTrue(bottom(t.findViewById(R.id.tv_comment)) <= t.getWindow().getDecorView().getHeight()); // “写留言”在窗口内
        // Tabs are switched by their visible title. The introduction web view only loads after the
        // switch, hence the wait on its last loaded data.
        clickText(t.getWindow().getDecorView(), t.getString(R.string.teacher_introduce));
        WebView intro = fragment(t, TeacherIntroduceFragment.class).requireView().findViewById(R.id.web_view);
        await(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("王老师，资深工程师。"));
        clickText(t.getWindow().getDecorView(), t.getString(R.string.teacher_class));
        await(() -> texts(t).contains("公开直播课"));

        // A share tap while logged out must start LoginActivity. Only after login(1) does the same
        // tap add the fragment tagged 分享.
        t.findViewById(R.id.tv_share).performClick();
        started(t, LoginActivity.class);
        login(1);
        t.findViewById(R.id.tv_share).performClick();
        // Idling the main looper lets the fragment transaction commit before the fragment manager
        // is searched by tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(t.getSupportFragmentManager().findFragmentByTag("分享"));

        // Waiting for the not-found toast first makes sure the share tap comes after the failed
        // load for id 99.
        TeacherDetailActivity none = open(TeacherDetailActivity.class, new Intent().putExtra("id", 99)); // 讲师没取到时点分享
        await(() -> "讲师不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.tv_share).performClick();
        assertEquals("获取讲师信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherQaKeepsItsRowsWhenTheNextPageFailsOrIsEmpty() { // C13
        // Ten questions for teacher 1, which matches the count of 10 handed to
        // secondPageFailsThenIsEmpty.
        for (int i = 1; i <= 10; i++) {
            insert(backend, "teacher_qa", "{teacher_id:1,uid:1,content:'问题" + i + "',reply:'',likes:0,createTime:1735693200}");
        }
        backend.failPage = 2;
        TeacherDetailActivity t = open(TeacherDetailActivity.class, new Intent().putExtra("id", 1));
        secondPageFailsThenIsEmpty(backend, fragment(t, TeacherQAFragment.class), "teacher_qa", 10);
    }

    @Test
    public void questionToTeacherIsStoredAndThenListedInMyQuestions() { // C14 C15
        // Teacher 2 is opened while logged out, so the first comment tap must lead to login. User
        // 3 then has no questions, which makes MyQAListActivity show no_qa.
        TeacherDetailActivity t = open(TeacherDetailActivity.class, new Intent().putExtra("id", 2));
        await(() -> texts(t).contains("李老师"));
        t.findViewById(R.id.tv_comment).performClick();
        started(t, LoginActivity.class);
        login(3);
        MyQAListActivity none = open(MyQAListActivity.class, new Intent());
        await(() -> texts(none).contains(none.getString(R.string.no_qa)));

        // Now logged in, the same tap opens the dialog tagged 写留言; idling the looper commits it
        // before the lookup.
        t.findViewById(R.id.tv_comment).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment ask = (DialogFragment) t.getSupportFragmentManager().findFragmentByTag("写留言");
        // Confirming with empty content must only produce the prompt toast.
        ask.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.getDialog().findViewById(R.id.et_content)).setText("考试范围是什么？");
        ask.getDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "提问成功，请等待老师回复".equals(ShadowToast.getTextOfLatestToast()));
        // The row stored for uid 3 must carry teacher_id 2, the id this detail screen was opened
        // with.
        assertEquals(2, backend.one("teacher_qa", "uid", 3).get("teacher_id").getAsInt());

        MyQAListActivity mine = open(MyQAListActivity.class, new Intent());
        await(() -> texts(mine).contains("考试范围是什么？"));
        assertTrue(texts(mine).contains("向李老师提问："));

        // With a null answer from this endpoint, the list must still fall back to the no_qa text.
        backend.answer("v1/myTeacherCommentList", null); // 没有记录时不给数组
        MyQAListActivity empty = open(MyQAListActivity.class, new Intent());
        await(() -> texts(empty).contains(empty.getString(R.string.no_qa)));
    }

    @Test
    public void newsTabsListArticlesOfEachCategory() { // C16
        // Edits go under the backend.db lock, as do all direct db edits in these tests. Replacing
        // web_navs adds a 新闻 entry linked to /info beside 首页.
        synchronized (backend.db) {
            backend.db.getAsJsonObject("shop").add("web_navs", JsonParser.parseString(
                    "[{title:'首页',icon:['iconshouye','iconshouye_fill'],menuType:'function_page',link:'/'},"
                            + "{title:'新闻',icon:['iconzixun','iconzixun_fill'],menuType:'function_page',link:'/info'}]"));
        }
        MainActivity main = open(MainActivity.class, new Intent());
        await(() -> texts(main).contains("新闻"));
        tab(main, "新闻");
        await(() -> texts(main).contains("招聘市场观察"));
        String shown = texts(main);
        // Both category tabs must be present, and 招聘市场观察 must come before Java 21 发布 in the shown
        // text.
        assertTrue(shown, shown.contains("行业资讯") && shown.contains("学习方法") && shown.indexOf("招聘市场观察") < shown.indexOf("Java 21 发布"));
        // Row 0 of the news list must open article 2, passed as a string extra rather than an int.
        click((RecyclerView) fragment(main, InformationListFragment.class).requireView().findViewById(R.id.recycler_view), 0);
        assertEquals("2", started(main, InformationDetailActivity.class).getStringExtra("id"));
        // 有资讯标签时，首页资讯的“更多”切到该标签
        tab(main, "首页");
        // Row 5 of the home list holds the news section here. Its more button must restart
        // MainActivity with type 1.
        row(fragment(main, HomeFragment.class).requireView().findViewById(R.id.recycler_view), 5).findViewById(R.id.tv_more).performClick();
        assertEquals(1, started(main, MainActivity.class).getIntExtra("type", -1));

        // Category 2 must list only its own articles and show its title 学习方法.
        InformationListActivity cate = open(InformationListActivity.class, new Intent().putExtra("id", 2).putExtra("title", "学习方法"));
        await(() -> texts(cate).contains("如何备考软考"));
        assertFalse(texts(cate).contains("Java 21 发布"));
        assertTrue(texts(cate).contains("学习方法"));
    }

    @Test
    public void articleShowsNeighboursRelatedArticlesAndTags() { // C17
        synchronized (backend.db) {
            // Blanking article 1's summary lets the test check that rl_desc hides for it and shows
            // again for an article that has a summary.
            backend.one("articles", "id", 1).addProperty("seo_description", ""); // 上一篇没有摘要
        }
        InformationDetailActivity a = open(InformationDetailActivity.class, new Intent().putExtra("id", "2"));
        // The view count text serves as the marker that article 2's data is bound; 6浏览 means 6
        // views.
        await(() -> texts(a).contains("6浏览"));
        String shown = texts(a);
        assertTrue(shown, shown.contains("岗位需求变化") && shown.contains("Java 21 发布") && shown.contains("考试"));
        // ll_next is gone because article 2 has no following article.
        assertEquals(View.GONE, a.findViewById(R.id.ll_next).getVisibility());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("后端岗位需求稳定。"));

        // Going to the previous article reloads the same activity as article 1 (11 views). Article
        // 1 shows 招聘市场观察 as its next article and has no previous article.
        a.findViewById(R.id.ll_previous).performClick();
        await(() -> texts(a).contains("11浏览"));
        assertEquals(View.GONE, a.findViewById(R.id.rl_desc).getVisibility());
        assertEquals("招聘市场观察", ((TextView) a.findViewById(R.id.tv_next)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_previous).getVisibility());
        // Tapping the first related article reloads the screen once more, this time with 7 views.
        click((RecyclerView) a.findViewById(R.id.recycler_view), 0);
        await(() -> texts(a).contains("7浏览"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_desc).getVisibility()); // 相关文章有摘要，又显示出来

        ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildAt(1).performClick();
        // The second tag chip must open TagListActivity with int id 2 and title 考试.
        Intent tag = started(a, TagListActivity.class);
        assertEquals(2, tag.getIntExtra("id", 0));
        assertEquals("考试", tag.getStringExtra("title"));
        // Sharing an article while logged out also leads to login.
        a.findViewById(R.id.tv_share).performClick();
        started(a, LoginActivity.class);
    }

    @Test
    public void tagListGroupsWhatCarriesTheTagAndShowsThreeOfEach() { // C18
        synchronized (backend.db) {
            // Two more articles tagged 1 bring the tagged articles to the count of 4 asserted
            // below. 专题5 must stay hidden until the more link is followed.
            for (int i = 4; i <= 5; i++) {
                backend.db.getAsJsonArray("articles").add(JsonParser.parseString(
                        "{id:" + i + ",cate_id:2,title:'Java 专题" + i + "',views:0,ts:1735900000,tags:[1]}"));
            }
        }
        TagListActivity tag = open(TagListActivity.class, new Intent().putExtra("id", 1).putExtra("title", "Java").putExtra("type", 1));
        await(() -> texts(tag).contains("Java 21 发布"));
        String shown = texts(tag);
        // The course count must read 2, and the live, video and package entries must show, while
        // 晨读音频 must not.
        assertTrue(shown, shown.contains(tag.getString(R.string.search_course_count, 2)) && shown.contains("Java 系列课")
                && shown.contains("公开直播课") && shown.contains("Java 学习套餐") && !shown.contains("晨读音频"));
        assertEquals(tag.getString(R.string.search_information_count, 4), ((TextView) tag.findViewById(R.id.tv_information_num)).getText().toString());
        assertFalse(shown.contains("Java 专题5"));
        // The first live row opens LiveCourseActivity with string id L1, and the first course row
        // opens VideoCourseActivity with V1.
        click((RecyclerView) tag.findViewById(R.id.recycler_live), 0);
        assertEquals("L1", started(tag, LiveCourseActivity.class).getStringExtra("id"));
        click((RecyclerView) tag.findViewById(R.id.recycler_course), 0);
        assertEquals("V1", started(tag, VideoCourseActivity.class).getStringExtra("id"));
        // The more link opens CourseListActivity, and that screen does list Java 专题5.
        tag.findViewById(R.id.ll_information_more).performClick();
        assertTrue(texts(next(tag, CourseListActivity.class)).contains("Java 专题5"));

        // Tag 99 carries nothing, so only the no_search text appears.
        TagListActivity empty = open(TagListActivity.class, new Intent().putExtra("id", 99).putExtra("title", "无").putExtra("type", 1));
        await(() -> texts(empty).contains(empty.getString(R.string.no_search)));
    }
}
