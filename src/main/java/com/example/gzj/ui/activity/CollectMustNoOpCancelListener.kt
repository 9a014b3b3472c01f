package com.example.gzj.ui.activity

import com.example.gzj.ui.fragment.MyDialogFragment

class CollectMustNoOpCancelListener: MyDialogFragment.OnCancelClickListener {
    /**
     * Cancelling takes no action, unlike LiveCollectMustCancelListener, which starts playback.
     */
    override fun cancelClick() {
    }
}
