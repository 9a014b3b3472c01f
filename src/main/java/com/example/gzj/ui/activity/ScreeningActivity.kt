/*
 * Lets the user filter a chapter's practice questions by category, question type and question
 * count, then starts a practice session. Counts are loaded through PracticeNumPresenter for the
 * current cate. success(PracticeNumBean) rebuilds the three grids and picks defaults, and tapping
 * a category reloads them. The practice button sends the filters to PracticeQuestionPresenter, and
 * its result opens PracticeActivity. Clearing the record goes through a confirm dialog and
 * ClearRecordPresenter, after which the filters reset to the first category and the counts reload.
 */
package com.example.gzj.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.PaySuccessBean
import com.example.gzj.model.entity.PracticeNumBean
import com.example.gzj.model.entity.PracticeQuestionListBean
import com.example.gzj.model.entity.ScreeningTypeBean
import com.example.gzj.presenter.AddExamPresenter
import com.example.gzj.presenter.ClearRecordPresenter
import com.example.gzj.presenter.PracticeNumPresenter
import com.example.gzj.presenter.PracticeQuestionPresenter
import com.example.gzj.ui.adapter.ScreeningTypeAdapter
import com.example.gzj.ui.contract.AddExamContract
import com.example.gzj.ui.contract.ClearRecordContract
import com.example.gzj.ui.contract.PracticeNumContract
import com.example.gzj.ui.contract.PracticeQuestionContract
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils

import kotlinx.android.synthetic.main.activity_screening.*

import org.greenrobot.eventbus.EventBus

class ScreeningActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener,
    PracticeNumContract.View,AddExamContract.View, PracticeQuestionContract.View,ClearRecordContract.View {

    override fun success(data: String) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_screening
    }
    private var typeAdapter: ScreeningTypeAdapter? = null
    private var kindAdapter: ScreeningTypeAdapter? = null
    private var countAdapter: ScreeningTypeAdapter? = null
    var chapterId = 0
    /**
     * This category id is sent with every count and question request, and it is 0 until a category
     * is tapped or after a clear.
     */
    private var cate = 0
    /**
     * Holds the index of the selected category, which is marked again after each reload so the
     * highlight survives the list being replaced.
     */
    private var catePosition = 0
    private var subjectId = 0
    /**
     * Holds the question type id, where 0 is the synthetic "全部" entry added in
     * success(PracticeNumBean).
     */
    private var typeId = 0
    private val typeList = mutableListOf<ScreeningTypeBean>()
    private val kindList = mutableListOf<ScreeningTypeBean>()
    private val countList = mutableListOf<ScreeningTypeBean>()
    /**
     * Overwritten by the first entry of limitList on every count load and by taps on the count
     * grid.
     */
    private var limit = 5   //题目数量
    private var mode = 1
    private var numPresenter: PracticeNumPresenter? = null
    private var addPresenter: AddExamPresenter? = null
    private var questionPresenter: PracticeQuestionPresenter? = null
    var clearPresenter :ClearRecordPresenter? = null
    private var groupId = 0
    private var chapterName = ""


    override fun initView() {
        setToolBarTitle(R.string.practice_screening)
        chapterId = intent.getIntExtra("id", 0)
        mode = intent.getIntExtra("mode", 1)
        // This throws if the launch intent has no "chapter_name" extra, and the name is only
        // passed on to PracticeActivity.
        chapterName = intent.getStringExtra("chapter_name")!! //获取完整的章节名称
        subjectId = intent.getIntExtra("subject_id", 1)  //获取当前的科目

        Utils.setViewColor(tv_mode_practice, Utils.getThemeColor(context))
        iv_fork.setColorFilter(Color.parseColor(Utils.getThemeColor(context)))
        tv_clear.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        numPresenter = PracticeNumPresenter()
        numPresenter!!.init(this)
        addPresenter = AddExamPresenter()
        addPresenter!!.init(this)

        questionPresenter = PracticeQuestionPresenter()
        questionPresenter!!.init(this)


        clearPresenter = ClearRecordPresenter()
        clearPresenter!!.init(this)

       // The category and count grids use three columns and the type grid uses two, and all three
       // adapters report taps to onItemClick.
       recycler_type.layoutManager = GridLayoutManager(context, 3)
        typeAdapter = ScreeningTypeAdapter(R.layout.item_screen, typeList, 0)
        recycler_type.adapter = typeAdapter
        typeAdapter!!.onItemClickListener = this

        recycler_question.layoutManager = GridLayoutManager(context,2)
        kindAdapter = ScreeningTypeAdapter(R.layout.item_screen, kindList, 1)
        recycler_question.adapter = kindAdapter
        kindAdapter!!.onItemClickListener = this

        recycler_count.layoutManager = GridLayoutManager(context,3)
        countAdapter = ScreeningTypeAdapter(R.layout.item_screen, countList, 0)
        recycler_count.adapter = countAdapter
        countAdapter!!.onItemClickListener = this

        tv_mode_practice.setOnClickListener {
            getQuestion()
        }
        ll_clear.setOnClickListener {
            // Nothing is cleared unless the dialog's click callback fires, and then the record is
            // cleared for chapterId.
            val fragment = MyDialogFragment().instance(Constants.CLEAR_PRACTICE_RECORD)
            fragment.show(supportFragmentManager, "清除记录")
            fragment.setClickListener(object : MyDialogFragment.OnClickListener{
                override fun click() {
                    dialog.show()
                    clearPresenter!!.load(chapterId)
                }
            })
        }


        // The first load sends cate 0 and marks the first category, because catePosition starts at
        // 0.
        getNum()
    }
    /**
     * Loads counts for the current chapter, subject, mode and cate, and the reply arrives in
     * success(PracticeNumBean).
     */
    private fun getNum(){
        dialog.show()
        numPresenter!!.load(chapterId,subjectId,mode, cate)
    }

    /**
     * Requests questions for the current filters, and the reply arrives in
     * success(PracticeQuestionListBean).
     */
    private fun getQuestion(){
        dialog.show()
        questionPresenter!!.load(chapterId,typeId,cate,1, limit, subjectId)
    }

    /**
     * One handler serves all three grids and tells them apart by adapter identity. Each branch
     * marks only the tapped item with isSelect 1 and clears the rest.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == typeAdapter) {
            cate = typeList[position].cate
            catePosition = position
            for (i in 0 until typeList.size) {
                if (i == position) {
                    typeList[i].isSelect = 1
                } else {
                    typeList[i].isSelect = 0
                }
            }
            typeAdapter!!.notifyDataSetChanged()
            // A new category changes the available types and counts, so they reload and the type
            // and count selections reset to the defaults chosen in success.
            getNum()
        }
        if (adapter == kindAdapter) {
            // A type with exactly 0 questions cannot be selected, but a null count is still
            // selectable.
            if (kindList[position].question_number != null && kindList[position].question_number == 0) {
                return
            }
            typeId = kindList[position].id
            for (i in 0 until kindList.size) {
                if (i == position) {
                    kindList[i].isSelect = 1
                } else {
                    kindList[i].isSelect = 0
                }
            }
            kindAdapter!!.notifyDataSetChanged()
        }
        if (adapter == countAdapter) {
            // Count titles are built from limitList integers, for example 10 becomes "10", so this
            // parse turns them back into the same number.
            limit = countList[position].title.toInt()
            for (i in 0 until countList.size) {
                if (i == position) {
                    countList[i].isSelect = 1
                } else {
                    countList[i].isSelect = 0
                }
            }
            countAdapter!!.notifyDataSetChanged()
        }
    }



    override fun success(data: PracticeNumBean) {
        dialog.dismiss()
        typeList.clear()
        typeList.addAll(data.cateList)
        // Only catePosition is marked here, and the other categories take their isSelect from the
        // freshly loaded data.
        typeList[catePosition].isSelect = 1
        typeAdapter!!.setNewData(typeList)

        kindList.clear()
        val bean = ScreeningTypeBean()
        bean.title = "全部"
        bean.id = 0
        // The "全部" count is the sum of all type counts with null taken as 0, so counts 3, null and
        // 5 give 8.
        var total = 0
        for (i in 0 until data.data.size) {
            total += (data.data[i].question_number ?: 0)
        }
        bean.question_number = total
        kindList.add(bean)

        kindList.addAll(data.data)
        // The first entry with a positive count is marked and becomes typeId. Because "全部" comes
        // first, it is the one marked whenever any type has questions.
        for (i in 0 until kindList.size) {
            val n = kindList[i].question_number
            if (n != null && n > 0) {
                kindList[i].isSelect = 1
                typeId = kindList[i].id
                break
            }
        }
        // If no entry has a positive count, nothing is marked and typeId keeps its previous value.
        kindAdapter!!.setNewData(kindList)

        countList.clear()
        for (i in 0 until data.limitList.size) {
            countList.add(ScreeningTypeBean(data.limitList[i].toString()))
        }
        // The first count is selected and becomes limit; an empty limitList throws here.
        countList[0].isSelect = 1
        limit = data.limitList[0]
        countAdapter!!.setNewData(countList)
    }

    override fun success(data: PracticeQuestionListBean) {
        dialog.dismiss()
        //做题参数
        val bundle = Bundle()
        bundle.putInt("group_id", data.exam_id)
        bundle.putInt("chapter_id", chapterId)
        bundle.putInt("type_id", typeId)
        bundle.putInt("open_type", mode)
        // The practice screen receives the question list together with every filter used to fetch
        // it, and it gets last_page as "page".
        bundle.putParcelable("practice_question", data)
        bundle.putString("chapter_name",chapterName)
        bundle.putInt("page",data.last_page)
        bundle.putInt("cate",cate)
        bundle.putInt("limit",limit)
        bundle.putInt("subject_id",subjectId)
        StartActivityUtil.start(this, PracticeActivity::class.java, bundle)
    }


    //清除记录
    override fun clearSuccess(data: String) {
        ToastUtil.showShortToast(context,"清除记录成功")
        // The dialog shown for clearing stays up until the reloaded counts arrive. The category
        // resets to the first one (cate 0) before the reload.
        cate = 0
        catePosition = 0
        getNum()
        // Also posts a PaySuccessBean on the default EventBus, which reaches any subscriber for
        // that type.
        EventBus.getDefault().post(PaySuccessBean())
    }

    override fun networkError() {
        dialog.dismiss()
    }

    /**
     * Unlike networkError, this shows the server message as a toast.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context,msg)
    }

}
