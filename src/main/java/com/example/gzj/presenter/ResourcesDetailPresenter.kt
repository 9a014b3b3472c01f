/*
 * Loads a ClassDetailBean for a goods_sn and id through ResourcesDetailModelImpl, then forwards
 * each of the model's three outcomes to the view. init stores the view and creates the model, and
 * load relies on both being set.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.impl.ResourcesDetailModelImpl
import com.example.gzj.model.model.ResourcesDetailLoadModel
import com.example.gzj.ui.contract.ResourcesDetailContract

class ResourcesDetailPresenter: ResourcesDetailContract.Presenter {
    private var view: ResourcesDetailContract.View? = null
    private var loadModel: ResourcesDetailLoadModel? = null
    fun init(view: ResourcesDetailContract.View){
        this.view = view
        loadModel = ResourcesDetailModelImpl()
    }

    /**
     * Calling load before init makes the loadModel!! check throw a NullPointerException before any
     * request starts.
     */
    override fun load(goods_sn: String, id: Int) {
        loadModel!!.load(object : OnLoadListener<ClassDetailBean>{
            override fun onSuccess(success: ClassDetailBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }
        },goods_sn,id)
    }
}
