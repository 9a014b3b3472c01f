/*
 * Declares one upload call described by title, file_path, file_type and hash, with the result
 * returned as an ImageBean through the listener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.ImageBean
import com.example.gzj.presenter.OnLoadListener

/**
 * ClassName:      UploadFileLoadModel
 */
interface UploadFileLoadModel {

    fun load(
        listener: OnLoadListener<ImageBean>,
        title: String,
        file_path: String,
        file_type: String,
        hash: String
    )
}
