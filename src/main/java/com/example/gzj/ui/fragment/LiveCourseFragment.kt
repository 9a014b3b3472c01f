/*
 * Shows the detail page of one live course and sends the user on to buy it, sign up for it, fill
 * in a form, or enter its live room or playback. initView reads the arguments, creates the
 * presenters and wires the click handlers. loadData then asks ClassDetailPresenter for the detail,
 * and success(ClassDetailBean) stores it in detailBean and builds the tabs, teacher row and bottom
 * bar from it. Entering a room runs checkBeforePlay, then checkCollectMust, which may detour
 * through the form screen and back via onActivityResult, then getLivePath, and finally
 * success(LivePathBean), which starts the room and begins study-time reporting that onResume
 * completes. Most handlers dereference detailBean, collectBean or parentCollectBean with !!, so
 * they expect those responses to have arrived first.
 */
package com.example.gzj.ui.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.live.rtc.LiveOneToMultiNativeActivity
import com.example.gzj.model.entity.AudioPlayType
import com.example.gzj.model.entity.BottomDirectoryItemBean
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.entity.LivePathBean
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.AddStudyPresenter
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.CourseDirectoryPresenter
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.presenter.InfoCollectionPresenter
import com.example.gzj.presenter.LiveFreeApplyPresenter
import com.example.gzj.presenter.LivePathPresenter
import com.example.gzj.presenter.LiveRemindPresenter
import com.example.gzj.presenter.ParentInfoCollectionPresenter
import com.example.gzj.presenter.UserFollowPresenter
import com.example.gzj.ui.activity.ConfirmOrderActivity
import com.example.gzj.ui.activity.InformationCollectionActivity
import com.example.gzj.ui.activity.LiveActivity
import com.example.gzj.ui.activity.LivePlayBackActivity
import com.example.gzj.ui.activity.TeacherDetailActivity
import com.example.gzj.ui.activity.VipActivity
import com.example.gzj.ui.contract.AddStudyContract
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.CourseDirectoryContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.InfoCollectionContract
import com.example.gzj.ui.contract.LiveFreeApplyContract
import com.example.gzj.ui.contract.LivePathContract
import com.example.gzj.ui.contract.LiveRemindContract
import com.example.gzj.ui.contract.ParentInfoCollectionContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.example.gzj.widget.FontIconView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.fragment_live_course.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate

/**
 * 直播课程
 */
