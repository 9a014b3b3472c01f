/*
 * Cancel handler for the information-collection dialog; its cancelClick does nothing.
 */
package com.example.gzj.ui.fragment

/**
 * 信息采集弹窗取消回调，不做任何处理
 */
class CheckCollectCancelListener : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
    }
}
