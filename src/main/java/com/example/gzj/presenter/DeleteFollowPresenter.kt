/*
 * Removes follow entries named by followIds through a DeleteFollowLoadModel and passes the reply
 * string to DeleteFollowContract.View. init must run before load, since it creates the model that
 * load uses.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.DeleteFollowModelImpl
import com.example.gzj.model.model.DeleteFollowLoadModel
import com.example.gzj.ui.contract.DeleteFollowContract

/**
 *     desc   : 取消收藏 presenter
 */
class DeleteFollowPresenter : DeleteFollowContract.Presenter {
    private var loadModel: DeleteFollowLoadModel? = null
    private var view: DeleteFollowContract.View? = null
    fun init(view: DeleteFollowContract.View) {
        this.view = view
        loadModel = DeleteFollowModelImpl()
    }

    /**
     * followIds is one String passed through unparsed, so its format is whatever the model
     * accepts.
     */
    override fun load(followIds: String) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, followIds)
    }

}
