/*
 * Screen shown for a disabled login; it only sets the toolbar title and supplies its layout.
 */
package com.example.gzj.ui.activity

import com.example.gzj.R
import com.example.gzj.base.BaseActivity

/**
 *用户登录禁用
 */
class UserDisableActivity : BaseActivity() {
    override fun initView() {
        setToolBarTitle("登录")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_disable
    }
}
