/*
 * Confirms the purchase of one goods item identified by the "good_sn" extra: it shows the item and
 * price, lets the user choose a pay option, a promo code and a points deduction, then places the
 * order and follows the payment through child screens. Results come back through the overridden
 * callbacks: goods details fill the screen, each price check updates the amount and decides
 * whether the pending code becomes promoCode, and an order either goes straight to the pay-state
 * screen or to a web pay screen. promoCode, newCode, integralState and payType are shared across
 * the click handlers and callbacks and are read when the order is placed. Child screens return
 * through onActivityResult with request codes 404, 405 and 406, and those branches read orderBean,
 * so they rely on an order having succeeded first.
 */
package com.example.gzj.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.GoodsOrderBean
import com.example.gzj.model.entity.OrderBean
import com.example.gzj.model.entity.OrderDetailBean
import com.example.gzj.model.entity.PaySuccessBean
import com.example.gzj.presenter.CheckPromoPresenter
import com.example.gzj.presenter.ConfirmOrderPresenter
import com.example.gzj.presenter.ExamDetailPresenter
import com.example.gzj.presenter.GoodsOrderPresenter
import com.example.gzj.presenter.OrderStatusPresenter
import com.example.gzj.ui.contract.CheckPromoContract
import com.example.gzj.ui.contract.ConfirmOrderContract
import com.example.gzj.ui.contract.GoodsOrderContract
import com.example.gzj.ui.contract.OrderStatusContract
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.ui.fragment.PayDialogFragment
import com.example.gzj.ui.fragment.PromoDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for four presenters and as the promo dialog's listener; every presenter is
 * created and bound in initView before its first load.
 */
