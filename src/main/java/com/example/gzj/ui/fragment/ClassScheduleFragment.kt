/*
 * Shows the live classes scheduled for one day. loadData requests today's date, and each date
 * picked in the calendar requests that date instead. CalendarView reports the month zero-based,
 * which is what GregorianCalendar takes, so the picked date passes through unchanged. Both paths
 * go through load, which shows the shared loading dialog and asks the presenter. The presenter
 * answers through success, error or networkError, and each of these closes that dialog. The
 * adapter is built over the same list instance, so success refills it in place.
 */
package com.example.gzj.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.presenter.UserLiveListPresenter
import com.example.gzj.ui.adapter.UserLiveListAdapter
import com.example.gzj.ui.contract.UserLiveListContract
import com.example.gzj.util.TimeUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_class_schedule.*
import java.util.Date
import java.util.GregorianCalendar

/**
 * 学习中心
 * 课程表：按日期显示当天的直播课
 */
class ClassScheduleFragment : BaseFragment(), UserLiveListContract.View {

    private val list = ArrayList<CourseScheduleBean>()
    private lateinit var adapter: UserLiveListAdapter
    private lateinit var loadView: LoadingView
    private lateinit var presenter: UserLiveListPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_class_schedule
    }

    override fun initView() {
        presenter = UserLiveListPresenter()
        presenter.init(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = UserLiveListAdapter(R.layout.item_user_live, list)
        recycler_view.adapter = adapter
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, "当天没有课程")
        //选择日期后加载当天课表
        calendar_view.setOnDateChangeListener { _, year, month, day ->
            load(TimeUtil.getTimeYMDtwo(GregorianCalendar(year, month, day).time))
        }
    }

    override fun loadData() {
        load(TimeUtil.getTimeYMDtwo(Date()))
    }

    /**
     * live_time 格式 yyyy-MM-dd
     */
    private fun load(liveTime: String) {
        dialog.show()
        presenter.load(liveTime)
    }

    override fun success(data: List<CourseScheduleBean>) {
        dialog.dismiss()
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
        // The empty view is attached only when a day has no classes, and the adapter shows it
        // while its data is empty.
        if (list.isEmpty()) adapter.setEmptyView(loadView)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * No message is shown, and the rows from the previously loaded day stay on screen.
     */
    override fun networkError() {
        dialog.dismiss()
    }
}
