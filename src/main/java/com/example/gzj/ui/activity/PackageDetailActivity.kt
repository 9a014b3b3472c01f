/*
 * Shows the detail screen for a course package. initView reads the goods id from the intent,
 * themes the views, wires login-guarded click handlers and starts a detail request through
 * ClassDetailPresenter. That presenter replies through success(ClassDetailBean), which stores
 * detailBean, builds three tabs and fills the price, comment, VIP, collection and buy widgets;
 * later handlers read detailBean. Collection toggles go through UserFollowPresenter to
 * followSuccess or followError. Courseware download goes through DownloadLogPresenter to
 * success(Any), which copies the courseware address to the clipboard. A confirmed order comes back
 * through onActivityResult with request code 404.
 */
package com.example.gzj.ui.activity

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
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.presenter.UserFollowPresenter
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.ui.fragment.CourseCommentsFragment
import com.example.gzj.ui.fragment.CourseDetailFragment
import com.example.gzj.ui.fragment.PackageCourseFragment
import com.example.gzj.ui.fragment.PayDialogFragment
import com.example.gzj.ui.fragment.PublishCommentFragment
import com.example.gzj.ui.fragment.ShareFragment
import com.example.gzj.ui.fragment.TeacherListFragment
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_package_detail.*

/**
 * 课程包详情
 */
