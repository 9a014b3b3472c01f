/*
 * On click, isTryFinish is set to 1 only when openType is 2, and buyNow is always called
 * afterwards.
 */
package com.example.gzj.ui.fragment

/**
 * 点击后进入购买
 */
internal class AudioPlayerBuyClickListener
(private val fragment: AudioCourseFragment) : MyDialogFragment.OnClickListener {
    override fun click() {
        if (fragment.openType == 2) {
            fragment.isTryFinish = 1
        }
        fragment.buyNow()
    }
}
