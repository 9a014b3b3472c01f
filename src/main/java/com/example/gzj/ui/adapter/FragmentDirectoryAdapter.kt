/*
 * Lists course chapters, and each chapter row holds its own nested RecyclerView of lessons, driven
 * by a FragmentSecondDirectoryAdapter. setPlayGoodSn stores a playing id, and each child adapter
 * receives it when its chapter row is bound. A click on a lesson reaches the registered listener
 * as the chapter position plus the lesson position.
 */
package com.example.gzj.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CourseDirectoryBean
import com.linhecao.zjszsf.R

class FragmentDirectoryAdapter(layoutResId: Int, data: List<CourseDirectoryBean>?) :
    BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder>(layoutResId, data) {

    private var listener: OnCourseClickListener? = null;
    private var playGoodSn = "";

    override fun convert(helper: BaseViewHolder, item: CourseDirectoryBean) {
        helper.setText(R.id.tv_title, item.title)
            .isRecyclable = false
        val tvLine = helper.getView<TextView>(R.id.tv_line)
        // Only the row at the last data index hides its separator line.
        if(helper.layoutPosition == data.size-1){
            tvLine.visibility = View.GONE
        }else{
            tvLine.visibility = View.VISIBLE
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        val goodsList = item.goods_list
        if (goodsList != null && goodsList.size > 0) {
            recyclerView.visibility = View.VISIBLE
            val adapter = FragmentSecondDirectoryAdapter(
                com.example.gzj.R.layout.item_fragment_second_directory,
                goodsList
            )
            adapter.setPlayGoodSn(playGoodSn)
            recyclerView.adapter = adapter
            // A lesson click throws if setOnCourseClickListener was never called. The chapter
            // position is read when the click happens, not when the row is bound.
            adapter.setOnItemClickListener { _, _, i ->
                listener!!.onCourseClick(helper.layoutPosition, i)
            }
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    interface OnCourseClickListener {
        fun onCourseClick(parentsPosition: Int, childPosition: Int)
    }

    fun setOnCourseClickListener(listener: OnCourseClickListener) {
        this.listener = listener
    }

    fun setPlayGoodSn(playGoodSn: String) {
        this.playGoodSn = playGoodSn
    }
}
