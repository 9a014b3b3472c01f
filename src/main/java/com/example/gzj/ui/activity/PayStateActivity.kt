/*
 * Shows a payment-success screen and reports the user's choice to the caller as an activity result
 * with an int extra "type": 0 for the study button, 1 for the order button. Both buttons set the
 * result and then go through onBackPressed. That method fills in type 0 only when no button set a
 * type, so leaving by the back key also returns RESULT_OK with type 0.
 */
package com.example.gzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.util.Utils

import kotlinx.android.synthetic.main.activity_pay_state.*

class PayStateActivity:BaseActivity() {

    // Stays -1 until a button is tapped, and onBackPressed uses it so a button's result is not
    // overwritten.
    private var type = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_state
    }

    override fun initView() {
        toolbarTitle.text = "支付成功"
        (tv_study.background as GradientDrawable).setColor(Color.parseColor(Utils.getThemeColor(context)))
        if (intent.getIntExtra("question_open", 0) == 100) {
            tv_study.text = "立即做题"
        }
        // From here on this local shadows the activity's launch intent, and both buttons fill and
        // return this one instance.
        val intent = Intent()
        tv_study.setOnClickListener {
            type = 0
            intent.putExtra("type", 0)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
        tv_look_order.setOnClickListener {
            type = 1
            intent.putExtra("type", 1)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (type == -1) {
            val intent = Intent()
            intent.putExtra("type", 0)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }
}
