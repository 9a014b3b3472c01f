/*
 * A parameterless load has a result typed Any, so callers receive an untyped value.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface DownloadLogLoadModel {
    fun load(listener: OnLoadListener<Any>)
}
