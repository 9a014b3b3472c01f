/*
 * A parameterless load yields one IntegralRuleBean through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.IntegralRuleBean
import com.example.gzj.presenter.OnLoadListener

interface IntegralRuleLoadModel {
    fun load(listener: OnLoadListener<IntegralRuleBean>)
}