class ConfirmOrderActivity : BaseActivity(), GoodsOrderContract.View, CheckPromoContract.View,
    PromoDialogFragment.OnPromoClickListener, ConfirmOrderContract.View, OrderStatusContract.View {

    /**
     * Read from the "good_sn" extra and passed to every goods, price-check and order request.
     */
    private  var goodsSn=""

    private lateinit var presenter: GoodsOrderPresenter

    private lateinit var checkPresenter: CheckPromoPresenter

    private lateinit var orderPresenter:ConfirmOrderPresenter

    private lateinit var statusPresenter:OrderStatusPresenter

    /**
     * The accepted promo code sent with the order; empty means no code.
     */
    var promoCode = ""

    /**
     * The code of the last price check. It becomes promoCode only when that check accepts it.
     */
    private var newCode = ""

    /**
     * 1 while rl_wechat_pay is selected (the default), 2 after rl_alipay is tapped; sent with the
     * order and forwarded to H5PayActivity.
     */
    private var payType=1

    /**
     * Built once in initView and reused each time a 404 result arrives.
     */
    private lateinit var dialogFragment: PayDialogFragment

    /**
     * Holds the most recently opened promo dialog; checkSuccess dismisses it or shows an error in
     * it.
     */
    private var promoDialog: PromoDialogFragment? = null

    private var detailPresenter: ExamDetailPresenter?=null

    /**
     * Set by success(OrderBean); its order_sn is read with !! for the 404 and 405 results.
     */
    private var orderBean:OrderBean?=null

    /**
     * 0 or 1, flipped by each tap on rl_integral and sent with both the price check and the order.
     */
    private var integralState=0

    /**
     * The loaded goods details, kept so goPractice can read mode, id, title and subject_id.
     */
    private var bean:GoodsOrderBean?=null

    /**
     * From the "open_type" extra, 0 when absent; the value 100 turns on the question layout and
     * the practice hand-off after payment.
     */
    private var questionOpen=0

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun initView() {
        setToolBarTitle(R.string.confirm_order)
        // The !! makes a missing "good_sn" extra throw here, before any request is made.
        goodsSn = intent.getStringExtra("good_sn")!!
        questionOpen=intent.getIntExtra("open_type",0)
        presenter= GoodsOrderPresenter()
        presenter.init(this)

        checkPresenter= CheckPromoPresenter()
        checkPresenter.init(this)

        orderPresenter= ConfirmOrderPresenter()
        orderPresenter.init(this)

        statusPresenter=OrderStatusPresenter()
        statusPresenter.init(this)

        dialogFragment= PayDialogFragment().instance(1)

        // Only the value 0 hides the second pay option; any other value shows it.
        if (PrefUtil.getOpenAlipay(context)==0){
            rl_alipay.visibility=View.GONE
        }else{
            rl_alipay.visibility=View.VISIBLE
        }

        // Assumes the button background is a GradientDrawable, otherwise the cast throws.
        var drawable=bt_pay.background as GradientDrawable
        drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))

        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_real_amount.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_discount_money.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // The first option's circle starts themed because payType starts at 1.
        iv_wechat_circle.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        // Both pay handlers only swap the filled and empty circle icons and set payType; neither
        // triggers a new price check.
        rl_wechat_pay.setOnClickListener {
            iv_wechat_circle.text=getString(R.string.icon_full_circle)
            iv_wechat_circle.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            iv_alipat_circle.text=getString(R.string.icon_circle_small)
            iv_alipat_circle.setTextColor(getColor(R.color.color_cc))
            payType=1
        }

        rl_alipay.setOnClickListener {
            iv_alipat_circle.text=getString(R.string.icon_full_circle)
            iv_alipat_circle.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            iv_wechat_circle.text=getString(R.string.icon_circle_small)
            iv_wechat_circle.setTextColor(getColor(R.color.color_cc))
            payType=2
        }

        // Each tap creates a new dialog, and the listener routes the entered code to discountLoad.
        tv_promo_add.setOnClickListener {
            promoDialog= PromoDialogFragment()
            promoDialog!!.setOnPromoClickListener(this)
            promoDialog!!.show(supportFragmentManager,"优惠券")
        }

        bt_pay.setOnClickListener {
            dialog.show()
            // The order carries the promo code the price check accepted and the points flag it was
            // checked with, so the charged amount matches what is shown.
            orderPresenter.load(goodsSn,payType,promoCode,integralState)
        }
        // The loading dialog stays up until a callback dismisses it.
        dialog.show()
        presenter.load(goodsSn)
    }

    /**
     * order_status 1 shows a toast and leaves the user here; 2 opens PayStateActivity under
     * request 405; any other status only closes the dialogs.
     */
    override fun statusSuccess(data: OrderDetailBean) {
        dialog.dismiss()
        dialogFragment.dismiss()
        when(data.order_status){
            1->{
                ToastUtil.showShortToast(context,"订单未支付完成")
            }
            2->{
                val bundle=Bundle()
                bundle.putInt("question_open",questionOpen)
                StartActivityUtil.start(this,PayStateActivity::class.java,bundle,405)
            }
        }
    }

    /**
     * Stores the order before branching, because later activity results read its order_sn. is_pay
     * 1 skips payment and opens PayStateActivity (405); any other value opens H5PayActivity (404)
     * with the pay type and the order.
     */
    override fun success(data: OrderBean) {
        dialog.dismiss()
        orderBean=data
        val bundle=Bundle()
        when(data.is_pay){
            1->{
                bundle.putInt("question_open",questionOpen)
                StartActivityUtil.start(this,PayStateActivity::class.java,bundle,405)
            }
            else->{
                bundle.putInt("pay_type",payType)
                bundle.putParcelable("order",data)
                StartActivityUtil.start(this,H5PayActivity::class.java,bundle,404)
            }
        }
    }

    override fun success(data: GoodsOrderBean) {
        dialog.dismiss()
        bean=data
        tv_type.text= data.goods_type_text
        // Only course_mode 2 replaces the type text, formatting it with course_people.
        if (data.course_mode!=null){
            if (data.course_mode==2){
                tv_type.text=getString(R.string.live_course_type2,data.course_people)
            }
        }

        // goods_type 7 shows a bundled image instead of loading thumb; goods_type 9 takes its
        // title from title instead of goods_name.
        if (data.goods_type != 7) {
            GlideUtil.loadRound(context, data.thumb, iv_img, 2)
        } else {
            iv_img.setImageResource(R.mipmap.icon_vip_order)
        }

        if (data.goods_type!=9){
            tv_title.text = data.goods_name
        }else{
            tv_title.text = data.title
        }
        tv_price.text=data.price_text
        tv_overtime.text=data.over_time_text
        // The list price is shown until a price check overwrites it.
        tv_real_amount.text=data.price

        if (data.buy_point!=null){
            tv_get_integral.visibility = View.VISIBLE
            tv_get_integral.text="可得${data.buy_point}积分"
        }else{
            tv_get_integral.visibility = View.GONE
            tv_get_integral.text=""
        }

        if (questionOpen==100){
            tv_overtime.visibility=View.GONE

            ll_question_from.visibility=View.VISIBLE
            var modeName:String?=null
            // Only modes 1 and 2 have their own label; every other value, null included, gets
            // previous_exam.
            when(data.mode){
                1->{
                    modeName=getString(R.string.chapter_practice)
                }
                2->{
                    modeName=getString(R.string.simulation_test)
                }
                else->{
                    modeName=getString(R.string.previous_exam)
                }
            }
            tv_subject_title.text=data.subject_title
            tv_from_type.text="($modeName)"

        }

        // The points row is hidden when is_enable is null or 0.
        if(data.is_enable!=null){
            when(data.is_enable){
                0 ->{
                    rl_integral.visibility= View.GONE
                }
                else->{
                    rl_integral.visibility= View.VISIBLE
                    tv_integral_deduction.text=data.point_msg
                    // Flipping the points flag re-runs the price check with the current promoCode,
                    // so the amount always reflects both the coupon and the points choice. The
                    // listener is on the whole row, whatever point_flag is.
                    rl_integral.setOnClickListener {
                        if (integralState==0){
                            iv_integral_circle.text=getString(R.string.icon_full_circle)
                            iv_integral_circle.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                            integralState=1
                        }else{
                            iv_integral_circle.text=getString(R.string.icon_circle_small)
                            iv_integral_circle.setTextColor(getColor(R.color.color_cc))
                            integralState=0
                        }
                        discountLoad(promoCode)
                    }

                    // point_flag 2 shows the selectable circle; any other value shows tv_not_use
                    // instead.
                    when(data.point_flag){
                        2->{
                            rl_circle.visibility= View.VISIBLE
                            tv_not_use.visibility= View.GONE
                        }
                        else->{
                            rl_circle.visibility= View.GONE
                            tv_not_use.visibility= View.VISIBLE
                        }
                    }
                }
            }
        }else{
            rl_integral.visibility= View.GONE
        }
    }

    /**
     * The amount and earned points are refreshed whatever the coupon outcome, so a points toggle
     * updates the price even when no code is set.
     */
    override fun checkSuccess(data: GoodsOrderBean) {
        dialog.dismiss()
        tv_real_amount.text=data.price
        if (data.buy_point!=null){
            tv_get_integral.visibility = View.VISIBLE
            tv_get_integral.text="可得${data.buy_point}积分"
        }else{
            tv_get_integral.visibility = View.GONE
            tv_get_integral.text=""
        }
        // coupon_flag 2 accepts the code: newCode is copied to promoCode, the dialog closes and
        // the discount row replaces the add link.
        when(data.coupon_flag){
            2->{
                promoCode=newCode
                promoDialog!!.dismiss()
                tv_promo_add.visibility= View.GONE
                ll_discount.visibility= View.VISIBLE
                tv_tag.text=getString(R.string.icon_delete)
                tv_tag.isEnabled=true
                // Removing the code asks for confirmation first; on confirm promoCode is cleared
                // and a price check runs with the code "1", while promoCode stays empty.
                tv_tag.setOnClickListener {

                    var midFragment=MyDialogFragment().instance(Constants.DELETE_PROMO_CODE)
                    midFragment.show(supportFragmentManager,"退出登录")
                    midFragment.setClickListener(object :MyDialogFragment.OnClickListener{
                        override fun click() {
                            // tv_tag stays disabled until a later accepted code enables it again.
                            tv_tag.isEnabled=false
                            promoCode=""
                            tv_promo_add.visibility= View.VISIBLE
                            ll_discount.visibility= View.GONE
                            tv_tag.text=getString(R.string.icon_look_more_small)

                            discountLoad("1")
                        }
                    })
                }
                // discount_type 1 shows a tag whose text is filled only when discount is a String,
                // plus the coupon amount; 2 shows only the amount; any other type shows a fixed
                // label instead of an amount.
                when(data.discount_type){
                    1->{
                        ll_discount_tag.visibility= View.VISIBLE
                        if (data.discount is String){
                            tv_discount.text="${data.discount}折"
                        }
                        tv_discount_money.text="- ¥"+data.coupon_money
                    }
                    2->{
                        ll_discount_tag.visibility= View.GONE
                        tv_discount_money.text="- ¥"+data.coupon_money
                    }
                    else->{
                        ll_discount_tag.visibility= View.GONE
                        tv_discount_money.text="免费"
                    }
                }

            }

            else->{
                // Any other coupon_flag clears promoCode, including a code accepted earlier, and
                // shows coupon_msg only while the dialog is visible.
                promoCode=""
                promoDialog?.apply {
                    if (promoDialog!!.isVisible){
                        setError(data.coupon_msg)
                    }
                }
            }
        }
    }

    /**
     * A failed check leaves promoCode unchanged; only the loading dialog is closed.
     */
    override fun checkError(msg: String) {
        dialog.dismiss()
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context,msg)
    }

    /**
     * The code is kept in newCode until checkSuccess accepts it, so a rejected code or a failed
     * check never reaches promoCode and the order.
     */
    override fun onPromoClick(code: String) {
        discountLoad(code)
    }

    /**
     * newCode is recorded before the request so checkSuccess can adopt exactly the code that was
     * checked.
     */
    internal fun discountLoad(code:String){
        newCode=code
        dialog.show()
        checkPresenter.load(goodsSn,code,integralState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens are ignored.
        if (resultCode != RESULT_OK) {
            return
        }
        // After the web pay screen, the pay dialog is shown; its button asks for the order status,
        // which lands in statusSuccess.
        if (requestCode == 404){
            dialogFragment.show(supportFragmentManager,"确认订单")
            dialogFragment.setOnButtonClickListener(object :PayDialogFragment.OnButtonClickListener{
                override fun onButtonClick(type: Int) {
                    dialog.show()
                    statusPresenter.load(orderBean!!.order_sn)
                }

            })
        }
        if (requestCode == 405){
            // data!! requires the pay-state screen to return an Intent. type 0 finishes here: in
            // question mode it opens practice and posts PaySuccessBean, otherwise it returns
            // RESULT_OK. type 1 opens the order details under 406.
            when(data!!.getIntExtra("type",0)){
                0->{
                    if (questionOpen==100){
                        goPractice()
                        EventBus.getDefault().post(PaySuccessBean())

                    }else{
                        setResult(RESULT_OK)
                    }
                    onBackPressed()
                }
                1->{
                    val bundle=Bundle()
                    bundle.putString("order_sn",orderBean!!.order_sn)
                    StartActivityUtil.start(this,OrderDetailActivity::class.java,bundle,406)
                }
            }
        }
        // Returning from order details always reports RESULT_OK and closes this screen, and in
        // question mode it also opens practice.
        if (requestCode==406){
            setResult(RESULT_OK)
            onBackPressed()
            if (questionOpen==100){
                goPractice()
                EventBus.getDefault().post(PaySuccessBean())
            }
        }
    }

    /**
     * Only mode 1 starts ScreeningActivity; if bean is null or the mode is anything else, nothing
     * happens.
     */
    private fun goPractice(){
        if (bean!=null){
            when(bean!!.mode){
                1->{
                    var bundle=Bundle()
                    bundle.putInt("id",bean!!.id)
                    bundle.putInt("mode",1)
                    bundle.putString("chapter_name",bean!!.title)
                    bundle.putInt("subject_id",bean!!.subject_id)
                    StartActivityUtil.start(this,ScreeningActivity::class.java,bundle)
                }

            }

        }
    }

}
