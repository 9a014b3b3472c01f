/*
 * Connects an AccountLoginContract view to a model: init stores the view and creates an
 * AccountLoginModelImpl, and login forwards the credentials to the model. Success and error
 * strings reach the view as loginSuccess and loginError; init must come first.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.AccountLoginModelImpl
import com.example.gzj.model.model.AccountLoginLoadModel
import com.example.gzj.ui.contract.AccountLoginContract

/**
 * ClassName:      AccountLoginPresenter
 */
class AccountLoginPresenter : AccountLoginContract.Presenter {

    private var loadModel: AccountLoginLoadModel? = null
    private var view: AccountLoginContract.View? = null

    fun init(view: AccountLoginContract.View) {
        this.view = view
        loadModel = AccountLoginModelImpl()
    }

    /**
     * All six arguments go to the model unchanged and in the same order; challenge, seccode and
     * validate are not checked here.
     */
    override fun login(
        account: String,
        password: String,
        isEmailLogin: Boolean,
        challenge: String,
        seccode: String,
        validate: String
    ) {
        // Throws NullPointerException if init has not set loadModel; view must also be set
        // whenever a callback fires, since each callback uses view!!.
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                view!!.loginSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.loginError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        }, account, password, isEmailLogin, challenge, seccode, validate)
    }
}
