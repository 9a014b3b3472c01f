/*
 * Sends a form's collection id, goods_sn and content to a model built in init, and forwards the
 * model's string reply, error message or network failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.SubmitFormModelImpl
import com.example.gzj.model.model.SubmitFormLoadModel
import com.example.gzj.ui.contract.SubmitFormContract

class SubmitFormPresenter : SubmitFormContract.Presenter{

    private var view: SubmitFormContract.View? = null
    private var loadModel: SubmitFormLoadModel? = null

    fun init(view: SubmitFormContract.View) {
        this.view = view
        loadModel = SubmitFormModelImpl()
    }

    override fun load(collection_id: Int, goods_sn: String, content: String) {
        // Throws NullPointerException if init has not run, since loadModel stays null until then.
        loadModel!!.load(object :OnLoadListener<String>{
            override fun onSuccess(success: String) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },collection_id, goods_sn, content)
    }

}
