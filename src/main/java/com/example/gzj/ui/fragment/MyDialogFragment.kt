/*
 * Reusable confirm dialog whose message and button labels come from one TEXTS entry chosen by
 * type. instance stores type in the arguments. onCreate reads it back, throwing if the arguments
 * are absent, and sets whether the dialog can be cancelled. onCreateView fills the shared confirm
 * layout. Each button dismisses first and then calls its listener. Listeners are read only at
 * click time, so listeners set after show still apply.
 */
package com.example.gzj.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.gzj.R
import com.example.gzj.util.Constants
import com.example.gzj.util.Utils

/**
 * 通用确认弹框，文字由 Constants 中的类型决定；两个按钮都会关闭弹框。
 */
class MyDialogFragment : DialogFragment() {

    private var type = 0
    private var listener: OnClickListener? = null
    private var cancelListener: OnCancelClickListener? = null

    fun instance(type: Int): MyDialogFragment {
        val fragment = MyDialogFragment()
        fragment.arguments = Bundle().apply { putInt("type", type) }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = requireArguments().getInt("type")
        // 必填的信息收集只能通过按钮选择
        isCancelable = type != Constants.MUST_INFORMATION_COLLECT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        // 内容|确定|取消，下标为类型值
        val texts = TEXTS.getOrElse(type) { "||" }.split("|")
        view.findViewById<TextView>(R.id.tv_content).text = texts[0]
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        // An empty label keeps the layout's own button text. For example, an entry whose third
        // part is empty relabels confirm only and leaves cancel as laid out.
        if (texts[1].isNotEmpty()) confirm.text = texts[1]
        if (texts[2].isNotEmpty()) cancel.text = texts[2]
        confirm.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        confirm.setOnClickListener {
            dismiss()
            listener?.click()
        }
        cancel.setOnClickListener {
            dismiss()
            cancelListener?.cancelClick()
        }
        return view
    }

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun setOnCancelClickListener(listener: OnCancelClickListener) {
        this.cancelListener = listener
    }

    interface OnClickListener {
        fun click()
    }

    interface OnCancelClickListener {
        fun cancelClick()
    }

    companion object {
        /**
         * Each position is a type value, so inserting or reordering entries shifts the text shown
         * for every later type.
         */
        private val TEXTS = arrayOf(
            "||",
            "确定要退出登录吗？|退出|",
            "确定不使用该优惠码吗？||",
            "确定清空搜索记录吗？|清空|",
            "填写信息收集表后可获得更好的学习服务|去填写|跳过",
            "该课程需要先填写信息收集表才能学习|去填写|返回",
            "确定取消收藏该课程吗？||",
            "确定取消收藏选中的课程吗？||",
            "确定要取消该订单吗？||再想想",
            "试看已结束，购买后可观看完整课程|立即购买|",
            "试看已结束，购买系列课后可观看完整课程|立即购买|",
            "该课程不单独出售，购买系列课后可学习|购买系列课|",
            "购买本章节后才能练习|去购买|",
            "确定要交卷吗？|交卷|继续答题",
            "确定将该题移出错题本吗？|移出|",
            "确定退出考试吗？下次可继续作答|退出|继续答题",
            "上次考试还未完成，是否重新开始？|重新开始|继续答题",
            "确定清除练习记录吗？|清除|",
            "本组题目已做完，是否继续下一组？|继续|",
            "考试时间已到，请交卷|交卷|",
            "题目数量不足|确定|",
            "该手机号已绑定其他账号，是否选择账号登录？|去选择|"
        )
    }
}
