/*
 * Builds category rows, each holding a title and, when the category has goods, a horizontal nested
 * list rendered by TeacherClassAdapter with setKind applied. Taps on nested items reach the
 * registered OnClassClickListener as the tapped ClassDetailBean, while taps on rl_menu go through
 * the base adapter's child click callback.
 */
package com.example.gzj.ui.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CateCourseBean
import com.example.gzj.model.entity.ClassDetailBean
import com.linhecao.zjszsf.R

/**
 *
 * 课程列表二级菜单
 */
class ClassSecondMenuAdapter(layoutResId: Int, data: List<CateCourseBean>) :
        BaseQuickAdapter<CateCourseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CateCourseBean) {
        helper.setText(R.id.tv_name, item.title)
        val recycler_view = helper.getView<RecyclerView>(R.id.recycler_view)
        // Empty goods hide the nested list. Rows can be recycled, so both branches set visibility
        // to keep a reused row from showing a stale list.
        if (item.goods.data.size > 0) {
            recycler_view.visibility = View.VISIBLE

            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recycler_view.layoutManager = linearLayoutManager
            val itemAdapter = TeacherClassAdapter(com.example.gzj.R.layout.item_type3_class, item.goods.data)
            itemAdapter.setKind()
            recycler_view.adapter = itemAdapter
            itemAdapter.setOnItemClickListener { _, _, position ->
                var bean = item.goods.data[position]
                // Requires setOnClassClickListener to be called first, because the listener is
                // dereferenced with !!.
                listener!!.onClassClick(bean)
            }

        } else {
            recycler_view.visibility = View.GONE
        }

        helper.addOnClickListener(com.example.gzj.R.id.rl_menu)

    }


    private var listener: ClassSecondMenuAdapter.OnClassClickListener? = null

    interface OnClassClickListener {
        fun onClassClick(detailBean: ClassDetailBean)
    }

    /**
     *课程设置监听
     */
    fun setOnClassClickListener(listener: ClassSecondMenuAdapter.OnClassClickListener) {
        this.listener = listener
    }
}
