/*
 * Shows everything filed under one tag in four sections: courses, live classes, packages and
 * articles. initView reads the tag title and id from the intent, builds the four lists, shows the
 * progress dialog and asks TagListPresenter to load by that id. success keeps the whole response
 * in courseBean and gives each section at most three items. A section's "more" row passes the full
 * list to CourseListActivity, and a tap on a row opens that course or article.
 */
package com.example.gzj.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.presenter.TagListPresenter
import com.example.gzj.ui.adapter.InformationListAdapter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.ui.contract.TagListContract
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.activity_tag_list.*

//标签列表
class TagListActivity : BaseActivity(), TagListContract.View, BaseQuickAdapter.OnItemClickListener {
    private var catId = 0
    // Holds the full response from success; goCourseListActivity reads its untruncated lists,
    // while the four lists below hold only what is on screen.
    private lateinit var courseBean: SearchCourseBean
    // Each of the four lists is the backing list of one adapter and the same instance is handed
    // back through setNewData, so row positions in onItemClick index straight into it.
    private lateinit var courseList: ArrayList<ClassDetailBean>
    private lateinit var liveList: ArrayList<ClassDetailBean>
    private lateinit var packageList: ArrayList<ClassDetailBean>
    private lateinit var informationList: ArrayList<InformationListBean>
    private lateinit var courseAdapter: TeacherClassAdapter
    private lateinit var liveAdapter: TeacherClassAdapter
    private lateinit var packageAdapter: TeacherClassAdapter
    private lateinit var informationAdapter: InformationListAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_tag_list
    }

    override fun initView() {
        courseList = ArrayList()
        liveList = ArrayList()
        packageList = ArrayList()
        informationList = ArrayList()
        setToolBarTitle(intent.getStringExtra("title")!!)
        // A missing id becomes -1 and is passed unchanged to presenter.load.
        catId = intent.getIntExtra("id",-1)

        tv_symbol.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_tag_name.text = intent.getStringExtra("title")
        recycler_course.layoutManager = LinearLayoutManager(context)
        courseAdapter = TeacherClassAdapter(R.layout.item_teacher_class, courseList)
        recycler_course.adapter = courseAdapter
        // All four adapters share this activity as their click listener; onItemClick tells them
        // apart by adapter identity.
        courseAdapter.setOnItemClickListener(this)

        recycler_live.layoutManager = LinearLayoutManager(context)
        liveAdapter = TeacherClassAdapter(R.layout.item_teacher_class, liveList)
        recycler_live.adapter = liveAdapter
        liveAdapter.setOnItemClickListener(this)

        recycler_package.layoutManager = LinearLayoutManager(context)
        packageAdapter = TeacherClassAdapter(R.layout.item_teacher_class, packageList)
        recycler_package.adapter = packageAdapter
        packageAdapter.setOnItemClickListener(this)

        recycler_information.layoutManager = LinearLayoutManager(context)
        informationAdapter = InformationListAdapter(R.layout.item_information, informationList)
        recycler_information.adapter = informationAdapter
        informationAdapter.setOnItemClickListener(this)

        // The codes 1 course, 2 live, 3 package and 4 article are what goCourseListActivity
        // switches on and forwards as the "type" extra.
        ll_course_more.setOnClickListener {
            goCourseListActivity(1)
        }

        ll_live_more.setOnClickListener {
            goCourseListActivity(2)
        }

        ll_package_more.setOnClickListener {
            goCourseListActivity(3)
        }

        ll_information_more.setOnClickListener {
            goCourseListActivity(4)
        }

        ll_support.setOnClickListener {
            StartActivityUtil.start(this, SupportActivity::class.java)
        }

        val presenter: TagListPresenter = TagListPresenter()
        presenter.init(this)
        // The dialog opened here is dismissed by whichever of success, networkError or error the
        // presenter calls back.
        dialog.show()
        presenter.load(catId)
    }

    // Builds a bundle with the type code and that section's complete list taken from courseBean,
    // not the three-item preview, so it reads courseBean as success stored it.
    private fun goCourseListActivity(type: Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        when (type) {
            1 -> {
                bundle.putParcelableArrayList("list", courseBean.course as ArrayList<ClassDetailBean>)
            }
            2 -> {
                bundle.putParcelableArrayList("list", courseBean.live as ArrayList<ClassDetailBean>)
            }
            3 -> {
                bundle.putParcelableArrayList("list", courseBean.package_app as ArrayList<ClassDetailBean>)
            }
            4 -> {
                bundle.putParcelableArrayList("list", courseBean.article as ArrayList<InformationListBean>)
            }
        }
        StartActivityUtil.start(this, CourseListActivity::class.java, bundle)
    }

    override fun success(data: SearchCourseBean) {
        dialog.dismiss()

        courseBean = data
        // With all four lists empty the result area is hidden, the no-results view is shown and
        // the method returns, leaving the adapters as they were.
        if(data.course.size == 0 && data.live.size == 0 && data.package_app.size == 0 && data.article.size == 0){
            nested_result.visibility = View.GONE
            load_view.noData(R.mipmap.icon_no_search, R.string.no_search, R.string.no_search_tips, -1)
            return
        }else{
            nested_result.visibility = View.VISIBLE
            load_view.visibility = View.GONE
        }
        // For each section: hidden when empty, otherwise the header shows the full count and the
        // preview list is cleared and refilled. With 5 courses the count reads 5, "more" shows and
        // subList(0, 3) keeps the first 3; with 3 courses "more" is hidden and all 3 show, so 4 is
        // the first size that gets a "more" row.
        if (data.course.size == 0) {
            ll_course_result.visibility = View.GONE
        } else {
            ll_course_result.visibility = View.VISIBLE
            tv_course_num.text = getString(R.string.search_course_count, data.course.size)
            courseList.clear()
            if (data.course.size < 4) {
                ll_course_more.visibility = View.GONE
                courseList.addAll(data.course)
            } else {
                ll_course_more.visibility = View.VISIBLE
                courseList.addAll(data.course.subList(0, 3))
            }
            courseAdapter.setNewData(courseList)
        }

        // Live classes follow the same three-item preview rule as courses.
        if (data.live.size == 0) {
            ll_live_result.visibility = View.GONE
        } else {
            ll_live_result.visibility = View.VISIBLE
            tv_live_num.text = getString(R.string.search_live_count, data.live.size)
            liveList.clear()
            if (data.live.size < 4) {
                ll_live_more.visibility = View.GONE
                liveList.addAll(data.live)
            } else {
                ll_live_more.visibility = View.VISIBLE
                liveList.addAll(data.live.subList(0, 3))
            }
            liveAdapter.setNewData(liveList)
        }

        // Packages follow the same three-item preview rule.
        if (data.package_app.size == 0) {
            ll_package_result.visibility = View.GONE
        } else {
            ll_package_result.visibility = View.VISIBLE
            tv_package_num.text = getString(R.string.search_package_count, data.package_app.size)
            packageList.clear()
            if (data.package_app.size < 4) {
                ll_package_more.visibility = View.GONE
                packageList.addAll(data.package_app)
            } else {
                ll_package_more.visibility = View.VISIBLE
                packageList.addAll(data.package_app.subList(0, 3))
            }
            packageAdapter.setNewData(packageList)
        }

        // Articles follow the same three-item preview rule, using the information adapter.
        if (data.article.size == 0) {
            ll_information_result.visibility = View.GONE
        } else {
            ll_information_result.visibility = View.VISIBLE
            tv_information_num.text = getString(R.string.search_information_count, data.article.size)
            informationList.clear()
            if (data.article.size < 4) {
                ll_information_more.visibility = View.GONE
                informationList.addAll(data.article)
            } else {
                ll_information_more.visibility = View.VISIBLE
                informationList.addAll(data.article.subList(0, 3))
            }
            informationAdapter.setNewData(informationList)
        }

    }

    // Only the dialog is closed here; no message is shown and the section views are left
    // unchanged.
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    // Course, live and package rows go to the course detail screen with the tapped bean; an
    // article row starts InformationDetailActivity with its id as a string under "id".
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bundle = Bundle()
        if (adapter == courseAdapter) {
            Utils.goCourseDetailActivity(this, courseList[position])

        } else if (adapter == informationAdapter) {
            bundle.putString("id", informationList[position].id.toString())
            StartActivityUtil.start(this, InformationDetailActivity::class.java, bundle)

        } else if (adapter == liveAdapter) {
            Utils.goCourseDetailActivity(this, liveList[position])

        } else if (adapter == packageAdapter) {
            Utils.goCourseDetailActivity(this, packageList[position])
        }
    }
}
