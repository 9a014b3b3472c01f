/*
 * Lists one teacher's questions and answers page by page, taking the teacher id from the fragment
 * arguments. onCreate reads the id, initView builds the presenter and adapter, and loadData
 * requests the first page. Results come back through success, networkError or error. The page and
 * totalPage fields drive load-more: onLoadMoreRequested advances page, the failure callbacks step
 * it back, and a bottom footer is added once no pages remain.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.TeacherQABean
import com.example.gzj.presenter.TeacherQAListPresenter
import com.example.gzj.ui.adapter.TeacherQAListAdapter
import com.example.gzj.ui.contract.TeacherQAListContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_teacher_qa.*

/**
 * 老师
 * 问答列表
 */
class TeacherQAFragment : BaseFragment(), TeacherQAListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    private var teacherId: Int = 0
    private var page: Int = 1
    private var limit: Int = 10
    private var totalPage: Int = 1
    private val list = ArrayList<TeacherQABean>()

    private lateinit var adapter: TeacherQAListAdapter
    private lateinit var loadView: LoadingView
    private lateinit var presenter: TeacherQAListPresenter

    // Called on an existing instance, but it builds and returns a new fragment; the id is stored
    // under "id", the key that onCreate reads.
    fun instance(teacherId: Int): TeacherQAFragment {
        val fragment = TeacherQAFragment()
        val bundle = Bundle()
        bundle.putInt("id", teacherId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be present, which instance ensures; the !! throws when they are null.
        teacherId = this.arguments!!.getInt("id")
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        dialog.show()
        // teacherId is 0 when the arguments held no "id" entry.
        presenter.load(teacherId, page, limit)
    }

    override fun initView() {
        presenter = TeacherQAListPresenter()
        presenter.init(this)

        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = TeacherQAListAdapter(R.layout.item_teacher_qa, list)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_comment, R.string.no_qa, R.string.no_qa_tips, -1)
    }

    override fun success(data: List<TeacherQABean>, total: Int) {
        //没有数据（后面的页为空时保留已有的行，随后结束加载更多）
        if (data.isEmpty() && page == 1) {
            list.clear()
            adapter.notifyDataSetChanged()
            adapter.setEmptyView(loadView)
            dialog.dismiss()
            return
        }
        // Only non-empty pages update totalPage.
        totalPage = total
        //第一页数据
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter.setNewData(list)
            adapter.loadMoreComplete()
            // With one page, load-more ends here, and the bottom footer is added at this point
            // rather than in onLoadMoreRequested.
            if (totalPage == 1) {
                adapter.loadMoreEnd()
                adapter.addFooterView(layoutInflater.inflate(R.layout.layout_bottom_support, null))
            }
        } else {
            adapter.addData(data)
            adapter.loadMoreComplete()
        }
        // For non-empty pages the dialog closes only after the rows are updated; the empty branch
        // closes it before returning.
        dialog.dismiss()
    }

    override fun networkError() {
        dialog.dismiss()
        if (page > 1) {
            // Stepping back lets the next load-more retry the failed page; a failure on page 1
            // leaves page at 1.
            page--
            adapter.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        // Only error shows the message; networkError just closes the dialog.
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_qa
    }

    /**
     * 上拉加载
     */
    override fun onLoadMoreRequested() {

        // Example: page 1 with totalPage 2 loads page 2; the next call, at page 2, ends load-more
        // and adds the footer.
        if (page < totalPage) {
            this.page++
            presenter.load(teacherId, this.page, limit)
        } else {
            adapter.loadMoreEnd()
            adapter.addFooterView(layoutInflater.inflate(R.layout.layout_bottom_support, null))
        }
    }
}
