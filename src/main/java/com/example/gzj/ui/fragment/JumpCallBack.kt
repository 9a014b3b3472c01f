/*
 * Declares a single no-argument callback, jumpBack, for implementers.
 */
package com.example.gzj.ui.fragment

interface JumpCallBack {
    fun jumpBack()
}
