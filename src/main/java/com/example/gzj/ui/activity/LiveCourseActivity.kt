/*
 * Thin host for a LiveCourseFragment built from the intent extras. Its public getters and methods
 * forward to the fragment, so objects that hold only the activity, such as
 * LiveCollectMustCancelListener, can reach the fragment's state and actions.
 */
package com.example.gzj.ui.activity

import android.content.Intent
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.LiveCourseFragment

//直播课程，页面在fragment里，监听类经本页取fragment的成员
class LiveCourseActivity : BaseActivity() {
    /**
     * Set in initView; calling any getter or forwarding method before that throws, because the
     * lateinit is still uninitialized.
     */
    private lateinit var fragment: LiveCourseFragment
    val parentCollectBean get() = fragment.parentCollectBean
    val parentId get() = fragment.parentId
    val id get() = fragment.courseId

    override fun getLayoutId(): Int {
        return R.layout.activity_frame
    }

    override fun initView() {
        fragment = LiveCourseFragment().instance(intent.getStringExtra("id") ?: "", intent.getStringExtra("title"),
            intent.getIntExtra("open_type", 1), intent.getStringExtra("parent_id"))
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        fragment.userVisibleHint = true
    }

    fun getLivePath() = fragment.getLivePath()

    fun goConfirmOrderActivity() = fragment.goConfirmOrderActivity()

    //表单（520）和订单（404）由本页启动，结果交给fragment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after the base handling, whatever its request code.
        fragment.onActivityResult(requestCode, resultCode, data)
    }
}
