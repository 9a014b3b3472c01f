/*
 * Loads course detail for goods_sn and series_goods_sn through a ClassDetailLoadModel, then relays
 * the result to ClassDetailContract.View as success, error or networkError. Calling load before
 * init throws a NullPointerException from the !! on loadModel.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.ClassDetailModelImpl
import com.example.gzj.model.model.ClassDetailLoadModel
import com.example.gzj.ui.contract.ClassDetailContract

/**
 *     desc   : 课程详情 presenter
 */
class ClassDetailPresenter : ClassDetailContract.Presenter {
    private var loadModel: ClassDetailLoadModel? = null
    private var view: ClassDetailContract.View? = null
    fun init(view: ClassDetailContract.View) {
        this.view = view
        loadModel = ClassDetailModelImpl()
    }

    override fun load(goods_sn: String, series_goods_sn: String) {
        // The anonymous listener keeps no state of its own; each response is passed through
        // unchanged, and the view is looked up only when the callback fires.
        loadModel!!.load(object : OnLoadListener<ClassDetailBean> {
            override fun onSuccess(success: ClassDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn, series_goods_sn)
    }

}
