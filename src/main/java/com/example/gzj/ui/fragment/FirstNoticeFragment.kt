/*
 * First-launch consent dialog built on the shared confirm layout. It fills in the notice text,
 * reveals the links row, relabels the two buttons as disagree and agree, and tints agree with the
 * theme color. Either button closes the dialog first and then calls the matching
 * ButtonClickListener method, so the caller's handler runs after dismissal. With no listener set,
 * the buttons only close the dialog. The two links open the agreement page without closing the
 * dialog.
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
import com.example.gzj.ui.activity.UserAgreementActivity
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.Utils

/**
 * 首次启动的用户协议与隐私政策提示，由调用方设为不可取消
 */
class FirstNoticeFragment : DialogFragment() {

    private var listener: ButtonClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        view.findViewById<TextView>(R.id.tv_content).text =
            "欢迎使用！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读以下协议，点击“同意”即表示您已阅读并同意全部条款。"
        view.findViewById<View>(R.id.ll_link).visibility = View.VISIBLE
        // type 0 用户协议，1 隐私政策
        view.findViewById<View>(R.id.tv_agreement).setOnClickListener { goAgreement(0) }
        view.findViewById<View>(R.id.tv_privacy).setOnClickListener { goAgreement(1) }
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        cancel.text = "不同意"
        confirm.text = "同意"
        // Color.parseColor throws IllegalArgumentException on an unparsable string, so
        // getThemeColor must return a color string such as "#RRGGBB".
        confirm.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        cancel.setOnClickListener {
            dismiss()
            listener?.onCancelClick()
        }
        confirm.setOnClickListener {
            dismiss()
            listener?.onConfirmClick()
        }
        return view
    }

    private fun goAgreement(type: Int) {
        StartActivityUtil.start(activity, UserAgreementActivity::class.java, Bundle().apply { putInt("type", type) })
    }

    fun setListener(listener: ButtonClickListener) {
        this.listener = listener
    }

    interface ButtonClickListener {
        fun onCancelClick()
        fun onConfirmClick()
    }
}
