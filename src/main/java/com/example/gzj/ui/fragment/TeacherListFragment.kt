/*
 * A bottom sheet listing the teachers passed in as a serializable list argument. Tapping a row
 * reports only its position to the listener and then closes the sheet. The caller must therefore
 * look the position up in the same list it passed. Nothing is loaded here; the rows come only from
 * the arguments.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gzj.R
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.ui.adapter.TeacherListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 课程详情的讲师列表，点击后把位置交给调用方
 */
class TeacherListFragment : BottomSheetDialogFragment() {

    private var listener: OnTeacherClickListener? = null

    fun instance(list: ArrayList<TeacherBean>?): TeacherListFragment {
        val fragment = TeacherListFragment()
        fragment.arguments = Bundle().apply { putSerializable("list", list) }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_title_list, container, false)
        // A missing or null "list" argument yields an empty list, so the sheet then shows only its
        // title.
        @Suppress("UNCHECKED_CAST")
        val list = requireArguments().getSerializable("list") as ArrayList<TeacherBean>? ?: ArrayList()
        view.findViewById<TextView>(R.id.tv_title).text = "讲师"
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = TeacherListAdapter(R.layout.item_teacher_dialog, list)
        recyclerView.adapter = adapter
        // The listener runs before dismiss. With no listener set, a tap only closes the sheet.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onTeacherClick(position)
            dismiss()
        }
        return view
    }

    fun setOnTeacherClickListener(listener: OnTeacherClickListener) {
        this.listener = listener
    }

    interface OnTeacherClickListener {
        fun onTeacherClick(position: Int)
    }
}
