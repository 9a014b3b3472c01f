/*
 * Shows a membership page: initView wires the views, the click and scroll listeners and the
 * WebView, and loadData shows a progress dialog and asks VipDataPresenter for data. The presenter
 * answers through success, error or networkError. success stores the response in detailBean, fills
 * the status header and two lists, and renders the rich text. The spec list and selectPosition are
 * shared between onItemClick, which changes the selection, and goConfirmOrderActivity, which reads
 * it. Buying starts ConfirmOrderActivity with request code 404, and an OK result posts a login
 * event and reloads.
 */
package com.example.gzj.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.model.entity.VipDataBean
import com.example.gzj.model.entity.VipListBean
import com.example.gzj.presenter.VipDataPresenter
import com.example.gzj.ui.activity.ConfirmOrderActivity
import com.example.gzj.ui.activity.MainActivity
import com.example.gzj.ui.adapter.VipKindAdapter
import com.example.gzj.ui.contract.VipDataContract
import com.example.gzj.util.HtmlColorUtil
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

import kotlinx.android.synthetic.main.fragment_vip.*

import org.greenrobot.eventbus.EventBus

class VipFragment : BaseFragment(), VipDataContract.View, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initView; until then loadData does nothing, so no request is sent before the
     * views are set up.
     */
    private var presenter: VipDataPresenter? = null
    private var vipAdapter: VipAdapter? = null
    private var adapter: VipKindAdapter? = null
    private val list: MutableList<ClassDetailBean> = ArrayList()
    /**
     * Index into list of the chosen spec; onItemClick writes it and goConfirmOrderActivity reads
     * it, starting at 0 to match the first entry that success pre-selects.
     */
    private var selectPosition: Int = 0
    /**
     * Holds the last response from success; the buy and share handlers read it, and share silently
     * does nothing while it is null.
     */
    private var detailBean: VipDataBean? = null

    override fun initView() {
        val token = PrefUtil.getToken(context)
        // Without a token the login screen is opened, but setup still runs to the end.
        if (token.length == 0) { //未登录，跳转到登录页面
            Utils.goLoginActivity(activity)
        }
        presenter = VipDataPresenter()
        presenter!!.init(this)

        vipAdapter = VipAdapter(arrayListOf())
        vip_recycler.layoutManager = LinearLayoutManager(requireContext())
        vip_recycler.adapter = vipAdapter

        // Names longer than seven characters are cut, e.g. a ten-character name shows its first
        // seven plus "...".
        tv_name.text =
                if (PrefUtil.getUserName(context).length > 7) PrefUtil.getUserName(context)
                        .substring(0, 7) + "..."
                else PrefUtil.getUserName(context)
        GlideUtil.loadHead(context, PrefUtil.getUserHead(context), iv_head)


        recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter is given the same list object this fragment edits, so success and
        // onItemClick change its data in place before notifying it.
        adapter = VipKindAdapter(R.layout.item_vip_kind, list)
        recycler_view.adapter = adapter
        adapter!!.onItemClickListener = this

        //获取WebView设置
        val settings = web_view.settings
        //启用JS
        settings.javaScriptEnabled = true
        //设置允许访问文件数据
        settings.allowFileAccess = true
        //设置启用或禁用DOM缓存
        settings.domStorageEnabled = true
        //设置是否使用其概览模式加载页面。当值为 true 时，WebView 使用概览模式加载页面，即缩小内容以适应屏幕宽度； 当值为 false 时，WebView 以普通模式加载页面。如果 page 的目标大小大于屏幕大小，则会缩小它以适合屏幕大小，然后以概览模式加载。参数为 true 时，WebView 使用宽视角(使用html中的viewport),当值为 false，WebView 将页面内容范围扩展到它的宽度。在普通模式下，内容的范围通常是WebView的宽度，内容不会扩展
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        //设置默认编码类型
        settings.defaultTextEncodingName = "UTF-8"
        //客服
        ll_support.setOnClickListener {
            Utils.goSupportActivity(activity)
        }
        iv_top_back.setOnClickListener {
            activity?.onBackPressed()
        }
        // The back text is hidden when the host is MainActivity and shown for any other host.
        tv_back.visibility = if (activity is MainActivity) View.GONE else View.VISIBLE
        tv_back.setOnClickListener {
            activity?.onBackPressed()
        }
        // For example scrollY 200 shows the top bar with the card title, while 150 or less hides
        // it again.
        scroll_view.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 滚动超过150时显示顶部标题栏
            if (scrollY > 150) {
                rl_top.visibility = View.VISIBLE
                tv_top_title.text = getString(R.string.vip_card)
            } else {
                rl_top.visibility = View.GONE
            }
        }
        // Checks run in order: login first, then that specs exist, then whether an order is
        // already pending.
        bt_buy.setOnClickListener {
            //未登录，跳转到登录页面
            val token = PrefUtil.getToken(context)
            if (token.length == 0) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (list.isEmpty()) { //暂无会员卡规格
                ToastUtil.showShortToast(context, "暂无会员卡规格")
                return@setOnClickListener
            }
            // With a pending order, dialog type 2 is shown first and its button continues to the
            // confirm page and closes the dialog; otherwise the page opens directly.
            if (detailBean!!.is_has_order == 1) { //已有订单
                val fragment = PayDialogFragment().instance(2)
                fragment.show(activity!!.supportFragmentManager, "支付订单")
                fragment.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                    override fun onButtonClick(type: Int) {
                        goConfirmOrderActivity()
                        fragment.dismiss()
                    }
                })
            } else {
                goConfirmOrderActivity()
            }
        }
        //分享
        tv_share.setOnClickListener {
            val bean = detailBean ?: return@setOnClickListener
            ShareFragment().newInstance(bean.h5_link, "会员卡", "vip")
                .show(activity!!.supportFragmentManager, "分享")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip
    }

    override fun loadData() {
        if (presenter != null) {
            dialog.show()
            presenter!!.load()
        }
    }

    /**
     * The expired check runs after the member check, so when both flags are 1 the expired text and
     * grey icon replace the expiry date while the button keeps its renewal text.
     */
    override fun success(data: VipDataBean) {
        dialog.dismiss()
        detailBean = data
        if (data.isVipFromVipList() == 1) {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.icon_vip_light)
            //到期时间
            tv_phone.text = data.maxExpireTime() + "到期"
            //按钮替换
            bt_buy.text = "立即续费"
        } else {
            iv_vip.visibility = View.GONE
            //到期时间
            tv_phone.text = "您还不是会员，快去开通吧！"
        }
        if (data.isExpiredFromVipList() == 1) {
            iv_vip.visibility = View.VISIBLE
            //到期时间
            tv_phone.text = "已过期"
            iv_vip.setImageResource(R.mipmap.icon_vip_no_color)
        }
        vipAdapter?.setNewData(data.vip_list)
        list.clear()
        list.addAll(data.list)
        // Marks the first spec as selected, matching the default selectPosition of 0.
        if (list.size > 0) {
            list[0].isSelect = 1
        }
        adapter!!.setNewData(list)
        // vip_text is recoloured, wrapped by Utils.getHtmlData and loaded as UTF-8 HTML with no
        // base URL.
        web_view.loadDataWithBaseURL(
            null,
            Utils.getHtmlData(HtmlColorUtil.changeHtmlColor(data.vip_text)),
            "text/html",
            "UTF-8",
            null
        )
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Keeps a single selection: the clicked entry gets isSelect 1 and every other entry 0. The
     * parameter named adapter hides the field, so the clicked list's adapter is notified.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        //切换
        selectPosition = position
        for (i in list.indices) {
            if (i == position) {
                list[i].isSelect = 1
            } else {
                list[i].isSelect = 0
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with code 404, the code used by goConfirmOrderActivity, triggers
        // the login event on the default EventBus and a reload.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        if (requestCode == 404) {
            EventBus.getDefault().post(LoginStateBean(1))
            loadData()
        }
    }

    private fun goConfirmOrderActivity() {
        val bundle = Bundle()
        // Sends the goods_sn of the selected spec under the key "good_sn".
        bundle.putString("good_sn", list[selectPosition].goods_sn)
        // 由 Fragment 启动，结果才会回到本页的 onActivityResult
        startActivityForResult(Intent(context, ConfirmOrderActivity::class.java).putExtras(bundle), 404)
    }

    /**
     * Binds each vip_list entry to a large card showing its name, background and expiry.
     */
    class VipAdapter(data: List<VipListBean>) :
        BaseQuickAdapter<VipListBean, BaseViewHolder>(R.layout.item_vip_big, data) {
        override fun convert(helper: BaseViewHolder, item: VipListBean?) {
            helper.setText(com.linhecao.zjszsf.R.id.tv_tag, item?.goodsName)

            var isVipFlag=item?.isVip==1

            // The background depends only on isVip being 1; a null item counts as not a member.
            helper.setBackgroundRes(com.linhecao.zjszsf.R.id.rl_vip, if (isVipFlag) R.mipmap.icon__mine_vip_bg else R.mipmap.icon__mine_novip_bg)

            var isExpiredFlag=item?.isExpired==1
            // Expired entries show fixed text instead of their expireTime.
            if (isExpiredFlag) {
                helper.setText(com.linhecao.zjszsf.R.id.tv_time, "已到期")
            } else {
                helper.setText(com.linhecao.zjszsf.R.id.tv_time, "到期时间：" + item?.expireTime)
            }
        }

    }
}
