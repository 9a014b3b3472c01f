/*
 * Fetches a page of ClassDetailBean items for a category, sorted by the sort string, and hands the
 * list with its total count to ClassRankContract.View. The presenter only wires a
 * ClassRankModelImpl to the view, and init must precede load.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.ClassRankModelImpl
import com.example.gzj.model.model.ClassRankLoadModel
import com.example.gzj.ui.contract.ClassRankContract

/**
 *     desc   : classrank presenter
 */
class ClassRankPresenter : ClassRankContract.Presenter {
    private var loadModel: ClassRankLoadModel? = null
    private var view: ClassRankContract.View? = null
    fun init(view: ClassRankContract.View) {
        this.view = view
        loadModel = ClassRankModelImpl()
    }

    /**
     * page and limit pass straight to the model with no checks, so paging rules such as where
     * numbering starts lie in the model.
     */
    override fun load(cate_id: Int, sort: String, page: Int, limit: Int) {
        loadModel!!.load(object : OnMultiLoadListener<List<ClassDetailBean>> {
            // total is passed beside the list and is not taken from success.size here.
            override fun onSuccess(success: List<ClassDetailBean>, total: Int) {
                view!!.success(success, total)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, cate_id, sort, page, limit)
    }

}
