/*
 * Binds an order row. The order status picks a status color and price label; then the title, list
 * price, type, order number and a themed paid amount are shown, with the amount split into whole
 * and fraction parts. The pay area and its two buttons are visible and clickable only for pending
 * orders, and the pay button's rounded background is tinted to the theme color.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

class MyOrderAdapter(layoutResId: Int, data: List<OrderDetailBean>?) :
    BaseQuickAdapter<OrderDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderDetailBean) {
        // 1：待支付，2：已支付，其他：已关闭
        val status = when (item.order_status) {
            // Each branch sets the status color and price label as side effects and yields the
            // status text as the value of the when.
            1 -> {
                helper.setTextColor(R.id.tv_order_status, mContext.getColor(R.color.living))
                helper.setText(R.id.tv_order_pricelabel, "应付金额")
                "待支付"
            }
            2 -> {
                helper.setTextColor(R.id.tv_order_status, mContext.getColor(R.color.wait_live))
                helper.setText(R.id.tv_order_pricelabel, "实付金额")
                "已支付"
            }
            else -> {
                helper.setTextColor(
                    R.id.tv_order_status,
                    mContext.getColor(R.color.secondaryTextColor)
                )
                helper.setText(R.id.tv_order_pricelabel, "应付金额")
                "已关闭"
            }
        }

        helper.setText(com.linhecao.zjszsf.R.id.tv_title, item.goods_name)
            .setText(com.linhecao.zjszsf.R.id.tv_price, "¥${item.price}")
            .setText(com.linhecao.zjszsf.R.id.tv_type, item.goods_type_text)
            .setText(com.linhecao.zjszsf.R.id.tv_order_sn, "订单号${item.order_sn}")
            .setText(R.id.tv_order_status, status)

        val iv_img = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_img)
        GlideUtil.loadRound(mContext, item.thumb, iv_img,4)

        val tv_unit = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_unit)
        // pay_price is turned into text and split on a literal dot, so "25.5" shows as 25 and .5.
        // Text with no dot hides the fraction view.
        val prices = item.pay_price.toString().split(".")
        val tv_price = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_real_price)
        val tv_float = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_float)
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        tv_float.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))

        tv_unit.text = "¥"
        tv_price.text = prices[0]
        if (prices.size > 1) {
            tv_float.visibility = View.VISIBLE
            tv_float.text = ".${prices[1]}"
        } else {
            tv_float.visibility = View.GONE
        }
        val ll_pay = helper.getView<LinearLayout>(com.linhecao.zjszsf.R.id.ll_pay)
        // Setting the visibility on both branches clears a pay area left visible by a recycled
        // pending row.
        if (item.order_status != 1) {
            ll_pay.visibility = View.GONE
        } else {
            ll_pay.visibility = View.VISIBLE
            // bt_pay's background must be a GradientDrawable for this cast to succeed. setColor
            // replaces its fill with the theme color and keeps its shape.
            val gradientDrawable =
                helper.getView<TextView>(com.linhecao.zjszsf.R.id.bt_pay).background as GradientDrawable
            gradientDrawable.setColor(Color.parseColor(Utils.getThemeColor(mContext)))
            // Only pending rows register the pay and cancel buttons as child-click views.
            helper.addOnClickListener(com.linhecao.zjszsf.R.id.bt_pay)
                .addOnClickListener(com.linhecao.zjszsf.R.id.bt_cancel_order)
        }
    }
}
