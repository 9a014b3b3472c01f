/*
 * A login load takes account, password, an isEmailLogin flag, plus challenge, seccode and
 * validate, and reports a String.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface AccountLoginLoadModel {
    fun load(listener: OnLoadListener<String>, account: String, password: String, isEmailLogin: Boolean, challenge: String, seccode: String, validate: String)
}