class PackageDetailActivity : BaseActivity(), ClassDetailContract.View,
    TeacherListFragment.OnTeacherClickListener, UserFollowContract.View,
    PublishCommentFragment.DismissListener, DownloadLogContract.View {
    // Taken from the "id" extra, or empty when it is absent; it serves as the id for the detail,
    // course list, comment and order screens and is also put into the share link.
    private var goodsId = ""
    private var shareDialog: ShareFragment? = null
    // Set only in success(ClassDetailBean) and null until the first detail reply arrives; handlers
    // that use it either check for null or assume that reply has come.
    private var detailBean: ClassDetailBean? = null
    private var presenter: ClassDetailPresenter? = null
    private var dialogFragment: PublishCommentFragment? = null//整个发布評論的控件
    // Created without a looper argument, so it posts to the thread that builds the activity;
    // onDismiss uses it to delay closing the keyboard.
    private val handler = Handler()

    private var followPresenter: UserFollowPresenter? = null//收藏

    // Both presenters are initialised before any click handler can fire, and load() runs last so
    // the loading dialog appears after the views are set up.
    override fun initView() {
        goodsId = intent.getStringExtra("id") ?: ""
        setToolBarTitle(intent.getStringExtra("title"))
        presenter = ClassDetailPresenter()
        presenter!!.init(this)
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        //立即购买
        ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        // The cast holds only if the drawable set on the line above inflates to a
        // GradientDrawable; the fill colour is then replaced with the theme colour.
        val fillGradient: GradientDrawable = ll_buy.background as GradientDrawable
        fillGradient.setColor(Color.parseColor(Utils.getThemeColor(context)))
        //直播
        val fillGradientLive: GradientDrawable = bt_live_start.background as GradientDrawable
        fillGradientLive.setColor(Color.parseColor(Utils.getSecondColor(context)))
        bt_live_start.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        //收藏
        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        //信息采集
        rl_information_collect.visibility = View.GONE
        //收藏
        ll_collection.setOnClickListener {
            // An empty token counts as logged out; every action here repeats this check and sends
            // the user to the login screen.
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "课程信息获取失败")
                return@setOnClickListener
            }
            // followSuccess or followError dismisses this dialog.
            dialog.show()
            followPresenter!!.load("goods", detailBean!!.id!!, goodsId)
        }
        //VIP免费学
        rl_vip_free.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            StartActivityUtil.start(this, VipActivity::class.java)
        }
        //写评论
        tv_comment.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            // -1 is the same second argument that CourseCommentsFragment receives; registering the
            // listener makes onDismiss run when the comment dialog closes.
            dialogFragment = PublishCommentFragment().instance(goodsId, -1)
            dialogFragment!!.setDismissListener(this)
            dialogFragment!!.show(supportFragmentManager, "写评论")
        }
        //分享
        tv_share.setOnClickListener {
            //只有在登录后才可以进入分享页面
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) return@setOnClickListener
            // Appended to wx_qrcode. For example, goods_type 3, goodsId "A1" and is_alone 0 give
            // "&goods_type=3&open_type=1&goods_sn=A1&parent_id=1&is_resources=0&directory_id=0&is_alone=0&lib_type=6".
            val content =
                "&goods_type=" + detailBean!!.goods_type + "&open_type=1" + "&goods_sn=" + goodsId + "&parent_id=1&is_resources=0&directory_id=0&is_alone=" + detailBean!!.is_alone + "&lib_type=" + 6
            shareDialog =
                ShareFragment().newInstance(
                    detailBean!!.wx_qrcode + content,
                    detailBean!!.goods_name,
                    detailBean!!.share_icon_path
                )
            shareDialog!!.show(supportFragmentManager, "分享")
        }

        //立即购买
        ll_buy.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            val bean = detailBean ?: return@setOnClickListener
            // Only an is_must_buy value of exactly 1 opens order confirmation; a null detailBean
            // does nothing.
            if (bean.is_must_buy == 1) {
                goConfirmOrderActivity()
            }
        }
        load()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_detail
    }

    private fun load() {
        dialog.show()
        // The second argument is passed empty. The reply reaches success, error, networkError or
        // showFailed, and each of these dismisses the dialog.
        presenter!!.load(goodsId, "")
    }

    // Must run after detailBean is set, because the detail tab is built from it. The tab order
    // (detail, courses, comments) matches the position-2 check below.
    private fun initSlideTab() {
        val titles = arrayOf(
            getString(R.string.detail),
            getString(R.string.menu_class),
            getString(R.string.comments)
        )
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(CourseDetailFragment().instance(detailBean!!))
        fragments.add(PackageCourseFragment().instance(goodsId))
        fragments.add(CourseCommentsFragment().instance(goodsId, -1))
        sliding_tab.setViewPager(view_pager, titles, this, fragments)
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs does not
        // recreate them.
        view_pager.offscreenPageLimit = 2
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(getColor(R.color.color_black))
        sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The comment count label turns dark only while the comments tab is selected.
                if (position == 2) {
                    tv_comments_count.setTextColor(getColor(R.color.color_black))
                } else {
                    tv_comments_count.setTextColor(getColor(R.color.color_999))
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    // Runs on every detail reply and rebuilds the tabs each time.
    override fun success(data: ClassDetailBean) {
        detailBean = data
        initSlideTab()
        GlideUtil.load(context, data.thumb, iv_img)
        toolbarTitle!!.text = data.goods_name
        subTitle!!.text = "   "
        //课程名称
        tv_title.text = data.goods_name
        tv_des.text = data.summary
        // An is_ware of 1 or 2 shows the download row; any other value leaves the row as the
        // layout defines it.
        if (data.is_ware == 1 || data.is_ware == 2) {
            rl_download.visibility = View.VISIBLE
            iv_book.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            rl_download.setOnClickListener {
                // The checks run in order: purchase, then courseware address, then login. Only
                // after all three pass is the download log request sent, and its reply copies the
                // address.
                if (data.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                //判断数据完整性
                var wareAddress = data.ware_address
                if (wareAddress.isEmpty()) {
                    ToastUtil.showShortToast(context, "课件下载内容为空")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                    ToastUtil.showShortToast(this, "请先登录")
                    return@setOnClickListener
                }
                downloadLog()
            }
        }
        // An is_has_order of 1 pops a pay dialog whose button leads to the same order confirmation
        // as the buy button.
        if (data.is_has_order == 1) {
            val payDialog = PayDialogFragment().instance(2)
            payDialog.show(supportFragmentManager, "支付订单")
            payDialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                override fun onButtonClick(type: Int) {
                    goConfirmOrderActivity()
                    payDialog.dismiss()
                }
            })
        }
        //价格
        if (data.price.toDouble() == 0.0) {
            tv_unit.visibility = View.GONE
            tv_price.text = "免费"
        } else {
            tv_unit.visibility = View.VISIBLE
            tv_price.text = data.price
        }
        tv_normal_price.text = data.price_del_text
        tv_normal_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        tv_normal_price.paint.isAntiAlias = true//抗锯齿
        //当前购买人数
        tv_people_num.text = "${data.people_number}人"
        //评论数量
        var commentNum = data.comment_number!!
        // For example, 150 gives "(99+)" and 42 gives "(42)"; a count of 0 hides the label.
        if (commentNum > 99) {
            tv_comments_count.text = "(99+)"
        } else {
            tv_comments_count.text = "(" + data.comment_number + ")"
        }
        if (data.comment_number != 0) {
            tv_comments_count.visibility = View.VISIBLE
        } else {
            tv_comments_count.visibility = View.GONE
        }
        val layoutParams = tv_comments_count.layoutParams as LinearLayout.LayoutParams
        // The right margin shrinks as the label widens: under 10 gives 42dp, 10 to 99 gives 38dp,
        // and over 99 gives 34dp.
        if (commentNum < 10) {
            layoutParams.setMargins(0, 0, Utils.dip2px(context, 42f), 0)
        } else if (commentNum in 10..99) {
            layoutParams.setMargins(0, 0, Utils.dip2px(context, 38f), 0)
        } else if (commentNum > 99) {
            layoutParams.setMargins(0, 0, Utils.dip2px(context, 34f), 0)
        }
        tv_comments_count.layoutParams = layoutParams
        //vip免费学
        if (data.is_show_vip != 0) {
            rl_vip_free.visibility = View.VISIBLE
        } else {
            rl_vip_free.visibility = View.GONE
        }
        //如果课程收藏过了
        if (data.is_follow != 0) {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
        } else {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
        }
        //需要购买
        if (data.is_must_buy != 0) {
            //如果用户没有登录且是免费课，就显示出其他按钮和发表评论
            if (PrefUtil.getToken(context).isEmpty() && data.price.toDouble() == 0.0) {
                ll_buy.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
                dialog.dismiss()
                return
            }
            ll_buy.visibility = View.VISIBLE
            tv_free.visibility = View.GONE
            rl_price_bottom.visibility = View.VISIBLE
            tv_price_bottom.text = data.price.toString()
        } else {
            // A course that needs no purchase hides the buy button and offers commenting instead.
            ll_buy.visibility = View.GONE
            tv_free.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        }
        dialog.dismiss()
    }

    /**
     * 下载课件
     */
    private fun downloadLog() {
        // A new presenter is created on each tap; its reply arrives in success(response: Any).
        val presenter = DownloadLogPresenter()
        presenter.init(this)
        presenter.load()
    }

    // The response is not read; the copied text is detailBean.ware_address, which was checked as
    // non-empty before the request was sent.
    override fun success(response: Any) {
        //课件
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData? =
            ClipData.newPlainText("Label", detailBean!!.ware_address)
        cmb.setPrimaryClip(clipData!!)
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")
    }

    override fun followSuccess(data: String) {
        dialog.dismiss()
        // Flips the local is_follow flag and the icon without reloading the details. For example,
        // a course already followed (nonzero) becomes 0 and shows the grey icon.
        if (detailBean!!.is_follow != 0) {
            //取消收藏
            detailBean!!.is_follow = 0
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
            ToastUtil.showShortToast(context, "取消收藏成功")
        } else {
            //收藏
            detailBean!!.is_follow = 1
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
            ToastUtil.showShortToast(context, "收藏成功")
        }
    }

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

    // Only dismisses the dialog, with no toast, unlike error.
    override fun showFailed(msg: String) {
        dialog.dismiss()
    }

    /**
     * 教师列表被点击
     */
    override fun onTeacherClick(position: Int) {
        goTeacherDetailActivity(position)
    }

    /**
     * 去往讲师详情
     */
    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        // position indexes detailBean.teachers, so the teacher list must match that array.
        bundle.putInt("id", detailBean!!.teachers[position].id!!)
        StartActivityUtil.start(this, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * 发布评论弹窗消失
     */
    override fun onDismiss() {
        // Shows the keyboard on et_tag, then closes it 100 ms later through the handler.
        Utils.showSoftInputFromWindow(this, et_tag)
        handler.postDelayed({ Utils.closeInput(this) }, 100)
    }

    /**
     * 去往确认订单页面
     */
    private fun goConfirmOrderActivity() {
        val bundle = Bundle()
        // The key is "good_sn"; request code 404 is matched in onActivityResult.
        bundle.putString("good_sn", goodsId)
        StartActivityUtil.start(
            this,
            ConfirmOrderActivity::class.java,
            bundle,
            404
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            404 -> {
                // A fresh bean carries only goods_type and goods_sn to the course detail screen,
                // and then this screen closes through onBackPressed.
                val bean = ClassDetailBean()
                bean.goods_type = detailBean!!.goods_type
                bean.goods_sn = goodsId
                Utils.goCourseDetailActivity(this, bean)
                this.onBackPressed()
            }
        }
    }
}
