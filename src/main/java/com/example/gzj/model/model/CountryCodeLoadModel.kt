/*
 * A parameterless load delivers a list of CountryCodeBean entries through OnLoadListener.
 */
package com.example.gzj.model.model

import com.example.gzj.model.entity.CountryCodeBean
import com.example.gzj.presenter.OnLoadListener

interface CountryCodeLoadModel {
    fun load(listener: OnLoadListener<List<CountryCodeBean>>)
}
