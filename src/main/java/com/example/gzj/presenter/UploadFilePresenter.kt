/*
 * Uploads a file described by title, path, type and hash through a model created in init, and
 * reports the returned ImageBean, an upload error or a network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ImageBean
import com.example.gzj.model.impl.UploadFileModelImpl
import com.example.gzj.model.model.UploadFileLoadModel
import com.example.gzj.ui.contract.UploadFileContract

class UploadFilePresenter : UploadFileContract.Presenter{

    private var view: UploadFileContract.View? = null
    private var loadModel: UploadFileLoadModel? = null

    fun init(view: UploadFileContract.View) {
        this.view = view
        loadModel = UploadFileModelImpl()
    }

    override fun load(title: String, file_path: String, file_type: String, hash: String) {
        loadModel!!.load(object :OnLoadListener<ImageBean>{
            override fun onSuccess(success: ImageBean) {
                view!!.uploadSuccess(success)
            }

            // Model errors go to uploadError rather than a generic error method, while network
            // failures still use networkError.
            override fun onError(msg: String) {
                view!!.uploadError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },title, file_path, file_type, hash)
    }

}
