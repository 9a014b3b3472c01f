/*
 * Loads the current user's UserDataBean through a model created in init; load takes no arguments,
 * and each outcome goes to one matching view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.UserDataBean
import com.example.gzj.model.impl.UserCenterModelImpl
import com.example.gzj.model.model.UserCenterLoadModel
import com.example.gzj.ui.contract.UserCenterContract

class UserCenterPresenter : UserCenterContract.Presenter{

    private var view: UserCenterContract.View? = null
    private var loadModel: UserCenterLoadModel? = null

    fun init(view: UserCenterContract.View) {
        this.view = view
        loadModel = UserCenterModelImpl()
    }

    /**
     * Throws NullPointerException if called before init, because loadModel is only assigned there.
     */
    override fun load(){
        loadModel!!.load(object :OnLoadListener<UserDataBean>{
            override fun onSuccess(success: UserDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        })
    }

}
