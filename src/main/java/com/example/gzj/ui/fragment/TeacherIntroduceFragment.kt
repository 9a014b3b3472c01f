/*
 * Shows a teacher's introduction, passed as the "content" argument, as HTML in a WebView.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_teacher_introduce.*

/**
 * 老师
 * 介绍
 */
class TeacherIntroduceFragment : BaseFragment() {

    fun instance(content: String?): TeacherIntroduceFragment {
        val fragment = TeacherIntroduceFragment()
        val bundle = Bundle()
        bundle.putString("content", content)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_introduce
    }

    override fun initView() {
    }

    // A null content becomes an empty string before Utils.getHtmlData wraps it. The base URL and
    // history URL are both null.
    override fun loadData() {
        //介绍为 HTML
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData(arguments?.getString("content") ?: ""), "text/html", "UTF-8", null)
    }
}
