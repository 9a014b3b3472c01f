/*
 * Dialog click handler that starts a purchase, first setting isTryFinish to 1 when the activity's
 * openType is 2.
 */
package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

public class InitVideoPlayerBuyListener(val activity: VideoCourseActivity) : MyDialogFragment.OnClickListener {
    override fun click() {
        if (activity.openType == 2) {
            activity.isTryFinish = 1
        }
        activity.buyNow()
    }

}
