/*
 * Shows one order's details, fetched by the "order_sn" intent extra, and lets the user cancel it,
 * pay it or open the goods it bought. Each of the six presenters is wired to this activity in
 * initView and answers through one of the contract callbacks implemented here; every request first
 * shows the shared dialog, and every callback dismisses it. Payment runs pay button, then
 * ConfirmOrderPresenter, then H5PayActivity (request 404), then a status check, then
 * PayStateActivity (request 405). After that the order is reloaded or the course is opened.
 * EventBus registration spans onCreate to onDestroy, so a PaySuccessBean posted elsewhere reloads
 * the order.
 */
package com.example.gzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.DeleteOrderBean
import com.example.gzj.model.entity.OrderBean
import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.model.entity.PaySuccessBean
import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.presenter.ConfirmOrderPresenter
import com.example.gzj.presenter.ExamDetailPresenter
import com.example.gzj.presenter.OrderClosePresenter
import com.example.gzj.presenter.OrderDetailPresenter
import com.example.gzj.presenter.OrderStatusPresenter
import com.example.gzj.presenter.StartAgainPresenter
import com.example.gzj.ui.contract.ConfirmOrderContract
import com.example.gzj.ui.contract.ExamDetailContract
import com.example.gzj.ui.contract.OrderCloseContract
import com.example.gzj.ui.contract.OrderDetailContract
import com.example.gzj.ui.contract.OrderStatusContract
import com.example.gzj.ui.contract.StartAgainContract
import com.example.gzj.ui.fragment.BottomFragment
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.ui.fragment.PayDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.HtmlColorUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : BaseActivity(), OrderDetailContract.View,
    OrderCloseContract.View, ConfirmOrderContract.View, OrderStatusContract.View,
    ExamDetailContract.View, StartAgainContract.View {
    private lateinit var presenter: OrderDetailPresenter
    /**
     * Last order detail received; getQuestion and success(QuestionListBean) read it, so the
     * question flow only works after a load has succeeded.
     */
    private var bean: OrderDetailBean? = null
    /**
     * Read from the intent in initView; load asserts it non-null, so starting this screen without
     * "order_sn" throws.
     */
    private var orderSn: String? = null
    /**
     * Created once and reused for every 404 result, so its button listener is replaced on each
     * reuse.
     */
    private lateinit var dialogFragment: PayDialogFragment
    lateinit var deletePresenter: OrderClosePresenter
    /**
     * Order returned by the confirm request; onActivityResult asserts it non-null for both the 404
     * and 405 results.
     */
    private var orderBean: OrderBean? = null
    /**
     * Defaults to 1 and is overwritten with the BottomFragment choice just before the order is
     * confirmed, then forwarded to H5PayActivity.
     */
    var payType = 1
    lateinit var orderPresenter: ConfirmOrderPresenter
    private lateinit var statusPresenter: OrderStatusPresenter
    private lateinit var detailPresenter: ExamDetailPresenter
    lateinit var clearPresenter: StartAgainPresenter
    /**
     * Sent to PracticeActivity as "is_continue": 1 resumes an unfinished exam, 0 starts fresh.
     */
    var isContinue = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the unregister in onDestroy, otherwise onMessageEvent would keep
        // firing on a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        getToolbarTitle().setText("订单详情")
        orderSn = intent.getStringExtra("order_sn")
        // The cast assumes bt_pay's background is a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        val drawable = bt_pay.background as GradientDrawable
        drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))

        tv_subject_title.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        dialogFragment = PayDialogFragment().instance(1)
        // Every presenter must be initialised before load() runs, because the lateinit fields are
        // read by the callbacks that follow.
        presenter = OrderDetailPresenter()
        presenter.init(this)
        deletePresenter = OrderClosePresenter()
        deletePresenter.init(this)
        orderPresenter = ConfirmOrderPresenter()
        orderPresenter.init(this)
        statusPresenter = OrderStatusPresenter()
        statusPresenter.init(this)
        detailPresenter = ExamDetailPresenter()
        detailPresenter.init(this)
        clearPresenter = StartAgainPresenter()
        clearPresenter.init(this)
        load()
    }

    /**
     * The reply arrives in success(OrderDetailBean), or in error/networkError, each of which
     * dismisses the dialog.
     */
    private fun load() {
        dialog.show()
        presenter.load(orderSn!!)
    }

    /**
     * Reply to a String-result request such as the cancel-order call: it posts DeleteOrderBean and
     * leaves through onBackPressed, which also sets RESULT_OK.
     */
    override fun success(data: String) {
        dialog.dismiss()
        EventBus.getDefault().post(DeleteOrderBean())
        onBackPressed()
    }

    /**
     * Keeps the confirmed order, because request codes 404 and 405 need its order_sn, goods_type
     * and goods_sn once payment returns.
     */
    override fun success(data: OrderBean) {
        this.orderBean = data
        dialog.dismiss()
        val bundle = Bundle()
        bundle.putInt("pay_type", payType)
        bundle.putParcelable("order", data)
        StartActivityUtil.start(this, H5PayActivity::class.java, bundle, 404)
    }

    /**
     * Status check after the payment dialog: 1 means still unpaid and shows a toast, 2 opens the
     * pay-state page for result 405, and any other status only closes both dialogs.
     */
    override fun statusSuccess(orderDetailBean: OrderDetailBean) {
        dialog.dismiss()
        dialogFragment.dismiss()
        when (orderDetailBean.order_status) {
            1 -> {
                ToastUtil.showShortToast(context, "订单未支付完成")
            }
            2 -> {
                StartActivityUtil.start(this, PayStateActivity::class.java, 405)
            }
        }
    }

    /**
     * Renders the order; the click listeners are reassigned on every load, so they always capture
     * the latest orderDetailBean. An order_status outside 1–3 skips the state block but still
     * fills the common fields below.
     */
    override fun success(orderDetailBean: OrderDetailBean) {
        dialog.dismiss()
        bean = orderDetailBean
        when (orderDetailBean.order_status) {
            1 -> {
                ll_wait_pay.visibility = View.VISIBLE
                pay_real_layout.visibility = View.GONE
                rl_pay_state_bg.setBackgroundResource(R.color.order_wait_bg_color)
                tv_order_state.text = "待支付"
                tv_order_state.setTextColor(getColor(R.color.living))
                iv_order_tate.setImageResource(R.mipmap.icon_wait_pay)
                web_view.visibility = View.VISIBLE
                web_view.setBackgroundColor(getColor(R.color.order_wait_bg_color))
                // over_time_text is treated as HTML, recoloured, wrapped by Utils.getHtmlData2 and
                // loaded with a null base URL.
                web_view.loadDataWithBaseURL(
                    null,
                    Utils.getHtmlData2(HtmlColorUtil.changeHtmlColor(orderDetailBean.over_time_text)),
                    "text/html",
                    "UTF-8",
                    null
                )
                // Confirming the dialog sends the close request; its reply comes back through
                // success(String).
                bt_cancel_order.setOnClickListener {
                    val cancelDialog = MyDialogFragment().instance(Constants.DELETE_ORDER)
                    cancelDialog.show(supportFragmentManager, "删除订单")
                    cancelDialog.setClickListener(object : MyDialogFragment.OnClickListener {
                        override fun click() {
                            dialog.show()
                            deletePresenter.load(orderDetailBean.order_sn!!)
                        }
                    })
                }
                // payType is read from the fragment only at confirm time, so the option selected
                // last is the one used.
                bt_pay.setOnClickListener {
                    val fragment = BottomFragment().instance(Constants.ORDER_PAY)
                    fragment.show(supportFragmentManager, "支付订单")
                    fragment.setClickListener(object : BottomFragment.OnClickListener {
                        override fun onClick() {
                            dialog.show()
                            payType = fragment.payType
                            orderPresenter.load(orderDetailBean.goods_sn!!, payType, "", 0)
                        }
                    })
                }
            }
            2 -> {
                ll_wait_pay.visibility = View.GONE
                web_view.visibility = View.GONE
                ll_have_pay.visibility = View.VISIBLE
                rl_pay_state_bg.setBackgroundResource(R.color.order_done_bg_color)
                tv_order_state.text = "已支付"
                tv_order_state.setTextColor(getColor(R.color.wait_live))
                iv_order_tate.setImageResource(R.mipmap.icon_have_pay)
                tv_pay_time.text = orderDetailBean.pay_time
                tv_pay_type.text = orderDetailBean.pay_type_text
                pay_real_layout.visibility = View.VISIBLE
            }
            3 -> {
                ll_wait_pay.visibility = View.GONE
                web_view.visibility = View.GONE
                rl_pay_state_bg.setBackgroundResource(R.color.order_close_bg_color)
                tv_order_state.text = "已关闭"
                tv_order_state.setTextColor(getColor(R.color.secondaryTextColor))
                iv_order_tate.visibility = View.INVISIBLE
                pay_real_layout.visibility = View.GONE
            }
        }
        // These fields are filled for every status.
        GlideUtil.loadRound(context, orderDetailBean.thumb, iv_img, 4)
        tv_type.text = orderDetailBean.goods_type_text
        tv_title.text = orderDetailBean.goods_name
        tv_price.text = "¥" + orderDetailBean.price
        tv_overtime.text = orderDetailBean.wap_expire_time_text + "到期"
        tv_normal_price.text = "¥" + orderDetailBean.price
        tv_coupons.text = "-¥" + orderDetailBean.coupon_deducted
        tv_integral.text = "-¥" + orderDetailBean.point_deducted
        tv_order_sn.text = orderDetailBean.order_sn
        tv_order_time.text = orderDetailBean.create_time

        // A question-bank order is recognised only by the exact text "题库"; mode 1 maps to chapter
        // practice, 2 to simulation test, and any other value to previous exam.
        if (orderDetailBean.goods_type_text == "题库") {
            tv_overtime.visibility = View.GONE
            ll_question_from.visibility = View.VISIBLE
            val modeName = when (orderDetailBean.mode) {
                1 -> {
                    getString(R.string.chapter_practice)
                }
                2 -> {
                    getString(R.string.simulation_test)
                }
                else -> {
                    getString(R.string.previous_exam)
                }
            }
            tv_subject_title.text = orderDetailBean.subject_title
            tv_from_type.text = "(" + modeName + ")"
        }
        // Show the integer part and, if non-zero, the decimal part of the paid price separately
        val priceList = orderDetailBean.pay_price.toString().split(".")
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_real_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_float.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_unit.text = "¥"
        tv_real_price.text = priceList[0]
        // For example, price text "12.5" splits into "12" and "5", showing ".5". Text "12.0" gives
        // "0", which is hidden, and "12" has no dot, so the decimal view is hidden.
        if (priceList.size > 1) {
            if (priceList[1].toInt() == 0) {
                tv_float.visibility = View.GONE
            } else {
                tv_float.visibility = View.VISIBLE
                tv_float.text = ".${priceList[1]}"
            }
        } else {
            tv_float.visibility = View.GONE
        }

        // Question-bank goods open only when order_status is 2. Mode 1 goes straight to
        // ScreeningActivity; other modes take the practice flow. Every other goods type opens
        // course detail with just its type and sn.
        rl_goods.setOnClickListener {
            if (orderDetailBean.goods_type_text == "题库") {
                if (orderDetailBean.order_status != 2) {
                    ToastUtil.showShortToast(context, "请先购买")
                } else {
                    if (orderDetailBean.mode == 1) {
                        val bundle = Bundle()
                        bundle.putInt("id", orderDetailBean.chapter_id!!)
                        bundle.putInt("mode", 1)
                        bundle.putString("chapter_name", orderDetailBean.goods_name)
                        bundle.putInt("subject_id", orderDetailBean.subject_id!!)
                        StartActivityUtil.start(this, ScreeningActivity::class.java, bundle)
                    } else {
                        // When no_end_exam is 1, confirming the dialog clears progress, and
                        // clearSuccess then loads the questions. Cancelling sets isContinue to 1
                        // and loads them to resume; every tap starts from 0.
                        isContinue = 0
                        if (orderDetailBean.no_end_exam == 1) {
                            val startDialog =
                                MyDialogFragment().instance(Constants.EXAM_START_AGAIN)
                            startDialog.show(supportFragmentManager, "重新开始")
                            startDialog.setClickListener(object : MyDialogFragment.OnClickListener {
                                override fun click() {
                                    dialog.show()
                                    // The reply arrives in clearSuccess, which then fetches the
                                    // questions with isContinue still 0.
                                    clearPresenter.load(orderDetailBean.chapter_id!!)
                                }
                            })
                            startDialog.setOnCancelClickListener(object :
                                MyDialogFragment.OnCancelClickListener {
                                override fun cancelClick() {
                                    isContinue = 1
                                    getQuestion()
                                }
                            })
                        } else {
                            getQuestion()
                        }

                    }
                }
            } else {
                val bean = ClassDetailBean()
                bean.goods_type = orderDetailBean.goods_type
                bean.goods_sn = orderDetailBean.goods_sn
                Utils.goCourseDetailActivity(this, bean)
            }
        }

    }

    /**
     * Uses the stored bean rather than a closure value; the reply comes back in
     * success(QuestionListBean).
     */
    fun getQuestion() {
        dialog.show()
        detailPresenter.load(bean!!.chapter_id!!)
    }

    /**
     * The parameter shadows the field, so this.bean supplies mode and chapter; if no order has
     * loaded, the dialog closes and nothing opens.
     */
    override fun success(bean: QuestionListBean) {
        dialog.dismiss()
        val mBean = this.bean
        if (mBean != null) {
            val bundle = Bundle()
            bundle.putParcelable("question", bean)
            bundle.putInt("open_type", mBean.mode!!)
            bundle.putString("chapter_name", mBean.goods_name)
            bundle.putInt("chapter_id", mBean.chapter_id!!)
            bundle.putInt("is_continue", isContinue)
            StartActivityUtil.start(this, PracticeActivity::class.java, bundle)
        }
    }

    /**
     * Progress has been cleared, so the questions are fetched for a fresh start.
     */
    override fun clearSuccess(data: String) {
        getQuestion()
    }

    /**
     * Only the dialog is closed; no message is shown for a network failure.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(message: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, message)
    }

    /**
     * Any result other than RESULT_OK is ignored, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Returned from H5PayActivity: the confirm dialog's button checks the order's status, and
        // the answer is handled in statusSuccess.
        if (requestCode == 404) {
            dialogFragment.show(supportFragmentManager, "确认订单")
            dialogFragment.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                override fun onButtonClick(type: Int) {
                    dialog.show()
                    statusPresenter.load(orderBean!!.order_sn)
                }
            })
        }
        // Returned from PayStateActivity: DeleteOrderBean is posted first. Then "type" 0 (also
        // used when the extra is absent) opens the purchased course, and 1 reloads this order;
        // data must be non-null.
        if (requestCode == 405) {
            EventBus.getDefault().post(DeleteOrderBean())
            when (data!!.getIntExtra("type", 0)) {
                0 -> {
                    val bean = ClassDetailBean()
                    bean.goods_type = orderBean!!.goods_type
                    bean.goods_sn = orderBean!!.goods_sn
                    Utils.goCourseDetailActivity(this, bean)
                }
                1 -> {
                    load()
                }
            }
        }
    }

    /**
     * RESULT_OK is set on every back exit, including the one after a successful cancel, so the
     * caller always sees OK.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Delivered on the main thread; any PaySuccessBean reloads this screen's own orderSn,
     * whichever order it came from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PaySuccessBean) {
        load()
    }


}
