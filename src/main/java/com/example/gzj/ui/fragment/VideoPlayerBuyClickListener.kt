/*
 * Buy click from the player: sets isTryFinish to 1 only when openType is 2, then calls buyNow in
 * every case.
 */
package com.example.gzj.ui.fragment

/**
 * 播放器，购买点击
 */
class VideoPlayerBuyClickListener(private val fragment: VideoCourseFragment) : MyDialogFragment.OnClickListener {
    override fun click() {
        if (fragment.openType == 2) {
            fragment.isTryFinish = 1
        }
        fragment.buyNow()
    }
}
