/*
 * Dialog click handler that sets isTryFinish to 1 only when openType is 2, then calls buyNow.
 */
package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

class InitAudioClickListener(private val activity: AudioCourseActivity) : MyDialogFragment.OnClickListener{
    override fun click() {
        if (activity.openType == 2) {
            activity.isTryFinish = 1
        }
        activity.buyNow()
    }
}
