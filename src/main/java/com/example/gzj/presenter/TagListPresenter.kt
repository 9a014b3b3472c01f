/*
 * Loads a SearchCourseBean for one cate_id through a model created in init and hands each outcome
 * (success, error text or network failure) to the matching view method.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.SearchCourseBean
import com.example.gzj.model.impl.TagListModelImpl
import com.example.gzj.model.model.TagListLoadModel
import com.example.gzj.ui.contract.TagListContract

class TagListPresenter : TagListContract.Presenter{

    private var view: TagListContract.View? = null
    private var loadModel: TagListLoadModel? = null

    /**
     * Call before load; nothing in this class clears view afterwards, so the callbacks' non-null
     * assertions hold once it has run.
     */
    fun init(view: TagListContract.View) {
        this.view = view
        loadModel = TagListModelImpl()
    }

    override fun load(cate_id: Int) {
        loadModel!!.load(object :OnLoadListener<SearchCourseBean>{
            override fun onSuccess(success: SearchCourseBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        },cate_id)
    }

}
