/*
 * Sends a follow request of a given type for an item_id and goods_sn through a model created in
 * init. The string reply or error is reported through follow-specific view methods.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.UserFollowModelImpl
import com.example.gzj.model.model.UserFollowLoadModel
import com.example.gzj.ui.contract.UserFollowContract

class UserFollowPresenter : UserFollowContract.Presenter{

    private var view: UserFollowContract.View? = null
    private var loadModel: UserFollowLoadModel? = null

    fun init(view: UserFollowContract.View) {
        this.view = view
        loadModel = UserFollowModelImpl()
    }

    override fun load(type: String, item_id: Int, goods_sn: String) {
        loadModel!!.load(object :OnLoadListener<String>{
            override fun onSuccess(success: String) {
                view!!.followSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.followError(msg)
            }

            // Network failures use the shared networkError method, unlike the follow-specific
            // success and error paths.
            override fun networkError() {
                view!!.networkError()
            }

        },type, item_id, goods_sn)
    }

}
