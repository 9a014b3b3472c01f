/*
 * Robolectric tests of the question bank: choosing a subject and a bank, chapter practice over
 * every question type, timed exams that are paused, resumed, restarted and auto-submitted, the
 * error book, one question's answer view, and the user's own banks. Helpers drive the practice
 * screens: question() waits until a given number is the resumed QuestionFragment, option() and
 * cells() wait for list children, and pick() calls an adapter's item listener directly. Results
 * are checked in the UI and in backend.db records, errors and orders; answers() counts the saved
 * answers in user 1's open record for a chapter. Some helpers come statically from OrderTest and
 * HomeTest.
 */
package com.example.gzj.bank;

import static com.example.gzj.home.HomeTest.bind;
import static com.example.gzj.order.OrderTest.click;
import static com.example.gzj.order.OrderTest.dialog;
import static com.example.gzj.order.OrderTest.insert;
import static com.example.gzj.order.OrderTest.row;
import static com.example.gzj.order.OrderTest.started;
import static com.example.gzj.order.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.ui.activity.ConfirmOrderActivity;
import com.example.gzj.ui.activity.ExamListActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.MineActivity;
import com.example.gzj.ui.activity.MyQuestionActivity;
import com.example.gzj.ui.activity.PracticeActivity;
import com.example.gzj.ui.activity.QuestionBankActivity;
import com.example.gzj.ui.activity.QuestionDetailActivity;
import com.example.gzj.ui.activity.ScreeningActivity;
import com.example.gzj.ui.activity.SelectQuestionBankActivity;
import com.example.gzj.ui.fragment.QuestionFragment;
import com.example.gzj.ui.fragment.SelectQuestionFragment;
import com.example.gzj.util.PrefUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * G1–G6 题库：后端按答案判分并保存每个用户的记录
 */
public class BankTest extends AppTest {

