/*
 * Bottom sheet listing the live previews passed from HomeFragment. instance stores the list as a
 * Parcelable array in the arguments. onCreate copies it into `list`, so a recreated fragment
 * rebuilds it from those arguments. onCreateView shows the count and a HomeLiveAdapter over that
 * list, and tapping an item opens course detail and closes the sheet.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gzj.R
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.ui.adapter.HomeLiveAdapter
import com.example.gzj.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HomeLiveDialogFragment : BottomSheetDialogFragment() {
    private val list: MutableList<ClassDetailBean> = ArrayList()
    /**
     * Returns a new fragment carrying the list; the instance it is called on gets no arguments.
     */
    fun instance(list: ArrayList<ClassDetailBean>) : HomeLiveDialogFragment{
        val fragment = HomeLiveDialogFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("list", list)
        fragment.arguments = bundle
        return fragment

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        val list = requireArguments().getParcelableArrayList<ClassDetailBean>("list")
        // Throws if the fragment was created without the "list" argument that instance sets.
        this.list.addAll(list!!)
    }
override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view: View = inflater.inflate(R.layout.fragment_home_live_dialog, container, false)
    view.findViewById<TextView>(R.id.tv_count).text = "(" + list.size + ")"
    view.findViewById<RecyclerView>(R.id.recycler_view)
        .setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
    val adapter = HomeLiveAdapter(R.layout.item_home_live, list)
    view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    adapter.setOnItemClickListener { _, _, position ->
        if (list[position].seriesCourse != null && list[position].seriesCourse.goods_sn != null) {
            val bean = ClassDetailBean()
            bean.goods_type = 5
            bean.goods_sn = list[position].seriesCourse.goods_sn
            Utils.goCourseDetailActivity(activity, bean)
        } else {
            Utils.goCourseDetailActivity(activity, list[position])
        }
        // The sheet closes after every item tap, once course detail has been started.
        dismiss()
    }
    view.findViewById<TextView>(R.id.tv_close).setOnClickListener { view: View? -> dismiss() }
    return view
}
}
