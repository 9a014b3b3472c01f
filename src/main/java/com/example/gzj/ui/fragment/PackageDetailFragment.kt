/*
 * Shows a course package's detail screen: it reads an id and optional title from its arguments,
 * asks ClassDetailPresenter for the package, and when success(ClassDetailBean) arrives it fills
 * the header, prices, comment count, follow icon and buy bar, and builds three tabs. Until that
 * callback, detailBean is null, so the follow, share and buy listeners check it first. The same
 * fragment is also the view for a follow presenter and a download-log presenter. The detail and
 * follow requests show the base class dialog, and their callbacks dismiss it. Buying goes through
 * ConfirmOrderActivity with request code 404, and a RESULT_OK return opens the course detail
 * screen and leaves this one.
 */
package com.example.gzj.ui.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.presenter.UserFollowPresenter
import com.example.gzj.ui.activity.ConfirmOrderActivity
import com.example.gzj.ui.activity.TeacherDetailActivity
import com.example.gzj.ui.activity.VipActivity
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_package_detail.*

class PackageDetailFragment : BaseFragment(), ClassDetailContract.View,
        TeacherListFragment.OnTeacherClickListener, UserFollowContract.View,
        PublishCommentFragment.DismissListener, DownloadLogContract.View {

    // Package id from the "id" argument; it is sent to the detail, follow, comment and tab
    // requests and the order screen, and it is used as goods_sn in the share link.
    private var packageId = ""
    // Null until the detail request succeeds; followSuccess later flips its is_follow in place.
    private var detailBean: ClassDetailBean? = null

    private var presenter: ClassDetailPresenter? = null
    private var followPresenter: UserFollowPresenter? = null
    private var shareDialog: ShareFragment? = null
    private var dialogFragment: PublishCommentFragment? = null
    // Handler() with no Looper binds to the Looper of the thread that constructs the fragment;
    // onDismiss uses it for a delayed call.
    private val handler = Handler()

    // Called on a throwaway instance; returns a new fragment whose arguments hold "id" and, only
    // when title is non-null, "title".
    fun instance(id: String, title: String?): PackageDetailFragment {
        val fragment = PackageDetailFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        if (title != null) bundle.putString("title", title)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_package_detail
    }

    // Applies theme colours, wires every click listener and then starts the detail load, so a tap
    // can arrive while detailBean is still null.
    override fun initView() {
        toolbar_title.text = arguments?.getString("title")
        // If the argument is missing, toString on null gives the text "null" instead of failing.
        packageId = arguments?.getString("id").toString()

        presenter = ClassDetailPresenter()
        presenter!!.init(this)

        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        // The cast relies on the resource just set inflating to a GradientDrawable; recolouring it
        // tints the buy bar with the theme colour.
        val drawable = ll_buy.background as GradientDrawable
        drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))

        val liveStartBackground = bt_live_start.background as GradientDrawable
        liveStartBackground.setColor(Color.parseColor(Utils.getSecondColor(context)))
        bt_live_start.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        rl_information_collect.visibility = View.GONE
        ll_collection.setOnClickListener {
            // A non-empty stored token counts as logged in; otherwise each listener sends the user
            // to login.
            if (PrefUtil.getToken(context).isNotEmpty()) {
                if (detailBean == null) {
                    ToastUtil.showShortToast(context, "课程信息获取失败")
                    return@setOnClickListener
                }
                dialog.show()
                // followSuccess does not read the reply; it toggles the icon from the previous
                // is_follow value.
                followPresenter!!.load("goods", detailBean!!.id!!, packageId)
            } else {
                Utils.goLoginActivity(activity)
            }
        }

        rl_vip_free.setOnClickListener {
            if (PrefUtil.getToken(context).isNotEmpty()) {
                StartActivityUtil.start(activity, VipActivity::class.java)
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        tv_comment.setOnClickListener {
            if (PrefUtil.getToken(context).isNotEmpty()) {
                // Uses the same -1 second argument as the comments tab in initSlideTab.
                dialogFragment = PublishCommentFragment().instance(packageId, -1)
                // Lets onDismiss run when the comment dialog closes.
                dialogFragment!!.setDismissListener(this)
                activity?.supportFragmentManager?.let { it1 ->
                    dialogFragment!!.show(it1, "写评论")
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        tv_share.setOnClickListener {
            if (PrefUtil.getToken(context).isNotEmpty()) {
                if (detailBean == null) {
                    ToastUtil.showShortToast(context, "课程信息获取失败")
                    return@setOnClickListener
                }
                // Query suffix appended to wx_qrcode; for example, goods_type 2 and is_alone 0
                // give "&goods_type=2&open_type=1&goods_sn=<packageId>&…&is_alone=0&lib_type=6".
                val shareUrl = "&goods_type=${detailBean!!.goods_type}&open_type=1&goods_sn=$packageId&parent_id=1&is_resources=0&directory_id=0&is_alone=${detailBean!!.is_alone}&lib_type=6"
                shareDialog = ShareFragment().newInstance(detailBean!!.wx_qrcode + shareUrl, detailBean!!.goods_name, detailBean!!.share_icon_path)
                activity?.supportFragmentManager?.let { it1 ->
                    shareDialog!!.show(it1, "分享")
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }

        ll_buy.setOnClickListener {
            if (PrefUtil.getToken(context).isNotEmpty()) {
                if (detailBean == null) {
                    return@setOnClickListener
                }
                // Only is_must_buy == 1 opens the order screen; any other value makes the tap do
                // nothing.
                if (detailBean!!.is_must_buy == 1) {
                    goConfirmOrderActivity()
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }

        // loadData is left empty, so this call is the only thing that starts the first fetch.
        load()
    }

    // initView has already started the load.
    override fun loadData() {}

    // The dialog stays up until success or one of the error callbacks dismisses it; the second
    // argument is always empty here.
    private fun load() {
        dialog.show()
        presenter!!.load(packageId, "")
    }

    // Must run after detailBean is set, because the first tab receives the bean; titles and
    // fragments must stay in the same order.
    private fun initSlideTab() {
        var titles = arrayOf(getString(R.string.detail), getString(R.string.menu_class),
                getString(R.string.comments))
        val fragments = ArrayList<Fragment>()
        fragments.add(CourseDetailFragment().instance(detailBean!!))
        fragments.add(PackageCourseFragment().instance(packageId))
        fragments.add(CourseCommentsFragment().instance(packageId, -1))

        sliding_tab.setViewPager(view_pager, titles, activity, fragments)
        // Keeps both non-visible pages alive, so switching tabs does not rebuild them.
        view_pager.offscreenPageLimit = 2
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(resources.getColor(R.color.color_black))

        sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Index 2 is the comments tab; its count label turns black only while that tab is
                // selected.
                if (position == 2) {
                    tv_comments_count.setTextColor(resources.getColor(R.color.color_black))
                } else {
                    tv_comments_count.setTextColor(resources.getColor(R.color.color_999))
                }
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    // Runs on each detail load and rebuilds the tabs each time, and it ends by dismissing the
    // loading dialog.
    override fun success(data: ClassDetailBean) {
        detailBean = data
        initSlideTab()
        GlideUtil.load(context, data.thumb, iv_img)
        toolbar_title.text = data.goods_name
        toolbar_subtitle.text = "   "
        tv_title.text = data.goods_name
        tv_des.text = data.summary

        // The download row is shown only for is_ware 1 or 2; other values leave it as the layout
        // defines it.
        if (data.is_ware == 1 || data.is_ware == 2) {
            rl_download.visibility = View.VISIBLE
            iv_book.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            rl_download.setOnClickListener {
                // Checks run in order: not purchased, empty address, then no token; only after all
                // pass does the log request run, and its success copies the address.
                if (data.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                if (data.ware_address.isEmpty()) {
                    ToastUtil.showShortToast(context, "课件下载内容为空")
                    return@setOnClickListener
                }
                val token = PrefUtil.getToken(context)
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showShortToast(requireContext(), "请先登录")
                    return@setOnClickListener
                }
                downloadLog()
            }
        }

        // 支付订单
        if (data.is_has_order == 1) {
            // When the server reports an existing order, it prompts at once; onButtonClick ignores
            // type, so any button opens the order screen and closes the dialog.
            val payDialog = PayDialogFragment().instance(2)
            activity?.supportFragmentManager?.let { it1 ->
                payDialog.show(it1, "支付订单")
            }
            payDialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                override fun onButtonClick(type: Int) {
                    goConfirmOrderActivity()
                    payDialog.dismiss()
                }

            })
        }

        // The price string is parsed as a number; "0" and "0.00" both show 免费 with the unit
        // hidden.
        if (data.price.toDouble() == 0.0) {
            tv_unit.visibility = View.GONE
            tv_price.text = "免费"
        } else {
            tv_unit.visibility = View.VISIBLE
            tv_price.text = data.price
        }
        tv_normal_price.text = data.price_del_text
        // Assigning flags replaces all paint flags with strike-through only, so anti-aliasing is
        // turned back on on the next line.
        tv_normal_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_normal_price.paint.isAntiAlias = true
        tv_people_num.text = data.people_number.toString()+"人"

        // 150 shows "(99+)"; 7 shows "(7)".
        if (data.comment_number!! > 99) {
            tv_comments_count.text = "(99+)"
        } else {
            tv_comments_count.text = "(" + data.comment_number + ")"
        }

        // A zero count hides the label completely.
        if (data.comment_number == 0) {
            tv_comments_count.visibility = View.GONE
        } else {
            tv_comments_count.visibility = View.VISIBLE
        }

        // The right margin shrinks as the label widens: under 10 gets 42dp, 10–99 gets 38dp and
        // over 99 gets 34dp; for example, 25 gets 38dp.
        val params = tv_comments_count.layoutParams as LinearLayout.LayoutParams
        if (data.comment_number!! < 10) {
            params.setMargins(0, 0, Utils.dip2px(context, 42F), 0)
        } else if (data.comment_number!! in 10..99) {
            params.setMargins(0, 0, Utils.dip2px(context, 38F), 0)
        } else if (data.comment_number!! > 99) {
            params.setMargins(0, 0, Utils.dip2px(context, 34F), 0)
        }
        tv_comments_count.layoutParams = params

        if (data.is_show_vip == 0) {
            rl_vip_free.visibility = View.GONE
        } else {
            rl_vip_free.visibility = View.VISIBLE
        }
        if (data.is_follow == 0) {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(resources.getColor(R.color.color_cc))
        } else {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(resources.getColor(R.color.color_red))
        }

        // is_must_buy 0 hides the buy bar and exposes the comment entry.
        if (data.is_must_buy == 0) { // 不需要购买
            ll_buy.visibility = View.GONE
            tv_free.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        } else {
            // A logged-out user on a free package gets the comment entry without a buy bar; the
            // early return skips the bottom price row, so the dialog is dismissed here.
            if (PrefUtil.getToken(context)
                            .isEmpty() && data.price.toDouble() == 0.0
            ) {
                ll_buy.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
                dialog.dismiss()
                return
            }
            ll_buy.visibility = View.VISIBLE
            tv_free.visibility = View.GONE
            rl_price_bottom.visibility = View.VISIBLE
            tv_price_bottom.text = data.price.toString()
        }
        dialog.dismiss()
    }

    // Handles the download-log reply by copying detailBean's ware_address to the clipboard as
    // plain text, then tells the user to paste it into a browser.
    override fun success(response: Any) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", detailBean!!.ware_address)
        clipboard.setPrimaryClip(clipData)
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")
    }

    // Creates a fresh presenter on each tap; its result comes back through this fragment's view
    // callbacks.
    private fun downloadLog() {
        val presenter = DownloadLogPresenter()
        presenter.init(this)
        presenter.load()
    }

    override fun followSuccess(data: String) {
        dialog.dismiss()
        // Any non-zero value counts as followed, and the tap sets it to 0; otherwise it sets it to
        // 1.
        if (detailBean!!.is_follow != 0) {
            detailBean!!.is_follow = 0
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(resources.getColor(R.color.color_cc))
            ToastUtil.showShortToast(context, "取消收藏成功")
        } else {
            detailBean!!.is_follow = 1
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(resources.getColor(R.color.color_red))
            ToastUtil.showShortToast(context, "收藏成功")
        }
    }

    // Unlike networkError and showFailed, this callback and error also show the server message.
    override fun followError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
    }

    override fun onTeacherClick(position: Int) {
        goTeacherDetailActivity(position)
    }

    // position indexes detailBean's teachers list, and the teacher id is passed as an Int under
    // "id".
    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean!!.teachers[position].id!!)
        StartActivityUtil.start(activity, TeacherDetailActivity::class.java, bundle)
    }

    // Shows the soft keyboard on et_tag, then closes input 100 ms later through the handler.
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(activity, et_tag)
        handler.postDelayed({
            Utils.closeInput(activity)
        }, 100)
    }

    // Request code 404 is the one onActivityResult checks; the id goes under the key "good_sn".
    private fun goConfirmOrderActivity() {
        val bundle = Bundle()
        bundle.putString("good_sn", packageId)
        StartActivityUtil.start(activity, ConfirmOrderActivity::class.java, bundle, 404)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // 从确认订单页返回
        if (requestCode == 404) {
            // Builds a minimal bean with only goods_type and goods_sn to open the course detail
            // screen, then backs out of this one.
            val bean = ClassDetailBean()
            bean.goods_type = this.detailBean!!.goods_type
            bean.goods_sn = packageId
            Utils.goCourseDetailActivity(activity, bean)
            activity?.onBackPressed()
        }
    }

}
