/*
 * Bridges a NextContinueContract view to NextContinueModelImpl. init stores the view and creates
 * the model. load then forwards id, exam_id and use_time to the model and routes the String result
 * to saveSuccess, and failures to error or networkError.
 */
package com.example.gzj.presenter

import com.example.gzj.model.impl.NextContinueModelImpl
import com.example.gzj.model.model.NextContinueLoadModel
import com.example.gzj.ui.contract.NextContinueContract

class NextContinuePresenter : NextContinueContract.Presenter {

    private var loadModel: NextContinueLoadModel? = null

    private var view: NextContinueContract.View? = null

    /**
     * Must run before load, because load reads both fields with !! and throws NullPointerException
     * if either is still null.
     */
    fun init(view: NextContinueContract.View){
        this.view = view
        loadModel = NextContinueModelImpl()
    }

    override fun load(id: Int, exam_id: Int, use_time: Int) {
        loadModel!!.load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) = view!!.saveSuccess(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        }, id, exam_id, use_time)
    }
}
