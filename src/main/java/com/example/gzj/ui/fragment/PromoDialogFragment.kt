/*
 * Promo code input dialog. The use button trims the text and shows a prompt toast when it is
 * empty. Otherwise it passes the code to the listener and stays open. The caller checks the code
 * and either calls setError to show the reason in tv_error or dismisses the dialog itself.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.gzj.R
import com.example.gzj.util.ToastUtil

/**
 * 输入优惠码；校验由调用方完成，失败时通过 setError 显示原因。
 */
class PromoDialogFragment : DialogFragment() {

    private var listener: OnPromoClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_input, container, false)
        val etCode = view.findViewById<EditText>(R.id.et_content)
        etCode.hint = "请输入优惠码"
        etCode.minLines = 1
        view.findViewById<TextView>(R.id.tv_confirm).text = "使用"
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val code = etCode.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtil.showShortToast(context, "请输入优惠码")
            } else {
                listener?.onPromoClick(code)
            }
        }
        return view
    }

    fun setError(msg: String?) {
        // requireView throws unless the dialog's view exists, so setError works only between
        // onCreateView and the destruction of that view.
        val tvError = requireView().findViewById<TextView>(R.id.tv_error)
        tvError.visibility = View.VISIBLE
        tvError.text = msg
    }

    fun setOnPromoClickListener(listener: OnPromoClickListener) {
        this.listener = listener
    }

    interface OnPromoClickListener {
        fun onPromoClick(code: String)
    }
}
