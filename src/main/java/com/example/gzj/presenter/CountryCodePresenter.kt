/*
 * Fetches the list of CountryCodeBean entries from a CountryCodeLoadModel with no parameters and
 * delivers it to CountryCodeContract.View. init must run before load, or the !! on loadModel
 * throws a NullPointerException.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CountryCodeBean
import com.example.gzj.model.impl.CountryCodeModelImpl
import com.example.gzj.model.model.CountryCodeLoadModel
import com.example.gzj.ui.contract.CountryCodeContract

/**
 *     desc   : 国家区号 presenter
 */
class CountryCodePresenter : CountryCodeContract.Presenter {
    private var loadModel: CountryCodeLoadModel? = null
    private var view: CountryCodeContract.View? = null
    fun init(view: CountryCodeContract.View) {
        this.view = view
        loadModel = CountryCodeModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<List<CountryCodeBean>> {
            // The list is forwarded as received, so an empty list from the model reaches success
            // rather than error.
            override fun onSuccess(success: List<CountryCodeBean>) {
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
