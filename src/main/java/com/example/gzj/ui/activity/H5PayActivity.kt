/*
 * Renders a small HTML note with the chosen payment method, the order number and a pending status.
 * A pay_type of 1 shows the WeChat Pay text, and any other value shows Alipay. The result is set
 * to RESULT_OK as soon as the page opens, so the caller receives OK whenever the page closes.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.OrderBean
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.activity_link.*

//支付页：支付由外部计费服务完成，这里只显示待支付的订单，不改变订单状态
class H5PayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_link
    }

    override fun initView() {
        val order = intent.getParcelableExtra<OrderBean>("order")
        val payType = if (intent.getIntExtra("pay_type", 1) == 1) "微信支付" else "支付宝支付"
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData("<p>$payType</p><p>订单号：${order?.order_sn}</p><p>待支付</p>"),
            "text/html", "utf-8", null)
        //关闭后由调用方确认并查询订单状态
        setResult(RESULT_OK)
    }
}
