/*
 * load takes page, limit, cate_id and type; one InforDataBean goes to success, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.InforDataBean

interface InformationListContract {
    interface View {
        fun success(data: InforDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(page: Int, limit: Int, cate_id: Int, type: Int)
    }
}
