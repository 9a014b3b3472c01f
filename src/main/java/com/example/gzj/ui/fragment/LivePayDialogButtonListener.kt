/*
 * For any button type, opens the fragment's confirm-order screen and then dismisses the pay
 * dialog.
 */
package com.example.gzj.ui.fragment

class LivePayDialogButtonListener(
    private val fragment: LiveCourseFragment,
    private val payDialog: PayDialogFragment
) : PayDialogFragment.OnButtonClickListener {
    override fun onButtonClick(type: Int) {
        fragment.goConfirmOrderActivity()
        payDialog.dismiss()
    }
}
