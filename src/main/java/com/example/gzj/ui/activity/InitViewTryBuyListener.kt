/*
 * Dialog click handler that always sets isTryFinish to 1 before calling buyNow on the activity.
 */
package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

/**
 * 课节试看完成，跳转购买
 *
 */
public class InitViewTryBuyListener(val activity: VideoCourseActivity) : MyDialogFragment.OnClickListener {
    override fun click() {
        activity.isTryFinish = 1
        activity.buyNow()
    }

}
