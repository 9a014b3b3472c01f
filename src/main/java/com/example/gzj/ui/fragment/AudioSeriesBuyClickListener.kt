/*
 * On click, isTryFinish is always set to 1 before buyNow, with no openType check.
 */
package com.example.gzj.ui.fragment

/**
 * 点击后标记试听结束并进入购买
 */
internal class AudioSeriesBuyClickListener(private val fragment: AudioCourseFragment) : MyDialogFragment.OnClickListener {
    override fun click() {
        fragment.isTryFinish = 1
        fragment.buyNow()
    }

}
