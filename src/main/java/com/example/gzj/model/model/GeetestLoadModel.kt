/*
 * A parameterless load reports its result to OnLoadListener as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface GeetestLoadModel {
    fun load(listener: OnLoadListener<String>)
}
