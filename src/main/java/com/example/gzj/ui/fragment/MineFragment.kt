/*
 * Shows a user-centre screen with two states: a guest layout when no token is stored, and a
 * filled-in layout once a UserDataBean arrives. That filled layout holds profile, points, VIP
 * state, the sign-in button and a horizontal list of study records. initView wires the listeners
 * and creates both presenters. loadData, onRefresh and login events then call
 * UserCenterPresenter.load, whose reply comes back through success(UserDataBean), networkError,
 * error or showFailed; each of these closes the loading dialog and the refresh spinner. Sign-in
 * goes through SignPresenter and returns via success(String), which builds on the last loaded
 * userData. Login changes arrive over EventBus, and most rows check for an empty token before
 * opening their screen.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.model.entity.UserDataBean
import com.example.gzj.model.entity.VipListBean
import com.example.gzj.presenter.SignPresenter
import com.example.gzj.presenter.UserCenterPresenter
import com.example.gzj.ui.activity.ClassScheduleActivity
import com.example.gzj.ui.activity.LoginActivity
import com.example.gzj.ui.activity.MyCollectionActivity
import com.example.gzj.ui.activity.MyIntegralActivity
import com.example.gzj.ui.activity.MyOrderActivity
import com.example.gzj.ui.activity.MyQAListActivity
import com.example.gzj.ui.activity.MyQuestionActivity
import com.example.gzj.ui.activity.SettingActivity
import com.example.gzj.ui.activity.ShopMessageActivity
import com.example.gzj.ui.activity.StudyRecordActivity
import com.example.gzj.ui.activity.VipActivity
import com.example.gzj.ui.adapter.MineRecordAdapter
import com.example.gzj.ui.contract.SignContract
import com.example.gzj.ui.contract.UserCenterContract
import com.example.gzj.util.LinkToJump
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.example.gzj.widget.goodview.GoodView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的
 */
