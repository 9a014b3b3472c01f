/*
 * Fulfils OnCancelClickListener with an empty cancelClick, so cancelling changes no state.
 */
package com.example.gzj.ui.fragment

/**
 * 取消时不做任何处理
 */
internal class AudioRequiredCollectCancelListener
    : MyDialogFragment.OnCancelClickListener {
        override fun cancelClick() {

        }
    }
