/*
 * Cancel handler whose click is deliberately left without effect.
 */
package com.example.gzj.ui.fragment

class LiveRequiredCollectCancelListener : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
        //暂不处理
    }
}
