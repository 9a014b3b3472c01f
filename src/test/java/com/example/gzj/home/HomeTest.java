/*
 * Robolectric tests drive the home screen, micro pages, configured link entries, search, the
 * course catalogue, category ranking, the package list and the live lists against an in-memory
 * backend whose JSON tables in backend.db the tests edit under a lock. Each test opens an
 * activity, waits for visible text, clicks list rows through the row and click helpers, and then
 * checks the next started Intent's target class and extras with started. The row helper scrolls a
 * RecyclerView until the wanted position has a ViewHolder, so clicks can reach items that are off
 * screen. The rebound and bind helpers replay recycling on one holder to check that per-position
 * margins do not carry over. secondPageFailsThenIsEmpty is a static package-level helper, so it
 * takes the backend and the fragment as arguments.
 */
package com.example.gzj.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.example.gzj.order.OrderTest.insert;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.model.entity.HomeListBean;
import com.example.gzj.model.entity.LoginStateBean;
import com.example.gzj.ui.activity.AboutUsActivity;
import com.example.gzj.ui.activity.CateCourseActivity;
import com.example.gzj.ui.activity.ClassRankActivity;
import com.example.gzj.ui.activity.ImageTextCourseActivity;
import com.example.gzj.ui.activity.LinkActivity;
import com.example.gzj.ui.activity.LiveListActivity;
import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.MicroPageActivity;
import com.example.gzj.ui.activity.PackageDetailActivity;
import com.example.gzj.ui.activity.TeacherListActivity;
import com.example.gzj.ui.activity.VipActivity;
import com.example.gzj.ui.activity.ClassDetailActivity;
import com.example.gzj.ui.activity.EBookDetailActivity;
import com.example.gzj.ui.activity.InformationDetailActivity;
import com.example.gzj.ui.activity.InformationListActivity;
import com.example.gzj.ui.activity.LiveCourseActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.PackageListActivity;
import com.example.gzj.ui.activity.SearchCourseActivity;
import com.example.gzj.ui.activity.VideoCourseActivity;
import com.example.gzj.ui.fragment.HomeFragment;
import com.example.gzj.ui.fragment.LinkFragment;
import com.example.gzj.ui.fragment.LiveListFragment;
import com.example.gzj.ui.fragment.LiveListMainFragment;
import com.example.gzj.ui.fragment.MicroPageFragment;
import com.example.gzj.util.PrefUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * C1–C11 首页、微页面、跳转、搜索、课程/套餐/直播列表
 */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsBackendModulesAndOpensWhatEachModuleOffers() { // C1
        MainActivity main = open(MainActivity.class, new Intent());
        HomeFragment home = fragment(main, HomeFragment.class);
        // The first module title is waited for before the others are read, which gives the
        // asynchronous home load time to finish. The loop then checks titles and item names from
        // several modules.
        await(() -> texts(main).contains("精品课程"));
        for (String s : new String[]{"超值套餐", "Java 入门视频课", "Java 学习套餐", "Java 21 发布", "Java 核心笔记"}) {
            assertTrue(s, texts(main).contains(s));
        }
        // Module positions come from the backend home list order: 0 holds the search bar, 3 the
        // course row, 4 the packages, 5 the articles and 6 the e-books. Each click checks the id
        // extra its target receives.
        RecyclerView modules = home.requireView().findViewById(R.id.recycler_view);
        row(modules, 0).findViewById(R.id.tv_search).performClick();
        started(main, SearchCourseActivity.class);
        click(modules, 3, 0);
        assertEquals("V1", started(main, VideoCourseActivity.class).getStringExtra("id"));
        click(modules, 5, 1);
        assertEquals("3", started(main, InformationDetailActivity.class).getStringExtra("id"));
        click(modules, 6, 0);
        assertEquals("B1", started(main, EBookDetailActivity.class).getStringExtra("id"));
        RecyclerView courses = row(modules, 3).findViewById(R.id.recycler_view); // 最后一张的右边距不随回收留给别的卡片
        // With N cards, rebound binds one fresh holder to position N-1 and then to position 0. The
        // margin read after the second bind must be 0, so whatever margin the last card gets has
        // to be reset on rebinding.
        assertEquals(0, rightMargin(rebound(courses, courses.getAdapter().getItemCount() - 1, 0)));
        row(modules, 3).findViewById(R.id.tv_more).performClick();
        started(main, CateCourseActivity.class);
        row(modules, 4).findViewById(R.id.tv_more).performClick();
        started(main, PackageListActivity.class);
        row(modules, 5).findViewById(R.id.tv_more).performClick();
        started(main, InformationListActivity.class);

        // 登录状态变化与下拉刷新都重新加载首页
        rename(3, "新课推荐");
        // Posting on the default EventBus reaches the fragment's LoginStateBean subscriber, which
        // loads the home data again.
        EventBus.getDefault().post(new LoginStateBean(1));
        await(() -> texts(main).contains("新课推荐"));
        rename(3, "本周好课");
        home.onRefresh();
        await(() -> texts(main).contains("本周好课"));

        // 首页的视图销毁后（如在返回栈里）：延时显示的客服栏与登录变化后的重新加载都不碰已没有的视图
        FragmentManager fm = home.getParentFragmentManager();
        // Detach destroys the fragment's view but keeps the fragment in the manager, so later
        // callbacks run with no view.
        fm.beginTransaction().detach(home).commitNow();
        // Idling one second runs delayed tasks the fragment posted. A crash from touching the
        // destroyed view would fail the test here.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rename(3, "登录后好课");
        EventBus.getDefault().post(new LoginStateBean(1));
        // With no view to render into, the reload is observed through the private list field, read
        // by reflection: item 3's title proves the data was replaced.
        await(() -> "登录后好课".equals(((HomeListBean) ((List<?>) field(home, "list")).get(3)).getTitle()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Reattaching builds a new view, which must show the list loaded while detached.
        fm.beginTransaction().attach(home).commitNow();
        await(() -> texts(main).contains("登录后好课"));
    }

    @Test
    public void upcomingLivesBannerListsLivesAndOpensSeriesOrLive() { // C2
        MainActivity main = open(MainActivity.class, new Intent());
        HomeFragment home = fragment(main, HomeFragment.class);
        View banner = home.requireView().findViewById(R.id.rl_live);
        // The banner starts hidden and becomes visible once the backend's upcoming lives arrive.
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("直播预告(3)", ((TextView) banner.findViewById(R.id.tv_live_num)).getText().toString());
        assertEquals("公开直播课", ((TextView) banner.findViewById(R.id.tv_live_title)).getText().toString());
        assertTrue(banner.findViewById(R.id.tv_live_num).getLeft() >= banner.findViewById(R.id.tv_live_title).getRight()); // 并排，不重叠

        // The click shows a DialogFragment in the child manager. Idling the looper commits that
        // transaction before liveDialog looks it up by tag.
        banner.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = liveDialog(home).findViewById(R.id.recycler_view);
        String shown = texts(list);
        assertTrue(shown, shown.contains("即将直播") && shown.contains("正在直播"));
        // Row 0 is a standalone live, so it opens LiveCourseActivity with the live's id.
        click(list, 0);
        assertEquals("L1", started(main, LiveCourseActivity.class).getStringExtra("id"));
        // 系列课里的直播：显示系列课名，打开系列课
        banner.performClick();
        ShadowLooper.idleMainLooper();
        list = liveDialog(home).findViewById(R.id.recycler_view);
        assertEquals("Java 系列课", ((TextView) row(list, 2).findViewById(R.id.tv_series_name)).getText().toString());
        click(list, 2);
        assertEquals("S1", started(main, ClassDetailActivity.class).getStringExtra("id"));

        // The close button hides the whole banner as GONE rather than INVISIBLE.
        home.requireView().findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void microPageFromHomeNavShowsItsModulesAndOpensThem() { // C3
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView home = fragment(main, HomeFragment.class).requireView().findViewById(R.id.recycler_view);
        // Item 3 of module 2 on the home screen is the entry that leads to a micro page.
        click(home, 2, 3);
        MicroPageActivity page = next(main, MicroPageActivity.class);
        await(() -> texts(page).contains("免费好课"));
        assertTrue(texts(page).contains("晨读音频"));
        RecyclerView modules = page.findViewById(R.id.recycler_view);
        click(modules, 1, 1);
        assertEquals("S2", started(page, ClassDetailActivity.class).getStringExtra("id"));
        row(modules, 1).findViewById(R.id.tv_more).performClick();
        started(page, CateCourseActivity.class);

        // Link "9" is not among the backend's micro pages, so the page only shows a toast.
        open(MicroPageActivity.class, new Intent().putExtra("link", "9"));
        await(() -> "页面不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the next check cannot pass on the toast from the previous page.
        ShadowToast.reset();
        open(MicroPageActivity.class, new Intent()); // 没有 link 的微页面：后端答不存在，不崩
        await(() -> "页面不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void configuredLinksOpenTheirTargets() { // C4
        // Each row holds the menu fields as a JSON body fragment, the expected activity, the extra
        // key and the expected extra value. The values are compared with equals, so cate_id and
        // type must arrive as int extras, not strings. Rows with an empty key and a null value
        // only check the activity.
        Object[][] targets = {
                {"menu_type:'goods',goods_sn:'T1'", ImageTextCourseActivity.class, "id", "T1"},
                {"menu_type:'artcate',item_id:2,link_title:'学习方法'", InformationListActivity.class, "title", "学习方法"},
                {"menu_type:'micro_page',item_id:3", MicroPageActivity.class, "link", "3"},
                {"menu_type:'course_category',item_id:2", ClassRankActivity.class, "cate_id", 2},
                {"menu_type:'article',item_id:3", InformationDetailActivity.class, "id", "3"},
                {"menu_type:'link',title:'活动',link:'https://app.example/activity'", LinkActivity.class, "link", "https://app.example/activity"},
                {"menu_type:'bank',id:1,subject_id:2", MainActivity.class, "type", 2},
                {"menu_type:'function_page',link_type:'home'", MainActivity.class, "type", 0},
                {"menu_type:'function_page',link_type:'news'", MainActivity.class, "type", 1},
                {"menu_type:'function_page',link_type:'bank'", MainActivity.class, "type", 2},
                {"menu_type:'function_page',link_type:'member'", MainActivity.class, "type", 3},
                {"menu_type:'function_page',link_type:'course'", CateCourseActivity.class, "", null},
                {"menu_type:'function_page',link_type:'package'", PackageListActivity.class, "", null},
                {"menu_type:'function_page',link_type:'live'", LiveListActivity.class, "", null},
                {"menu_type:'function_page',link_type:'teachers'", TeacherListActivity.class, "", null},
                {"menu_type:'function_page',link_type:'about'", AboutUsActivity.class, "", null},
                {"menu_type:'function_page',link_type:'vip'", LoginActivity.class, "", null}};
        JsonArray items = new JsonArray();
        // JsonParser.parseString reads leniently, which accepts the unquoted keys and single
        // quotes. Each entry gets the title 入口 so the test can tell when the page has loaded.
        for (Object[] t : targets) items.add(JsonParser.parseString("{" + t[0] + ",title:'入口'}"));
        JsonObject nav = new JsonObject();
        nav.addProperty("type", 3);
        nav.add("list", items);
        // Module 0 of micro page 1 is swapped for this nav module under the db lock, so the page
        // opened next loads it.
        synchronized (backend.db) {
            backend.db.getAsJsonObject("micro_pages").getAsJsonObject("1").getAsJsonArray("list").set(0, nav);
        }
        MicroPageActivity page = open(MicroPageActivity.class, new Intent().putExtra("link", "1"));
        RecyclerView modules = page.findViewById(R.id.recycler_view);
        await(() -> texts(page).contains("入口"));
        for (int i = 0; i < targets.length; i++) {
            click(modules, 0, i);
            // The unchecked cast is needed because the table stores the class as an Object.
            Intent intent = started(page, (Class<? extends Activity>) targets[i][1]);
            assertEquals(targets[i][0].toString(), targets[i][3], intent.getExtras() == null ? null : intent.getExtras().get((String) targets[i][2]));
        }
        // These preference values come from the bank entry (id 1, subject_id 2), which was clicked
        // inside the loop.
        assertEquals(1, (int) PrefUtil.getCerId(page));
        assertEquals(2, (int) PrefUtil.getSubjectId(page));
        // While logged out the vip entry opens LoginActivity. After login(1), the same last entry
        // opens VipActivity.
        login(1);
        click(modules, 0, targets.length - 1);
        started(page, VipActivity.class);
    }

    @Test
    public void webLinkOpensInAppAndAsATab() { // C5
        MainActivity main = open(MainActivity.class, new Intent());
        // Item 1 of home module 1 is a link entry titled 活动.
        click(fragment(main, HomeFragment.class).requireView().findViewById(R.id.recycler_view), 1, 1);
        LinkActivity link = next(main, LinkActivity.class);
        assertTrue(texts(link).contains("活动"));
        assertEquals("https://app.example/activity", shadowOf((WebView) link.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The same link is also a bottom tab, where LinkFragment loads the same URL.
        tab(main, "活动");
        WebView tab = fragment(main, LinkFragment.class).requireView().findViewById(R.id.web_view);
        assertEquals("https://app.example/activity", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void miniProgramRequestGoesToWechatWithRoutineIdAndPath() throws Exception { // C6
        // 微信是宿主：装上带微信签名的包，并用它的 provider 收下 SDK 发出的请求
        String cls = new String(getClass().getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        // The first matching hex run is passed unchanged to Signature(String), which takes hex
        // text.
        Matcher sig = Pattern.compile("308202eb[0-9a-f]+").matcher(cls);
        assertTrue(sig.find());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(sig.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // setupContentProvider creates Wechat and calls onCreate, which clears the static fields,
        // then serves it under the authority checked at the end.
        Robolectric.setupContentProvider(Wechat.class, "com.tencent.mm.sdk.comm.provider");

        // 还没有店铺信息（routine_id）时只提示
        MicroPageActivity alone = open(MicroPageActivity.class, new Intent().putExtra("link", "1"));
        click((RecyclerView) alone.findViewById(R.id.recycler_view), 0, 1);
        assertEquals("获取小程序失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // args still being null shows that no query reached the provider.
        assertEquals(null, Wechat.args);

        MainActivity main = open(MainActivity.class, new Intent());
        await(() -> texts(main).contains("专题"));
        tab(main, "专题");
        click(fragment(main, MicroPageFragment.class).requireView().findViewById(R.id.recycler_view), 0, 1);
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", Wechat.uri);
        // Only the first four selection arguments are compared; any later ones are not checked.
        assertEquals(Arrays.asList("wx00000000000000aa", "gh_0000000000ab", "/pages/index/index", "2"), Arrays.asList(Wechat.args).subList(0, 4));
    }

    /** 微信的 provider：记下小程序请求 */
    public static class Wechat extends ContentProvider {
        /**
         * Both fields are static so the test can read what the instance created by Robolectric
         * received.
         */
        static String uri;
        static String[] args;

        @Override
        public Cursor query(Uri u, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            uri = u.toString();
            args = selectionArgs;
            return null;
        }

        /**
         * Clearing here keeps values from an earlier test run out of the assertions.
         */
        @Override public boolean onCreate() { uri = null; args = null; return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void searchShowsMatchesAndKeepsAClearableHistory() { // C7
        SearchCourseActivity s = open(SearchCourseActivity.class, new Intent());
        search(s, "Java");
        await(() -> texts(s).contains("Java 21 发布"));
        // Only the nested_result subtree is read, so excluding 晨读音频 checks the results and not
        // other text on the screen.
        String shown = texts(s.findViewById(R.id.nested_result));
        assertTrue(shown, shown.contains("Java 入门视频课") && shown.contains("Java 系列课") && shown.contains("Java 学习套餐") && !shown.contains("晨读音频"));
        click((RecyclerView) s.findViewById(R.id.recycler_course), 0);
        assertEquals("V1", started(s, VideoCourseActivity.class).getStringExtra("id"));
        click((RecyclerView) s.findViewById(R.id.recycler_information), 0);
        assertEquals("1", started(s, InformationDetailActivity.class).getStringExtra("id"));
        // A keyword with no matches shows the no_search text and hides the results block.
        search(s, "没有的课");
        await(() -> texts(s).contains(s.getString(R.string.no_search)));
        assertEquals(View.GONE, s.findViewById(R.id.nested_result).getVisibility());

        // 记录存在本地：最近的在前；清空要确认
        SearchCourseActivity again = open(SearchCourseActivity.class, new Intent());
        // A new activity reads the stored history: newest first, with each entry followed by a
        // newline.
        assertEquals("没有的课\nJava\n", texts(again.findViewById(R.id.flow_history)));
        again.findViewById(R.id.tv_clear).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("清空搜索记录")).getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        // A third instance shows an empty history, so the clearing was stored and not only drawn.
        assertEquals("", texts(open(SearchCourseActivity.class, new Intent()).findViewById(R.id.flow_history)));
    }

    private static void search(SearchCourseActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.et_search)).setText(keyword);
        s.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void catalogueShowsCategoriesWithTheirCourses() { // C8
        CateCourseActivity c = open(CateCourseActivity.class, new Intent());
        await(() -> texts(c).contains("考试辅导"));
        RecyclerView cates = c.findViewById(R.id.recycler_view);
        // Row 0 is the 编程开发 category with its own courses. 晨读音频 belongs to a different category.
        assertTrue(texts(row(cates, 0)).contains("编程开发") && texts(row(cates, 0)).contains("Java 入门视频课"));
        assertFalse(texts(row(cates, 0)).contains("晨读音频"));
        RecyclerView courses = row(cates, 0).findViewById(R.id.recycler_view);
        assertEquals(0, rightMargin(rebound(courses, courses.getAdapter().getItemCount() - 1, 0)));
        click(cates, 0, 0);
        assertEquals("V1", started(c, VideoCourseActivity.class).getStringExtra("id"));
        row(cates, 1).findViewById(R.id.rl_menu).performClick();
        // The category header opens ranking with cate_id as an int extra; the 0 default would show
        // it was missing.
        assertEquals(2, started(c, ClassRankActivity.class).getIntExtra("cate_id", 0));
    }

    @Test
    public void categorySortsPagesAndShowsEmptyView() { // C9
        synchronized (backend.db) {
            for (int i = 1; i <= 10; i++) {
                // Ten goods with ids 101 to 110 and names 加课1 to 加课10 are added to category 2,
                // which pushes the list past its first page.
                backend.db.getAsJsonArray("goods").add(JsonParser.parseString(
                        "{id:" + (100 + i) + ",goods_sn:'X" + i + "',goods_type:1,cate_id:2,goods_name:'加课" + i + "',price:'1.00',people_number:0}"));
            }
        }
        ClassRankActivity rank = open(ClassRankActivity.class, new Intent().putExtra("cate_id", 2));
        RecyclerView list = rank.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("晨读音频"));
        NetworkInfo net = online(null); // 第二页取不到：尾行可点重试，这一页不被跳过
        await(() -> {
            // Scrolling to the last row each round is what asks the list for its next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("加载失败，点击重试");
        });
        online(net);
        clickText(list, "加载失败，点击重试");
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("加课10");
        });
        // 14 goods (the 10 added plus the 4 the base data has in category 2) and one extra adapter
        // row.
        assertEquals(14 + 1, list.getAdapter().getItemCount());

        rank.findViewById(R.id.ll_sort).performClick();
        // Item 3 of the sort menu selects the price-down order. The label is checked first, then
        // the new order at the top.
        click((RecyclerView) rank.findViewById(R.id.recycler_rank), 3);
        assertEquals(rank.getString(R.string.price_down_sort), ((TextView) rank.findViewById(R.id.tv_sort)).getText().toString());
        await(() -> {
            list.scrollToPosition(0);
            String s = texts(list);
            return s.indexOf("小班直播课") >= 0 && s.indexOf("小班直播课") < s.indexOf("图文：高效学习方法");
        });

        // Category 99 has no goods, so only the no_class empty view shows.
        ClassRankActivity empty = open(ClassRankActivity.class, new Intent().putExtra("cate_id", 99));
        await(() -> texts(empty).contains(empty.getString(R.string.no_class)));
    }

    @Test
    public void packageListOpensAPackage() { // C10
        PackageListActivity p = open(PackageListActivity.class, new Intent());
        await(() -> texts(p).contains("Java 学习套餐"));
        click((RecyclerView) p.findViewById(R.id.recycler_view), 0);
        assertEquals("P1", started(p, PackageDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void liveListSplitsBigAndSmallClasses() { // C11
        LiveListActivity l = open(LiveListActivity.class, new Intent());
        await(() -> texts(l).contains("公开直播课"));
        // The first tab lists only big-class lives, so the small-class course is absent until the
        // 小班直播 tab is chosen.
        assertTrue(texts(l).contains("待开播"));
        assertFalse(texts(l).contains("小班直播课"));
        click((RecyclerView) fragment(l, LiveListFragment.class).requireView().findViewById(R.id.recycler_view), 0);
        assertEquals("L1", started(l, LiveCourseActivity.class).getStringExtra("id"));
        clickText(l.getWindow().getDecorView(), "小班直播");
        await(() -> texts(l).contains("小班直播课"));

        // 旋转屏幕后仍只有一份直播列表
        ActivityController<LiveListActivity> c = Robolectric.buildActivity(LiveListActivity.class).setup();
        await(() -> texts(c.get()).contains("公开直播课"));
        LiveListActivity turned = c.recreate().get();
        // A second LiveListMainFragment would appear if the activity added the fragment again on
        // recreation.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LiveListMainFragment).count());
    }

    @Test
    public void liveListKeepsItsRowsWhenTheNextPageFailsOrIsEmpty() { // C11
        for (int i = 1; i <= 10; i++) {
            // Ten extra goods_type 3 rows fill a second page. Setting failPage to 2 then makes the
            // backend fail requests for that page.
            insert(backend, "goods", "{goods_sn:'LX" + i + "',goods_type:3,goods_name:'加播" + i + "',price:'0.00',people_number:0}");
        }
        backend.failPage = 2;
        LiveListActivity l = open(LiveListActivity.class, new Intent());
        secondPageFailsThenIsEmpty(backend, fragment(l, LiveListFragment.class), "goods", 10);
    }

    /** 第二页后端出错：页码退回、底部可点重试；重试时第二页已空，已显示的十行留着 */
    static void secondPageFailsThenIsEmpty(Backend backend, Fragment f, String table, int added) {
        RecyclerView list = f.requireView().findViewById(R.id.recycler_view);
        // Math.max keeps the scroll target at 0 when the adapter is still empty.
        await(() -> {
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            return texts(list).contains("加载失败，点击重试");
        });
        // page has gone back to 1 after the failure, so the retry requests page 2 again.
        assertEquals(1, field(f, "page"));
        backend.failPage = 0;
        // The rows just added are removed from the end of the table, so page 2 is empty on retry.
        synchronized (backend.db) {
            JsonArray rows = backend.db.getAsJsonArray(table);
            for (int i = 0; i < added; i++) rows.remove(rows.size() - 1);
        }
        clickText(list, "加载失败，点击重试");
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("没有更多了");
        });
        // The first-page rows stay in the adapter data: the empty page neither clears nor
        // duplicates them.
        assertEquals(10, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    private static Dialog liveDialog(HomeFragment home) {
        // getDialog is read from the fragment tagged 直播预告, so the dialog must already be shown.
        return ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("直播预告")).getDialog();
    }

    private void rename(int module, String title) {
        synchronized (backend.db) {
            // module is an index into the backend home list; only that module's title changes.
            backend.db.getAsJsonObject("home").getAsJsonArray("list").get(module).getAsJsonObject().addProperty("title", title);
        }
    }

    /** 界面里（含子 FragmentManager 中）第一个该类的 Fragment */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // The lookup is done again after waiting because the lambda's result is not kept.
        await(() -> frag(a, type) != null);
        return frag(a, type);
    }

    static View row(RecyclerView list, int position) {
        await(() -> {
            // The scroll is repeated on each attempt until layout has placed a holder at that
            // position.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 新建一行，像列表回收那样依次绑定到各个位置（同一个 ViewHolder），返回它的视图 */
    public static View rebound(RecyclerView list, int... positions) {
        // The view type is taken from the first position, so every position passed must share it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(positions[0]));
        for (int p : positions) bind(list.getAdapter(), holder, p);
        return holder.itemView;
    }

    /** 回收 holder，再由 adapter 绑定到 position */
    @SuppressWarnings("unchecked")
    public static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Putting the holder into a throwaway pool resets its internal state, so bindViewHolder
        // accepts it like a recycled holder.
        new RecyclerView.RecycledViewPool().putRecycledView(holder);
        adapter.bindViewHolder(holder, position);
    }

    private static int rightMargin(View card) {
        // Reads the margin of ll_bg inside the card; its layout params must be MarginLayoutParams.
        return ((ViewGroup.MarginLayoutParams) card.findViewById(R.id.ll_bg).getLayoutParams()).rightMargin;
    }

    static void click(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** 首页模块 module 里的第 item 项 */
    static void click(RecyclerView modules, int module, int item) {
        // Clicks item number item in the inner list of module row module.
        click((RecyclerView) row(modules, module).findViewById(R.id.recycler_view), item);
    }

    public static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity consumes intents in order, so each call checks the next start. If
        // nothing was started, it returns null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
