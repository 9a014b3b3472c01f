/*
 * load(goods_sn) hands an InformationCollectionBean to parentSuccess, a name distinct from
 * InfoCollectionContract's success, so one class can implement both views.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.InformationCollectionBean

interface ParentInfoCollectionContract {
    interface View {
        fun parentSuccess(data: InformationCollectionBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