class MineFragment : BaseFragment(), UserCenterContract.View, SwipeRefreshLayout.OnRefreshListener, SignContract.View, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in initView; loadData, onRefresh and onMessageEvent call load() on it, so initView
     * has to have run before any of them.
     */
    private lateinit var presenter: UserCenterPresenter
    /**
     * Mobile number from the last profile load, passed to SettingActivity under the key "phone";
     * it stays an empty string until success(UserDataBean) runs.
     */
    private var phone: String? = ""
    private lateinit var signPresenter: SignPresenter
    /**
     * 0 means sign-in is still open; copied from data.is_sign on each profile load and set to 1
     * after a successful sign-in. The ll_sign click calls the sign presenter only while this is 0
     * and a token exists.
     */
    private var isSign: Int = 0
    /**
     * Assigned only in success(UserDataBean); success(String) reads its point to show the new
     * total after signing in.
     */
    private lateinit var userData: UserDataBean

    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * Backing list handed to MineRecordAdapter; it is refilled in place with clear and addAll so
     * the adapter keeps the same reference, and onItemClick indexes into it by position.
     */
    private val list: MutableList<ClassDetailBean> = ArrayList()
    private lateinit var adapter: MineRecordAdapter

    private var vipAdapter: VipAdapter? = null

    @Subscribe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets onMessageEvent receive LoginStateBean posts for the fragment's
        // whole life; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Requests the profile only when a token is stored; the e-book label is set either way, from
     * the saved book title or the default string when that title is empty.
     */
    override fun loadData() {
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            dialog.show()
            presenter.load()
        }
        if (PrefUtil.getBookTitle(context).isNotEmpty()) {
            tv_e_book.text = PrefUtil.getBookTitle(context)
        } else {
            tv_e_book.text = context.getString(R.string.study_book)
        }
    }

    override fun initView() {
        tv_top_title.text = getString(R.string.user_center)
        refresh_layout.setOnRefreshListener(this)
        // With no token the fixed guest layout is applied at once, before any data is requested.
        if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
            noLoginUi()
        }
        vipAdapter = VipAdapter(ArrayList())
        // Every VIP row opens VipActivity whatever its position.
        vipAdapter?.setOnItemClickListener { adapter, view, position -> StartActivityUtil.start(activity, VipActivity::class.java) }
        vip_recycler.layoutManager = LinearLayoutManager(requireContext())
        vip_recycler.adapter = vipAdapter
        recycler_record.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = MineRecordAdapter(R.layout.item_mine_study_record, list)
        recycler_record.adapter = adapter
        adapter.setOnItemClickListener(this)
        // init(this) binds this fragment as the view, so presenter results come back through the
        // success, error and failure callbacks below.
        presenter = UserCenterPresenter()
        presenter.init(this)
        signPresenter = SignPresenter()
        signPresenter.init(this)
        // scrollY is the vertical scroll offset; the top bar appears once the page is scrolled more
        // than 150 pixels.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 150) {
                rl_top.visibility = View.VISIBLE
            } else {
                rl_top.visibility = View.GONE
            }
        })
        ll_sign.setOnClickListener {
            // An already signed-in day (isSign not 0) also falls through to LoginActivity, the
            // same as a missing token.
            if (!TextUtils.isEmpty(PrefUtil.getToken(context)) && isSign == 0) {
                //签到接口
                dialog.show()
                signPresenter.load()
            } else {
                StartActivityUtil.start(activity, LoginActivity::class.java)
            }
        }
        tv_look_more.setOnClickListener {
            if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                StartActivityUtil.start(activity, LoginActivity::class.java)
            } else {
                StartActivityUtil.start(activity, VipActivity::class.java)
            }
        }
        rl_message.setOnClickListener {
            //我的消息
            if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                StartActivityUtil.start(activity, LoginActivity::class.java)
            } else {
                StartActivityUtil.start(activity, ShopMessageActivity::class.java)
            }
        }
        rl_setting.setOnClickListener {
            //设置
            if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                StartActivityUtil.start(activity, LoginActivity::class.java)
            } else {
                // Passes the mobile number from the last profile load; before any load this is an
                // empty string.
                val bundle = Bundle()
                bundle.putString("phone", phone)
                StartActivityUtil.start(activity, SettingActivity::class.java, bundle)
            }
        }
        //我的收藏
        rl_collection.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, MyCollectionActivity::class.java)
            }
        }
        ll_support.setOnClickListener {
            //客服
            Utils.goSupportActivity(activity)
        }
        rl_study_record.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, StudyRecordActivity::class.java)
            }
        }
        rl_order.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, MyOrderActivity::class.java)
            }
        }
        rl_integral.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, MyIntegralActivity::class.java)
            }
        }
        rl_class_schedule.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, ClassScheduleActivity::class.java)
            }
        }
        rl_question_bank.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, MyQuestionActivity::class.java)
            }
        }
        rl_e_book.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                // The stored routine id and the fixed page path are handed to
                // LinkToJump.openMiniProgram.
                val routineId = PrefUtil.getRoutineId(context)
                LinkToJump.openMiniProgram(routineId, "/pages/ebook/my/index", context)
            }
        }
        // Tints the login button with the theme colour taken from Utils.getThemeColor.
        Utils.setViewColor(tv_login, Utils.getThemeColor(context))
        tv_login.setOnClickListener {
            StartActivityUtil.start(activity, LoginActivity::class.java)
        }
        rl_myqa.setOnClickListener {
            //我的问答
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity)
            } else {
                StartActivityUtil.start(activity, MyQAListActivity::class.java)
            }
        }
    }

    /**
     * With no token there is nothing to load, so the spinner is stopped right away; otherwise it
     * is cleared by whichever presenter callback answers.
     */
    override fun onRefresh() {
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            dialog.show()
            presenter.load()
        } else {
            refresh_layout.isRefreshing = false
        }
    }

    /**
     * Resets every profile view to the guest state. tv_integer uses INVISIBLE so its space is
     * kept, the record and VIP lists are hidden, and rl_vip stays visible with the "open VIP"
     * prompt.
     */
    private fun noLoginUi() {
        iv_head.setImageResource(R.mipmap.icon_head_default)
        tv_name.text = "游客"
        tv_phone.text = "未登录"
        tv_login.visibility = View.VISIBLE
        ll_sign.visibility = View.GONE
        tv_time.text = ""
        tv_integer_count.text = ""
        tv_integer.visibility = View.INVISIBLE
        iv_vip.visibility = View.GONE
        tv_look_more.setText(getString(R.string.go_open_vip))
        recycler_record.visibility = View.GONE
        vip_recycler.visibility = View.GONE
        rl_vip.visibility = View.VISIBLE
    }

    /**
     * data is the number of points granted, as a decimal string; GoodView shows that text floating
     * over ll_sign, and the button is disabled and greyed.
     */
    override fun success(data: String) {
        dialog.dismiss()
        ll_sign.isEnabled = false
        tv_sign_state.text = getString(R.string.signed)
        tv_sign_state.setTextColor(context.getColor(R.color.color_999))
        iv_sign_state.setTextColor(context.getColor(R.color.color_999))
        val view = GoodView(context)
        view.setText(data)
        view.show(ll_sign)
        isSign = 1
        // Example: with userData.point 120 and data "5", the count shows 125 and tv_integer
        // becomes visible; with "0" the shown count is left as it was.
        if (Integer.parseInt(data) > 0) {
            tv_integer_count.text = ((userData.point ?: 0) + Integer.parseInt(data)).toString() + ""
            tv_integer.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the logged-in layout from the profile and ends both the dialog and the pull-to-refresh
     * spinner.
     */
    override fun success(data: UserDataBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        userData = data
        GlideUtil.loadHead(context, data.avatar, iv_head)
        // Names longer than 7 characters are cut: "ABCDEFGHIJ" (10) shows as "ABCDEFG...", while a
        // 7-character name is shown unchanged.
        tv_name.text = if (!TextUtils.isEmpty(data.nickname) && data.nickname.length > 7) {
            data.nickname.substring(0, 7) + "..."
        } else {
            data.nickname
        }
        phone = data.mobile
        if (TextUtils.isEmpty(data.mobile)) {
            tv_phone.visibility = View.GONE
        } else {
            tv_phone.visibility = View.VISIBLE
            tv_phone.text = data.mobile
        }

        // A null or zero point count blanks the number and hides its label with INVISIBLE,
        // matching the guest layout.
        if (data.point != null && data.point.toInt() != 0) {
            tv_integer_count.text = data.point.toString() + ""
            tv_integer.visibility = View.VISIBLE
        } else {
            tv_integer_count.text = ""
            tv_integer.visibility = View.INVISIBLE
        }
        //首先判断是否是VIP会员
        if (data.isVipFromVipList() == 1) {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.icon_vip_light)
            tv_time.visibility = View.VISIBLE
            tv_time.text = data.maxExpireTime() + "到期"
            tv_look_more.text = context.getString(R.string.look_more)
        } else {
            iv_vip.visibility = View.GONE
            tv_time.visibility = View.GONE
        }
        // Runs after the VIP block, so when both flags are 1 the expired icon and the "已过期" text
        // replace what the VIP block set.
        if (data.isExpiredFromVipList() == 1) {
            iv_vip.visibility = View.VISIBLE
            tv_time.visibility = View.VISIBLE
            tv_time.text = data.maxExpireTime() + "已过期"
            iv_vip.setImageResource(R.mipmap.icon_vip_no_color)
        }
        //是否显示VIP课程列表
        if (data.is_show_vip != null && data.is_show_vip.toInt() == 1) {
            // 游客界面会隐藏这两块，登录后重新显示
            vip_recycler.visibility = View.VISIBLE
            rl_vip.visibility = View.VISIBLE
            // The adapter only gets new rows when the list is non-empty and the user is a VIP;
            // otherwise only the background changes, and the adapter keeps whatever rows it
            // already had.
            if (data.vip_list != null && !data.vip_list.isEmpty() && data.isVipFromVipList() == 1) {
                vipAdapter?.setNewData(data.vip_list)
                rl_vip.setBackgroundResource(R.mipmap.icon__mine_vip_bg)
            } else {
                rl_vip.setBackgroundResource(R.mipmap.icon__mine_novip_bg)
            }
        } else {
            vip_recycler.visibility = View.GONE
            rl_vip.visibility = View.GONE
        }
        // Leaves the guest state set by noLoginUi: the login button is hidden and the sign area is
        // shown.
        tv_login.visibility = android.view.View.GONE
        ll_sign.visibility = android.view.View.VISIBLE
        isSign = data.is_sign
        // Any is_sign other than 0 is treated as already signed: the button is disabled and
        // greyed.
        if (isSign == 0) {
            ll_sign.isEnabled = true
            tv_sign_state.text = getString(R.string.sign)
            tv_sign_state.setTextColor(context.getColor(R.color.color_black))
            iv_sign_state.setTextColor(context.getColor(R.color.color_black))
        } else {
            ll_sign.isEnabled = false
            tv_sign_state.text = getString(R.string.signed)
            tv_sign_state.setTextColor(context.getColor(R.color.color_999))
            iv_sign_state.setTextColor(context.getColor(R.color.color_999))
        }
        // An empty or null record list hides the row but leaves the old contents in list.
        if (data.list.data == null || data.list.data.size == 0) {
            recycler_record.visibility = View.GONE
        } else {
            recycler_record.visibility = View.VISIBLE
            list.clear()
            list.addAll(data.list.data)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only closes the loading indicators; error additionally shows msg as a toast, while
     * showFailed shows nothing.
     */
    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    /**
     * Delivered on the main thread because it touches views. State 0 switches to the guest layout;
     * any other state shows the dialog and reloads the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginStateBean) {
        if (event.state == 0) {
            noLoginUi()
        } else {
            dialog.show()
            presenter.load()
        }
    }

    /**
     * Binds each VipListBean to a row. The background follows isVip == 1, and the time text
     * depends on isExpired == 1: a fixed expired label when it is 1, otherwise expireTime. Both
     * branches set the same look_more text.
     */
    class VipAdapter(data: List<VipListBean>) : BaseQuickAdapter<VipListBean, BaseViewHolder>(R.layout.item_vip, data) {
        override fun convert(helper: BaseViewHolder, item: VipListBean?) {
            helper.setText(com.linhecao.zjszsf.R.id.tv_tag, item?.goodsName)
            helper.setBackgroundRes(
                    com.linhecao.zjszsf.R.id.rl_vip,
                    if (item?.isVip == 1) R.mipmap.icon__mine_vip_bg else R.mipmap.icon__mine_novip_bg
            )
            if (item?.isExpired == 1) {
                helper.setText(com.linhecao.zjszsf.R.id.tv_time, "已到期")
                helper.setText(com.linhecao.zjszsf.R.id.tv_look_more, R.string.look_more)
            } else {
                helper.setText(com.linhecao.zjszsf.R.id.tv_time, "到期时间：${item?.expireTime}")
                helper.setText(com.linhecao.zjszsf.R.id.tv_look_more, R.string.look_more)
            }
        }

    }

    /**
     * position indexes the same list the record adapter displays, so the clicked record is the one
     * passed to the course detail screen.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Utils.goCourseDetailActivity(activity, list[position])
    }
}
