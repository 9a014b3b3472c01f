/*
 * Loads the InformationCollectionBean tied to a goods_sn and hands it to OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.presenter.OnLoadListener

interface InfoCollectionLoadModel {
    fun load(listener: OnLoadListener<InformationCollectionBean>, goods_sn: String)
}
