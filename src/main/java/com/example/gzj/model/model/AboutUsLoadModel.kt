/*
 * Its one load takes no inputs and reports a String through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface AboutUsLoadModel {
    fun load(listener: OnLoadListener<String>)
}
