/*
 * Bottom sheet that lists a course directory and reports the chosen lesson over EventBus as a
 * BottomDirectoryItemBean, then closes itself. bean decides the layout. When is_have_lib equals 1
 * it shows chapters whose lessons are tapped; any other value, including a null bean, shows a flat
 * list of lessons. playId is handed to either adapter to mark the lesson now playing. Both values
 * are plain fields set by instance, not arguments.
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
import com.example.gzj.model.entity.BottomDirectoryItemBean
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.ui.adapter.FragmentDirectoryAdapter
import com.example.gzj.ui.adapter.FragmentSecondDirectoryAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * 系列课目录底部弹框；选中的课时以 BottomDirectoryItemBean 发出，由详情页跳转
 */
class DirectoryBottomFragment : BottomSheetDialogFragment() {

    private var playId = ""
    private var bean: DirectoryDataBean? = null

    /**
     * id 为当前播放的课程（goods_sn 或资源目录 id），用于高亮
     */
    fun instance(parentId: String, id: String, bean: DirectoryDataBean): DirectoryBottomFragment {
        val fragment = DirectoryBottomFragment()
        fragment.playId = id
        fragment.bean = bean
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom bottom sheet theme here because setStyle has to run before the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_title_list, container, false)
        view.findViewById<TextView>(R.id.tv_title).text = "目录"
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // 目录不随重建保存，重建后显示为空
        val list = bean?.data ?: ArrayList()
        if (bean?.is_have_lib == 1) {
            // 有章节：点击章节下的课时
            val adapter = FragmentDirectoryAdapter(R.layout.item_fragment_directory, list)
            adapter.setPlayGoodSn(playId)
            adapter.setOnCourseClickListener(object : FragmentDirectoryAdapter.OnCourseClickListener {
                override fun onCourseClick(parentsPosition: Int, childPosition: Int) {
                    // Chapter mode posts 1 with the lesson at goods_list[childPosition] of chapter
                    // parentsPosition. The flat branch posts 0 with the row itself, so receivers
                    // can tell the two shapes apart.
                    EventBus.getDefault().post(BottomDirectoryItemBean(1, list[parentsPosition].goods_list[childPosition]))
                    dismiss()
                }
            })
            recyclerView.adapter = adapter
        } else {
            val adapter = FragmentSecondDirectoryAdapter(R.layout.item_fragment_second_directory, list)
            adapter.setPlayGoodSn(playId)
            adapter.setOnItemClickListener { _, _, position ->
                EventBus.getDefault().post(BottomDirectoryItemBean(0, list[position]))
                dismiss()
            }
            recyclerView.adapter = adapter
        }
        return view
    }
}
