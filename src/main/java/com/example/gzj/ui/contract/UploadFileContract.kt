/*
 * Presenter load takes title, file_path, file_type and hash; the view is called through
 * uploadSuccess with an ImageBean, uploadError or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ImageBean

interface UploadFileContract {
    interface View {
        fun uploadSuccess(data: ImageBean)
        fun uploadError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(title: String, file_path: String, file_type: String, hash: String)
    }
}