    @Test
    public void chooseSubjectAndBankShowsTheirChapters() { // G1
        login(1);
        MainActivity main = open(MainActivity.class, new Intent());
        tab(main, "题库");
        await(() -> texts(main).contains("软件设计师") && texts(main).contains("第一章 数据结构"));
        assertTrue(texts(main).contains("基础知识") && texts(main).contains("¥9.90"));

        click(main, R.id.tv_subject);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the second subject in the dialog; its case chapter 案例一 must then replace the first
        // subject's chapters.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> texts(main).contains("案例一"));
        assertTrue(texts(main).contains("案例分析"));

        click(main, R.id.tv_change);
        // 选题库页旋转后重建：只留一份题库列表
        ActivityController<SelectQuestionBankActivity> turned = Robolectric.buildActivity(SelectQuestionBankActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        await(() -> texts(turned.get()).contains("软件设计师"));
        SelectQuestionBankActivity select = turned.recreate().get();
        // After recreation exactly one SelectQuestionFragment must exist; one added again on
        // restore would show a second list.
        assertEquals(1, select.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SelectQuestionFragment).count());
        clickText(select.findViewById(R.id.recycler_view), "软件设计师");
        QuestionBankActivity bank = next(select, QuestionBankActivity.class);
        // Choosing a bank opens it and closes the picker.
        assertTrue(select.isFinishing());
        await(() -> texts(bank).contains("第一章 数据结构"));
        assertEquals(1, (int) PrefUtil.getSubjectId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bankNotBoughtAnswers21003AndOpensTheBankTab() { // G1
        login(1);
        // Main is kept under a controller so the redirect intent can be delivered to this instance
        // through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> texts(main.get()).contains("题库"));
        // Opens a question in chapter 2, which user 1 has not bought. The backend refuses it, and
        // the app starts MainActivity instead.
        open(QuestionDetailActivity.class, new Intent().putExtra("id", 7).putExtra("chapter_id", 2)
                .putExtra("subject_id", 1).putExtra("name", "第二章 操作系统").putExtra("mode", 1));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The redirect lands on the existing main, which must then show the bank tab with the
        // subject name.
        main.newIntent(intent);
        await(() -> texts(main.get()).contains("软件设计师"));
    }

    @Test
    public void chapterPracticeAnswersEveryTypeAndIsScoredByTheBackend() { // G2
        login(1);
        QuestionBankActivity bank = open(QuestionBankActivity.class, new Intent());
        row(bank.findViewById(R.id.recycler_view), "第一章 数据结构").performClick();
        ScreeningActivity screening = next(bank, ScreeningActivity.class);
        await(() -> texts(screening).contains("单选题"));
        click(screening, R.id.tv_mode_practice);
        PracticeActivity practice = started(screening, PracticeActivity.class);

        // Option index 1 is B; the same 0-based mapping holds for every option() call below.
        option(question(practice, 1), 1).performClick(); // 单选 B
        View multiple = question(practice, 2); // 多选答错：A、B
        option(multiple, 0).performClick();
        option(multiple, 1).performClick();
        click(multiple, R.id.tv_confirm);
        assertEquals("回答错误", ((TextView) multiple.findViewById(R.id.tv_answer_status)).getText().toString());
        click(multiple, R.id.ll_tab_control); // 答题卡跳到第 3 题
        // Group 1 of the answer sheet is the multiple-choice group, and its first cell is question
        // 2, both current and wrong, so it must use the wrong-and-selected background.
        View cell = cells(dialog(practice, "答题卡"), 1).getChildAt(0); // 当前的第 2 题答错了：错题的选中样式
        assertEquals(R.drawable.tab_control_fault_select_bg, shadowOf(cell.getBackground()).getCreatedFromResId());
        clickText(dialog(practice, "答题卡"), "3");
        View indefinite = question(practice, 3);
        option(indefinite, 0).performClick();
        option(indefinite, 2).performClick();
        click(indefinite, R.id.tv_confirm);
        option(question(practice, 4), 0).performClick(); // 判断 A
        View fill = question(practice, 5);
        ((EditText) option(fill, 0).findViewById(R.id.et_answer)).setText("2^(i-1)");
        ((EditText) option(fill, 1).findViewById(R.id.et_answer)).setText("2^k-1");
        click(fill, R.id.tv_confirm);
        // Finishing the first group shows a 提示 dialog. Confirming moves to the next group, where
        // numbering restarts and the total reads /1.
        click(dialog(practice, "提示"), R.id.tv_confirm); // 下一组
        View essay = question(practice, 1);
        assertEquals("/1", ((TextView) essay.findViewById(R.id.tv_total)).getText().toString());
        ((EditText) essay.findViewById(R.id.et_short_answer)).setText("链地址法"); // 简答题不判对错
        click(essay, R.id.tv_confirm);
        // Short answers are not graded, so the status always reads 回答正确.
        assertEquals("回答正确", ((TextView) essay.findViewById(R.id.tv_answer_status)).getText().toString());

        // All six answers of chapter 1 reach the backend, and only question 2, the wrong multiple
        // choice, is stored as an error.
        await(() -> answers(1) == 6);
        assertEquals(1, backend.db.getAsJsonArray("errors").size());
        assertEquals(2, backend.db.getAsJsonArray("errors").get(0).getAsJsonObject().get("question_id").getAsInt());

        QuestionBankActivity back = open(QuestionBankActivity.class, new Intent());
        assertTrue(texts(row(back.findViewById(R.id.recycler_view), "第一章 数据结构")).contains("已做 6/6 题"));
        // The screening screen is still alive behind the practice. Switching its filter to 错题 must
        // narrow the count to the one wrong question.
        clickText(screening.findViewById(R.id.recycler_type), "错题"); // 只练错题
        await(() -> texts(row(screening.findViewById(R.id.recycler_question), "全部")).contains("1题"));

        // Selects grid item 2 and count item 1 through the adapters so there is a non-default
        // choice for the clear to reset.
        pick(screening.findViewById(R.id.recycler_question), 2); // 选了多选题、10 题后清除记录
        pick(screening.findViewById(R.id.recycler_count), 1);

        click(screening, R.id.ll_clear);
        click(dialog(screening, "清除记录"), R.id.tv_confirm);
        await(() -> "清除记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing deletes the open record, so answers() reports -1.
        assertEquals(-1, answers(1));
        // 重新取题数后回到“全部”、全部题型、5 题，选中的就是要取的
        await(() -> texts(row(screening.findViewById(R.id.recycler_question), "全部")).contains("6题"));
        click(screening, R.id.tv_mode_practice);
        await(() -> shadowOf(screening).peekNextStartedActivity() != null);
        Intent start = shadowOf(screening).getNextStartedActivity();
        // The -1 defaults make a missing extra visible. After the clear the start intent must
        // carry category 0, type 0 and limit 5, matching the reset selection.
        assertEquals("cate 0 type 0 limit 5", "cate " + start.getIntExtra("cate", -1) + " type " + start.getIntExtra("type_id", -1)
                + " limit " + start.getIntExtra("limit", -1));
        // The 错题 cell is back to the unselected color.
        assertEquals(screening.getColor(R.color.color_666),
                ((TextView) row(screening.findViewById(R.id.recycler_type), "错题").findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    @Test
    public void examContinuesLaterThenIsSubmittedScoredAndExplained() { // G3
        login(1);
        QuestionBankActivity bank = open(QuestionBankActivity.class, new Intent());
        await(() -> texts(bank).contains("第一章 数据结构"));
        click(bank, R.id.tv_exam);
        ExamListActivity exams = next(bank, ExamListActivity.class);
        row(exams.findViewById(R.id.recycler_view), "共3题，总分30分").performClick();
        PracticeActivity practice = started(exams, PracticeActivity.class);
        option(question(practice, 1), 1).performClick(); // 对
        View multiple = question(practice, 2);
        // cell() binds one holder for group 0, where question 1 is answered, then rebinds it for
        // group 2. Its color and background must equal a cell made fresh for group 2, so no
        // answered style carries over.
        click(multiple, R.id.ll_tab_control); // 答题卡：做过的第 1 题的格子回收给没做的第 3 题，不留蓝色
        View sheet = dialog(practice, "答题卡");
        TextView fresh = cell(sheet, 2, 2), recycled = cell(sheet, 0, 2);
        assertEquals(fresh.getCurrentTextColor(), recycled.getCurrentTextColor());
        assertEquals(shadowOf(fresh.getBackground()).getCreatedFromResId(), shadowOf(recycled.getBackground()).getCreatedFromResId());
        sheet.findViewById(R.id.iv_close).performClick();
        option(multiple, 0).performClick(); // 错
        click(multiple, R.id.tv_confirm);
        question(practice, 3);
        // Ten minutes of main-looper time pass before pausing; the saved use_time below must keep
        // them.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS); // 做了 10 分钟
        practice.onBackPressed();
        click(dialog(practice, "提示"), R.id.tv_confirm); // 下次继续
        await(practice::isFinishing);

        click(bank, R.id.tv_exam);
        ExamListActivity again = next(bank, ExamListActivity.class);
        row(again.findViewById(R.id.recycler_view), "模拟卷一").performClick();
        // Cancel on the 重新开始 dialog continues the saved attempt.
        click(dialog(again, "重新开始"), R.id.tv_cancel); // 继续答题
        PracticeActivity resumed = started(again, PracticeActivity.class);
        question(resumed, 1);
        click(resumed, R.id.toolbar_subtitle);
        click(dialog(resumed, "提示"), R.id.tv_confirm); // 交卷
        await(() -> texts(resumed).contains("得分：10/30分"));
        // The submitted record, status 1, keeps at least 600 seconds, so time from before the
        // pause was carried over the resume.
        assertTrue(backend.one("records", "chapter_id", 3, "status", 1).get("use_time").getAsInt() >= 600);
        assertTrue(texts(row(resumed.findViewById(R.id.recycler_result), "多选题")).contains("答对0道，答错1道"));

        click(resumed, R.id.tv_look_parse);
        await(() -> "回答正确".equals(((TextView) question(resumed, 1).findViewById(R.id.tv_answer_status)).getText().toString()));
    }

    @Test
    public void examRestartsAndIsHandedInWhenTimeRunsOutAndPaperNeedsBuying() { // G3
        login(1);
        // mode 2 with subject 1 lists the mock papers. The same intent is used twice, so both
        // lists show the same papers.
        Intent paper = new Intent().putExtra("mode", 2).putExtra("subject_id", 1);
        ExamListActivity exams = open(ExamListActivity.class, paper);
        row(exams.findViewById(R.id.recycler_view), "模拟卷一").performClick();
        PracticeActivity practice = started(exams, PracticeActivity.class);
        option(question(practice, 1), 1).performClick();
        practice.onBackPressed();
        click(dialog(practice, "提示"), R.id.tv_confirm);
        await(practice::isFinishing);

        ExamListActivity again = open(ExamListActivity.class, paper);
        row(again.findViewById(R.id.recycler_view), "模拟卷一").performClick();
        // Confirming a restart empties the open record of chapter 3, so answers(3) is 0, not -1.
        click(dialog(again, "重新开始"), R.id.tv_confirm);
        PracticeActivity fresh = started(again, PracticeActivity.class);
        question(fresh, 1);
        assertEquals(0, answers(3));

        // An hour of looper time runs the exam clock out, and the paper is handed in with nothing
        // answered.
        ShadowLooper.idleMainLooper(3600, TimeUnit.SECONDS); // 考试时间到
        await(() -> texts(fresh).contains("得分：0/30分"));

        // mode 3 lists papers that need buying; the priced row asks to buy, and confirming opens
        // the order screen with the paper's name and category.
        ExamListActivity papers = open(ExamListActivity.class, new Intent().putExtra("mode", 3).putExtra("subject_id", 1));
        row(papers.findViewById(R.id.recycler_view), "¥19.90").performClick();
        click(dialog(papers, "购买试卷"), R.id.tv_confirm);
        ConfirmOrderActivity confirm = next(papers, ConfirmOrderActivity.class);
        await(() -> texts(confirm).contains("2023年真题") && texts(confirm).contains("(历年真题)"));
    }

    @Test
    public void errorBookShowsWrongQuestionsAndRemovesMasteredOnes() { // G4
        login(1);
        // Two wrong questions for user 1 from different chapters, so the error book starts with
        // two items and the source of each can be checked.
        insert(backend, "errors", "{uid:1,question_id:2,chapter_id:1,answer:'AB',ts:1735693200}");
        insert(backend, "errors", "{uid:1,question_id:10,chapter_id:3,answer:'A',ts:1735693200}");
        QuestionBankActivity bank = open(QuestionBankActivity.class, new Intent());
        await(() -> texts(bank).contains("第一章 数据结构"));
        click(bank, R.id.tv_error);
        PracticeActivity errors = next(bank, PracticeActivity.class);
        View first = question(errors, 1);
        assertEquals("/2", ((TextView) first.findViewById(R.id.tv_total)).getText().toString());
        assertTrue(texts(first).contains("模拟卷一") && texts(first).contains("模拟考试"));

        click(errors, R.id.toolbar_subtitle);
        click(dialog(errors, "提示"), R.id.tv_confirm);
        await(() -> "已移出错题本".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> texts(question(errors, 1)).contains("第一章 数据结构"));
        assertEquals(1, backend.db.getAsJsonArray("errors").size());
        // Removing the last error hides the remove action entirely.
        click(errors, R.id.toolbar_subtitle); // 最后一道也移出：错题本空了，不再能移出
        click(dialog(errors, "提示"), R.id.tv_confirm);
        await(() -> errors.findViewById(R.id.toolbar_subtitle).getVisibility() == View.GONE);
        assertEquals(0, backend.db.getAsJsonArray("errors").size());

        // 错题的章节已不在：来源为空，题照常显示；答题卡随页面重建后点题号只是收起
        insert(backend, "questions", "{chapter_id:99,type_id:1,title:'<p>栈的特点是？</p>',option:['先进先出','后进先出'],image_ids:[],correct_option:'B',difficulty:1,parse:'',score:2}");
        insert(backend, "errors", "{uid:1,question_id:" + backend.one("questions", "chapter_id", 99).get("id") + ",chapter_id:99,answer:'A',ts:1735693200}");
        // Built through a controller so it can be recreated while the answer sheet is open.
        ActivityController<PracticeActivity> all = Robolectric.buildActivity(PracticeActivity.class, new Intent().putExtra("open_type", 4)).setup();
        assertEquals("", ((TextView) question(all.get(), 1).findViewById(R.id.tv_question_form)).getText().toString());
        click(question(all.get(), 1), R.id.ll_tab_control);
        dialog(all.get(), "答题卡");
        all.recreate();
        // After recreation the restored sheet is used; tapping a number must only dismiss it, and
        // the fragment tag disappears.
        clickText(dialog(all.get(), "答题卡"), "1");
        await(() -> all.get().getSupportFragmentManager().findFragmentByTag("答题卡") == null);
    }

    @Test
    public void oneQuestionShowsItsAnswerOnRequest() { // G5
        login(1);
        insert(backend, "errors", "{uid:1,question_id:10,chapter_id:3,answer:'A',ts:1735693200}");
        QuestionBankActivity bank = open(QuestionBankActivity.class, new Intent());
        await(() -> texts(bank).contains("第一章 数据结构"));
        click(bank, R.id.tv_error);
        PracticeActivity errors = next(bank, PracticeActivity.class);
        // Tapping the error's source label opens that question's detail.
        click(question(errors, 1), R.id.tv_question_form); // 错题的来源
        QuestionDetailActivity detail = next(errors, QuestionDetailActivity.class);
        await(() -> detail.getSupportFragmentManager().findFragmentById(R.id.frame_question) != null
                && texts(detail).contains("查看答案"));
        assertTrue(texts(detail).contains("模拟卷一"));
        View answer = detail.findViewById(R.id.ll_answer);
        // The answer stays hidden until 查看答案 is tapped, and the button text then changes to 关闭答案.
        assertEquals(View.GONE, answer.getVisibility());
        clickText(detail.findViewById(R.id.frame_question), "查看答案");
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(texts(detail).contains("关闭答案"));
        assertEquals("进入模拟考试", text(detail, R.id.tv_go));
        click(detail, R.id.tv_go);
        next(detail, ExamListActivity.class);
    }

    @Test
    public void myBanksListBoughtAndPractisedChapters() { // G6
        login(1);
        // A paid order for paper goods Q4 and an open record for chapter 5 make those two appear
        // under my banks, while chapter 2, with neither, must not.
        insert(backend, "orders", "{order_sn:'O2',uid:1,goods_sn:'Q4',price:'19.90',pay_price:'19.90',pay_type:1,order_status:2,ts:1735693200}");
        insert(backend, "records", "{uid:1,chapter_id:5,mode:1,answers:{},use_time:0,status:0,ts:1735693200}");
        MineActivity mine = open(MineActivity.class, new Intent());
        click(mine, R.id.rl_question_bank);
        MyQuestionActivity mineBanks = next(mine, MyQuestionActivity.class);
        RecyclerView list = mineBanks.findViewById(R.id.recycler_view);
        assertTrue(texts(row(list, "2023年真题")).contains("基础知识"));
        assertTrue(texts(row(list, "案例一")).contains("案例分析"));
        assertTrue(!texts(list).contains("第二章 操作系统"));
        row(list, "2023年真题").performClick();
        ExamListActivity papers = next(mineBanks, ExamListActivity.class);
        await(() -> texts(papers).contains("共2题，总分20分"));
    }

    /** 选网格的第 pos 项（默认窗口放不下整个题型、题数网格） */
    private static void pick(RecyclerView grid, int pos) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, pos);
    }

    /** 当前这一章的答题记录里已答的题数；没有记录为 -1 */
    private int answers(int chapter) {
        // Reads backend.db under its monitor; a null record means no open record, status 0, exists
        // for user 1 in that chapter.
        synchronized (backend.db) {
            JsonObject rec = backend.one("records", "uid", 1, "chapter_id", chapter, "status", 0);
            return rec == null ? -1 : rec.getAsJsonObject("answers").size();
        }
    }

    /** 等第 n 题成为当前页，返回它的视图 */
    private static View question(PracticeActivity practice, int n) {
        // The one-element array carries the matched view out of the wait lambda. The match needs a
        // resumed QuestionFragment whose position label equals n, so a page that is only preloaded
        // is not taken.
        View[] found = new View[1];
        await(() -> {
            for (Fragment f : practice.getSupportFragmentManager().getFragments()) {
                if (f instanceof QuestionFragment && f.isResumed() && f.getView() != null && String.valueOf(n)
                        .equals(((TextView) f.getView().findViewById(R.id.tv_now_position)).getText().toString())) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** 答题卡第 group 组（一种题型）的题号列表 */
    private static RecyclerView cells(View sheet, int group) {
        RecyclerView groups = sheet.findViewById(R.id.recycler_view);
        // Waits until group index exists among the laid-out children, so getChildAt below does not
        // return null.
        await(() -> groups.getChildCount() > group);
        return groups.getChildAt(group).findViewById(R.id.recycler_view);
    }

    /** 第 group 组的第一格，用的是先给 first 组第一格绑定过、再回收的那一格 */
    private static TextView cell(View sheet, int first, int group) {
        // Creates a holder of view type 0 from the first group's adapter, binds position 0 there,
        // then binds the same holder with the target group's adapter. This mimics a cell recycled
        // from one group to another.
        RecyclerView from = cells(sheet, first);
        RecyclerView.ViewHolder holder = from.getAdapter().createViewHolder(from, 0);
        bind(from.getAdapter(), holder, 0);
        bind(cells(sheet, group).getAdapter(), holder, 0);
        return (TextView) holder.itemView;
    }

    private static View option(View question, int i) {
        RecyclerView options = question.findViewById(R.id.recycler_view);
        // Options load after the page appears, so this waits until index i is laid out.
        await(() -> options.getChildCount() > i);
        return options.getChildAt(i);
    }
}
