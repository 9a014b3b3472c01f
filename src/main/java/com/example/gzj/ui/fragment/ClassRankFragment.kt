/*
 * Shows a paged list of courses for one category, sorted by a key the user picks from a drop-down
 * panel, and opens a course's detail when a row is tapped. loadData creates the presenter and
 * starts the first load; pull-to-refresh and a new sort choice restart from page 1 through load,
 * and the adapter's load-more callback requests the following pages. The presenter answers through
 * success, networkError or error, which share page, totalPage and list with the request side to
 * decide whether to replace rows, append them, end paging or step the page back. load, onRefresh
 * and the sort picker use the presenter with !!, so loadData must have run before they are
 * triggered.
 */
package com.example.gzj.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.CourseRankBean
import com.example.gzj.presenter.ClassRankPresenter
import com.example.gzj.ui.activity.SearchCourseActivity
import com.example.gzj.ui.adapter.CourseRankAdapter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.ClassRankContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.example.gzj.widget.LoadingView
import com.example.gzj.widget.MyRefreshLayout

class ClassRankFragment : BaseFragment(), ClassRankContract.View, BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private var adapter: TeacherClassAdapter? = null
    /**
     * Stays 0 when newInstance was given a null id, because the argument is then absent and the
     * read in initView falls back to 0.
     */
    private var cateId = 0
    private var page = 1
    /**
     * Page size sent with every request.
     */
    private var limit = 10
    /**
     * Set from the total passed to success and compared with page as the number of the last page;
     * stays 1 until the first non-empty result.
     */
    private var totalPage = 1
    /**
     * Same list instance the adapter was built with, so a row's adapter position indexes straight
     * into it in onItemClick.
     */
    private val list: MutableList<ClassDetailBean> = ArrayList()
    /**
     * Starts at the key of the first sort entry, which is the one checked when the panel is built.
     */
    private var sortString = "complex"
    private var presenter: ClassRankPresenter? = null
    private var loadView: LoadingView? = null
    private var titleAdapter: CourseRankAdapter? = null
    private val titleList: MutableList<CourseRankBean> = ArrayList()

    override fun initView() {
        //传递过来的 cate_id
        cateId = arguments!!.getInt("cate_id", 0)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.onItemClickListener = (this)
        // Load-more is tied to the course list, so scrolling to its end calls onLoadMoreRequested.
        adapter!!.setOnLoadMoreListener(this, requireView().findViewById<RecyclerView>(R.id.recycler_view))

        // Set as the adapter's empty view when the first page comes back empty; its listener
        // returns to the home tab at index 0.
        loadView = LoadingView(context)
        loadView!!.noData(
            R.mipmap.icon_no_class, R.string.no_class,
            R.string.no_class_tips, -1
        )
        loadView!!.setListener {
            Utils.goHomeFragment(activity, 0)
        }

        requireView().findViewById<MyRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

        // Opening the sort panel shows the dim background and turns the label and arrow to the
        // theme colour with an upward arrow; windowClose reverses each of these.
        requireView().findViewById<LinearLayout>(R.id.ll_sort).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_sort_window).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
            requireView().findViewById<FontIconView>(R.id.tv_arrow)
                .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            requireView().findViewById<TextView>(R.id.tv_sort)
                .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            requireView().findViewById<FontIconView>(R.id.tv_arrow).text =
                getString(R.string.icon_sort_arrow_up)
        }

        requireView().findViewById<View>(R.id.view_bg).setOnClickListener {
            windowClose()
        }

        requireView().findViewById<TextView>(R.id.tv_bg).setOnClickListener {
            windowClose()
        }

        // Each entry pairs a visible title with the key sent to the presenter, e.g. the third
        // entry sends "lowest".
        titleList.add(CourseRankBean(getString(R.string.default_sort), "complex"))
        titleList.add(CourseRankBean(getString(R.string.popular_sort), "popularity"))
        titleList.add(CourseRankBean(getString(R.string.price_up_sort), "lowest"))
        titleList.add(CourseRankBean(getString(R.string.price_down_sort), "highest"))

        requireView().findViewById<RecyclerView>(R.id.recycler_rank).layoutManager = LinearLayoutManager(context)
        titleList[0].setIsCheck(1)
        titleAdapter = CourseRankAdapter(R.layout.item_course_rank, titleList)
        requireView().findViewById<RecyclerView>(R.id.recycler_rank).adapter = titleAdapter
        // Picking an entry shows its title, stores its key, leaves only that entry checked, closes
        // the panel and reloads from the first page.
        titleAdapter!!.setOnItemClickListener { _, _, position ->
            requireView().findViewById<TextView>(R.id.tv_sort).text =
                titleList[position].getTitle()
            sortString = titleList[position].getSortString()
            for (j in titleList.indices) {
                if (j == position) {
                    titleList[j].setIsCheck(1)
                } else {
                    titleList[j].setIsCheck(0)
                }
            }
            titleAdapter!!.notifyDataSetChanged()
            windowClose()
            load()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            StartActivityUtil.start(activity, SearchCourseActivity::class.java)
        }
    }

    override fun loadData() {
        presenter = ClassRankPresenter()
        presenter!!.init(this)
        load()
    }

    companion object {
        /**
         * The bundle is set even when no id is passed, so arguments is never null when initView
         * reads it.
         */
        @JvmStatic
        fun newInstance(cate_id: Int?): ClassRankFragment {
            val fragment = ClassRankFragment()
            val bundle = Bundle()
            if (cate_id != null) {
                bundle.putInt("cate_id", cate_id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_class_rank
    }

    private fun windowClose() {
        requireView().findViewById<LinearLayout>(R.id.ll_sort_window).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_bg).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_sort)
            .setTextColor(resources.getColor(R.color.color_black))
        requireView().findViewById<FontIconView>(R.id.tv_arrow)
            .setTextColor(resources.getColor(R.color.color_666))
        requireView().findViewById<FontIconView>(R.id.tv_arrow).text =
            getString(R.string.icon_sort_arrow_down)
    }

    /**
     * Used for the first load, refresh and sort changes; page goes back to 1 so success replaces
     * the rows rather than appending.
     */
    private fun load() {
        dialog.show()
        page = 1
        presenter!!.load(cateId, sortString, page, limit)
    }

    override fun onRefresh() {
        //下拉刷新
        load()
    }

    override fun success(data: List<ClassDetailBean>, total: Int) {
        // An empty first page clears the list and shows the empty view; an empty later page ends
        // load-more and keeps the rows. totalPage is not updated in this case.
        if (data.isEmpty()) {
            if (page == 1) {
                list.clear()
                adapter!!.notifyDataSetChanged()
                adapter!!.setEmptyView(loadView)
            } else {
                adapter!!.loadMoreEnd()
            }
            dialog.dismiss()
            requireView().findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            return
        }
        totalPage = total
        // A first page replaces the rows; if total says there is only one page, the footer is
        // ended at once so no load-more is requested.
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter!!.setNewData(list)
            adapter!!.loadMoreComplete()
            if (totalPage == 1) {
                adapter!!.loadMoreEnd()
            }
        } else {
            // Later pages are appended through the adapter, which holds the same list after
            // setNewData.
            adapter!!.addData(data)
            adapter!!.loadMoreComplete()
        }

        dialog.dismiss()
        requireView().findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    // A failed load-more takes the page back and lets the footer retry it.
    override fun networkError() {
        dialog.dismiss()
        requireView().findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    /**
     * Same recovery as networkError, plus a toast with the presenter's message; a failed first
     * page leaves the current rows in place.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        requireView().findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }

    override fun onLoadMoreRequested() {
        // With totalPage 3, scrolling requests pages 2 and 3; on the next request page equals
        // totalPage, so the footer is ended instead.
        if (page < totalPage) {
            page++
            presenter!!.load(cateId, sortString, page, limit)
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Utils.goCourseDetailActivity(activity, list[position])
    }
}
