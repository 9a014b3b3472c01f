/*
 * A parameterless load sends its result, a String, to OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface H5TokenLoadModel {
    fun load(listener: OnLoadListener<String>)
}
