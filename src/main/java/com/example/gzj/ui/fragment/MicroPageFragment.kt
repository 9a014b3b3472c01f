/*
 * Loads one page of home-style sections for the link given in the arguments and renders them with
 * HomeAdapter. initView sets up the list, the scroll-gated pull-to-refresh and the presenter.
 * loadData and onRefresh send the link to MicroPagePresenter, which replies through success,
 * networkError or error. Item and "more" clicks are routed by numeric type to activities or
 * LinkToJump.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.HomeBean
import com.example.gzj.model.entity.HomeListBean
import com.example.gzj.presenter.MicroPagePresenter
import com.example.gzj.ui.activity.CateCourseActivity
import com.example.gzj.ui.activity.EBookDetailActivity
import com.example.gzj.ui.activity.InformationDetailActivity
import com.example.gzj.ui.activity.PackageListActivity
import com.example.gzj.ui.activity.SearchCourseActivity
import com.example.gzj.ui.adapter.HomeAdapter
import com.example.gzj.ui.contract.MicroPageContract
import com.example.gzj.util.LinkToJump
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_micro_page.*

class MicroPageFragment : BaseFragment(),
    MicroPageContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    HomeAdapter.OnItemClickListener {

    private var adapter: HomeAdapter? = null
    private var list: MutableList<HomeListBean> = arrayListOf()
    // This is null when newInstance received a null link or the fragment was created without
    // arguments.
    private var link: String? = null
    private lateinit var presenter: MicroPagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            link = it.getString("link")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_micro_page
    }

    override fun initView() {
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = HomeAdapter(list)
        recycler_view.adapter = adapter
        // 列表滚动到顶部时才允许下拉刷新
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast relies on the LinearLayoutManager set a few lines above.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val index = layoutManager.findFirstVisibleItemPosition()
                if (index == 0){
                    val item = layoutManager.findViewByPosition(index)
                    var scrollY  = 0
                    // For example, with paddingTop 0 and item.top -30, scrollY is 30 and refresh
                    // is disabled; with top 0 it stays enabled. A null item leaves scrollY at 0,
                    // which also enables it.
                    if (item != null) scrollY = layoutManager.paddingTop - item.top
                    Log.w("onScrolled",">>>>>scrollY：$scrollY")
                    refresh_layout.isEnabled = scrollY <= 0
                }else{
                    // Any first visible row other than 0 blocks refresh.
                    refresh_layout.isEnabled = false
                }
            }
        })
        adapter!!.setOnItemClickListener(this)
        presenter = MicroPagePresenter()
        presenter.init(this)
    }

    override fun loadData() {
        dialog.show()
        // A null link from newInstance is sent as an empty id rather than failing here.
        presenter.load(link ?: "")
    }

    override fun success(homeBean: HomeBean) {
        dialog.dismiss()
        // Each response replaces the whole list, because this screen has no paging.
        list.clear()
        list.addAll(homeBean.list)
        adapter!!.setNewData(list)
        refresh_layout.isRefreshing = false
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    override fun onRefresh() {
        // No dialog is shown here, since the refresh spinner shows progress. The callbacks still
        // dismiss the dialog.
        presenter.load(link ?: "")
    }

    // Type 1 ignores itemId. Types 12 and 7 pass it as a string "id" extra. Types 2, 3 and 6 go
    // through LinkToJump with 0, and here activity!! throws if the fragment is detached. Types 4,
    // 5 and 14 open course detail tagged "home_click". Any other type does nothing.
    override fun onItemClick(type: Int, itemId: Any) {
        var b = Bundle()
        when (type) {
            1 -> {
                StartActivityUtil.start(activity, SearchCourseActivity::class.java)
                return
            }
            12 -> {
                b.putString("id", itemId.toString())
                StartActivityUtil.start(activity, EBookDetailActivity::class.java, b)
                return
            }
            2, 3, 6 -> {
                LinkToJump.toJump(0, itemId, activity!!)
                return
            }
            4, 5, 14 -> {
                Utils.goCourseDetailActivity(activity, itemId, "home_click")
                return
            }
            7 -> {
                b.putString("id", itemId.toString())
                StartActivityUtil.start(activity, InformationDetailActivity::class.java, b)
                return
            }
        }


    }

    // Types 4 and 14 share the course list screen. Type 7 runs only while an activity is attached.
    // Other types are ignored.
    override fun onMoreClick(type: Int) {
        when (type) {
            4, 14 -> {
                StartActivityUtil.start(activity, CateCourseActivity::class.java)
            }
            5 -> {
                StartActivityUtil.start(activity, PackageListActivity::class.java)
            }
            7 -> {
                activity?.let { LinkToJump.jumpToInfo(it) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(link: String?): MicroPageFragment {
            val fragment = MicroPageFragment()
            val bundle = Bundle()
            link?.let {
                bundle.putString("link", link)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
