/*
 * Shows the detail page for one course, identified by the "id" intent extra, and routes the user's
 * actions (favorite, share, buy, free trial, comment, info-collection form, courseware download)
 * to other screens or presenters. Control starts in initView, which wires the click handlers and
 * asks ClassDetailPresenter for the course. That presenter answers through
 * success(ClassDetailBean), which stores detailBean, builds the detail/directory/comments tabs and
 * fills the header views. Most handlers check for a login token first and then for a loaded
 * detailBean, because share, buy, trial, follow and teacher clicks read its fields. A loading
 * dialog shown before a request is dismissed in the matching success or error callback, and both a
 * confirmed order and a RefreshDataBean event open the course player and close this page.
 */
package com.example.gzj.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.entity.JumpDirectoryBean
import com.example.gzj.model.entity.RefreshDataBean
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.presenter.InfoCollectionPresenter
import com.example.gzj.presenter.UserFollowPresenter
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.InfoCollectionContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.ui.fragment.CourseCommentsFragment
import com.example.gzj.ui.fragment.CourseDetailFragment
import com.example.gzj.ui.fragment.CourseDirectoryFragment
import com.example.gzj.ui.fragment.PayDialogFragment
import com.example.gzj.ui.fragment.PublishCommentFragment
import com.example.gzj.ui.fragment.RecommendFragment
import com.example.gzj.ui.fragment.ShareFragment
import com.example.gzj.ui.fragment.TeacherListFragment
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.flyco.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.activity_class_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view side of four presenter contracts plus listeners for the teacher-list and
 * comment dialogs, so callbacks from all of these sources land on this one activity.
 */
class ClassDetailActivity : BaseActivity(), ClassDetailContract.View, TeacherListFragment.OnTeacherClickListener, InfoCollectionContract.View, UserFollowContract.View, PublishCommentFragment.DismissListener, DownloadLogContract.View {

