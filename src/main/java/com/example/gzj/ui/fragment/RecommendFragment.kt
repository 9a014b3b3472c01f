/*
 * Shows the related_goods list of a course detail as clickable course rows. If that list is null
 * or empty, the whole view is hidden. Create it with newInstance so that the "data" argument
 * exists, because initView reads that argument with a non-null assertion.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.ui.adapter.TeacherClassAdapter
import com.example.gzj.util.Utils

/**
 * 课程详情页的相关推荐（related_goods），没有推荐时不显示
 */
class RecommendFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_title_list

    override fun initView() {
        // A null related_goods becomes an empty list, so both null and empty take the
        // hide-and-return branch below.
        val list = requireArguments().getParcelable<ClassDetailBean>("data")!!.related_goods ?: ArrayList()
        if (list.isEmpty()) {
            requireView().visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = "相关推荐"
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        recyclerView.adapter = adapter
        // The click position indexes the same list the adapter was built from, so each tap opens
        // the course shown in that row.
        adapter.setOnItemClickListener { _, _, position ->
            Utils.goCourseDetailActivity(activity, list[position])
        }
    }

    override fun loadData() {
    }

    companion object {
        @JvmStatic
        fun newInstance(data: ClassDetailBean): RecommendFragment {
            val fragment = RecommendFragment()
            fragment.arguments = Bundle().apply { putParcelable("data", data) }
            return fragment
        }
    }
}
