/*
 * Loads a course directory page for a goods_sn, ordered by orderby, and passes the
 * DirectoryDataBean to CourseDirectoryContract.View. Unlike the list presenters here, it takes
 * page and limit but receives a single bean through OnLoadListener, not a list and total through
 * OnMultiLoadListener.
 */
package com.example.gzj.presenter

import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.impl.CourseDirectoryModelImpl
import com.example.gzj.model.model.CourseDirectoryLoadModel
import com.example.gzj.ui.contract.CourseDirectoryContract

/**
 *     desc   : 课程目录 presenter
 */
class CourseDirectoryPresenter : CourseDirectoryContract.Presenter {
    private var loadModel: CourseDirectoryLoadModel? = null
    private var view: CourseDirectoryContract.View? = null
    fun init(view: CourseDirectoryContract.View) {
        this.view = view
        loadModel = CourseDirectoryModelImpl()
    }

    /**
     * init must have run first; the four arguments go to the model unchanged in the order
     * goods_sn, orderby, page, limit.
     */
    override fun load(goods_sn: String, orderby: String, page: Int, limit: Int) {
        loadModel!!.load(object : OnLoadListener<DirectoryDataBean> {
            override fun onSuccess(success: DirectoryDataBean) {
                view!!.success(success)
            }

            override fun onError(msg: String) {
                view!!.error(msg)
            }

            override fun networkError() {
                view!!.networkError()
            }

        }, goods_sn,orderby, page, limit)
    }

}
