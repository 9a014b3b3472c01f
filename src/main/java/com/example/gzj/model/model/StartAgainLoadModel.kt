/*
 * Declares one load call keyed by an id, reporting a String result through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      StartAgainLoadModel
 */
interface StartAgainLoadModel {

    fun load(
        listener: OnLoadListener<String>,
        id: Int
    )
}
