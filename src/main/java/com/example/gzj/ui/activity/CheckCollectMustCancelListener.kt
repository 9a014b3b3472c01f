/*
 * Cancel listener whose cancelClick does nothing, so cancelling a dialog leaves everything
 * unchanged.
 */
package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

class CheckCollectMustCancelListener : MyDialogFragment.OnCancelClickListener {

    override fun cancelClick() {
        //do nothing
    }
}
