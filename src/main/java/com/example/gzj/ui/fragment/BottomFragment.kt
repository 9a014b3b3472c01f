/*
 * Shows a bottom sheet that either confirms a cache clean or lets the user pick a payment method
 * and confirm an order, depending on the integer type stored in its arguments. A caller builds it
 * through instance, registers a listener with setClickListener, then shows it; onCreate reads the
 * type and onCreateView wires only the controls of the matching panel. The clean and confirm
 * buttons call the listener's onClick and then dismiss the sheet, while payType holds the method
 * picked in the payment panel for the caller to read.
 */
package com.example.gzj.ui.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.gzj.R
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with two layouts chosen by the "type" argument. CLEAN_CACHE wires the clean and
 * cancel buttons. ORDER_PAY swaps to the payment panel. Any other type inflates the layout with no
 * click handlers.
 */
class BottomFragment : BottomSheetDialogFragment() {

    /**
     * Read from arguments in onCreate and compared with Constants.CLEAN_CACHE and
     * Constants.ORDER_PAY when the view is built.
     */
    private var type = 0

    /**
     * Must be set before the clean or confirm button is tapped, since both handlers dereference it
     * with !!.
     */
    private var listener: OnClickListener? = null

    /**
     * Starts at 1 to match the WeChat row, which is coloured as selected when the payment panel
     * opens; only the two row handlers below change it.
     */
    var payType = 1//1微信支付，2支付宝支付
        private set

    /**
     * Returns a new fragment carrying the type in its arguments; the fragment this is called on is
     * left unchanged.
     */
    fun instance(type: Int): BottomFragment {
        val fragment = BottomFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置样式
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Throws if the fragment was created without arguments, so it has to come from instance.
        type = arguments!!.getInt("type")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.fragment_bottom,
            container, false
        )

        if (type == Constants.CLEAN_CACHE) {
            view.findViewById<TextView>(R.id.tv_clean)
                .setOnClickListener {
                    listener!!.onClick()
                    dismiss()
                }

            view.findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener {     //点击事件对话框消失
                    dismiss()
                }
        } else if (type == Constants.ORDER_PAY) {
            // The clean panel is the layout's default; the payment type hides it and shows the
            // order panel instead.
            view.findViewById<LinearLayout>(R.id.ll_clean).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_order_pay).visibility = View.VISIBLE

            // The cast assumes the confirm button's background is a shape drawable; it is tinted
            // with the theme colour string, which Color.parseColor must be able to parse.
            val drawable = view.findViewById<TextView>(R.id.tv_confirm)
                .background as GradientDrawable
            drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))

            // A stored value of 0 hides the Alipay row, leaving WeChat as the only choice and
            // payType at 1.
            if (PrefUtil.getOpenAlipay(context) == 0)
                view.findViewById<RelativeLayout>(R.id.rl_alipay).visibility = View.GONE

            view.findViewById<FontIconView>(R.id.iv_wechat_circle)
                .setTextColor(Color.parseColor(Utils.getThemeColor(context)))

            // Each row fills its own circle in the theme colour, turns the other into a small grey
            // circle and records its code, so one method shows as selected at a time.
            view.findViewById<RelativeLayout>(R.id.rl_wechat_pay)
                .setOnClickListener {
                    view.findViewById<FontIconView>(R.id.iv_wechat_circle).text =
                        getString(R.string.icon_full_circle)
                    view.findViewById<FontIconView>(R.id.iv_wechat_circle)
                        .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                    view.findViewById<FontIconView>(R.id.iv_alipat_circle).text =
                        getString(R.string.icon_circle_small)
                    view.findViewById<FontIconView>(R.id.iv_alipat_circle)
                        .setTextColor(context!!.getColor(R.color.color_cc))
                    payType = 1
                }

            view.findViewById<RelativeLayout>(R.id.rl_alipay)
                .setOnClickListener {
                    view.findViewById<FontIconView>(R.id.iv_alipat_circle).text =
                        getString(R.string.icon_full_circle)
                    view.findViewById<FontIconView>(R.id.iv_alipat_circle)
                        .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                    view.findViewById<FontIconView>(R.id.iv_wechat_circle).text =
                        getString(R.string.icon_circle_small)
                    view.findViewById<FontIconView>(R.id.iv_wechat_circle)
                        .setTextColor(context!!.getColor(R.color.color_cc))
                    payType = 2
                }

            view.findViewById<TextView>(R.id.tv_confirm)
                .setOnClickListener {
                    // onClick runs before dismiss, so the listener can still read payType from
                    // this fragment.
                    listener!!.onClick()
                    dismiss()
                }
            view.findViewById<FontIconView>(R.id.iv_back)
                .setOnClickListener {
                    dismiss()
                }
        }
        return view
    }

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onClick()
    }
}
