/*
 * Shows a single image-text course and decides when its reading timer may start. initView wires
 * the click handlers and calls load(). The detail response fills the screen and requests the
 * course's collection form. For openType 2 the parent's form is requested next, and then
 * checkBeforePlay runs. checkBeforePlay gates on login, purchase and required forms before
 * recording a start time, and onDestroy reports the elapsed time as a study record. The handlers
 * share mutable state: detailBean, collectBean, parentCollectBean, doneType, isTryFinish and
 * startLongTime, and results come back through request codes 520 (form) and 404 (order).
 */
package com.example.gzj.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.AudioPlayType
import com.example.gzj.model.entity.BottomDirectoryItemBean
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.AddStudyPresenter
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.CourseDirectoryPresenter
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.presenter.InfoCollectionPresenter
import com.example.gzj.presenter.ParentInfoCollectionPresenter
import com.example.gzj.presenter.UserFollowPresenter
import com.example.gzj.ui.contract.AddStudyContract
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.CourseDirectoryContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.InfoCollectionContract
import com.example.gzj.ui.contract.ParentInfoCollectionContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.ui.fragment.CourseCommentsFragment
import com.example.gzj.ui.fragment.CourseDetailFragment
import com.example.gzj.ui.fragment.DirectoryBottomFragment
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.ui.fragment.PayDialogFragment
import com.example.gzj.ui.fragment.PublishCommentFragment
import com.example.gzj.ui.fragment.RecommendFragment
import com.example.gzj.ui.fragment.ShareFragment
import com.example.gzj.ui.fragment.TeacherListFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_image_text_course.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImageTextCourseActivity : BaseActivity(), ClassDetailContract.View,
    TeacherListFragment.OnTeacherClickListener, InfoCollectionContract.View,
    UserFollowContract.View, PublishCommentFragment.DismissListener, ParentInfoCollectionContract.View,
    CourseDirectoryContract.View, AddStudyContract.View, DownloadLogContract.View {


    private var presenter: ClassDetailPresenter? = null
    /**
     * Null until the detail request succeeds. The click handlers toast and return while it is
     * still null.
     */
    private var detailBean: ClassDetailBean? = null
    private var dialogFragment: PublishCommentFragment? = null
    /**
     * Collection-form result for courseId, set in success(InformationCollectionBean).
     * checkCollectMust compares against it to tell which form a dialog belongs to.
     */
    private var collectBean: InformationCollectionBean? = null
    private var infoPresenter: InfoCollectionPresenter? = null
    private var followPresenter: UserFollowPresenter? = null
    private var shareDialog: ShareFragment? = null
    /**
     * Chooses which form onActivityResult reloads after request code 520. 0 reloads courseId's
     * form through infoPresenter, and 1 reloads parentId's form through parentInfoPresenter.
     */
    private var doneType = 0
    private var collectIsUser = 0
    private var parentInfoPresenter: ParentInfoCollectionPresenter? = null
    /**
     * Collection-form result for parentId. It is requested only when openType is 2.
     */
    private var parentCollectBean: InformationCollectionBean? = null
    /**
     * Filled by the directory request started in initCourseUi. The directory button refuses to
     * open its sheet until this is set.
     */
    private var directoryBean: DirectoryDataBean? = null
    /**
     * Set to 1 only when the series-purchase dialog is confirmed, so the next order is placed for
     * parentId instead of courseId. goConfirmOrderActivity resets it.
     */
    private var isTryFinish = 0
    private var studyPresenter: AddStudyPresenter? = null
    /**
     * Epoch millis when reading started. It stays 0 until checkBeforePlay's gates pass, and
     * addStudyRecord sends nothing while it is 0.
     */
    private var startLongTime: Long = 0

    /**
     * Goods id from the "id" extra, sent as the goods key in detail, comment, collection, order
     * and study-record calls.
     */
    var courseId = ""
    /**
     * Read from "open_type", defaulting to 0. Value 2 adds the parent form, the directory and
     * parentId in requests. Value 1 takes the standalone path in checkBeforePlay. Other values
     * take neither path, so the timer never starts.
     */
    private var openType = 1
    var parentId: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_image_text_course

    }

    override fun initView() {
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // The !! throws if the launching intent has no "id" extra, so every caller must pass it.
        courseId = intent.getStringExtra("id")!!
        openType = intent.getIntExtra("open_type", 0)
        parentId = intent.getStringExtra("parent_id")
        setToolBarTitle(intent.getStringExtra("title"))

        // The parent presenter must exist before success(InformationCollectionBean) or
        // onActivityResult call it for openType 2.
        if (openType == 2) {
            parentInfoPresenter = ParentInfoCollectionPresenter()
            parentInfoPresenter!!.init(this)
        }

        presenter = ClassDetailPresenter()
        presenter!!.init(this)
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        // The background is replaced first so the GradientDrawable cast on the next line can tint
        // it with the theme colour. bt_live_start's layout background must also be a
        // GradientDrawable for its cast.
        ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        (ll_buy.background as GradientDrawable).setColor(Color.parseColor(Utils.getThemeColor(context)))
        (bt_live_start.background as GradientDrawable).setColor(Color.parseColor(Utils.getSecondColor(context)))
        bt_live_start.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)
        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)

        studyPresenter = AddStudyPresenter()
        studyPresenter!!.init(this)

        // Toggles the follow state. The progress dialog shown here is dismissed in followSuccess
        // or followError, and followSuccess flips is_follow locally rather than reloading.
        ll_collection.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context,"课程信息获取失败")
                return@setOnClickListener
            }
            dialog.show()
            followPresenter!!.load("goods", detailBean!!.id,courseId)
        }

        rl_vip_free.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            StartActivityUtil.start(this, VipActivity::class.java)
        }

        // Resetting doneType to 0 makes onActivityResult reload courseId's form when the user
        // returns with RESULT_OK.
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
            collectIsUser = 0
            doneType = 0
            goInformationCollectActivity(collectBean!!.collection_id, courseId)
        }

        tv_comment.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "获取课程信息失败")
                return@setOnClickListener
            }
            // In this case no comment sheet opens. The NOT_SALE_FREE_FINISH dialog appears
            // instead, and its confirm sets isTryFinish before calling buyNow, so the order is
            // placed for parentId.
            if (detailBean!!.is_alone == 0 &&
                detailBean!!.is_try == 1
            ) {
                val dialogFragment = MyDialogFragment().instance(Constants.NOT_SALE_FREE_FINISH)
                dialogFragment.show(supportFragmentManager, "购买系列课")
                dialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                    override fun click() {
                        isTryFinish = 1
                        buyNow()
                    }
                })
                return@setOnClickListener
            }
            // This activity is the dismiss listener, so onDismiss runs when the comment sheet
            // closes.
            dialogFragment = PublishCommentFragment().instance(courseId, -1)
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
            // Query parameters are appended to wx_qrcode. For example, goods_type 3, openType 1,
            // courseId c1 and an empty parentId give
            // "&goods_type=3&open_type=1&goods_sn=c1&parent_id=&is_resources=0&directory_id=0&is_alone=…&lib_type=4".
            val extendUrl = "&goods_type=" + detailBean!!.goods_type + "&open_type=" + openType + "&goods_sn=" + courseId + "&parent_id=" + parentId + "&is_resources=0&directory_id=0&is_alone=" + detailBean!!.is_alone + "&lib_type=4"
            shareDialog = ShareFragment().newInstance(
                detailBean!!.wx_qrcode + extendUrl,
                detailBean!!.goods_name,
                detailBean!!.share_icon_path
            )
            shareDialog!!.show(supportFragmentManager, "分享")
        }

        ll_buy.setOnClickListener {
            buyNow()
        }

        initCourseUi()


        load()
    }

    /**
     * Checks run in this order: login, loaded detail, then is_bind_phone == 1, which blocks with a
     * toast. Next, is_has_order == 1 shows PayDialogFragment(2), whose button leads to order
     * confirmation. Otherwise is_must_buy == 1 goes there directly. If none of these match, the
     * tap does nothing.
     */
    fun buyNow() {
        val token = PrefUtil.getToken(context)
        if (token.isEmpty()) {
            Utils.goLoginActivity(this)
            return
        }
        if (detailBean == null){
            ToastUtil.showShortToast(context,"获取课程信息失败")
            return
        }
        if (detailBean!!.is_bind_phone == 1) {
            ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
            return
        }
        if (detailBean!!.is_has_order == 1) {
            val dialog = PayDialogFragment().instance(2)
            dialog.show(supportFragmentManager, "支付订单")
            dialog.setOnButtonClickListener(object: PayDialogFragment.OnButtonClickListener{
                override fun onButtonClick(type: Int) {
                    goConfirmOrderActivity()
                    dialog.dismiss()
                }
            })
        } else if (detailBean!!.is_must_buy == 1) {
            goConfirmOrderActivity()
        }
    }

    /**
     * The progress dialog is dismissed by success(ClassDetailBean), error, networkError or
     * showFailed. The parent id is sent only for openType 2; otherwise an empty string is sent.
     */
    private fun load() {
        dialog.show()
        var parentId = ""
        if (openType == 2) {
            // The !! throws when the screen is opened with open_type 2 but without a "parent_id"
            // extra.
            parentId = this.parentId!!
        }
        presenter!!.load(courseId, parentId)
    }

    /**
     * Builds both pages from detailBean, so it can only run after the detail response. It is
     * called from success(ClassDetailBean).
     */
    private fun initSlideTab() {
        val titles = arrayOf(getString(R.string.detail), getString(R.string.comments))
        val fragments = ArrayList<Fragment>()
        fragments.add(CourseDetailFragment().instance(detailBean!!))
        fragments.add(CourseCommentsFragment().instance(courseId,-1))
        sliding_tab.setViewPager(
            view_pager,
            titles,
            this,
            fragments
        )
        // With exactly two pages, a limit of 2 keeps both the detail and comments fragments alive
        // across tab switches.
        view_pager.offscreenPageLimit = 2
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(getColor(R.color.color_black))
        sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // tv_comments_count follows the tab selection. It is black while position 1
                // (comments) is selected and grey otherwise.
                if (position == 1) {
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
     * Final form step for openType 2. success(InformationCollectionBean) requests the parent form,
     * and its result lands here before the gating check.
     */
    override fun parentSuccess(data: InformationCollectionBean) {
        this.parentCollectBean = data
        checkBeforePlay()
    }

    /**
     * The collection row is shown only when is_relation is non-zero. It shows the tip text when
     * content is empty and the edit prompt otherwise. openType 2 defers checkBeforePlay until the
     * parent form arrives in parentSuccess; other types check immediately.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        if (collectBean!!.is_relation != 0) {
            rl_information_collect.visibility = View.VISIBLE
            tv_information_title.text = data.collection_title
            if (data.content == null || data.content.size == 0) {
                tv_collect_text.text = getString(R.string.info_tips)
            } else {
                tv_collect_text.text = "已填写，去修改"
            }
        } else {
            rl_information_collect.visibility = View.GONE
        }

        if (openType == 2) {
            parentInfoPresenter!!.load(parentId!!)
            return
        }

        checkBeforePlay()
    }

    /**
     * Start of the load chain. It stores the detail and requests courseId's form, whose success
     * later runs checkBeforePlay. It then builds the tabs and recommendations, fills the header
     * and bottom bar, and dismisses the progress dialog.
     */
    override fun success(data: ClassDetailBean) {
        detailBean = data

        infoPresenter!!.load(courseId)
        initSlideTab()
        GlideUtil.load(context, data.thumb, iv_img)

        // is_ware 1 or 2 shows the download row. A tap checks is_ware_down, a non-empty
        // ware_address and login, in that order, before logging the download. The log's success
        // handler copies the address.
        if (data.is_ware == 1 || data.is_ware == 2) {
            rl_download.visibility = View.VISIBLE
            iv_book.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            rl_download.setOnClickListener {
                if (data.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                if (data.ware_address.isEmpty()) {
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

        // The recommendation list is built from the same detail bean and added into
        // frame_recommend.
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_recommend, RecommendFragment.newInstance(data))
            .commit()

        toolbarTitle.text = data.goods_name
        subTitle.text = "   "
        tv_title.text = data.goods_name
        tv_des.text = data.summary
        if (data.price.toDouble() == 0.0) {
            tv_unit.visibility = View.GONE
            tv_price.visibility = View.VISIBLE
            tv_price.text = "免费"
            if (data.is_must_buy == 0) {
                tv_price.visibility = View.GONE
            }
        } else {
            tv_unit.visibility = View.VISIBLE
            // drop a zero fractional part from the displayed price
            val parts = data.price.split(".")
            var price = data.price
            // For example, "19.00" splits into "19" and "00"; "00".toInt() is 0, so "19" is shown,
            // while "19.50" stays as is. A fractional part that is not made of digits makes toInt
            // throw.
            if (parts.size > 1 && parts[1].toInt() == 0) {
                price = parts[0]
            } else {
                price = data.price
            }
            tv_price.text = price
            if (data.is_must_buy == 0) {
                tv_unit.visibility = View.GONE
                tv_price.visibility = View.GONE
            }
        }

        tv_people_num.text = data.people_number.toInt().toString() + "人"
        rl_normal.visibility = View.GONE

        rl_live_remind.visibility = View.VISIBLE
        bt_live_start.visibility = View.GONE
        tv_live_time.text = "预计阅读时长： " + data.read_time + "分钟"
        tv_live_people.text = "" + data.people_number + "人"

        // Counts above 99 are capped at (99+), and a count of 0 hides the label.
        if (data.comment_number > 99) {
            tv_comments_count.text = "(99+)"
        } else {
            tv_comments_count.text = "(${data.comment_number})"
        }
        if (data.comment_number == 0) {
            tv_comments_count.visibility = View.GONE
        } else {
            tv_comments_count.visibility = View.VISIBLE
        }
        // The right margin shrinks as the label gets wider: under 10 gets 68dp, 10 to 99 gets
        // 64dp, and above 99 gets 60dp. A count of 42, for example, gets 64dp.
        var params = tv_comments_count.layoutParams as LinearLayout.LayoutParams
        if (data.comment_number < 10) {
            params.setMargins(0, 0, Utils.dip2px(context, 68f), 0)
        } else if (10 <= data.comment_number && data.comment_number < 100) {
            params.setMargins(0, 0, Utils.dip2px(context, 64f), 0)
        } else if (data.comment_number > 99) {
            params.setMargins(0, 0, Utils.dip2px(context, 60f), 0)
        }
        tv_comments_count.layoutParams = params


        // One teacher shows the name and avatar in iv_teacher_more. Two or three teachers fill
        // iv_teacher_more, then iv_first and iv_second, and hide the name. Four or more put the
        // more icon in iv_teacher_more and the first three avatars in iv_first, iv_second and
        // iv_third.
        if (data.teachers.size == 0) {
            rl_teacher.visibility = View.GONE
        } else {
            rl_teacher.visibility = View.VISIBLE
            when (data.teachers.size) {
                1 -> {
                    tv_teacher_name.visibility = View.VISIBLE
                    tv_teacher_name.text = data.teachers[0].teacher_name
                    GlideUtil.loadHead(
                        context, data.teachers[0].thumb,
                        iv_teacher_more
                    )
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.GONE
                    rl_second.visibility = View.GONE
                    rl_third.visibility = View.GONE
                }
                2 -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    GlideUtil.loadHead(
                        context, data.teachers[0].thumb,
                        iv_teacher_more
                    )
                    GlideUtil.loadHead(
                        context, data.teachers[1].thumb,
                        iv_first
                    )
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.GONE
                    rl_third.visibility = View.GONE
                }
                3 -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    GlideUtil.loadHead(
                        context, data.teachers[0].thumb,
                        iv_teacher_more
                    )
                    GlideUtil.loadHead(
                        context, data.teachers[1].thumb,
                        iv_first
                    )
                    GlideUtil.loadHead(
                        context, data.teachers[2].thumb,
                        iv_second
                    )
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.VISIBLE
                    rl_third.visibility = View.GONE
                }
                else -> {
                    tv_teacher_name.visibility = View.INVISIBLE
                    iv_teacher_more.setImageResource(R.mipmap.icon_teacher_more)
                    GlideUtil.loadHead(
                        context, data.teachers[0].thumb,
                        iv_first
                    )
                    GlideUtil.loadHead(
                        context, data.teachers[1].thumb,
                        iv_second
                    )
                    GlideUtil.loadHead(
                        context, data.teachers[2].thumb,
                        iv_third
                    )
                    rl_teacher_more.visibility = View.VISIBLE
                    rl_first.visibility = View.VISIBLE
                    rl_second.visibility = View.VISIBLE
                    rl_third.visibility = View.VISIBLE
                }
            }
        }

        // The full list opens on tap, and choosing a teacher calls onTeacherClick with that
        // teacher's index in data.teachers.
        if (data.teachers.size > 0) {
            rl_teacher.setOnClickListener {
                val dialog = TeacherListFragment()
                    .instance(data.teachers as ArrayList<TeacherBean>)
                dialog.show(supportFragmentManager, "老师列表")
                dialog.setOnTeacherClickListener(this)
            }
        }

        if (data.is_show_vip == 0) {
            rl_vip_free.visibility = View.GONE
        } else {
            rl_vip_free.visibility = View.VISIBLE
        }

        // is_follow picks the glyph and colour. followSuccess applies the same pairs when it flips
        // the state.
        if (data.is_follow == 0) {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
        } else {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
        }

        if (data.is_try == 1) {
            iv_course_free.visibility = View.VISIBLE
        } else {
            iv_course_free.visibility = View.GONE
        }

        // is_must_buy 0 shows only the comment button. Otherwise a logged-out user on a zero price
        // gets the comment button, and everyone else sees buy with the bottom price. Last,
        // is_alone 0 with is_try 1 hides buy whatever came before.
        if (data.is_must_buy == 0) {
            ll_buy.visibility = View.GONE
            tv_free.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        } else {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty() && data.price.toDouble() == 0.0) {
                ll_buy.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
            } else {
                ll_buy.visibility = View.VISIBLE
                tv_free.visibility = View.GONE
                rl_price_bottom.visibility = View.VISIBLE
                tv_price_bottom.text = data.price.toString()
            }
            if (data.is_alone == 0 && data.is_try == 1) {
                ll_buy.visibility = View.GONE
                tv_comment.visibility = View.VISIBLE
            }
        }


        dialog.dismiss()

    }

    /**
     * A new DownloadLogPresenter is created per tap. Its success(Any) callback copies ware_address
     * to the clipboard.
     */
    private fun downloadLog() {
        val presenter = DownloadLogPresenter()
        presenter.init(this)
        presenter.load()
    }

    /**
     * Runs once the download log succeeds. The address is put on the clipboard rather than opened,
     * and the toast tells the user to paste it into a browser.
     */
    override fun success(response: Any) {

        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", detailBean!!.ware_address)
        cm.setPrimaryClip(mClipData)
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")
    }

    /**
     * Treats any success as a toggle: a non-zero is_follow becomes 0 and 0 becomes 1, with the
     * icon and toast to match.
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

    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        // position indexes data.teachers in the same order the list dialog was built from.
        bundle.putInt("id", detailBean!!.teachers[position].id)
        StartActivityUtil.start(this, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * Created during construction on the main thread, so the runnables it posts run on the main
     * looper.
     */
    private val handler = Handler()
    /**
     * Calls Utils.showSoftInputFromWindow on et_tag, then posts Utils.closeInput to run 100 ms
     * later, so the two calls happen in that order.
     */
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(this, et_tag)
        handler.postDelayed({
            Utils.closeInput(this)
        }, 100)
    }

    private fun goInformationCollectActivity(collectId: Int, goodSn: String) {
        val bundle = Bundle()
        bundle.putInt("collect_id", collectId)
        bundle.putString("good_sn", goodSn)
        // Request code 520 routes the result to onActivityResult, where doneType picks the form to
        // reload.
        StartActivityUtil.start(this, InformationCollectionActivity::class.java, bundle, 520)
    }

    private fun goConfirmOrderActivity() {
        val bundle = Bundle()
        if (isTryFinish == 1) {
            bundle.putString("good_sn", parentId)
        } else {
            bundle.putString("good_sn", courseId)
        }
        // Request code 404 is matched in onActivityResult. isTryFinish is cleared so a later
        // purchase uses courseId again.
        StartActivityUtil.start(this, ConfirmOrderActivity::class.java, bundle, 404)
        isTryFinish = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, including the user backing out of the form
        // or order screen.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 520) { //信息收集

            // Reloading the saved form restarts the gating chain. doneType 0 goes through
            // success(InformationCollectionBean), and doneType 1 through parentSuccess; both end
            // in checkBeforePlay.
            when (doneType) {
                0 -> {
                    infoPresenter!!.load(courseId)
                }
                1 -> {
                    parentInfoPresenter!!.load(parentId!!)
                }
            }

        }
        if (requestCode == 404) { //确认订单
            // After an order, a detail screen with the same goods_type and courseId is opened
            // through Utils and this screen is closed.
            val bean = ClassDetailBean()
            bean.goods_type = detailBean!!.goods_type
            bean.goods_sn = courseId
            Utils.goCourseDetailActivity(
                this,
                bean
            )
            onBackPressed()
        }
    }

    override fun success(data: DirectoryDataBean) {
        this.directoryBean = data
    }

    private fun initCourseUi() {
        if (openType == 2) {
            // Only for openType 2: the parent's directory is requested with arguments "asc", 1 and
            // 1000, and the directory button is shown.
            val presenter = CourseDirectoryPresenter()
            presenter.init(this)
            presenter.load(parentId!!, "asc", 1, 1000)

            ll_directory.visibility = View.VISIBLE
            ll_directory.setOnClickListener {
                if (directoryBean == null) {
                    ToastUtil.showShortToast(context, "目录加载失败,请稍后再试~")
                    return@setOnClickListener
                }
                // The sheet gets parentId, courseId and the already loaded directory.
                val dialog = DirectoryBottomFragment().instance(parentId!!, courseId, directoryBean!!)
                dialog.show(supportFragmentManager, "目录")
            }
        }
    }

    /**
     * Last step of the load chain, deciding whether startLongTime is set. openType 1 with
     * is_must_buy 1 starts the timer only when is_try is 1; otherwise the course form must pass
     * checkCollectMust. openType 2 checks the parent form when its is_relation is non-zero, else
     * the course form.
     */
    private fun checkBeforePlay() {
        val token = PrefUtil.getToken(context)
        if (token.isEmpty()) {
            Utils.goLoginActivity(this)
            return
        }
        if (openType == 1) {
            if (detailBean!!.is_must_buy == 1) {
                if (detailBean!!.is_try != 1) {
                    ToastUtil.showShortToast(context, "该课程需要购买后才能观看")
                    return
                }
                getSystemCurrentTime()
            } else {
                if (collectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                }
                if (checkCollectMust(collectBean!!)) {
                    return
                }
                getSystemCurrentTime()
            }
        } else if (openType == 2) {
            if (parentCollectBean == null) {
                ToastUtil.showShortToast(context, "获取信息收集表单失败")
                return
            }
            if (parentCollectBean!!.is_relation == 0) {
                if (collectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                }
                if (checkCollectMust(collectBean!!)) {
                    return
                }
            } else {
                if (checkCollectMust(parentCollectBean!!)) {
                    return
                }
            }
            getSystemCurrentTime()
        }
    }

    /**
     * Returns true when it has shown a dialog and the caller must stop, and false to let the timer
     * start. A required, empty form gets a dialog whose confirm opens the form and whose cancel
     * leaves the screen. An optional, empty form is skipped if a skip flag is stored.
     */
    private fun checkCollectMust(bean: InformationCollectionBean): Boolean {
        if (bean.is_relation == 1 && bean.is_required == 1 && (bean.content == null || bean.content.isEmpty())) {
            val dialogFragment = MyDialogFragment().instance(Constants.MUST_INFORMATION_COLLECT)
            dialogFragment.show(supportFragmentManager, "信息收集必填")
            dialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    collectIsUser = 1
                    // The form to open is chosen by comparing bean with the two stored results,
                    // and doneType records the choice for onActivityResult.
                    if (bean == collectBean) {
                        doneType = 0
                        goInformationCollectActivity(collectBean!!.collection_id, courseId)
                    }
                    if (bean == parentCollectBean) {
                        doneType = 1
                        goInformationCollectActivity(parentCollectBean!!.collection_id, parentId!!)
                    }
                }
            })
            dialogFragment.setOnCancelClickListener(object :
                MyDialogFragment.OnCancelClickListener {
                override fun cancelClick() {
                    onBackPressed()
                }
            })
            return true;
        }
        if (bean.is_relation == 1 && bean.is_required == 0 && (bean.content == null || bean.content.isEmpty())) {
            val sp: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            if (bean == parentCollectBean) {
                // The skip flag is stored in the default SharedPreferences under the goods key
                // (parentId or courseId) with value 1.
                if (sp.getInt(parentId, 0) == 1) {
                    return false
                }
            } else if (sp.getInt(courseId, 0) == 1) {
                return false
            }
            // Optional form not yet skipped: confirm opens the form, and cancel stores the skip
            // flag and starts the timer directly, since the caller has already returned.
            val dialogFragment = MyDialogFragment().instance(Constants.SKIP_INFORMATION_COLLECT)
            dialogFragment.show(supportFragmentManager, "信息收集")
            dialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                override fun click() {
                    collectIsUser = 1
                    if (bean == collectBean) {
                        doneType = 0
                        goInformationCollectActivity(collectBean!!.collection_id, courseId)
                    }
                    if (bean == parentCollectBean) {
                        doneType = 1
                        goInformationCollectActivity(parentCollectBean!!.collection_id, parentId!!)
                    }
                }
            })
            dialogFragment.setOnCancelClickListener(object :
                MyDialogFragment.OnCancelClickListener {
                override fun cancelClick() {
                    if (bean == parentCollectBean) {
                        sp.edit().putInt(parentId, 1).apply()
                    } else {
                        sp.edit().putInt(courseId, 1).apply()
                    }
                    // 跳过后开始计时阅读
                    getSystemCurrentTime()
                }
            })
            return true;
        }
        return false
    }

    /**
     * Delivered on the main thread while this activity is registered, from onCreate to onDestroy.
     * lib_type 5 and 6 navigate by the item's id, and other types by goods_sn. parentId is passed
     * along, then this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomDirectoryItemBean) {
        if (event.haveSecond == 1) {
            if (event.bean.lib_type == 5 || event.bean.lib_type == 6) {
                Utils.goCourseDetailActivity(
                    this,
                    event.bean.id, parentId, event.bean.lib_type
                )
            } else {
                Utils.goCourseDetailActivity(
                    this,
                    event.bean.goods_sn,
                    parentId, event.bean.lib_type
                )
            }
        } else {
            if (event.bean.lib_type == 5 || event.bean.lib_type == 6) {
                Utils.goCourseDetailActivity(
                    this,
                    event.bean.id, parentId, event.bean.lib_type
                )
            } else {
                Utils.goCourseDetailActivity(
                    this,
                    event.bean.goods_sn,
                    parentId, event.bean.lib_type
                )
            }
        }
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Constants.SHOW_FLOAT = 0
        EventBus.getDefault().post(AudioPlayType(0, 1))
        super.onCreate(savedInstanceState)
        // Registration comes after super.onCreate, so the AudioPlayType event posted above is not
        // delivered to this activity's own subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The study record is sent before unregistering, using the time elapsed since
        // getSystemCurrentTime set startLongTime.
        addStudyRecord()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getSystemCurrentTime() {
        startLongTime = System.currentTimeMillis()
    }

    /**
     * Nothing is sent when the detail never loaded, when is_must_buy is 1 and is_try is 0, or when
     * the timer never started.
     */
    private fun addStudyRecord() {
        if (detailBean == null) {
            return
        }
        if (detailBean!!.is_must_buy == 1 && detailBean!!.is_try == 0) {
            return //如果是必须购买且不可以试学，就不用记录了
        }
        if (startLongTime == 0L) {
            return
        }

        val playTime : Int
        val endTime = System.currentTimeMillis()
        // Elapsed seconds are truncated, and current_time is subtracted when it is positive. For
        // example, 300500 ms elapsed gives 300 seconds, and with current_time 120 playTime is 180.
        playTime = if (detailBean!!.current_time > 0) {
            ((endTime - startLongTime) / 1000).toInt() - detailBean!!.current_time
        } else {
            ((endTime - startLongTime) / 1000).toInt()
        }
        // openType 1 sends an empty parent id and openType 2 sends parentId. Any other openType
        // sends no record.
        if (openType == 1) {
            studyPresenter!!.load(courseId,"",-1,detailBean!!.is_try,playTime,playTime,-1)
        } else if (openType == 2) {
            studyPresenter!!.load(courseId,parentId!!,-1,detailBean!!.is_try,playTime,playTime,-1)
        }
    }

    override fun success(data: String) {
    }
}
