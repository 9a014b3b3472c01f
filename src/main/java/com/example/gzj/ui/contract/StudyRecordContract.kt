/*
 * Presenter load is paged by page and limit and also takes goods_type; the view's success receives
 * a StudyRecordBean.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.StudyRecordBean

interface StudyRecordContract {

    interface View {

        fun success(data: StudyRecordBean)

        fun error(msg: String)

        fun networkError()

    }

    interface Presenter {

        fun load(page: Int, limit: Int, goods_type: Int)

    }
}
