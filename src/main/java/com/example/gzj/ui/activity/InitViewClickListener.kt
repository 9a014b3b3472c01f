/*
 * Dialog click handler that always sets isTryFinish to 1 before calling buyNow.
 */
package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

class InitViewClickListener(private val activity: AudioCourseActivity) :
    MyDialogFragment.OnClickListener {
    override fun click() {
        activity.isTryFinish = 1
        activity.buyNow()
    }

}
