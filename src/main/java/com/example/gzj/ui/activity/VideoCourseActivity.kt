/*
 * Hosts a VideoCourseFragment built from the launching intent's extras and exposes several of its
 * members. Other classes, such as the collect-cancel listener, reach the fragment through these
 * properties and methods. Each accessor reads the lateinit fragment, so none may be used before
 * initView has run.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.ui.fragment.VideoCourseFragment

//视频课程，页面在fragment里，监听类经本页取fragment的成员
class VideoCourseActivity : BaseActivity() {
    private lateinit var fragment: VideoCourseFragment
    val parentCollectBean get() = fragment.parentCollectBean
    val parentId get() = fragment.parentId
    val childId get() = fragment.courseId
    val openType get() = fragment.openType
    /**
     * Reads and writes go straight to the fragment's field; no value is kept here.
     */
    var isTryFinish
        get() = fragment.isTryFinish
        set(value) { fragment.isTryFinish = value }

    override fun getLayoutId(): Int {
        return R.layout.activity_frame
    }

    override fun initView() {
        // A missing id becomes an empty string; open_type defaults to 1, and is_resources and
        // directory_id default to 0.
        fragment = VideoCourseFragment().instance(intent.getStringExtra("id") ?: "", intent.getStringExtra("title"),
            intent.getIntExtra("open_type", 1), intent.getStringExtra("parent_id"),
            intent.getIntExtra("is_resources", 0), intent.getIntExtra("directory_id", 0))
        supportFragmentManager.beginTransaction().add(R.id.fragment_layout, fragment).commit()
        fragment.userVisibleHint = true
    }

    fun buyNow() = fragment.buyNow()

    fun videoStart() = fragment.videoStart()
}
