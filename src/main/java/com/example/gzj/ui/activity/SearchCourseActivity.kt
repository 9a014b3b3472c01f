/*
 * Searches courses, live classes, packages and articles by keyword and keeps a local search
 * history. The history is read once from preferences as JSON and shown as tags in a flow layout.
 * It is written back after each change made by search or by the clear dialog. search records the
 * keyword, shows the loading dialog and calls the presenter. success merges the three goods lists
 * into one course list, fills the article list and shows either the results or the empty view.
 */
package com.example.gzj.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.model.entity.SearchHistoryBean
import com.example.gzj.presenter.SearchCoursePresenter
import com.example.gzj.ui.adapter.InformationListAdapter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.SearchCourseContract
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.google.gson.Gson
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_search_course.*

//搜索课程、直播、套餐、资讯，搜索记录存本地
class SearchCourseActivity : BaseActivity(), SearchCourseContract.View {
    private val presenter = SearchCoursePresenter()
    // Both lists are handed to their adapters below, so success refills them in place and then
    // notifies.
    private val goodsList = ArrayList<ClassDetailBean>()
    private val articleList = ArrayList<InformationListBean>()
    private lateinit var history: SearchHistoryBean

    override fun getLayoutId(): Int {
        return R.layout.activity_search_course
    }

    override fun initView() {
        presenter.init(this)
        // Gson returns null for null or empty text, so with nothing stored a fresh empty history
        // is used.
        history = Gson().fromJson(PrefUtil.getSearchRecord(this), SearchHistoryBean::class.java) ?: SearchHistoryBean()
        showHistory()
        recycler_course.layoutManager = LinearLayoutManager(this)
        recycler_course.adapter = TeacherClassAdapter(R.layout.item_teacher_class, goodsList).apply {
            setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(this@SearchCourseActivity, goodsList[position]) }
        }
        recycler_information.layoutManager = LinearLayoutManager(this)
        recycler_information.adapter = InformationListAdapter(R.layout.item_information, articleList).apply {
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                bundle.putString("id", articleList[position].id.toString())
                StartActivityUtil.start(this@SearchCourseActivity, InformationDetailActivity::class.java, bundle)
            }
        }
        // The keyword is trimmed first; an empty keyword is still sent to the presenter but is not
        // stored.
        tv_search.setOnClickListener { search(et_search.text.toString().trim()) }
        // A tag tap fills the box and searches that keyword, which also moves it to the front of
        // the history; returning true marks the tap as handled.
        flow_history.setOnTagClickListener { _, position, _ ->
            et_search.setText(history.list[position])
            search(history.list[position])
            true
        }
        tv_clear.setOnClickListener {
            val clearDialog = MyDialogFragment().instance(Constants.DELETE_SEARCH_RECORD)
            clearDialog.show(supportFragmentManager, "清空搜索记录")
            clearDialog.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    // Empties the list, saves the empty history and lets showHistory hide the
                    // history block.
                    history.list.clear()
                    PrefUtil.setSearchRecord(this@SearchCourseActivity, history)
                    showHistory()
                }
            })
        }
    }

    // Builds a new TagAdapter over history.list on every call so the flow layout redraws, and
    // hides the section when the list is empty.
    private fun showHistory() {
        ll_history.visibility = if (history.list.isEmpty()) View.GONE else View.VISIBLE
        flow_history.adapter = object : TagAdapter<String>(history.list) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view = LayoutInflater.from(this@SearchCourseActivity).inflate(R.layout.item_tag, flow_history, false)
                (view as TextView).text = t
                return view
            }
        }
    }

    //最近的记录在前，关键词不重复
    private fun search(keyword: String) {
        if (keyword.isNotEmpty()) {
            // History [b, a] searching a becomes [a, b], and searching c becomes [c, a, b];
            // because no duplicates are kept, remove drops the only earlier copy.
            history.list.remove(keyword)
            history.list.add(0, keyword)
            PrefUtil.setSearchRecord(this, history)
            showHistory()
        }
        dialog.show()
        presenter.load(keyword)
    }

    override fun success(data: SearchCourseBean) {
        dialog.dismiss()
        goodsList.clear()
        // Courses, live classes and packages share the ClassDetailBean type, so they are
        // concatenated in that order into one list.
        goodsList.addAll(data.course + data.live + data.package_app)
        articleList.clear()
        articleList.addAll(data.article)
        recycler_course.adapter!!.notifyDataSetChanged()
        recycler_information.adapter!!.notifyDataSetChanged()
        // The empty state appears only when both lists are empty; otherwise the loading view is
        // hidden and the results shown.
        if (goodsList.isEmpty() && articleList.isEmpty()) {
            nested_result.visibility = View.GONE
            load_view.noData(R.mipmap.icon_no_search, R.string.no_search, R.string.no_search_tips, -1)
        } else {
            nested_result.visibility = View.VISIBLE
            load_view.visibility = View.GONE
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(this, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
