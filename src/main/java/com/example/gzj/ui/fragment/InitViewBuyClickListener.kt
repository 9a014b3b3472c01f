/*
 * On buy click, sets the fragment's isTryFinish to 1 and then calls buyNow.
 */
package com.example.gzj.ui.fragment

/**
 * 视图，购买点击
 *
 */
class InitViewBuyClickListener(private val fragment: VideoCourseFragment) : MyDialogFragment.OnClickListener {
    override fun click() {
        fragment.isTryFinish = 1
        fragment.buyNow()
    }
}
