/*
 * Shows a list handed over in the intent and does no loading of its own. When the "type" extra is
 * 4, the "list" extra is read as information items. Any other value, including the default of 1
 * when the extra is missing, reads it as course items. Pull-to-refresh is switched off because
 * nothing here can reload the list. Tapping an information row opens its detail page by id, and
 * tapping a course row passes the whole item to Utils.goCourseDetailActivity.
 */
package com.example.gzj.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.ui.adapter.InformationListAdapter
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.activity_list.*

//标签下的全部课程/直播/套餐/资讯，列表由上一页传入 type 1 课程 2 直播 3 套餐 4 资讯
class CourseListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initView() {
        refresh_layout.isEnabled = false
        recycler_view.layoutManager = LinearLayoutManager(this)
        if (intent.getIntExtra("type", 1) == 4) {
            // The non-null assertion means the caller must put a "list" extra of the matching bean
            // type, or this line throws.
            val list = intent.getParcelableArrayListExtra<InformationListBean>("list")!!
            val adapter = InformationListAdapter(R.layout.item_information, list)
            adapter.setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                // The click position indexes the same list given to the adapter, so the row and
                // the bean always match.
                bundle.putString("id", list[position].id.toString())
                StartActivityUtil.start(this, InformationDetailActivity::class.java, bundle)
            }
            recycler_view.adapter = adapter
        } else {
            val list = intent.getParcelableArrayListExtra<ClassDetailBean>("list")!!
            val adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
            adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(this, list[position]) }
            recycler_view.adapter = adapter
        }
    }
}
