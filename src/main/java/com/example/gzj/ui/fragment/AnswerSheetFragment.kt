/*
 * A bottom-sheet dialog that lists the question types of a QuestionListBean in a RecyclerView
 * through TabControlAdapter. instance builds the arguments and onCreate reads them back, and
 * onCreate also applies the custom bottom-sheet style. onCreateView passes on only the types whose
 * questionList is non-null. Tapping a row reports the adapter's position to the listener set with
 * setOnSheetClickListener and closes the sheet, while the close icon only closes it.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gzj.R
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.entity.QuestionTypeBean
import com.example.gzj.ui.adapter.TabControlAdapter
import com.example.gzj.widget.FontIconView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AnswerSheetFragment : BottomSheetDialogFragment() {

    private var questionBean: QuestionListBean? = null
    /**
     * These defaults apply only when no arguments are set; onCreate overwrites all four when
     * arguments exist, and getInt gives 0, not these defaults, for a missing key.
     */
    private var position: Int = 0
    private var activityType: Int = 1
    private var typeId = 1
    private var listener: OnSheetClickListener? = null

    /**
     * Returns a new fragment carrying the four values in its arguments; the fragment it is called
     * on is left unchanged.
     */
    fun instance(questionBean: QuestionListBean, position: Int, activityType: Int, typeId: Int): AnswerSheetFragment {
        val fragment = AnswerSheetFragment()
        val bundle = Bundle()
        bundle.putParcelable("questionBean", questionBean)
        bundle.putInt("position", position)
        bundle.putInt("activityType", activityType)
        bundle.putInt("typeId", typeId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        arguments?.let {
            questionBean = it.getParcelable<QuestionListBean>("questionBean")
            position = it.getInt("position")
            activityType = it.getInt("activityType")
            typeId = it.getInt("typeId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_answer_sheet, container, false)
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        val list: MutableList<QuestionTypeBean> = mutableListOf()
        // questionBean is set only from the arguments, so a sheet created without them throws
        // here.
        questionBean!!.data.forEach { if (it.questionList != null) list.add(it) }
        // The position given to the adapter here is the field read from the arguments.
        val tabControlAdapter = TabControlAdapter(R.layout.item_tab_control, list, activityType, position, typeId)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = tabControlAdapter
        tabControlAdapter.setOnTabControlClickListener(object : TabControlAdapter.OnTabControlClickListener {
            // This parameter is the adapter's reported value and shadows the position field inside
            // the callback.
            override fun onTabControlClick(position: Int) {
                // The listener is not kept in the arguments, so a sheet the system has recreated
                // has none and only closes. The sheet closes after forwarding the position.
                listener?.onSheetClick(position)
                dismiss()
            }
        })
        view.findViewById<FontIconView>(R.id.iv_close).setOnClickListener { dismiss() }
        return view

    }

    fun setOnSheetClickListener(listener: OnSheetClickListener) {
        this.listener = listener
    }

    interface OnSheetClickListener {
        fun onSheetClick(position: Int)
    }

}
