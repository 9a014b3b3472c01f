package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

/**
 * Cancel handler with no side effects. No preference is written and nothing is loaded.
 */
class CheckCollectMustCancelListener : MyDialogFragment.OnCancelClickListener {

    override fun cancelClick() {
        //do nothing
    }
}
