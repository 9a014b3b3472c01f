/*
 * A parameterless load yields one MyQuestionBankBean through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.MyQuestionBankBean
import com.example.gzj.presenter.OnLoadListener

interface MyQuestionLoadModel {
    fun load(listener: OnLoadListener<MyQuestionBankBean>)
}
