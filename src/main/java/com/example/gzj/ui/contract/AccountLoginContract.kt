/*
 * login takes account, password, an email flag and the challenge, seccode and validate strings;
 * results come via loginSuccess, loginError or networkError.
 */
package com.example.gzj.ui.contract

interface AccountLoginContract {
    interface View {
        fun loginSuccess(data: String)
        fun loginError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun login(account: String, password: String, isEmailLogin: Boolean, challenge: String, seccode: String, validate: String)
    }
}
