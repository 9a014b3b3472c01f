/*
 * Shows course chapters, each with a nested lesson list that is visible when isOpen is non-zero.
 * Every bind builds a new SecondDirectoryAdapter over the chapter's goods_list, or an empty list
 * when it is null. That adapter is given the upload-homework callback and a click handler that
 * reports chapter and lesson positions. Toggling is left to the owner through the rl_first child
 * click.
 */
package com.example.gzj.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.CourseDirectoryBean

/**
 * 系列课的章节目录：点击章节头（rl_first）展开/收起，章节下的课时用 SecondDirectoryAdapter
 */
class CourseDirectoryAdapter(layoutResId: Int, data: List<CourseDirectoryBean>) :
    BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder>(layoutResId, data) {

    private var listener: OnCourseClickListener? = null
    private var uploadListener: ((CourseDirectoryBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CourseDirectoryBean) {
        // Any non-zero isOpen counts as expanded, and both the arrow text and the nested list
        // follow it.
        val open = item.isOpen != 0
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_arrow, if (open) R.string.icon_sort_arrow_up else R.string.icon_sort_arrow_down)
            .addOnClickListener(R.id.rl_first)
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.visibility = if (open) View.VISIBLE else View.GONE
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = SecondDirectoryAdapter(R.layout.item_second_directory, item.goods_list ?: ArrayList())
        // The upload callback is read at bind time, so setting it later reaches only rows bound
        // after the change.
        adapter.onUploadHomeworkClickListener = uploadListener
        // helper.layoutPosition is read when the click happens, so the chapter index reflects the
        // row's current place in the list.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onCourseClick(helper.layoutPosition, position)
        }
        recyclerView.adapter = adapter
    }

    fun setOnCourseClickListener(listener: OnCourseClickListener) {
        this.listener = listener
    }

    fun setOnUploadHomeworkClickListener(listener: (CourseDirectoryBean) -> Unit) {
        uploadListener = listener
    }

    interface OnCourseClickListener {
        fun onCourseClick(parentsPosition: Int, childPosition: Int)
    }
}
