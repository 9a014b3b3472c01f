/*
 * Shows a bottom-sheet styled choice dialog whose message and two buttons depend on the type
 * passed to instance. Type 1 asks whether a payment finished and cannot be closed by touching
 * outside or by the back key. Type 2 offers to pay a pending order or to close the dialog. Button
 * presses go to the listener set through setOnButtonClickListener. That listener must be set
 * before a button is pressed, because the click handlers use it with !!.
 */
package com.example.gzj.ui.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.gzj.R
import com.example.gzj.util.Utils

class PayDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {

    private var type = 0
    private var listener: OnButtonClickListener? = null

    fun instance(type: Int): PayDialogFragment {
        val fragment = PayDialogFragment()
        val args = Bundle()
        args.putInt("type", type)
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // arguments!! means the fragment must be created through instance. A missing type key
        // reads as 0, which matches neither branch and leaves the layout's own texts.
        type = arguments!!.getInt("type")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pay_dialog, container, false)
        // The cast needs tv_bt1's background to be a GradientDrawable in the layout. It is then
        // filled with the theme color, and Color.parseColor throws on a string it cannot parse.
        val background1 = view.findViewById<TextView>(R.id.tv_bt1)
            .background as GradientDrawable
        background1.setColor(Color.parseColor(Utils.getThemeColor(context)))
        when (type) {
            1 -> {
                dialog!!.setCanceledOnTouchOutside(false)
                // The back-key listener is attached only for type 1, so a type 2 dialog can still
                // be closed with back.
                dialog!!.setOnKeyListener(this)
                view.findViewById<TextView>(R.id.tv_text).text = "请确认支付是否完成"
                view.findViewById<TextView>(R.id.tv_bt1).text = "已完成支付"
                view.findViewById<TextView>(R.id.tv_bt2).text = "支付遇到问题，重新支付"
                // Both type 1 buttons report 1, so the listener gets the same argument from either
                // one.
                view.findViewById<TextView>(R.id.tv_bt1).setOnClickListener {
                    listener!!.onButtonClick(1)
                }
                view.findViewById<TextView>(R.id.tv_bt2).setOnClickListener {
                    listener!!.onButtonClick(1)
                }
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_text).text = "有待支付的订单"
                view.findViewById<TextView>(R.id.tv_bt1).text = "去支付"
                view.findViewById<TextView>(R.id.tv_bt2).text = "再想想"
                view.findViewById<TextView>(R.id.tv_bt1).setOnClickListener {
                    listener!!.onButtonClick(1)
                }
                view.findViewById<TextView>(R.id.tv_bt2).setOnClickListener {
                    // Closing here does not notify the listener.
                    dismiss()
                }
            }
        }
        return view
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    interface OnButtonClickListener {
        fun onButtonClick(type: Int)
    }

    // Consumes the back key so the dialog cannot be closed with it
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

}
