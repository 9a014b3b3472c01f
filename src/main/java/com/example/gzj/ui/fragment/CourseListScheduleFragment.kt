/*
 * Lists the live sessions of one course and reports a tapped session to the registered
 * OnLiveRoomClickListener, passing its live id, status and join flag. The course key arrives as
 * goods_sn in the arguments set by instance. loadData builds a new presenter each time it runs to
 * request that course's schedule. Results replace the contents of list in place; the adapter was
 * built over that list when the fragment was constructed.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.presenter.LiveSchedulePresenter
import com.example.gzj.ui.adapter.UserLiveListAdapter
import com.example.gzj.ui.contract.LiveScheduleContract
import com.example.gzj.util.ToastUtil

/**
 * 小班课报名后的课表，点击某节直播交给直播详情页进入
 */
class CourseListScheduleFragment : BaseFragment(), LiveScheduleContract.View {

    private val list: MutableList<CourseScheduleBean> = ArrayList()
    private val adapter = UserLiveListAdapter(R.layout.item_user_live, list)
    private var listener: OnLiveRoomClickListener? = null

    /**
     * instance is called on an existing fragment but returns a new one, and only the returned
     * fragment carries the goods_sn argument that loadData requires.
     */
    fun instance(courseId: String): CourseListScheduleFragment {
        val fragment = CourseListScheduleFragment()
        fragment.arguments = Bundle().apply { putString("goods_sn", courseId) }
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.fragment_title_list

    override fun initView() {
        requireView().findViewById<View>(R.id.tv_title).visibility = View.GONE
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // If no listener has been registered, a tap does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onLiveRoomClick(list[position].live_id, list[position].live_status, list[position].live_join_open)
        }
    }

    override fun loadData() {
        val presenter = LiveSchedulePresenter()
        presenter.init(this)
        // Throws if goods_sn is absent, so the fragment must come from instance.
        presenter.load(requireArguments().getString("goods_sn")!!)
    }

    override fun success(data: List<CourseScheduleBean>) {
        list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun error(msg: String) {
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
    }

    fun setOnLiveRoomClickListener(listener: OnLiveRoomClickListener) {
        this.listener = listener
    }

    interface OnLiveRoomClickListener {
        fun onLiveRoomClick(liveId: Int, liveStatus: Int, liveJoinOpen: Int)
    }
}
