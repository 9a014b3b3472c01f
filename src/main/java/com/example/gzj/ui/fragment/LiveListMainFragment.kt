/*
 * Hosts two tabbed LiveListFragment pages in a view pager and themes the tab strip. Each page
 * loads its own data, so loadData here is empty.
 */
package com.example.gzj.ui.fragment

import android.graphics.Color

import androidx.fragment.app.Fragment

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_live_list_main.*

class LiveListMainFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_list_main
    }

    override fun initView() {
        toolbar_title.text = "直播"
        val titles = arrayOf("大班直播", "小班直播")
        val list = arrayListOf<Fragment>()
        // The tabs follow the title order: the first gets status 0 and the second status 2.
        list.add(LiveListFragment().instance(0))
        list.add(LiveListFragment().instance(2))
        sliding_tab.setViewPager(view_pager, titles, activity, list)
        // The theme color string is parsed by Color.parseColor, which throws on an unparseable
        // value.
        sliding_tab.indicatorColor = Color.parseColor(Utils.getThemeColor(context))
        sliding_tab.setTextSelectColor(resources.getColor(R.color.color_black))
    }

    override fun loadData() {

    }
}
