/*
 * Hosts the question-bank picker: on first creation it places a SelectQuestionFragment in the
 * frame container, and while alive it listens on the default EventBus for CerClickBean events. A
 * CerClickBean with openType 1 opens the question bank through Utils.goQuestionBank and closes
 * this screen.
 */
package com.example.gzj.ui.activity

import android.os.Bundle
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.CerClickBean
import com.example.gzj.ui.fragment.SelectQuestionFragment
import com.example.gzj.util.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectQuestionBankActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_select_question_bank

    override fun initView() {
        setToolBarTitle(R.string.question_bank)
        // After a recreation the fragment manager has already restored the list.
        if (supportFragmentManager.findFragmentById(R.id.frame_question_bank) != null) return

        supportFragmentManager
            .beginTransaction()
            .add(R.id.frame_question_bank, SelectQuestionFragment().instance(1))
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered only from onCreate to onDestroy, so events posted after destruction no longer
        // reach this activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(cerclick: CerClickBean) {
        // Any other openType value is ignored here.
        if (cerclick.openType == 1){
            Utils.goQuestionBank(this)
            finish()
        }
    }

}
