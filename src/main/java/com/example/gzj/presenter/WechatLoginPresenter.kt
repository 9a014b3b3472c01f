/*
 * Passes a login code to WechatLoginModelImpl and relays each of the listener's three callbacks
 * (success bean, error message, network failure) to the matching view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.WechatLoginBean
import com.example.gzj.model.impl.WechatLoginModelImpl
import com.example.gzj.model.model.WechatLoginLoadModel
import com.example.gzj.ui.contract.WechatLoginContract

class WechatLoginPresenter : WechatLoginContract.Presenter {

    private lateinit var view: WechatLoginContract.View
    private lateinit var loadModel: WechatLoginLoadModel

    /**
     * Must run before load, because both lateinit fields are set only here; calling load first
     * throws UninitializedPropertyAccessException.
     */
    fun init(view: WechatLoginContract.View) {
        this.view = view
        loadModel = WechatLoginModelImpl()
    }

    override fun load(code: String) {
        loadModel.load(object : OnLoadListener<WechatLoginBean> {
            override fun onSuccess(success: WechatLoginBean) {
                view.loginSuccess(success)
            }

            override fun onError(msg: String) {
                view.loginError(msg)
            }

            override fun networkError() {
                view.networkError()
            }

        }, code)
    }

}
