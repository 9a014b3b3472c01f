/*
 * Loads answer-explanation data for a question: after init stores the view and builds the model,
 * load sends id and exam_id to the model and passes the QuestionListBean or a failure to the view.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.QuestionListBean
import com.example.gzj.model.impl.LookParseModelImpl
import com.example.gzj.model.model.LookParseLoadModel
import com.example.gzj.ui.contract.LookParseContract

/**
 *  @类介绍： 试题查看解析presenter
 */
class LookParsePresenter : LookParseContract.Presenter {

    private var loadModel: LookParseLoadModel? = null

    private var view: LookParseContract.View? = null

    fun init(view: LookParseContract.View) {
        this.view = view
        loadModel = LookParseModelImpl()
    }

    override fun load(id: Int, exam_id: Int) {
        // The listener comes first, and id and exam_id follow it in the order load received them.
        loadModel!!.load(object : OnLoadListener<QuestionListBean> {
            override fun onSuccess(success: QuestionListBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, id, exam_id)
    }
}
