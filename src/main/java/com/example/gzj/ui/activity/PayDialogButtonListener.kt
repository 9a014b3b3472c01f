/*
 * Handles every button in the pay dialog the same way, whatever the type: it opens order
 * confirmation through the live course activity, then dismisses the dialog.
 */
package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.PayDialogFragment

class PayDialogButtonListener(private val activity: LiveCourseActivity,
                              private val payDialog: PayDialogFragment) : PayDialogFragment.OnButtonClickListener {
    override fun onButtonClick(type: Int) {
        activity.goConfirmOrderActivity()
        payDialog.dismiss()
    }
}
