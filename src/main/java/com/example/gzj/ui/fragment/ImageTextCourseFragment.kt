/*
 * Shows the detail page of one image-and-text course and decides when reading time starts to
 * count. initView reads the arguments, creates the presenters and wires the buttons, and loadData
 * asks ClassDetailPresenter for the course. Its success callback fills the page and requests the
 * course's information-collection form; in mode 2 that form's callback also requests the parent
 * course's form. When the last form arrives, checkBeforePlay lets the user read, asks for a form,
 * or demands a purchase, and startLongTime is set only when it passes. onDestroy turns the time
 * since startLongTime into a study record, and onActivityResult reloads data after the form and
 * order screens return.
 */
package com.example.gzj.ui.fragment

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
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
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
import com.example.gzj.ui.activity.ConfirmOrderActivity
import com.example.gzj.ui.activity.InformationCollectionActivity
import com.example.gzj.ui.activity.TeacherDetailActivity
import com.example.gzj.ui.activity.VipActivity
import com.example.gzj.ui.contract.AddStudyContract
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.CourseDirectoryContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.InfoCollectionContract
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for seven presenter contracts and for the teacher-list and comment-dialog
 * callbacks. Several contracts share the overloaded name success, so the parameter type decides
 * which callback runs.
 */
class ImageTextCourseFragment : BaseFragment(), ClassDetailContract.View,
    TeacherListFragment.OnTeacherClickListener, InfoCollectionContract.View,
    UserFollowContract.View, PublishCommentFragment.DismissListener, ParentInfoCollectionContract.View,
    CourseDirectoryContract.View, AddStudyContract.View, DownloadLogContract.View {
    /**
     * Goods_sn of the parent course, read in mode 2 (openType 2). It feeds the parent form,
     * directory, share link, trial-end order and study-record calls.
     */
    var parentId: String? = ""
    /**
     * The play check and the study record handle only modes 1 and 2. initView overwrites this
     * default with the argument, which reads as 0 when instance never put it.
     */
    private var openType = 1

    /**
     * Goods_sn of this course, taken from the "id" argument. It keys the detail, form, comment,
     * follow and skip-flag lookups.
     */
    var courseId: String = ""

    private var presenter: ClassDetailPresenter? = null
    /**
     * Null until ClassDetailPresenter answers. Several handlers unwrap it with !!, so they rely on
     * success(ClassDetailBean) having run first.
     */
    private var detailBean: ClassDetailBean? = null

    /**
     * Handler tied to the thread that creates the fragment. onDismiss uses it for a delayed call.
     */
    private var handler: Handler = Handler()

    private var dialogFragment: PublishCommentFragment? = null

    private var shareDialog: ShareFragment? = null

    /**
     * Loads collectBean for courseId. Its success callback runs the next step of the load chain.
     */
    private var infoPresenter: InfoCollectionPresenter? = null

    private var followPresenter: UserFollowPresenter? = null

    /**
     * Form for this course, set in success(InformationCollectionBean) and read by checkBeforePlay
     * and the form row.
     */
    private var collectBean: InformationCollectionBean? = null

    /**
     * Created only in mode 2 (see initView). In other modes it stays null, so the ?. calls on it
     * do nothing.
     */
    private var parentInfoPresenter: ParentInfoCollectionPresenter? = null

    /**
     * Sends the study record built in addStudyRecord.
     */
    private var studyPresenter: AddStudyPresenter? = null

    private var collectIsUser = 0
    /**
     * Form for the parent course, loaded only in mode 2. parentSuccess stores it just before
     * calling checkBeforePlay.
     */
    var parentCollectBean: InformationCollectionBean? = null
    /**
     * When 1, the next goConfirmOrderActivity orders parentId instead of courseId. That method
     * resets it to 0 right afterwards.
     */
    var isTryFinish = 0
    /**
     * Says which form the information screen was opened for: 0 for this course, 1 for the parent.
     * onActivityResult uses it on request code 520 to reload the matching presenter.
     */
    private var doneType = 0

    /**
     * Time in milliseconds at which reading was allowed to start. It stays 0 until checkBeforePlay
     * passes, and addStudyRecord records nothing while it is 0.
     */
    private var startLongTime = 0L
    /**
     * Parent course directory, filled asynchronously by success(DirectoryDataBean). The directory
     * button refuses to open while it is null.
     */
    private var directoryBean: DirectoryDataBean? = null

    /**
     * Builds a fresh fragment and its argument bundle. A null title, openType or parentId leaves
     * that key out, so initView later reads null, 0 and null for them.
     */
    fun instance(
        id: String,
        title: String?,
        openType: Int?,
        parentId: String?
    ): ImageTextCourseFragment {
        val fragment = ImageTextCourseFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        title?.let { bundle.putString("title", title) }
        openType?.let { bundle.putInt("open_type", openType) }
        parentId?.let { bundle.putString("parent_id", parentId) }
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Reads the arguments before creating any presenter, because openType decides whether the
     * parent form presenter exists at all.
     */
    override fun initView() {
        //禁止截屏
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        requireView().findViewById<TextView>(R.id.toolbar_title).text =
            arguments?.getString("title")
        courseId = arguments?.getString("id").toString()
        openType = arguments?.getInt("open_type", 0) as Int
        parentId = arguments?.getString("parent_id")
        if (openType == 2) {
            parentInfoPresenter = ParentInfoCollectionPresenter()
            parentInfoPresenter?.init(this)
        }
        presenter = ClassDetailPresenter()
        presenter?.init(this)

        requireView().findViewById<TextView>(R.id.tv_unit)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<TextView>(R.id.tv_price)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<FontIconView>(R.id.tv_teacher_tag)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<FontIconView>(R.id.info_tag)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        // The rounded resource is set first so it can be tinted next. The cast assumes that
        // resource is a shape drawable (GradientDrawable); any other drawable type would throw
        // ClassCastException here.
        requireView().findViewById<LinearLayout>(R.id.ll_buy)
            .setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        val drawable: GradientDrawable =
            requireView().findViewById<LinearLayout>(R.id.ll_buy).getBackground() as GradientDrawable;
        drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))

        // Makes the same GradientDrawable assumption about the layout background of bt_live_start.
        // The background takes the second color while the text takes the theme color.
        val liveStartBackground: GradientDrawable =
            requireView().findViewById<Button>(R.id.bt_live_start).getBackground() as GradientDrawable;
        liveStartBackground.setColor(Color.parseColor(Utils.getSecondColor(context)))
        requireView().findViewById<Button>(R.id.bt_live_start)
            .setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        infoPresenter = InfoCollectionPresenter()
        infoPresenter?.init(this)

        followPresenter = UserFollowPresenter()
        followPresenter?.init(this)

        studyPresenter = AddStudyPresenter()
        studyPresenter?.init(this)

        // Follow toggle. It needs a login and a loaded detail, and followSuccess or followError
        // dismisses the progress dialog shown here.
        requireView().findViewById<LinearLayout>(R.id.ll_collection).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (TextUtils.isEmpty(token)) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "课程信息获取失败")
                return@setOnClickListener
            }
            dialog.show()
            followPresenter?.load("goods", detailBean?.id as Int, courseId)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_vip_free).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (TextUtils.isEmpty(token)) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, VipActivity::class.java)
        }

        // Opens this course's own form. Setting doneType to 0 makes the returning result reload
        // collectBean through infoPresenter.
        requireView().findViewById<RelativeLayout>(R.id.rl_information_collect)
            .setOnClickListener {
                val token: String = PrefUtil.getToken(context)
                if (TextUtils.isEmpty(token)) {
                    Utils.goLoginActivity(activity)
                    return@setOnClickListener
                }
                if (collectBean!!.info == null || collectBean!!.info.isEmpty()) {
                    ToastUtil.showShortToast(context, "获取信息收集失败")
                    return@setOnClickListener
                }
                //课程信息收集
                collectIsUser = 0
                doneType = 0
                goInformationCollectActivity(collectBean?.collection_id as Int, courseId)
            }

        requireView().findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (TextUtils.isEmpty(token)) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            //不单独售卖且可试听，点击评论提示购买系列课程
            if (detailBean!!.is_alone == 0 && detailBean!!.is_try == 1) {
                val fragment: MyDialogFragment =
                    MyDialogFragment().instance(Constants.NOT_SALE_FREE_FINISH)
                activity?.supportFragmentManager?.let {
                    fragment.show(
                        it,
                        "购买系列课"
                    )
                }
                // The confirm handler sets isTryFinish before calling buyNow.
                // goConfirmOrderActivity then orders the parent course (parentId) rather than this
                // lesson.
                fragment.setClickListener(object : MyDialogFragment.OnClickListener {
                    override fun click() {
                        isTryFinish = 1
                        buyNow()
                    }
                })
                return@setOnClickListener
            }
            // Normal path: the comment dialog reports its dismissal to onDismiss on this fragment.
            dialogFragment = PublishCommentFragment().instance(courseId, -1)
            dialogFragment?.setDismissListener(this)
            activity?.supportFragmentManager?.let { dialogFragment?.show(it, "写评论") }
        }

        requireView().findViewById<FontIconView>(R.id.tv_share).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (TextUtils.isEmpty(token)) {
                Utils.goLoginActivity(activity)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "课程信息获取失败")
                return@setOnClickListener
            }
            // Query string appended to wx_qrcode. goods_type, open_type, goods_sn, parent_id and
            // is_alone come from state, while is_resources, directory_id and lib_type are fixed.
            // For example, goods_type 1, openType 2, courseId "c9", parentId "p3" and is_alone 0
            // give
            // "&goods_type=1&open_type=2&goods_sn=c9&parent_id=p3&is_resources=0&directory_id=0&is_alone=0&lib_type=4".
            val shareUrl =
                "&goods_type=" + detailBean!!.goods_type.toString() + "&open_type=" + openType + "&goods_sn=" + courseId + "&parent_id=" + parentId + "&is_resources=0&directory_id=0&is_alone=" + detailBean!!.is_alone + "&lib_type=4"
            shareDialog =
                ShareFragment().newInstance(
                    detailBean!!.wx_qrcode + shareUrl,
                    detailBean!!.goods_name,
                    detailBean!!.share_icon_path
                )
            activity?.supportFragmentManager?.let { shareDialog?.show(it, "分享") }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_buy).setOnClickListener {
            buyNow()
        }
        // Runs last, once openType is known, so the directory request is sent only in mode 2.
        initCourseUi()
    }

    override fun loadData() {
        load()
    }

    /**
     * Shows the shared progress dialog, which success(ClassDetailBean) or an error callback
     * dismisses. The parent id is sent only in mode 2; otherwise the second argument is an empty
     * string.
     */
    private fun load() {
        dialog.show()
        presenter?.load(
            courseId,
            if (openType == 2) {
                parentId as String
            } else {
                ""
            }
        )
    }

    /**
     * Builds two pages in a fixed order: index 0 is the detail built from detailBean and index 1
     * is the comment list. The tab listener below treats index 1 as comments. It needs detailBean,
     * so it is called from success(ClassDetailBean) after the assignment.
     */
    private fun initSlideTab() {
        val titles = arrayOf(getString(R.string.detail), getString(R.string.comments))
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(CourseDetailFragment().instance(detailBean as ClassDetailBean))
        fragments.add(CourseCommentsFragment().instance(courseId, -1))
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab)
            .setViewPager(
                requireView().findViewById(R.id.view_pager),
                titles,
                activity,
                fragments
            )
        // A limit of 2 keeps both pages alive while switching tabs.
        requireView().findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(2)
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab)
            .setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab)
            .setTextSelectColor(resources.getColor(R.color.color_black))
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // The comment count turns black while the comments tab is selected and grey on
                    // the detail tab.
                    if (position == 1) {
                        requireView().findViewById<TextView>(R.id.tv_comments_count)
                            .setTextColor(resources.getColor(R.color.color_black))
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_comments_count)
                            .setTextColor(resources.getColor(R.color.color_999))
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
    }

    /**
     * Last step of the mode-2 chain: course detail, then course form, then this parent form, then
     * the play check.
     */
    override fun parentSuccess(data: InformationCollectionBean) {
        parentCollectBean = data
        //检查之前判断
        checkBeforePlay()
    }

    /**
     * An is_relation of 0 hides the form row. Otherwise the row shows the form title and either
     * the info_tips prompt (no content yet) or an edit hint. In mode 2 the play check waits for
     * the parent form instead of running here.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        if (data?.is_relation != null && data.is_relation == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_information_collect).visibility =
                View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_information_collect).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_information_title).text =
                data.collection_title
            if (data.content == null || data.content?.size == 0) {
                requireView().findViewById<TextView>(R.id.tv_collect_text).text = getString(
                    R.string.info_tips
                )
            } else {
                requireView().findViewById<TextView>(R.id.tv_collect_text).text = "已填写，去修改"
            }
        }
        if (openType == 2) {
            parentInfoPresenter?.load(parentId as String)
        } else {
            //检查之前判断
            checkBeforePlay()
        }
    }

    /**
     * Stores the course and requests its form at once, so collectBean always arrives after
     * detailBean is set. The rest of the method only renders the page.
     */
    override fun success(data: ClassDetailBean) {
        detailBean = data
        infoPresenter?.load(courseId)
        initSlideTab()
        GlideUtil.load(context, data.thumb, requireView().findViewById<ImageView>(R.id.iv_img))

        // The download row appears only for is_ware 1 or 2.
        if (data.is_ware == 1 || data.is_ware == 2) {
            //显示下载，未购买不能下载
            requireView().findViewById<RelativeLayout>(R.id.rl_download).visibility = View.VISIBLE
            requireView().findViewById<FontIconView>(R.id.iv_book).setTextColor(
                Color.parseColor(
                    Utils.getThemeColor(context)
                )
            )
            // The click runs its checks in order: not purchased (is_ware_down 0), empty
            // ware_address, no login. Only after all three pass is the download logged.
            requireView().findViewById<RelativeLayout>(R.id.rl_download).setOnClickListener {
                if (data.is_ware_down != null && data.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                if (data.ware_address.isEmpty()) {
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

        // Adds a recommendation fragment into frame_recommend through the activity's fragment
        // manager, so the activity owns it, not this fragment's child manager.
        val recommendFragment = RecommendFragment.newInstance(data)
        activity?.supportFragmentManager?.beginTransaction()?.add(
            R.id.frame_recommend,
            recommendFragment
        )?.commit()

        requireView().findViewById<TextView>(R.id.toolbar_title).text = data.goods_name
        requireView().findViewById<TextView>(R.id.toolbar_subtitle).text = "   "
        requireView().findViewById<TextView>(R.id.tv_title).text = data.goods_name
        requireView().findViewById<TextView>(R.id.tv_des).text = data.summary

        if (data.price.toDouble() == 0.toDouble()) {
            requireView().findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_price).text = "免费"
            if (data.is_must_buy == 0) {
                requireView().findViewById<TextView>(R.id.tv_price).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
            var price: String = data.price
            // Drops a zero fraction. "12.00" splits into "12" and "00", and "00".toInt() is 0, so
            // "12" is shown. "12.50" stays as is, and "12" has a single part and is kept.
            val strings: List<String> = data.price.split(".")
            if (strings.size > 1 && strings[1].toInt() == 0) {
                //字符串末尾是.00去掉
                price = strings[0]
            }
            requireView().findViewById<TextView>(R.id.tv_price).text = price
            if (data.is_must_buy == 0) {
                requireView().findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_price).visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.tv_people_num).text =
            data.people_number.toString() + "人"

        // The live-remind row carries the reading info here: the normal row and the start button
        // are hidden, and the time line shows read_time in minutes.
        requireView().findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_live_remind).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.bt_live_start).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_live_time).text =
            "预计阅读时长： " + data.read_time + "分钟"
        requireView().findViewById<TextView>(R.id.tv_live_people).text =
            data.people_number.toString() + "人"

        // Examples: 7 comments show "(7)" with a 68dp right margin, 45 show "(45)" with 64dp, and
        // 150 show "(99+)" with 60dp. A count of 0 hides the label.
        if (data.comment_number > 99) {
            requireView().findViewById<TextView>(R.id.tv_comments_count).text = "(99+)"
        } else {
            requireView().findViewById<TextView>(R.id.tv_comments_count).text =
                "(" + data.comment_number + ")"
        }
        if (data.comment_number == 0) {
            requireView().findViewById<TextView>(R.id.tv_comments_count).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_comments_count).visibility = View.VISIBLE
        }
        val params: LinearLayout.LayoutParams =
            requireView().findViewById<TextView>(R.id.tv_comments_count).layoutParams as LinearLayout.LayoutParams
        if (data.comment_number < 10) {
            params.setMargins(
                0,
                0,
                Utils.dip2px(context, 68f),
                0
            )
        } else if (10 <= data.comment_number && data.comment_number < 100) {
            params.setMargins(
                0,
                0,
                Utils.dip2px(context, 64f),
                0
            )
        } else if (data.comment_number > 99) {
            params.setMargins(
                0,
                0,
                Utils.dip2px(context, 60f),
                0
            )
        }

        requireView().findViewById<TextView>(R.id.tv_comments_count).layoutParams = params

        // One teacher shows the name and puts the avatar in iv_teacher_more. Two or three teachers
        // fill iv_teacher_more, then iv_first, then iv_second. Four or more put a fixed icon in
        // iv_teacher_more and the first three avatars in iv_first to iv_third.
        if (data.teachers.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_teacher).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_teacher).visibility = View.VISIBLE
            //授课老师
            when (data.teachers.size) {
                1 -> {
                    //1：完整显示  >1：最多显示三个
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).text =
                        data.teachers[0].teacher_name
                    GlideUtil.loadHead(
                        context,
                        data.teachers[0].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_teacher_more)
                    )

                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility =
                        View.GONE
                }
                2 -> {
                    //1：完整显示  >1：最多显示三个
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility =
                        View.INVISIBLE
                    GlideUtil.loadHead(
                        context,
                        data.teachers[0].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_teacher_more)
                    )
                    GlideUtil.loadHead(
                        context,
                        data.teachers[1].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_first)
                    )

                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility =
                        View.GONE
                }
                3 -> {
                    //1：完整显示  >1：最多显示三个
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility =
                        View.INVISIBLE
                    GlideUtil.loadHead(
                        context,
                        data.teachers[0].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_teacher_more)
                    )

                    GlideUtil.loadHead(
                        context,
                        data.teachers[1].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_first)
                    )
                    GlideUtil.loadHead(
                        context,
                        data.teachers[2].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_second)
                    )

                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility =
                        View.GONE

                }
                else -> {
                    //1：完整显示  >1：最多显示三个
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility =
                        View.INVISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.iv_teacher_more)
                        .setImageResource(R.mipmap.icon_teacher_more)

                    GlideUtil.loadHead(
                        context,
                        data.teachers[0].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_first)
                    )
                    GlideUtil.loadHead(
                        context,
                        data.teachers[1].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_second)
                    )
                    GlideUtil.loadHead(
                        context,
                        data.teachers[2].thumb,
                        requireView().findViewById<ImageView>(R.id.iv_third)
                    )

                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility =
                        View.VISIBLE
                }
            }
        }

        // The list dialog passes the chosen index back through onTeacherClick.
        if (data.teachers.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_teacher).setOnClickListener {
                val fragment: TeacherListFragment =
                    TeacherListFragment().instance(data.teachers as ArrayList<TeacherBean>)
                activity?.supportFragmentManager?.let { fragment.show(it, "老师列表") }
                fragment.setOnTeacherClickListener(this)
            }
        }

        // Only an explicit 0 hides the VIP row; null shows it. The follow icon below works the
        // same way: only is_follow 0 shows the grey outline.
        if (data?.is_show_vip != null && data.is_show_vip == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_free).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_free).visibility = View.VISIBLE
        }

        //收藏
        if (data?.is_follow != null && data.is_follow == 0) {
            requireView().findViewById<FontIconView>(R.id.tv_collection).text =
                getString(R.string.icon_collection)
            requireView().findViewById<FontIconView>(R.id.tv_collection)
                .setTextColor(resources.getColor(R.color.color_cc))
        } else {
            requireView().findViewById<FontIconView>(R.id.tv_collection).text =
                getString(R.string.icon_collection_select)
            requireView().findViewById<FontIconView>(R.id.tv_collection)
                .setTextColor(resources.getColor(R.color.color_red))
        }

        //试听标签
        if (data.is_try == 1) {
            requireView().findViewById<AppCompatImageView>(R.id.iv_course_free).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.iv_course_free).visibility =
                View.GONE
        }

        // Bottom bar: is_must_buy 0 hides buying and shows commenting. Otherwise a logged-out user
        // on a free course gets the comment button and everyone else gets the buy button with the
        // bottom price. The no-solo-sale trial rule after this overrides both cases.
        if (data.is_must_buy != null && data.is_must_buy == 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_free).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
        } else {
            val token: String = PrefUtil.getToken(context)
            if (TextUtils.isEmpty(token) && data.price.toDouble() == 0.toDouble()) {
                requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_free).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_price_bottom).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_price_bottom).text =
                    data.price.toString()
            }
            //不单独售卖且可试听时隐藏购买，显示评论
            if (data.is_alone == 0 && data.is_try == 1) {
                requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
            }
        }
        // Dismisses the dialog shown in load. The form request started at the top of this method
        // shows no dialog of its own.
        dialog.dismiss()
    }

    /**
     * Creates a new DownloadLogPresenter on every click, with this fragment as its view.
     */
    private fun downloadLog() {
        val presenter = DownloadLogPresenter()
        presenter.init(this)
        presenter.load()
    }

    override fun success(data: String) {

    }

    /**
     * Copies detailBean's ware_address to the clipboard as plain text, then tells the user to open
     * it in a phone browser. It relies on detailBean being loaded.
     */
    override fun success(response: Any) {
        //获取系统剪贴板
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建剪贴数据内容
        val clipData = ClipData.newPlainText("Label", detailBean!!.ware_address)
        //将剪贴数据添加到系统剪贴板中
        clipboard.setPrimaryClip(clipData)
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")
    }

    /**
     * Flips is_follow locally instead of reloading. 0 becomes 1 with the red filled icon, and any
     * other value becomes 0 with the grey outline, matching how success(ClassDetailBean) renders
     * it.
     */
    override fun followSuccess(data: String) {
        dialog.dismiss()
        if (detailBean!!.is_follow == 0) {
            detailBean?.is_follow = 1
            requireView().findViewById<FontIconView>(R.id.tv_collection).text =
                getString(R.string.icon_collection_select)
            requireView().findViewById<FontIconView>(R.id.tv_collection)
                .setTextColor(resources.getColor(R.color.color_red))
            ToastUtil.showShortToast(context, "收藏成功")
        } else {
            detailBean?.is_follow = 0
            requireView().findViewById<FontIconView>(R.id.tv_collection).text =
                getString(R.string.icon_collection)
            requireView().findViewById<FontIconView>(R.id.tv_collection)
                .setTextColor(resources.getColor(R.color.color_cc))
            ToastUtil.showShortToast(context, "取消收藏成功")
        }
    }

    override fun followError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * networkError and showFailed only dismiss the dialog, while error and followError also show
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

    override fun onTeacherClick(position: Int) {
        goTeacherDetailActivity(position)
    }

    /**
     * position indexes data.teachers in the order TeacherListFragment received them. The teacher
     * id is passed under "id".
     */
    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean?.teachers?.get(position)?.id as Int)
        StartActivityUtil.start(activity, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * Called when the comment dialog closes. It shows the keyboard on et_tag, then closes the
     * keyboard 100 ms later through handler.
     */
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(activity, requireView().findViewById(R.id.et_tag))
        handler.postDelayed(Runnable {
            Utils.closeInput(activity)
        }, 100)
    }

    /**
     * Request code 520 is the code onActivityResult matches to reload a form. Callers set doneType
     * beforehand to say which form.
     */
    private fun goInformationCollectActivity(collectId: Int, goodSn: String) {
        val bundle = Bundle()
        bundle.putInt("collect_id", collectId)
        bundle.putString("good_sn", goodSn)
        StartActivityUtil.start(
            activity,
            InformationCollectionActivity::class.java,
            bundle,
            520
        )
    }

    //立即购买
    fun buyNow() {
        // Checks run in order: login, detail loaded, and is_bind_phone 1, which stops with a
        // toast. With an existing order (is_has_order 1), a pay dialog's button leads to the order
        // screen; otherwise only is_must_buy 1 goes there directly, and any other case does
        // nothing.
        val token: String = PrefUtil.getToken(context)
        if (TextUtils.isEmpty(token)) {
            Utils.goLoginActivity(activity)
            return
        }
        if (detailBean == null) {
            ToastUtil.showShortToast(context, "获取课程信息失败")
            return
        }
        if (detailBean?.is_bind_phone != null && detailBean?.is_bind_phone == 1) {
            ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
            return
        }
        if (detailBean?.is_has_order != null && detailBean?.is_has_order == 1) {
            val payDialog: PayDialogFragment =
                PayDialogFragment().instance(2)
            activity?.supportFragmentManager?.let { payDialog.show(it, "支付订单") }
            payDialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                override fun onButtonClick(type: Int) {
                    goConfirmOrderActivity()
                    payDialog.dismiss()
                }
            })
        } else if (detailBean?.is_must_buy != null && detailBean?.is_must_buy == 1) {
            goConfirmOrderActivity()
        }
    }

    /**
     * Request code 404 makes onActivityResult reopen the course detail when ordering returns OK.
     */
    private fun goConfirmOrderActivity() {
        val bundle = Bundle()
        if (isTryFinish == 1) {
            //试听结束，购买专业
            bundle.putString("good_sn", parentId)
        } else {
            bundle.putString("good_sn", courseId)
        }
        StartActivityUtil.start(activity, ConfirmOrderActivity::class.java, bundle, 404)
        isTryFinish = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The reload triggers success(InformationCollectionBean) or parentSuccess, which run
        // checkBeforePlay again. When that passes, startLongTime is set anew.
        if (requestCode == 520) {
            when (doneType) {
                0 -> infoPresenter?.load(courseId)
                1 -> parentInfoPresenter?.load(parentId as String)
            }
        }
        // Passes a bean holding only goods_type and goods_sn to Utils.goCourseDetailActivity, then
        // leaves this screen.
        if (requestCode == 404) {
            val bean = ClassDetailBean()
            bean.goods_type = detailBean!!.goods_type
            bean.goods_sn = courseId
            Utils.goCourseDetailActivity(activity, bean)
            activity?.onBackPressed()
        }
    }

    override fun success(data: DirectoryDataBean) {
        directoryBean = data
    }

    /**
     * Only mode 2 has a directory. The request's answer lands in directoryBean through
     * success(DirectoryDataBean), and the click handler hands directoryBean to
     * DirectoryBottomFragment.
     */
    private fun initCourseUi() {
        if (openType == 2) {
            //初始化课程目录
            val directoryPresenter = CourseDirectoryPresenter()
            directoryPresenter.init(this)
            directoryPresenter.load(parentId as String, "asc", 1, 1000)
            requireView().findViewById<LinearLayout>(R.id.ll_directory).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_directory).setOnClickListener {
                if (directoryBean == null) {
                    ToastUtil.showShortToast(context, "目录加载失败,请稍后再试~")
                    return@setOnClickListener
                }
                val directoryFragment: DirectoryBottomFragment =
                    DirectoryBottomFragment().instance(parentId as String, courseId, directoryBean as DirectoryDataBean)
                activity?.supportFragmentManager?.let { directoryFragment.show(it, "目录") }
            }
        }
    }

    /**
     * A missing login sends the user to login and starts nothing. In mode 1, a must-buy course
     * passes only when is_try is 1, skipping the form checks, while other courses need collectBean
     * and a passing checkCollectMust. In mode 2, if the parent has no form (is_relation 0) the
     * course form is checked; otherwise only the parent form is checked. Passing paths end in
     * getSystemCurrentTime, and any other openType sets nothing.
     */
    private fun checkBeforePlay() {
        val token: String = PrefUtil.getToken(context)
        if (TextUtils.isEmpty(token)) {
            Utils.goLoginActivity(activity)
            return
        }
        if (openType == 1) {
            //单点
            //必须购买
            if (detailBean!!.is_must_buy != null && detailBean!!.is_must_buy == 1) {
                if (detailBean?.is_try != null && detailBean?.is_try == 1) {
                    //可试听，不需要其他操作
                } else {
                    //不能试听，不能观看
                    ToastUtil.showShortToast(context, "该课程需要购买后才能观看")
                    return
                }
            } else {
                //可有可无
                if (collectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                }
                //判断是否必须收集信息 必须-判断是否填写
                if (checkCollectMust(collectBean as InformationCollectionBean)) {
                    return
                }
            }
            getSystemCurrentTime()
        } else if (openType == 2) {
            if (parentCollectBean == null) {
                ToastUtil.showShortToast(context, "获取信息收集表单失败")
                return
            }
            //相同，检查一个就可以
            if (parentCollectBean?.is_relation != null && parentCollectBean?.is_relation == 0) {
                if (collectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                }
                //判断是否必须收集信息 必须-判断是否填写
                if (checkCollectMust(collectBean as InformationCollectionBean)) {
                    return
                }
            } else {
                //判断上级课程是否必须收集信息 必须-判断是否填写
                if (checkCollectMust(parentCollectBean as InformationCollectionBean)) {
                    return
                }
            }
            getSystemCurrentTime()
        }
    }

    //判断是否必须收集信息 必须-判断是否填写
    private fun checkCollectMust(bean: InformationCollectionBean): Boolean {
        // Returns true when it showed a dialog, which tells checkBeforePlay to stop before
        // starting the timer. A required, empty form gets a blocking dialog whose cancel leaves
        // the screen. An optional, empty form gets a skippable dialog unless a skip flag is
        // stored. A filled form, or one with no relation, returns false.
        if (bean?.is_relation != null && bean?.is_relation == 1) {
            //应该收集信息
            if (bean?.is_required != null && bean?.is_required == 1) {
                //必须收集
                if (bean?.content == null || bean?.content?.size == 0) {
                    val fragment: MyDialogFragment =
                        MyDialogFragment().instance(Constants.MUST_INFORMATION_COLLECT)
                    activity?.supportFragmentManager?.let {
                        fragment.show(
                            it,
                            "信息收集必填"
                        )
                    }
                    fragment.setClickListener(object : MyDialogFragment.OnClickListener {
                        override fun click() {
                            collectIsUser = 1
                            // bean is compared with ==, which is equals, against both stored
                            // forms. The matching branch sets doneType and opens that form with
                            // its own goods_sn.
                            if (bean == collectBean) {
                                doneType = 0
                                goInformationCollectActivity(
                                    collectBean?.collection_id as Int,
                                    courseId
                                )
                            }
                            if (bean == parentCollectBean) {
                                doneType = 1
                                goInformationCollectActivity(
                                    parentCollectBean?.collection_id as Int,
                                    parentId as String
                                )
                            }
                        }
                    })
                    fragment.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                        override fun cancelClick() {
                            activity?.onBackPressed()
                        }
                    })
                    return true
                }
            }
        }
        // Reached only when the required branch did not return: the form is related, not required,
        // and content is empty.
        if (bean?.is_relation != null && bean?.is_relation == 1) {
            if (bean?.is_required != null && bean?.is_required == 0) {
                if (bean?.content == null || bean?.content?.size == 0) {
                    //跳过填写
                    val sharedPreferences: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context)
                    if (bean == parentCollectBean) {
                        // Skip flags live in the default SharedPreferences, keyed by the raw
                        // goods_sn (parentId or courseId) with value 1. Once set, the optional prompt
                        // for that course never shows again on this device.
                        if (sharedPreferences.getInt(parentId, 0) == 1) {
                            return false
                        }
                    } else {
                        if (sharedPreferences.getInt(courseId, 0) == 1) {
                            return false
                        }
                    }
                    val fragment: MyDialogFragment =
                        MyDialogFragment().instance(Constants.SKIP_INFORMATION_COLLECT)
                    activity?.supportFragmentManager?.let {
                        fragment.show(
                            it,
                            "信息收集"
                        )
                    }
                    // The confirm handler opens the form as in the required case, while the cancel
                    // handler below stores the skip flag.
                    fragment.setClickListener(object : MyDialogFragment.OnClickListener {
                        override fun click() {
                            collectIsUser = 1
                            if (bean == collectBean) {
                                doneType = 0
                                goInformationCollectActivity(
                                    collectBean?.collection_id as Int,
                                    courseId
                                )
                            }
                            if (bean == parentCollectBean) {
                                doneType = 1
                                goInformationCollectActivity(
                                    parentCollectBean?.collection_id as Int,
                                    parentId as String
                                )
                            }
                        }
                    })
                    fragment.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                        override fun cancelClick() {
                            if (bean == parentCollectBean) {
                                sharedPreferences.edit().putInt(parentId, 1).apply()
                            } else {
                                sharedPreferences.edit().putInt(courseId, 1).apply()
                            }
                        }
                    })
                    return true
                }
            }
        }
        return false
    }

    /**
     * EventBus delivers this on the main thread when a directory item is chosen. Items with
     * lib_type 5 or 6 open by bean.id and all others by bean.goods_sn, with parentId as the parent
     * in both haveSecond cases. The current screen is then closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomDirectoryItemBean) {
        if (event.haveSecond == 1) {
            if (event.bean.lib_type == 5) {
                Utils.goCourseDetailActivity(
                    activity,
                    event.bean.id,
                    parentId,
                    event.bean.lib_type
                )
            } else if (event.bean.lib_type == 6) {
                Utils.goCourseDetailActivity(
                    activity,
                    event.bean.id,
                    parentId,
                    event.bean.lib_type
                )
            } else {
                Utils.goCourseDetailActivity(
                    activity,
                    event.bean.goods_sn,
                    parentId,
                    event.bean.lib_type
                )
            }
        } else {
            if (event.bean.lib_type == 5) {
                Utils.goCourseDetailActivity(
                    activity,
                    event.bean.id,
                    parentId,
                    event.bean.lib_type
                )
            } else if (event.bean.lib_type == 6) {
                Utils.goCourseDetailActivity(
                    activity,
                    event.bean.id,
                    parentId,
                    event.bean.lib_type
                )
            } else {
                Utils.goCourseDetailActivity(
                    activity,
                    event.bean.goods_sn,
                    parentId,
                    event.bean.lib_type
                )
            }
        }
        activity?.onBackPressed()
    }

    /**
     * Resets Constants.SHOW_FLOAT and posts AudioPlayType(0, 1) before super.onCreate. Registering
     * is what lets onMessageEvent receive events, and onDestroy undoes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Constants.SHOW_FLOAT = 0
        EventBus.getDefault().post(AudioPlayType(0, 1))
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Sends the record before super.onDestroy, while detailBean and studyPresenter are still held.
     */
    override fun onDestroy() {
        //添加学习记录
        addStudyRecord()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called only from checkBeforePlay once every gate passes; a later pass overwrites the earlier
     * start.
     */
    private fun getSystemCurrentTime() {
        startLongTime = System.currentTimeMillis()
    }

    private fun addStudyRecord() {
        //课程信息未加载时不记录
        if (detailBean == null) {
            return
        }
        // Nothing is recorded for must-buy courses without a trial, or when the play check never
        // passed (startLongTime still 0).
        if (detailBean?.is_must_buy == 1 && detailBean?.is_try == 0) {
            return
        }
        if (startLongTime == 0L) {
            return
        }
        val longEnd: Long = System.currentTimeMillis()
        // Whole elapsed seconds, minus current_time when that is positive. For example, start at
        // 10000 ms and end at 70000 ms give 60 s; a current_time of 20 makes it 40, and a
        // current_time of 0 leaves 60.
        val duration: Int =
            if ((detailBean?.current_time as Int) > 0) {
                (((longEnd - startLongTime) / 1000).toInt() - (detailBean?.current_time as Int))
            } else {
                ((longEnd - startLongTime) / 1000).toInt()
            }
        // Mode 1 sends an empty parent id and mode 2 sends parentId. The same duration fills both
        // duration arguments, and other openType values send no record.
        when (openType) {
            1 -> {
                studyPresenter?.load(
                    courseId,
                    "",
                    -1,
                    detailBean?.is_try as Int,
                    duration,
                    duration,
                    -1
                )
            }
            2 -> {
                studyPresenter?.load(
                    courseId,
                    parentId as String,
                    -1,
                    detailBean?.is_try as Int,
                    duration,
                    duration,
                    -1
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_text_course
    }
}
