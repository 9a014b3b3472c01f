/*
 * Hosts a single QuestionBankFragment in R.id.fragment_layout under the question-bank toolbar
 * title, adding it only on a fresh start.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.QuestionBankFragment

class QuestionBankActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_question_bank
    }

    override fun initView() {
        setToolBarTitle(R.string.question_bank)
        // After a recreation the fragment manager has already restored the page.
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) != null) return
        val fragment = QuestionBankFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        // Marks the new fragment as visible to the user right after the add is committed.
        fragment.setUserVisibleHint(true)
    }
}
