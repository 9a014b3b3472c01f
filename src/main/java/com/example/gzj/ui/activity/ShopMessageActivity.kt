package com.example.gzj.ui.activity

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.UnreadNumBean
import com.example.gzj.ui.fragment.ShopMessageFragment
import com.example.gzj.util.Utils

import kotlinx.android.synthetic.main.activity_shop_message.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//店铺通知
class ShopMessageActivity : BaseActivity() {
    /**
     * Fragment order must match tabTitles: index 0 is the shop message tab and index 1 the shop
     * notice tab.
     */
    override fun initView() {
        var tabTitles = arrayOf(getString(R.string.shop_message), getString(R.string.shop_notice))
        //初始化内容信息里的值
        val mFragment = ArrayList<Fragment>()
        mFragment.add(ShopMessageFragment().instance(0))
        mFragment.add(ShopMessageFragment().instance(1))
        //初始化
        sliding_tab.setViewPager(view_pager, tabTitles, this, mFragment)
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(Color.parseColor(Utils.getThemeColor(context)))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so unread events reach the tabs for the
        // whole life of the activity and EventBus holds no reference after it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //通知是否有未读消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UnreadNumBean) {
        // Only 0 means nothing unread. Any other value shows the badge on tab event.position.
        if (event.isHaveUnread == 0) {
            sliding_tab.hideMsg(event.position)
        } else {
            sliding_tab.showMsg(event.position, 0)
            sliding_tab.setMsgMargin(event.position, 20f, 12f)
        }

    }
}
