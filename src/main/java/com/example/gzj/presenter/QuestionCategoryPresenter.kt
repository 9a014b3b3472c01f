/*
 * Fetches a list of CerListBean items from QuestionCategoryModelImpl with no arguments and hands
 * it, an error message or a network failure to the QuestionCategoryContract view. init sets both
 * fields and must be called before load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.CerListBean
import com.example.gzj.model.impl.QuestionCategoryModelImpl
import com.example.gzj.model.model.QuestionCategoryLoadModel
import com.example.gzj.ui.contract.QuestionCategoryContract

class QuestionCategoryPresenter : QuestionCategoryContract.Presenter{

    private var loadModel: QuestionCategoryLoadModel? = null

    private var view: QuestionCategoryContract.View? = null

    fun init(view: QuestionCategoryContract.View){
        this.view = view
        loadModel = QuestionCategoryModelImpl()
    }

    override fun load() {
        loadModel!!.load(object : OnLoadListener<List<CerListBean>>{
            // Whatever list the model delivers, including an empty one, is passed to view.success
            // as is, because this presenter does no filtering.
            override fun onSuccess(success: List<CerListBean>) = view!!.success(success)

            override fun onError(msg: String) = view!!.error(msg)

            override fun networkError() = view!!.networkError()

        })
    }


}
