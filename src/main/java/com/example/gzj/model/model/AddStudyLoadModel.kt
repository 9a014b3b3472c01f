/*
 * A load sends goods_sn, series_goods_sn, annex_id, is_try, study_time, current_time and live_id,
 * and reports a String outcome.
 */
package com.example.gzj.model.model

import com.example.gzj.presenter.OnLoadListener

interface AddStudyLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String, series_goods_sn: String, annex_id: Int, is_try: Int, study_time: Int, current_time: Int, live_id: Int)
}