class LiveCourseFragment : BaseFragment(), ClassDetailContract.View,
        TeacherListFragment.OnTeacherClickListener, InfoCollectionContract.View,
        UserFollowContract.View, PublishCommentFragment.DismissListener, LiveRemindContract.View,
        LivePathContract.View, ParentInfoCollectionContract.View, CourseDirectoryContract.View,
        AddStudyContract.View, LiveFreeApplyContract.View, CourseListScheduleFragment.OnLiveRoomClickListener,
        DownloadLogContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_course
    }

    /**
     * Created in initView and used by load(), so loadData must run after initView or the !! in
     * load() throws.
     */
    private var presenter: ClassDetailPresenter? = null
    private var applyPresenter: LiveFreeApplyPresenter? = null
    /**
     * Course key taken from the "id" argument. It is also the goods_sn sent when ordering and
     * sharing, and the SharedPreferences key for this course's "skip the form" flag.
     */
    var courseId: String = ""
    /**
     * Stays null until success(ClassDetailBean) runs. Most click handlers read it with !! and
     * therefore throw if tapped before the first detail response.
     */
    private var detailBean: ClassDetailBean? = null
    private var shareDialog: ShareFragment? = null
    /**
     * Used only by onDismiss to delay closing the keyboard by 100 ms.
     */
    private val handler = Handler()
    private var dialogFragment: PublishCommentFragment? = null
    private var infoPresenter: InfoCollectionPresenter? = null
    private var followPresenter: UserFollowPresenter? = null
    private var collectBean: InformationCollectionBean? = null
    private var pathPresenter: LivePathPresenter? = null
    /**
     * Chooses between the two flows. Value 2 loads the parent's form and directory and sends
     * parentId with the detail and study requests. Value 1 uses only this course's form. initView
     * overwrites this default with the argument, which falls back to 0 when absent.
     */
    private var openType: Int = 1
    var parentId: String? = ""
    private var parentInfoPresenter: ParentInfoCollectionPresenter? = null
    /**
     * The parent's information form, filled by parentSuccess only when openType is 2.
     * checkBeforePlay checks it first in that flow.
     */
    var parentCollectBean: InformationCollectionBean? = null
    private var directoryBean: DirectoryDataBean? = null
    /**
     * Tells onActivityResult which form to reload after the form screen returns: 0 reloads the
     * course form, 1 reloads the parent form.
     */
    private var doneType: Int = 0
    /**
     * These three hold the live room fields from the detail response when course_mode is 2.
     * onLiveRoomClick overwrites the same fields in detailBean with a schedule row's values, so
     * rl_live_button copies these back before checking.
     */
    private var selfLiveId = 0
    private var selfLiveStatus = 0
    private var selfLiveJoinOpen = 0
    /**
     * Set to 1 only when the form screen was opened from a prompt shown before entering the room.
     * A successful return then continues into getLivePath.
     */
    private var collectIsUser: Int = 0
    /**
     * Set when a room activity is started; onResume subtracts it from the current time to get the
     * seconds spent.
     */
    private var startLongTime: Long = 0//直播开始时间戳
    private var studyPresenter: AddStudyPresenter? = null//学习时长累计
    /**
     * One-shot flag: 1 from starting a room activity until the next onResume, so the elapsed time
     * is reported once per visit.
     */
    private var isRecord = 0

    /**
     * Called on any instance, returns a new fragment with the arguments bundled. Null values are
     * simply not stored, so initView later sees a null title, a null parent_id and an open_type of
     * 0.
     */
    fun instance(id: String, title: String?, open_type: Int?, parent_id: String?): LiveCourseFragment {
        val fragment = LiveCourseFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        if (title != null) {
            bundle.putString("title", title)
        }
        if (open_type != null) {
            bundle.putInt("open_type", open_type)
        }
        if (parent_id != null) {
            bundle.putString("parent_id", parent_id)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun initView() {
        // FLAG_SECURE on the host window blocks screenshots and screen recording of it. Nothing in
        // this class clears the flag again.
        activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        )
        toolbar_title.text = arguments?.getString("title")
        // If "id" is missing, toString on the null result gives the text "null" rather than an
        // empty string.
        courseId = arguments?.getString("id").toString()
        openType = arguments?.getInt("open_type", 0)!!
        parentId = arguments?.getString("parent_id")
        // The parent form is fetched only in the openType 2 flow, and parentId!! means a parent_id
        // argument is required there.
        if (openType == 2) {
            parentInfoPresenter = ParentInfoCollectionPresenter()
            parentInfoPresenter!!.init(this)
            parentInfoPresenter!!.load(parentId!!)
        }
        presenter = ClassDetailPresenter()
        presenter!!.init(this)

        studyPresenter = AddStudyPresenter()
        studyPresenter!!.init(this)

        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        // The cast expects rounded_line_bg_20dp to inflate to a GradientDrawable; recolouring it
        // keeps its rounded shape while applying the theme colour.
        val buyBg = ll_buy.background as GradientDrawable
        buyBg.setColor(Color.parseColor(Utils.getThemeColor(context)))
        bt_live_start.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // Prefixing "#33" to the second colour's hex digits gives an ARGB string. For example
        // "#FF8800" becomes "#33FF8800", an alpha of 0x33 = 51/255, which is about 20%.
        Utils.setViewColor(bt_live_start, "#33" + Utils.getSecondColor(context).replace("#", ""))//20%透明度

        tv_teacher_text.text = "直播讲师"
        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)
        infoPresenter!!.load(courseId)
        // Kept as a local and captured by the bt_live_start handler; its result arrives in
        // remindSuccess.
        val remindPresenter = LiveRemindPresenter()
        remindPresenter.init(this)
        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        applyPresenter = LiveFreeApplyPresenter()
        applyPresenter!!.init(this)
        // Toggles the favourite. followSuccess flips is_follow locally instead of reloading the
        // detail.
        ll_collection.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "课程信息获取失败")
                return@setOnClickListener
            }
            // The inherited progress dialog stays up until followSuccess or followError dismisses
            // it.
            dialog.show()
            followPresenter!!.load("goods", detailBean!!.id!!, courseId)
        }
        rl_vip_free.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, VipActivity::class.java)
        }
        rl_information_collect.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (collectBean!!.info == null || collectBean!!.info.isEmpty()) {
                ToastUtil.showShortToast(context, "获取信息收集失败")
                return@setOnClickListener
            }
            // 0 means the form was opened from this row, so returning from it only reloads the
            // course form (doneType 0) and does not go on into the live room.
            collectIsUser = 0
            doneType = 0
            goInformationCollectActivity(collectBean!!.collection_id!!, courseId)
        }
        tv_comment.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            // Closing the comment dialog calls back onDismiss on this fragment.
            dialogFragment = PublishCommentFragment().instance(courseId, -1)
            dialogFragment!!.setDismissListener(this)
            activity?.supportFragmentManager?.let { dialogFragment!!.show(it, "写评论") }
        }
        tv_share.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "课程信息获取失败")
                return@setOnClickListener
            }
            // Query appended to wx_qrcode to form the shared link. For example, openType 1,
            // courseId "abc" and parentId "" give
            // "&goods_type=…&open_type=1&goods_sn=abc&parent_id=&is_resources=0…"; a null parentId
            // is written as "null".
            val params =
                    "&goods_type=${detailBean!!.goods_type}&open_type=${openType}&goods_sn=$courseId&parent_id=${parentId}&is_resources=0&directory_id=0&is_alone=${detailBean!!.is_alone}&lib_type=3"
            shareDialog = ShareFragment().newInstance(
                    detailBean!!.wx_qrcode + params,
                    detailBean!!.goods_name!!,
                    detailBean!!.share_icon_path!!
            )
            activity?.supportFragmentManager?.let { shareDialog!!.show(it, "分享") }
        }
        // Requests a start reminder; on success remindSuccess disables this button.
        bt_live_start.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            dialog.show()
            remindPresenter.load(courseId)
        }
        // The checks run in order and the first that matches wins: phone binding, an existing
        // unpaid order (pay dialog, then confirm order), must-buy (confirm order), and finally
        // free sign-up for course_mode 2. Other modes reaching the end do nothing.
        ll_buy.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (detailBean == null) {
                return@setOnClickListener
            }
            if (detailBean!!.is_bind_phone == 1) {
                ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
                return@setOnClickListener
            }
            if (detailBean!!.is_has_order == 1) {//需要支付
                // Confirming in the pay dialog closes it and opens the order screen with request
                // code 404, handled in onActivityResult.
                val dialogFragment = PayDialogFragment().instance(2)
                activity?.supportFragmentManager?.let { dialogFragment.show(it, "支付订单") }
                dialogFragment.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                    override fun onButtonClick(type: Int) {
                        dialogFragment.dismiss()
                        goConfirmOrderActivity()
                    }
                })
                return@setOnClickListener
            }

            if (detailBean!!.is_must_buy == 1) {//必须要购买才能查看  继续支付
                goConfirmOrderActivity()
                return@setOnClickListener
            }

            if (detailBean!!.course_mode == 2) {
                dialog.show()
                // The result comes back in applySuccess or applyError.
                applyPresenter!!.load(courseId)
            }
        }
        pathPresenter = LivePathPresenter()
        pathPresenter!!.init(this)
        // Must come after pathPresenter is set, because the live button listener it installs leads
        // to getLivePath.
        initCourseUi()
    }

    override fun loadData() {
        load()
    }

    private fun load() {
        dialog.show()
        // The parent key is sent only for openType 2, otherwise an empty string.
        presenter!!.load(courseId, if (openType == 2) parentId!! else "")
    }

    /**
     * Builds three tabs (detail, schedule, comments) for a course_mode 2 course the user has
     * applied to, and two tabs otherwise. Because the comments tab sits at index 2 or index 1,
     * each listener darkens the comment count badge for its own index. The method runs on every
     * detail response and rebuilds the pager each time.
     */
    private fun initSlideTab() {
        if (detailBean!!.course_mode == 2 && detailBean!!.is_apply == 1) {
            val title = arrayOf(getString(R.string.detail), getString(R.string.class_schedule), getString(R.string.comments))
            val fragmentList = ArrayList<Fragment>()
            val detailFragment = CourseDetailFragment().instance(detailBean!!)
            fragmentList.add(detailFragment)
            val scheduleFragment = CourseListScheduleFragment().instance(courseId)
            // Taps on schedule rows come back through onLiveRoomClick.
            scheduleFragment.setOnLiveRoomClickListener(this)
            fragmentList.add(scheduleFragment)
            fragmentList.add(CourseCommentsFragment().instance(courseId, -1))
            sliding_tab.setViewPager(view_pager, title, activity, fragmentList)
            // A limit of 2 keeps every page alive, since there are at most three.
            view_pager.offscreenPageLimit = 2
            sliding_tab.indicatorColor = Color.parseColor(Utils.getThemeColor(context))
            sliding_tab.textSelectColor = resources.getColor(R.color.color_black)
            sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    if (position == 2) {
                        tv_comments_count.setTextColor(resources.getColor(R.color.color_black))
                    } else {
                        tv_comments_count.setTextColor(resources.getColor(R.color.color_999))
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
        } else {
            val title = arrayOf(getString(R.string.detail), getString(R.string.comments))
            val fragmentList = ArrayList<Fragment>()
            val detailFragment = CourseDetailFragment().instance(detailBean!!)
            fragmentList.add(detailFragment)
            fragmentList.add(CourseCommentsFragment().instance(courseId, -1))
            sliding_tab.setViewPager(view_pager, title, activity, fragmentList)
            view_pager.offscreenPageLimit = 2
            sliding_tab.indicatorColor = Color.parseColor(Utils.getThemeColor(context))
            sliding_tab.textSelectColor = resources.getColor(R.color.color_black)
            sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    if (position == 1) {
                        tv_comments_count.setTextColor(resources.getColor(R.color.color_black))
                    } else {
                        tv_comments_count.setTextColor(resources.getColor(R.color.color_999))
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
        }
    }

    /**
     * After a successful free sign-up, jumpSelf reopens the page so it renders the new is_apply
     * state.
     */
    override fun applySuccess(data: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, data)
        jumpSelf()
    }

    override fun applyError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Only live_cloud 1 is acted on; for other values only the dialog is dismissed. Status 4 opens
     * playback with access_token and room_id. Other statuses open a room only when live_join_open
     * is 1, passing student_code, with course_mode 2 choosing the one-to-many activity. Each start
     * begins study timing.
     */
    override fun success(data: LivePathBean) {
        dialog.dismiss()
        if (data.live_cloud == 1) {//云直播
            val bundle = Bundle()
            if (detailBean!!.live_status == 4) {//直播回放
                bundle.putString("token", data.access_token)
                bundle.putString("id", data.room_id)
                StartActivityUtil.start(activity, LivePlayBackActivity::class.java, bundle)
                getSystemCurrentTime()
            } else {
                if (detailBean!!.live_join_open == 1) {
                    bundle.putString("token", data.student_code)
                    if (detailBean!!.course_mode == 2) {//云直播 一对多
                        StartActivityUtil.start(activity, LiveOneToMultiNativeActivity::class.java, bundle)
                    } else {
                        StartActivityUtil.start(activity, LiveActivity::class.java, bundle)
                    }
                    getSystemCurrentTime()
                }
            }
        }
    }

    override fun remindSuccess(data: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, data)
        // The same disabled state that success(ClassDetailBean) shows when is_remind is already 1.
        bt_live_start.text = getString(R.string.live_remind_done)
        bt_live_start.isEnabled = false
        bt_live_start.alpha = 0.6f
    }

    override fun parentSuccess(data: InformationCollectionBean) {
        // Only stored; checkBeforePlay reads it later.
        parentCollectBean = data
    }

    /**
     * Stores the course form for checkBeforePlay. The row appears only when is_relation is
     * non-zero, and its hint changes once content has been filled in.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        if (data.is_relation != 0) {//开启信息收集
            rl_information_collect.visibility = View.VISIBLE
            tv_information_title.text = data.collection_title
            if (!data.content.isNullOrEmpty()) {
                tv_collect_text.text = "已填写，去修改"
            } else {
                tv_collect_text.text = getString(R.string.info_tips)
            }
        } else {
            rl_information_collect.visibility = View.GONE
        }
    }

    /**
     * Renders the whole page from the detail response. It ends by dismissing the dialog that
     * load() showed.
     */
    override fun success(data: ClassDetailBean) {
        this.detailBean = data
        initSlideTab()
        GlideUtil.load(context, data.thumb, iv_img)


        // The download row appears for is_ware 1 or 2. Its handler checks, in order, that the
        // course is purchased, that ware_address is non-empty and that the user is logged in,
        // before logging the download.
        if (data.is_ware == 1 || data.is_ware == 2) {
            rl_download.visibility = View.VISIBLE
            iv_book.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            rl_download.setOnClickListener {
                if (data.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                if (data.ware_address!!.isEmpty()) {
                    ToastUtil.showShortToast(context, "课件下载内容为空")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                    ToastUtil.showShortToast(requireContext(), "请先登录")
                    return@setOnClickListener
                }
                downloadLog()

            }
        }

        // Adds the recommendation list through the activity's fragment manager rather than
        // childFragmentManager.
        activity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.frame_recommend, RecommendFragment.newInstance(data))
                ?.commit()

        toolbar_title.text = data.goods_name
        toolbar_subtitle.text = "   "
        tv_title.text = data.goods_name
        tv_des.text = data.summary
        rl_normal.visibility = View.GONE
        rl_live_remind.visibility = View.VISIBLE
        tv_live_time.text = data.live_time_text
        tv_live_time_text.text = data.live_time_text
        tv_live_people.text = "${data.people_number!!}人"
        // The reminder button exists only for live_status 2, matching the live_status 2 check in
        // getLivePath.
        if (data.live_status == 2) {//未开播
            bt_live_start.visibility = View.VISIBLE
            if (data.is_remind == 1) {//已经提醒过了
                bt_live_start.text = getString(R.string.live_remind_done)
                bt_live_start.isEnabled = false
                bt_live_start.alpha = 0.8f
            }
        } else {
            bt_live_start.visibility = View.GONE
        }

        // For example, 150 comments show "(99+)" and 7 show "(7)".
        if (data.comment_number!! > 99) {
            tv_comments_count.text = "(99+)"
        } else {
            tv_comments_count.text = "(${data.comment_number})"
        }
        if (data.comment_number != 0) {
            tv_comments_count.visibility = View.VISIBLE
        } else {
            tv_comments_count.visibility = View.GONE
        }
        // The right margin shrinks by 4dp per extra character of the badge. In the three-tab
        // layout, 7 comments give 42dp and 150 give 34dp; in the two-tab layout, 42 comments give
        // 64dp.
        val params = tv_comments_count.layoutParams as LinearLayout.LayoutParams
        //"(", ")",数字显示不同的宽度
        if (data.course_mode == 2 && data.is_apply == 1) {
            if (data.comment_number!! < 10) {
                params.setMargins(0, 0, Utils.dip2px(context, 42f), 0)
            } else if (data.comment_number!! < 100) {
                params.setMargins(0, 0, Utils.dip2px(context, 38f), 0)
            } else {
                params.setMargins(0, 0, Utils.dip2px(context, 34f), 0)
            }

        } else {
            if (data.comment_number!! < 10) {
                params.setMargins(0, 0, Utils.dip2px(context, 68f), 0)
            } else if (data.comment_number!! in 10..99) {
                params.setMargins(0, 0, Utils.dip2px(context, 64f), 0)
            } else if (data.comment_number!! > 99) {
                params.setMargins(0, 0, Utils.dip2px(context, 60f), 0)
            }
        }
        tv_comments_count.layoutParams = params


        // One teacher shows a name and avatar. Two or three teachers hide the name and add avatars
        // in rl_first and rl_second. Four or more show the "more" icon and the first three
        // avatars.
        if (data.teachers.size == 0) {
            rl_teacher.visibility = View.GONE
        } else {
            rl_teacher.visibility = View.VISIBLE
            when (data.teachers.size) {
                1 -> {
                    tv_teacher_name.visibility = View.VISIBLE
                    tv_teacher_name.text = data.teachers[0].teacher_name
                    GlideUtil.loadHead(context, data.teachers[0].thumb, iv_teacher_more)
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.GONE
                    rl_second.visibility = View.GONE
                    rl_third.visibility = View.GONE
                }
                2 -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    GlideUtil.loadHead(context, data.teachers[0].thumb, iv_teacher_more)
                    GlideUtil.loadHead(context, data.teachers[1].thumb, iv_first)
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.GONE
                    rl_third.visibility = View.GONE
                }
                3 -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    GlideUtil.loadHead(context, data.teachers[0].thumb, iv_teacher_more)
                    GlideUtil.loadHead(context, data.teachers[1].thumb, iv_first)
                    GlideUtil.loadHead(context, data.teachers[2].thumb, iv_second)

                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.VISIBLE
                    rl_third.visibility = View.GONE
                }
                else -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    iv_teacher_more.setImageResource(R.mipmap.icon_teacher_more)
                    GlideUtil.loadHead(context, data.teachers[0].thumb, iv_first)
                    GlideUtil.loadHead(context, data.teachers[1].thumb, iv_second)
                    GlideUtil.loadHead(context, data.teachers[2].thumb, iv_third)
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.VISIBLE
                    rl_third.visibility = View.VISIBLE
                }
            }
        }
        if (data.teachers.size > 0) {
            rl_teacher.setOnClickListener {
                // Marks the first teacher before handing the list to the dialog. The cast expects
                // teachers to be an ArrayList at runtime.
                data.teachers[0].isLive = 1
                val dialogFragment = TeacherListFragment().instance((data.teachers as ArrayList<TeacherBean>))
                activity?.supportFragmentManager?.let { dialogFragment.show(it, "老师列表") }
                // A picked row's position indexes detailBean.teachers in goTeacherDetailActivity.
                dialogFragment.setOnTeacherClickListener(this)
            }
        }

        if (data.is_show_vip == 0) {//是否隐藏限时免费试听入口
            rl_vip_free.visibility = View.GONE
        } else {
            rl_vip_free.visibility = View.VISIBLE
        }

        if (data.is_follow != 0) {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(resources.getColor(R.color.color_red))
        } else {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(resources.getColor(R.color.color_cc))
        }
        //底部
        if (data.is_try != 0) {
            tv_free.visibility = View.VISIBLE
            val background = tv_free.background as GradientDrawable
            background.setColor(Color.parseColor(Utils.getSecondColor(context)))
        } else {
            tv_free.visibility = View.GONE
        }
        // For modes other than 2: if buying isn't required, only the comment button shows. If the
        // user is logged out and the price is 0, the buy bar is hidden. Otherwise the buy bar
        // shows with the price.
        if (data.course_mode != 2) {
            if (data.is_must_buy == 0) {
                ll_buy.visibility = View.GONE
                tv_free.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
            } else if (PrefUtil.getToken(context).isEmpty() && data.price!!.toDouble() == 0.toDouble()) {
                ll_buy.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
            } else {
                ll_buy.visibility = View.VISIBLE
                tv_free.visibility = View.GONE
                rl_price_bottom.visibility = View.VISIBLE
                tv_price_bottom.text = data.price.toString()
            }
        } else {
            // For mode 2, is_apply 1 shows the live button, the sign-up count and the reminder.
            // is_apply 0 lets status choose the buy button label, and status 2 and 3 disable it.
            if (data.is_apply != 0) {
                if (data.is_apply == 1) {
                    ll_buy.visibility = View.GONE
                    tv_free.visibility = View.GONE
                    tv_comment.visibility = View.VISIBLE
                    rl_live_button.visibility = View.VISIBLE
                    tv_apply_count.text = "${data.apply_number}人报名"
                    bt_live_start.visibility = View.VISIBLE
                    if (data.is_remind == 1) {//已经提醒过了
                        bt_live_start.text = getString(R.string.live_remind_done)
                        bt_live_start.isEnabled = false
                        bt_live_start.alpha = 0.8f
                    }
                }
            } else {
                when (data.status) {
                    1 -> {
                        if (data.is_must_buy != 1) {//未购买
                            littleLiveBottomNav()
                            tv_buy_now.text = "立即报名"
                            ll_buy.isEnabled = true
                        } else {
                            ll_buy.visibility = View.VISIBLE
                            tv_free.visibility = View.GONE
                            rl_price_bottom.visibility = View.VISIBLE
                            tv_price_bottom.text = data.price.toString()
                        }
                    }
                    2 -> {
                        littleLiveBottomNav()
                        tv_buy_now.text = "报名未开始"
                        ll_buy.isEnabled = false
                        ll_buy.alpha = 0.6f
                    }
                    3 -> {
                        littleLiveBottomNav()
                        tv_buy_now.text = "报名已截止"
                        ll_buy.isEnabled = false
                        ll_buy.setBackgroundResource(R.drawable.live_join_end_bg)
                    }
                }
                rl_live_button.visibility = View.GONE
                // has_number is shown as the remaining places; 0 switches to the "full" text.
                tv_apply_count.text = if (data.has_number != 0) {
                    "${data.has_number}剩余名额"
                } else {
                    "报名人数已满"
                }
                bt_live_start.visibility = View.GONE
            }
            // Saves the room fields for rl_live_button to restore later. Without a non-zero
            // live_id the live button is hidden.
            if (data.live_id != null && data.live_id != 0) {
                selfLiveId = data.live_id!!
                selfLiveStatus = data.live_status!!
                selfLiveJoinOpen = data.live_join_open!!
            } else {
                rl_live_button.visibility = View.GONE
            }


            tv_little_live_type.visibility = View.VISIBLE
            tv_little_live_type.text = getString(R.string.live_course_type2, data.course_people)
            tv_live_line.visibility = View.GONE
            tv_live_people.visibility = View.GONE
            // The times are in seconds and are multiplied to milliseconds for Joda's LocalDate in
            // the default zone. For example, 86400 becomes 86400000 ms, which is 1970/01/02 in
            // UTC.
            val startTime = LocalDate(data.apply_start_time * 1000L).toString("YYYY/MM/dd")
            val endTime = LocalDate(data.apply_end_time * 1000L).toString("YYYY/MM/dd")
            tv_live_time.text = "报名时间：${startTime}-${endTime}"
            ll_little_live.visibility = View.VISIBLE
            tv_course_count.text = "${data.course_number}节课"
        }

        when {
            // Status 3 also hides the go-live label and the top tag and moves rl_left 45dp in from
            // the left.
            data.live_status == 1 -> {
                tv_live_state.setTextColor(resources.getColor(R.color.living))
                tv_live_state.text = "直播中"
            }
            data.live_status == 2 -> {
                tv_live_state.setTextColor(resources.getColor(R.color.wait_live))
                tv_live_state.text = "待开播"
            }
            data.live_status == 3 -> {
                tv_live_state.setTextColor(resources.getColor(R.color.live_end))
                tv_live_state.text = "已结束"
                tv_go_live.visibility = View.GONE
                iv_top_tag.visibility = View.GONE
                val params =
                        rl_left.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(Utils.dip2px(context, 45f), 0, 0, 0)
                rl_left.layoutParams = params
            }
            data.live_status == 4 -> {
                tv_live_state.setTextColor(resources.getColor(R.color.live_playback))
                tv_go_live.text = "立即观看"
                tv_live_state.text = "看回放"
            }
        }
        dialog.dismiss()
    }

    /**
     * Creates a presenter per tap; only its success callback, success(Any), copies the link.
     */
    private fun downloadLog() {
        val presenter = DownloadLogPresenter()
        presenter.init(this)
        presenter.load()
    }

    override fun success(response: Any) {
        // Puts ware_address on the clipboard as plain text, because the download happens in the
        // phone's browser.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData = ClipData.newPlainText("Label", detailBean!!.ware_address)

        clipboard.primaryClip = clipData
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")

    }
    /**
     * Shows the buy bar without the price block. Used by the mode 2 sign-up states.
     */
    private fun littleLiveBottomNav() {
        ll_buy.visibility = View.VISIBLE
        tv_free.visibility = View.GONE
        rl_price_bottom.visibility = View.GONE
    }

    /**
     * Flips is_follow in the cached detail and swaps the icon, so repeated taps alternate between
     * follow and unfollow without reloading.
     */
    override fun followSuccess(data: String) {
        dialog.dismiss()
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

    override fun followError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Only closes the progress dialog; no message is shown.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog!!.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
    }

    override fun onTeacherClick(position: Int) {
        goTeacherDetailActivity(position)
    }

    /**
     * position comes from the teacher list dialog and indexes detailBean.teachers.
     */
    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean!!.teachers[position].id!!)
        StartActivityUtil.start(activity, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * Shows the soft keyboard on et_tag, then closes the input 100 ms later through handler.
     */
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(activity, et_tag)
        handler.postDelayed({
            Utils.closeInput(activity)
        }, 100)
    }

    private fun goInformationCollectActivity(collectId: Int, goodSn: String) {
        val bundle = Bundle()
        bundle.putInt("collect_id", collectId)
        bundle.putString("good_sn", goodSn)
        // Request code 520 is matched in onActivityResult, which reloads the form and may continue
        // into the room.
        StartActivityUtil.start(activity, InformationCollectionActivity::class.java, bundle, 520)
    }


    internal fun goConfirmOrderActivity() {
        val bundle = Bundle()
        bundle.putString("good_sn", courseId)
        // Request code 404 makes onActivityResult reopen this page via jumpSelf.
        StartActivityUtil.start(activity, ConfirmOrderActivity::class.java, bundle, 404)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns are ignored, so doneType and collectIsUser keep their
        // values.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 520) {
            if (doneType == 0) {
                infoPresenter!!.load(courseId)
            } else if (doneType == 1) {
                parentInfoPresenter!!.load(parentId!!)
            }
            // Continues into the room only when the form was opened from the pre-entry prompt.
            if (collectIsUser == 1) {
                getLivePath()
            }
        }
        if (requestCode == 404) {
            jumpSelf()
        }
    }

    override fun success(data: DirectoryDataBean) {
        directoryBean = data
    }

    /**
     * In the parent flow this loads the directory so the directory button can show it, and warns
     * if the directory hasn't loaded yet. For every flow it wires the live button.
     */
    private fun initCourseUi() {
        if (openType == 2) {
            val directoryPresenter = CourseDirectoryPresenter()
            directoryPresenter.init(this)
            directoryPresenter.load(parentId!!, "asc", 1, 1000)

            ll_directory.visibility = View.VISIBLE
            ll_directory.setOnClickListener {
                if (directoryBean == null) {
                    ToastUtil.showShortToast(context, "目录加载失败,请稍后再试~")
                    return@setOnClickListener
                }
                val dialogFragment =
                        DirectoryBottomFragment().instance(parentId!!, courseId, directoryBean!!)
                activity?.supportFragmentManager?.let { dialogFragment.show(it, "目录") }
            }
        }
        rl_live_button.setOnClickListener {
            // Restores the course's own room fields, which a schedule row click may have
            // overwritten.
            if (detailBean!!.course_mode == 2) {
                detailBean!!.live_id = selfLiveId
                detailBean!!.live_status = selfLiveStatus
                detailBean!!.live_join_open = selfLiveJoinOpen
            }
            checkBeforePlay()
        }
    }

    /**
     * Gates entering the room: it requires login, then a filled form. In openType 1 this applies
     * only when buying isn't required; in openType 2 the parent form is used if it has collection
     * enabled, otherwise the course form. It then calls getLivePath.
     */
    private fun checkBeforePlay() {
        val token = PrefUtil.getToken(context)
        if (token.isEmpty()) {
            Utils.goLoginActivity(activity)
            return
        }
        if (openType == 1) {
            if (detailBean!!.is_must_buy != 1) {
                if (collectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                }
                if (checkCollectMust(collectBean!!)) return
                getLivePath()
            } else {
                if (detailBean!!.is_try != 1) {
                    ToastUtil.showShortToast(context, "该课程需要购买后才能观看")
                    return
                }
            }
        } else if (openType == 2) {
            if (parentCollectBean == null) {
                ToastUtil.showShortToast(context, "获取信息收集表单失败")
                return
            }
            if (parentCollectBean!!.is_relation != 0) {//开启了信息收集
                if (checkCollectMust(parentCollectBean!!)) return
            } else {//没有开启信息收集
                if (collectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                }
                if (checkCollectMust(collectBean!!)) return
            }
            getLivePath()
        }
    }

    /**
     * Returns true when a dialog has taken over, so the caller must stop. A required, empty form
     * shows a prompt whose confirm opens the form. An optional, empty form is prompted once:
     * skipping stores flag 1 under parentId or courseId in the default SharedPreferences and
     * proceeds. The form is matched with == (equals) against the two stored beans.
     */
    private fun checkCollectMust(collect: InformationCollectionBean): Boolean {
        if (collect.is_relation == 1 && collect.is_required == 1 && collect.content.isNullOrEmpty()) {//是否开启信息收集and是否必填and是否已填写
            val myDialogFragment = MyDialogFragment().instance(Constants.MUST_INFORMATION_COLLECT)
            activity?.supportFragmentManager?.let { myDialogFragment.show(it, "信息收集必填") }
            myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    // Marking the form as opened from this prompt makes onActivityResult continue
                    // into the room once it is saved.
                    collectIsUser = 1
                    if (collect == collectBean) {
                        doneType = 0
                        goInformationCollectActivity(collectBean!!.collection_id!!, courseId)
                    }
                    if (collect == parentCollectBean) {
                        doneType = 1
                        goInformationCollectActivity(parentCollectBean!!.collection_id!!, parentId!!)
                    }
                }

            })
            myDialogFragment.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                override fun cancelClick() {
                }
            })
            return true
        } else if (collect.is_relation == 1 && collect.is_required == 0 && collect.content.isNullOrEmpty()) {//是否开启信息收集and是否必填and是否已填写
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            var skipFlag = 0
            if (collect == parentCollectBean) {
                skipFlag = sp.getInt(parentId, 0)
            } else {
                skipFlag = sp.getInt(courseId, 0)
            }
            // A skip stored earlier means no prompt; returning false lets the caller go on to
            // getLivePath.
            if (skipFlag == 1) return false
            val myDialogFragment = MyDialogFragment().instance(Constants.SKIP_INFORMATION_COLLECT)
            activity?.supportFragmentManager?.let { myDialogFragment.show(it, "信息收集") }
            myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    collectIsUser = 1
                    if (collect == collectBean) {
                        doneType = 0
                        goInformationCollectActivity(collectBean!!.collection_id!!, courseId)
                    }
                    if (collect == parentCollectBean) {
                        doneType = 1
                        goInformationCollectActivity(parentCollectBean!!.collection_id!!, parentId!!)
                    }
                }

            })
            // 跳过时记下已跳过，之后不再提示
            myDialogFragment.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                override fun cancelClick() {
                    if (collect == parentCollectBean) {
                        sp.edit().putInt(parentId, 1).apply()
                    } else {
                        sp.edit().putInt(courseId, 1).apply()
                    }
                    getLivePath()
                }
            })
            return true
        }
        return false
    }

    /**
     * Live status 2 with joining closed shows a waiting toast. Otherwise it goes on only if
     * joining is open or live_status is 4. For example, status 4 with live_join_open 0 passes both
     * checks. Course_mode 2 sends the chosen live_id, and other modes send -1.
     */
    internal fun getLivePath() {
        if (detailBean!!.live_status == 2 && detailBean!!.live_join_open == 0) {
            ToastUtil.showShortToast(context, "直播还未开始，请耐心等待！")
            return
        }
        if (detailBean!!.live_join_open != 1 && detailBean!!.live_status != 4) {
            return
        }
        dialog.show()
        if (detailBean!!.course_mode != 2) {
            pathPresenter!!.load(courseId, -1)
        } else {
            pathPresenter!!.load(courseId, detailBean!!.live_id!!)
        }
    }

    /**
     * Receives taps from the directory bottom sheet on the main thread. lib_type 5 and 6 open by
     * id and others by goods_sn, all with parentId, and then this page is closed with back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomDirectoryItemBean) {
        if (event.haveSecond == 1) {
            when (event.bean.lib_type) {
                5 ->
                    Utils.goCourseDetailActivity(activity, event.bean.id, parentId, event.bean.lib_type)
                6 ->
                    Utils.goCourseDetailActivity(activity, event.bean.id, parentId, event.bean.lib_type)
                else ->
                    Utils.goCourseDetailActivity(activity, event.bean.goods_sn, parentId, event.bean.lib_type)
            }

        } else {
            when (event.bean.lib_type) {
                5 ->
                    Utils.goCourseDetailActivity(activity, event.bean.id, parentId, event.bean.lib_type)
                6 ->
                    Utils.goCourseDetailActivity(activity, event.bean.id, parentId, event.bean.lib_type)
                else ->
                    Utils.goCourseDetailActivity(activity, event.bean.goods_sn, parentId, event.bean.lib_type)
            }
        }
        activity?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both run before super.onCreate. Registering with EventBus is required for
        // onMessageEvent, and onDestroy undoes it.
        Constants.SHOW_FLOAT = 0
        EventBus.getDefault().post(AudioPlayType(0, 1))
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (isRecord == 1) {
            isRecord = 0
            // For example, returning 125000 ms after a room was opened reports 125 seconds.
            addStudyRecord(((System.currentTimeMillis() - startLongTime) / 1000).toInt())
        }
    }

    /**
     * Records the start time, arms the onResume report and sends an initial record of 1 second.
     */
    private fun getSystemCurrentTime() {
        startLongTime = System.currentTimeMillis()
        isRecord = 1
        addStudyRecord(1)
    }

    /**
     * Sends studyTime in two parameters. live_id and is_try are read with !!, so both must be set
     * by then. openType values other than 1 and 2 send nothing.
     */
    private fun addStudyRecord(studyTime: Int) {
        if (openType == 1) {
            studyPresenter!!.load(courseId, "", -1, detailBean!!.is_try!!, studyTime, studyTime, detailBean!!.live_id!!)
        } else if (openType == 2) {
            studyPresenter!!.load(courseId, parentId!!, -1, detailBean!!.is_try!!, studyTime, studyTime, detailBean!!.live_id!!)

        }
    }

    /**
     * Opens a fresh detail page from a minimal bean holding only goods_type and goods_sn, then
     * closes this one, so the page reloads with updated purchase or sign-up state.
     */
    private fun jumpSelf() {
        val bean = ClassDetailBean()
        bean.goods_type = detailBean!!.goods_type
        bean.goods_sn = courseId
        Utils.goCourseDetailActivity(activity, bean)
        activity?.onBackPressed()
    }

    /**
     * Replaces the cached room fields with the tapped schedule row's values before running the
     * usual checks.
     */
    override fun onLiveRoomClick(liveId: Int, liveStatus: Int, liveJoinOpen: Int) {
        detailBean!!.live_id = liveId
        detailBean!!.live_status = liveStatus
        detailBean!!.live_join_open = liveJoinOpen
        checkBeforePlay()
    }

    override fun success(data: String) {
    }

}
