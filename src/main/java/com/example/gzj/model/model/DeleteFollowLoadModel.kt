/*
 * A load takes a single followIds string and returns its result as a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface DeleteFollowLoadModel {
    fun load(listener: OnLoadListener<String>, followIds: String)
}
