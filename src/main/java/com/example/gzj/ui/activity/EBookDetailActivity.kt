/*
 * Loads one e-book by the "id" extra and, when BookDetailPresenter reports success, fills in the
 * cover, name and summary. The directory fragment is added at the same time with the same id. The
 * activity stays registered with EventBus between onCreate and onDestroy. A BookShareBean event
 * records a share through sharePresenter. An OpenMiniProgramBean event opens the mini-program page
 * for this book at the position carried by the event. Sharing needs a login token and a loaded
 * bean.
 */
package com.example.gzj.ui.activity

import android.os.Bundle
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.BookShareBean
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.OpenMiniProgramBean
import com.example.gzj.presenter.BookDetailPresenter
import com.example.gzj.presenter.BookSharePresenter
import com.example.gzj.ui.contract.BookDetailContract
import com.example.gzj.ui.contract.BookShareContract
import com.example.gzj.ui.fragment.BookDirectoryFragment
import com.example.gzj.ui.fragment.ShareFragment
import com.example.gzj.util.LinkToJump
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_ebook_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//电子书详情：封面、简介、目录（点目录打开小程序对应页）、分享
class EBookDetailActivity : BaseActivity(), BookDetailContract.View, BookShareContract.View {
    //电子书 goods_sn
    private var id = ""
    /**
     * Stays null until success arrives, so a tap on the share button before then does nothing.
     */
    private var bean: ClassDetailBean? = null
    private val sharePresenter = BookSharePresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_ebook_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // A missing extra becomes an empty string, which is still passed to the presenter and to
        // the directory fragment.
        id = intent.getStringExtra("id") ?: ""
        sharePresenter.init(this)
        val presenter = BookDetailPresenter()
        presenter.init(this)
        // The loading dialog is dismissed in each of success, error and networkError.
        dialog.show()
        presenter.load(id)
        supportFragmentManager.beginTransaction().add(R.id.frame_directory, BookDirectoryFragment.newInstance(id)).commit()
        tv_share.setOnClickListener {
            // An empty token means the user is not logged in, so they are sent to the login page
            // instead of the share sheet.
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            bean?.let { ShareFragment().newInstance(it.wx_qrcode, it.goods_name, it.thumb, 10).show(supportFragmentManager, "分享") }
        }
    }

    override fun success(data: ClassDetailBean) {
        dialog.dismiss()
        bean = data
        setToolBarTitle(data.goods_name)
        GlideUtil.load(context, data.thumb, iv_thumb)
        tv_name.text = data.goods_name
        tv_summary.text = data.summary
    }

    //分享后记录分享次数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BookShareBean) {
        // Only id is sent; the event's contents are not read, and the share result callbacks below
        // are empty, so nothing changes on screen.
        sharePresenter.load(id)
    }

    //目录：打开小程序中的对应页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OpenMiniProgramBean) {
        // Example: id "B1" and position 3 give the path
        // /pages/ebook/detail/index?goods_sn=B1&page=3.
        LinkToJump.openMiniProgram(PrefUtil.getRoutineId(context), "/pages/ebook/detail/index?goods_sn=$id&page=${event.position}", this)
    }

    override fun shareSuccess(data: String) {
    }

    override fun shareError(msg: String) {
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
