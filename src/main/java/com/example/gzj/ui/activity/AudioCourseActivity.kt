/*
 * Hosts an AudioCourseFragment built from intent extras and forwards the fragment's fields and
 * actions. Anything holding this activity therefore reads live fragment state.
 */
package com.example.gzj.ui.activity

import android.content.Intent
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.AudioCourseFragment

//音频课程，页面在fragment里，监听类经本页取fragment的成员
class AudioCourseActivity : BaseActivity() {
    /**
     * Set in initView; every accessor below throws UninitializedPropertyAccessException if used
     * earlier.
     */
    private lateinit var fragment: AudioCourseFragment
    val parentCollectBean get() = fragment.parentCollectBean
    val parentId get() = fragment.parentId
    val courseId get() = fragment.courseId
    val openType get() = fragment.openType
    /**
     * Reads and writes pass straight through to the fragment's isTryFinish.
     */
    var isTryFinish
        get() = fragment.isTryFinish
        set(value) { fragment.isTryFinish = value }

    override fun getLayoutId(): Int {
        return R.layout.activity_frame
    }

    override fun initView() {
        // Missing extras fall back to "" for id, 1 for open_type, and 0 for is_resources and
        // directory_id; title and parent_id may be null.
        fragment = AudioCourseFragment().instance(intent.getStringExtra("id") ?: "", intent.getStringExtra("title"),
            intent.getIntExtra("open_type", 1), intent.getStringExtra("parent_id"),
            intent.getIntExtra("is_resources", 0), intent.getIntExtra("directory_id", 0))
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        fragment.userVisibleHint = true
    }

    fun buyNow() = fragment.buyNow()

    fun audioStart() = fragment.audioStart()

    //表单（520）和订单（404）由本页启动，结果交给fragment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }
}
