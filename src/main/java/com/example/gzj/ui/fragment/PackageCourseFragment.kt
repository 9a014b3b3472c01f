/*
 * Lists the courses inside one package, fetched page by page for the goods_sn given through
 * instance. page, limit and totalPage track the paging. loadData asks for the current page, and
 * the adapter's load-more callback advances page while it is below totalPage. success uses page to
 * decide between replacing the list and appending to it. When a load past the first page fails,
 * page is stepped back so the next load-more asks for that page again.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.PackageCourseBean
import com.example.gzj.presenter.PackageCoursePresenter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.PackageCourseContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView

class PackageCourseFragment : BaseFragment(), PackageCourseContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private lateinit var presenter: PackageCoursePresenter
    private var adapter: TeacherClassAdapter? = null
    private var loadView: LoadingView? = null
    /**
     * Read from the arguments in onCreate; load passes it with !!, so it must be non-null before
     * the first request.
     */
    private var goodSn: String? = ""
    private var page = 1
    private var limit = 10
    /**
     * Set from last_page on each non-empty success. It starts at 1, so load-more ends at once
     * until a page has arrived.
     */
    private var totalPage = 1
    private val list = mutableListOf<ClassDetailBean>()

    fun instance(goodsSn: String): PackageCourseFragment {
        val fragment = PackageCourseFragment()
        val args = Bundle()
        args.putString("goods_sn", goodsSn)
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! means the fragment must be built through instance, which puts goods_sn in
        // the bundle; a fragment made without arguments fails here.
        goodSn = arguments!!.getString("goods_sn")
    }

    override fun loadData() {
        load()
    }

    override fun getLayoutId(): Int = R.layout.fragment_class

    override fun initView() {
        presenter = PackageCoursePresenter()
        presenter.init(this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.onItemClickListener = this
        adapter!!.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recycler_view))
        loadView = LoadingView(context)
        loadView!!.noData(
            R.mipmap.icon_no_class,
            R.string.no_class,
            R.string.no_class_tips,
            -1
        )
    }

    private fun load() {
        presenter.load(goodSn!!, page, limit)
    }

    override fun onLoadMoreRequested() {
        // Example with totalPage 3: at page 2 this moves to page 3 and loads it; at page 3 it ends
        // load-more instead of asking again.
        if (page < totalPage) {
            page++
            load()
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun success(data: PackageCourseBean) {
        // The count label uses the response total and is set even when the returned page is empty.
        view!!.findViewById<TextView>(R.id.tv_count).text = "共${data.total}门课程"
        // An empty first page shows the no-class view; an empty later page ends load-more.
        if (data.data == null || data.data.size == 0) {
            if (page == 1) {
                list.clear()
                adapter!!.notifyDataSetChanged()
                adapter!!.setEmptyView(loadView)
            } else {
                adapter!!.loadMoreEnd()
            }
            dialog.dismiss()
        } else {
            totalPage = data.last_page
            if (page == 1) {
                list.clear()
                list.addAll(data.data)
                adapter!!.setNewData(list)
                adapter!!.loadMoreComplete()
                // A single page means the footer should offer nothing more, so load-more is ended
                // right after the first fill.
                if (totalPage == 1) {
                    adapter!!.loadMoreEnd()
                }
            } else {
                adapter!!.addData(data.data)
                adapter!!.loadMoreComplete()
            }
            dialog.dismiss()
        }
    }

    // A failed load-more takes the page back and lets the footer retry it.
    override fun networkError() {
        dialog.dismiss()
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes list directly; the adapter was built over this list, and setNewData
        // passes it the same list.
        Utils.goCourseDetailActivity(activity, list[position])
    }
}
