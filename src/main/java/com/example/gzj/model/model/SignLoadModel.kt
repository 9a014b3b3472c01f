/*
 * Declares one parameterless load call that reports a String result through its listener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      SignLoadModel
 */
interface SignLoadModel {

    fun load(
        listener: OnLoadListener<String>
    )
}