    //课程id
    private var id: String = ""
    /**
     * Fetches the course detail; it is created in initView before load() uses it with !!.
     */
    private var presenter: ClassDetailPresenter? = null
    /**
     * Last course detail from the server, null until success(ClassDetailBean) runs, so the
     * handlers that read it check for null first or rely on the detail having loaded.
     */
    private var detailBean: ClassDetailBean? = null
    /**
     * Comment-writing dialog, created anew on each comment tap with this activity as its dismiss
     * listener.
     */
    private var dialogFragment: PublishCommentFragment? = null
    /**
     * Loads the information-collection form state for this course; it loads again when an OK
     * result other than 404 comes back in onActivityResult.
     */
    private var infoPresenter: InfoCollectionPresenter? = null
    /**
     * Form state from the info presenter; the collect row reads info and collection_id from it,
     * and success(InformationCollectionBean) reads is_relation and content.
     */
    private var collectBean: InformationCollectionBean? = null
    /**
     * Sends the favorite toggle, whose answer arrives in followSuccess or followError.
     */
    private var followPresenter: UserFollowPresenter? = null
    private var shareDialog: ShareFragment? = null
    private var jumpType: Int = 0
    /**
     * Created without a looper argument while the activity is being built, so it posts to the UI
     * thread; onDismiss uses it to delay closing the keyboard.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_class_detail
    }

    /**
     * Reads the course id (an empty string when the extra is absent), tints the price and tag
     * texts with the theme color, starts the info-collection load, wires the click handlers and
     * finally calls load(). Handlers run later than this setup, so the ones that need detailBean
     * guard against it still being null.
     */
    override fun initView() {
        id = intent.getStringExtra("id") ?: ""
        setToolBarTitle(intent.getStringExtra("title"))
        presenter = ClassDetailPresenter()
        presenter!!.init(this)
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)
        // Runs alongside the detail request from load(); its answer arrives in
        // success(InformationCollectionBean).
        infoPresenter!!.load(id)
        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        // Favorite toggle: with no token it sends the user to login; otherwise the loading dialog
        // stays up until followSuccess or followError dismisses it. The call passes "goods", the
        // bean's own id and the course id.
        ll_collection.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean != null) {
                dialog.show()
                followPresenter!!.load("goods", detailBean!!.id, id)
            } else {
                ToastUtil.showShortToast(context, "课程信息获取失败")
            }
        }
        // The VIP row only requires login and opens VipActivity whatever the course data is.
        rl_vip_free.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            StartActivityUtil.start(this, VipActivity::class.java)
        }
        // Opens the form only when the loaded collection bean has a non-empty info list; the row
        // is visible only after success(InformationCollectionBean) saw a nonzero is_relation.
        rl_information_collect.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (collectBean!!.info == null || collectBean!!.info.isEmpty()) {
                ToastUtil.showShortToast(context, "获取信息收集失败")
                return@setOnClickListener
            }
            goInformationCollectActivity()
        }
        // The comment dialog takes the course id and -1, the same pair given to
        // CourseCommentsFragment; closing it calls onDismiss on this activity.
        tv_comment.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            dialogFragment = PublishCommentFragment().instance(id, -1)
            dialogFragment!!.setDismissListener(this)
            dialogFragment!!.show(supportFragmentManager, "写评论")
        }
        tv_share.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "获取课程信息失败")
                return@setOnClickListener
            }
            // The share link is the bean's wx_qrcode followed by query parameters. For example,
            // wx_qrcode "X?a=1", goods_type 2 and is_alone 0 give
            // "X?a=1&goods_type=2&open_type=1&goods_sn=<id>&parent_id=0&is_resources=0&directory_id=0&is_alone=0&lib_type=5".
            val extendUrl = "&goods_type=" + detailBean!!.goods_type + "&open_type=" + "1" + "&goods_sn=" + id + "&parent_id=0&is_resources=0" + "&directory_id=0&is_alone=" + detailBean!!.is_alone + "&lib_type=5"
            val qrCodeUrl = detailBean!!.wx_qrcode + extendUrl
            shareDialog = ShareFragment().newInstance(qrCodeUrl, detailBean!!.goods_name, detailBean!!.share_icon_path)
            shareDialog!!.show(supportFragmentManager, "分享")
        }
        // After the login and data checks, an is_bind_phone of 1 stops the purchase with a toast.
        // An existing order (is_has_order 1) opens the pay dialog, whose button leads to order
        // confirmation. Otherwise an is_must_buy of 1 goes straight to confirmation, 0 posts
        // JumpDirectoryBean(-1) on EventBus, and any other value does nothing.
        ll_buy.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "获取课程信息失败")
                return@setOnClickListener
            }
            if (detailBean!!.is_bind_phone == 1) {
                ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
                return@setOnClickListener
            }
            if (detailBean!!.is_has_order == 1) {

                val dialog = PayDialogFragment().instance(2)
                dialog.show(supportFragmentManager, "支付订单")
                dialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                    override fun onButtonClick(type: Int) {
                        goConfirmOrderActivity()
                        dialog.dismiss()
                    }
                })
            } else {
                if (detailBean!!.is_must_buy == 1) {
                    goConfirmOrderActivity()
                }
                if (detailBean!!.is_must_buy == 0) {
                    EventBus.getDefault().post(JumpDirectoryBean(-1))
                }
            }
        }
        // Trial lesson: lib_type 5 or 6 passes the trial's id, and any other type passes its
        // goods_sn; both pass the course id as the second argument.
        tv_free.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "获取课程信息失败")
                return@setOnClickListener
            }
            if (detailBean!!.try_data.lib_type == 5 || detailBean!!.try_data.lib_type == 6) {//课表id
                Utils.goCourseDetailActivity(this, detailBean!!.try_data.id, id, detailBean!!.try_data.lib_type)
            } else {//课程id
                Utils.goCourseDetailActivity(this, detailBean!!.try_data.goods_sn, id, detailBean!!.try_data.lib_type)

            }

        }
        // The detail request starts only after every listener above is set.
        load()
    }

    /**
     * Shows the loading dialog and requests the course detail with an empty second argument; the
     * dialog closes at the end of success(ClassDetailBean) or in an error callback.
     */
    private fun load() {
        dialog.show()
        presenter!!.load(id, "")
    }

    /**
     * 滑动的tab
     */
    private fun initSlideTab() {
        // Titles and fragments match by index (0 detail, 1 directory, 2 comments), and the color
        // switch below relies on comments being position 2. It must run after detailBean is set,
        // since the detail fragment takes it with !!.
        val titleArr = arrayOf(getString(R.string.detail), getString(R.string.directory), getString(R.string.comments))
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(CourseDetailFragment().instance(detailBean!!))
        fragmentList.add(CourseDirectoryFragment().instance(id))
        fragmentList.add(CourseCommentsFragment().instance(id, -1))
        sliding_tab.setViewPager(view_pager, titleArr, this, fragmentList)
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate their
        // fragments.
        view_pager.setOffscreenPageLimit(2)
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(getColor(R.color.color_black))
        sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The comment-count label is black while the comments tab is selected and grey on
                // the other two tabs.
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

    /**
     * A nonzero is_relation shows the form row with its title, and its text reads as the hint when
     * content is null or empty, or as the "filled, go edit" label otherwise. A zero value hides
     * the row.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        if (collectBean!!.is_relation != 0) {
            rl_information_collect.visibility = View.VISIBLE
            tv_information_title.text = collectBean!!.collection_title
            if (collectBean!!.content == null || collectBean!!.content.size == 0) {
                tv_collect_text.text = getString(R.string.info_tips)
            } else {
                tv_collect_text.text = "已填写，去修改"
            }
        } else {
            rl_information_collect.visibility = View.GONE
        }
    }

    /**
     * Stores the bean and builds the tabs first, then fills the banner, download row,
     * recommendation fragment, titles, price, counts, teachers, VIP row, favorite icon, trial and
     * buy buttons and the study record. The loading dialog closes as the last step.
     */
    override fun success(bean: ClassDetailBean) {
        detailBean = bean
        initSlideTab()
        GlideUtil.load(context, bean.thumb, iv_banner)
        // An is_ware of 1 or 2 shows the courseware row. Its click checks a nonzero is_ware_down,
        // a non-empty ware_address and a login token, in that order, before logging the download.
        if (bean.is_ware == 1 || bean.is_ware == 2) {
            rl_download.visibility = View.VISIBLE
            iv_book.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            rl_download.setOnClickListener {
                if (bean.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                if (bean.ware_address.isEmpty()) {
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
        supportFragmentManager.beginTransaction().add(R.id.frame_recommend, RecommendFragment.newInstance(bean)).commit()
        toolbarTitle.text = bean.goods_name
        subTitle.text = "   "
        tv_title.text = bean.goods_name
        tv_des.text = bean.summary
        val price = StringBuilder()
        if (bean.price.toDouble() == 0.0) {
            tv_unit.visibility = View.GONE
            tv_price.text = "免费"
        } else {
            tv_unit.visibility = View.VISIBLE
            price.append(bean.price)
            // Splitting on "." lets "58.00" display as "58", while "58.50" keeps its fraction
            // because arr[1] parses to 50.
            val arr = bean.price.split(".")
            // whole prices drop a zero fraction
            if (arr.size > 1 && arr[1].toInt() == 0) {
                price.delete(0, price.length)
                price.append(arr[0])
            }
            tv_price.text = price
        }
        tv_people_num.text = bean.people_number.toString() + "人"
        // Counts above 99 are capped, so 120 shows "(99+)" and 7 shows "(7)"; a zero count hides
        // the label.
        if (bean.comment_number > 99) {
            tv_comments_count.text = "(99+)"
        } else {
            tv_comments_count.text = "(" + bean.comment_number.toString() + ")"
        }

        if (bean.comment_number != 0) {
            tv_comments_count.visibility = View.VISIBLE
        } else {
            tv_comments_count.visibility = View.GONE
        }

        // The right margin shrinks as the label widens: under 10 gets 42dp, 10 to 99 gets 38dp,
        // and 100 or more gets 34dp. The cast assumes the label's parent is a LinearLayout.
        val layoutParams: LinearLayout.LayoutParams = tv_comments_count.layoutParams as LinearLayout.LayoutParams
        if (bean.comment_number < 10) {
            layoutParams.setMargins(0, 0, Utils.dip2px(context, 42f), 0)
        } else if (bean.comment_number < 100) {
            layoutParams.setMargins(0, 0, Utils.dip2px(context, 38f), 0)
        } else {
            layoutParams.setMargins(0, 0, Utils.dip2px(context, 34f), 0)
        }

        tv_comments_count.layoutParams = layoutParams
        // With one teacher, its name and photo use the main slot. Two or three teachers put photos
        // in the main slot and the first one or two side slots, with the name INVISIBLE so it
        // keeps its space. Four or more put a "more" icon in the main slot and the first three
        // photos in the three side slots.
        if (bean.teachers.size == 0) {
            rl_teacher.visibility = View.GONE
        } else {
            rl_teacher.visibility = View.VISIBLE
            when (bean.teachers.size) {
                1 -> {
                    tv_teacher_name.visibility = View.VISIBLE
                    tv_teacher_name.text = bean.teachers[0].teacher_name
                    GlideUtil.loadHead(context, bean.teachers[0].thumb, iv_teacher_more)
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.GONE
                    rl_second.visibility = View.GONE
                    rl_third.visibility = View.GONE
                }
                2 -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    GlideUtil.loadHead(context, bean.teachers[0].thumb, iv_teacher_more)
                    GlideUtil.loadHead(context, bean.teachers[1].thumb, iv_first)

                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.GONE
                    rl_third.visibility = View.GONE
                }
                3 -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    GlideUtil.loadHead(context, bean.teachers[0].thumb, iv_teacher_more)
                    GlideUtil.loadHead(context, bean.teachers[1].thumb, iv_first)
                    GlideUtil.loadHead(context, bean.teachers[2].thumb, iv_second)
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.VISIBLE
                    rl_third.visibility = View.GONE
                }
                else -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    iv_teacher_more.setImageResource(R.mipmap.icon_teacher_more)
                    GlideUtil.loadHead(context, bean.teachers[0].thumb, iv_first)
                    GlideUtil.loadHead(context, bean.teachers[1].thumb, iv_second)
                    GlideUtil.loadHead(context, bean.teachers[2].thumb, iv_third)
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.VISIBLE
                    rl_third.visibility = View.VISIBLE
                }
            }
        }
        // Tapping the teacher row opens a list dialog, and a pick comes back through
        // onTeacherClick as an index into bean.teachers.
        if (bean.teachers.size > 0) {
            rl_teacher.setOnClickListener {
                //弹出老师列表
                val teacherDialog = TeacherListFragment().instance(bean.teachers as ArrayList<TeacherBean>?)
                teacherDialog.show(supportFragmentManager, "老师列表")
                teacherDialog.setOnTeacherClickListener(this)
            }
        }
        if (bean.is_show_vip != 0) {
            rl_vip_free.visibility = View.VISIBLE
        } else {
            rl_vip_free.visibility = View.GONE
        }
        // The first favorite icon comes from is_follow, and followSuccess flips the same field and
        // icon after each toggle.
        if (bean.is_follow != 0) {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
        } else {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
        }
        // The trial button shows only when is_try is nonzero; its background is cast to
        // GradientDrawable and tinted with the second color.
        if (bean.is_try != 0) {
            tv_free.visibility = View.VISIBLE
            val gradientDrawable = tv_free.background as GradientDrawable
            gradientDrawable.setColor(Color.parseColor(Utils.getSecondColor(context)))
        } else {
            tv_free.visibility = View.GONE
        }
        // When is_must_buy is nonzero, a logged-out user on a zero-price course gets no buy
        // button, only the comment entry. Otherwise the buy button's background depends on whether
        // the trial button sits beside it and is then tinted with the theme color. An is_must_buy
        // of 0 shows a "go study" button instead and hides the trial button.
        if (bean.is_must_buy != 0) {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty() && bean.price.toDouble() == 0.0) {
                ll_buy.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
            } else {
                ll_buy.visibility = View.VISIBLE
                if (bean.is_try != 0) {//是否免费试听显示圆角
                    ll_buy.setBackgroundResource(R.drawable.cate_theme_bg)
                } else {
                    ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
                }
                val gradientDrawable = ll_buy.background as GradientDrawable
                gradientDrawable.setColor(Color.parseColor(Utils.getThemeColor(context)))
            }
        } else {//免费学习
            ll_buy.visibility = View.VISIBLE
            tv_free.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
            ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
            tv_buy_now.text = getString(R.string.go_study)
            val gradientDrawable = ll_buy.background as GradientDrawable
            gradientDrawable.setColor(Color.parseColor(Utils.getThemeColor(context)))
        }
        // The resume-study banner shows only when study_data has an id. Tapping it opens the
        // lesson by the same lib_type 5/6 rule as the trial button and hides the banner; the close
        // icon only hides it.
        val studyData = bean.study_data
        if (studyData != null && studyData.id != null) {
            ll_record.visibility = View.VISIBLE
            tv_record_name.text = studyData.title
            iv_delete_record.setOnClickListener {
                ll_record.visibility = View.GONE
            }
            ll_study.setOnClickListener {
                if (studyData.lib_type == 5 || studyData.lib_type == 6) {
                    Utils.goCourseDetailActivity(this, studyData.id, id, studyData.lib_type)
                } else {
                    Utils.goCourseDetailActivity(this, studyData.goods_sn, id, studyData.lib_type)
                }
                ll_record.visibility = View.GONE
            }
        }
        dialog.dismiss()
    }

    /**
     * Makes a new presenter for each download tap to log the download; its success(Any) callback
     * copies the courseware link.
     */
    private fun downloadLog() {
        val downloadLogPresenter = DownloadLogPresenter()
        downloadLogPresenter.init(this)
        downloadLogPresenter.load()
    }

    /**
     * Runs once the download is logged and ignores the response. It puts detailBean's ware_address
     * on the clipboard as plain text with a toast that tells the user to open a browser.
     */
    override fun success(response: Any) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var clipData = ClipData.newPlainText("Label", detailBean!!.ware_address)
        clipboardManager.primaryClip = clipData
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")
    }


    /**
     * The server's answer is ignored and the local is_follow is flipped, so 1 becomes 0 with the
     * grey unselected icon and 0 becomes 1 with the red selected icon.
     */
    override fun followSuccess(data: String) {
        dialog.dismiss()
        if (detailBean!!.is_follow != 0) {
            detailBean!!.is_follow = 0
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
            ToastUtil.showShortToast(context, "取消收藏成功")
        } else {
            detailBean!!.is_follow = 1
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
            ToastUtil.showShortToast(context, "收藏成功")
        }
    }

    /**
     * A failed toggle leaves is_follow and the icon unchanged and shows the message it received.
     */
    override fun followError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * networkError, error and showFailed all close the loading dialog; of these, only error shows
     * the message.
     */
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

    /**
     * The position is an index into detailBean.teachers, the list the dialog was built from.
     */
    override fun onTeacherClick(position: Int) {
        goTeacherDetailActivity(position)
    }

    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        // The teacher is passed as an int extra named "id".
        bundle.putInt("id", detailBean!!.teachers[position].id)
        StartActivityUtil.start(this, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * 评论后处理监听
     */
    override fun onDismiss() {
        // Shows the soft keyboard on et_tag and then closes it through a post to the main handler
        // 100 ms later.
        Utils.showSoftInputFromWindow(this, et_tag)
        handler.postDelayed(Runnable {
            Utils.closeInput(this)
        }, 100)
    }

    /**
     * 跳转到填写收集信息页面
     */
    private fun goInformationCollectActivity() {
        val bundle = Bundle()
        // Request code 520; an OK result for any code other than 404 reloads the form state in
        // onActivityResult.
        bundle.putInt("collect_id", collectBean!!.collection_id)
        bundle.putString("good_sn", id)
        StartActivityUtil.start(this, InformationCollectionActivity::class.java, bundle, 520)
    }

    /**
     * Starts order confirmation with request code 404, which onActivityResult treats as a
     * completed purchase.
     */
    fun goConfirmOrderActivity() {
        val bundle = Bundle()
        bundle.putString("good_sn", id)
        StartActivityUtil.start(this, ConfirmOrderActivity::class.java, bundle, 404)
    }

    /**
     * Results other than RESULT_OK are ignored. Code 404 builds a ClassDetailBean holding only
     * goods_type and this course id as goods_sn, opens the course player with it and leaves this
     * page; any other OK result, such as 520 from the form, reloads the info collection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 404) {
            val bean = ClassDetailBean()
            bean.run {
                goods_type = detailBean!!.goods_type
                goods_sn = this@ClassDetailActivity.id
            }
            Utils.goCourseDetailActivity(this, bean)
            onBackPressed()
        } else {
            infoPresenter!!.load(id)
        }
    }

    /**
     * Registration in onCreate pairs with unregistering in onDestroy, so the activity gets
     * EventBus events only while it exists; onMessageEvent is its subscriber.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread when a RefreshDataBean is posted and does the same as a confirmed
     * order: it opens the course with goods_type and this id, then closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshDataBean) {
        val bean = ClassDetailBean()
        bean.run {
            goods_type = detailBean!!.goods_type
            goods_sn = this@ClassDetailActivity.id
        }
        Utils.goCourseDetailActivity(this, bean)
        onBackPressed()
    }
}
