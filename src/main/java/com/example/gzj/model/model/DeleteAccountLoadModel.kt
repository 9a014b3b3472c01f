/*
 * A parameterless load returns its outcome as a String to OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface DeleteAccountLoadModel {
    fun load(listener: OnLoadListener<String>)
}
