/*
 * Fetches a string through a model, with no arguments, and passes it to the view's h5TokenSuccess,
 * or its message to h5TokenError.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.H5TokenModelImpl
import com.example.gzj.model.model.H5TokenLoadModel
import com.example.gzj.ui.contract.H5TokenContract

class H5TokenPresenter: H5TokenContract.Presenter{


    private var view: H5TokenContract.View?=null
    private var loadModel: H5TokenLoadModel?=null


    fun init(view: H5TokenContract.View) {
        this.view = view
        loadModel = H5TokenModelImpl()
    }


    /**
     * Relies on init having run; each callback dereferences view with !!, so a null view throws
     * NullPointerException.
     */
    override fun load() {
        loadModel!!.load(object  : OnLoadListener<String>{
            override fun onSuccess(success: String) {
                view!!.h5TokenSuccess(success)
            }

            override fun onError(msg: String) {
                view!!.h5TokenError(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        })
    }
}
