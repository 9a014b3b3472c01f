/*
 * A parameterless load reports a String result through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface QiniuTokenLoadModel {
    fun load(listener: OnLoadListener<String>)
}
