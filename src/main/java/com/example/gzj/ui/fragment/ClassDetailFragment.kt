/*
 * Shows one course's detail page. It loads the course and its information-collection form through
 * presenters, then fills the banner, price, teachers, tabs and action buttons from the results.
 * `courseId` comes from the fragment arguments and is passed to every presenter, child fragment
 * and activity started here. `detailBean` and `collectBean` stay null until their presenter
 * callbacks arrive, so click handlers check them or assume they are loaded. Favourite toggling,
 * comment writing, sharing, buying and trial viewing all need a stored login token and otherwise
 * open the login screen. An order-confirm result or an EventBus `RefreshDataBean` reopens the
 * course detail and closes this page.
 */
package com.example.gzj.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.entity.JumpDirectoryBean
import com.example.gzj.model.entity.RefreshDataBean
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.InfoCollectionPresenter
import com.example.gzj.presenter.UserFollowPresenter
import com.example.gzj.ui.activity.ConfirmOrderActivity
import com.example.gzj.ui.activity.InformationCollectionActivity
import com.example.gzj.ui.activity.TeacherDetailActivity
import com.example.gzj.ui.activity.VipActivity
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.InfoCollectionContract
import com.example.gzj.ui.contract.UserFollowContract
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
 * Acts as the view for three presenters (class detail, information collection, follow), receives
 * teacher taps from the teacher-list dialog, and is told when the comment dialog closes.
 */
class ClassDetailFragment : BaseFragment(), ClassDetailContract.View,
    TeacherListFragment.OnTeacherClickListener, InfoCollectionContract.View,
    UserFollowContract.View, PublishCommentFragment.DismissListener {

    /**
     * Set once in initView from the "id" argument. A missing argument gives the text "null",
     * because `toString()` is called on a null String.
     */
    private var courseId = ""
    /**
     * Holds the last course detail delivered by the presenter. The tabs, the price area and all
     * purchase decisions read from it.
     */
    private var detailBean: ClassDetailBean? = null
    private var presenter: ClassDetailPresenter? = null
    private var infoPresenter: InfoCollectionPresenter? = null
    /**
     * Holds the latest information-collection result. It is read when the collect row is tapped
     * and when the collect activity is opened.
     */
    private var collectBean: InformationCollectionBean? = null
    private var followPresenter: UserFollowPresenter? = null
    /**
     * Kept as a field so the share dialog built by the last share tap stays referenced.
     */
    private var shareDialog: ShareFragment? = null
    //评论输入框
    private var dialogFragment: PublishCommentFragment? = null
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. onDismiss uses it for a 100 ms delayed task.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_class_detail
    }

    /**
     * Builds a new fragment rather than configuring this one. The "id" and "title" keys must match
     * what initView reads, and "title" is written only when given.
     */
    fun instance(id: String, title: String?): ClassDetailFragment {
        val fragment = ClassDetailFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        if (title != null) {
            bundle.putString("title", title)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun initView() {
        // The argument title is only shown until the course loads. success(ClassDetailBean) then
        // replaces it with the course name.
        requireView().findViewById<TextView>(R.id.toolbar_title).text = arguments?.getString("title")
        // The id must be read before any presenter call below, because each of them sends
        // `courseId`.
        courseId = arguments?.getString("id").toString()
        presenter = ClassDetailPresenter()
        presenter!!.init(this)
        // Theme colour comes back as a colour string and is parsed here for each tinted view. The
        // same parse is repeated in the tab, buy-button and drawable code below.
        requireView().findViewById<TextView>(R.id.tv_unit).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<FontIconView>(R.id.tv_teacher_tag).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<FontIconView>(R.id.info_tag).setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)
        // The form request starts here, separately from the detail request sent by loadData. Its
        // answer arrives in success(InformationCollectionBean).
        infoPresenter!!.load(courseId)
        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        // Favourite toggle. It needs a token and a loaded course, and sends the course's own id
        // together with `courseId`. followSuccess then flips the local state.
        requireView().findViewById<LinearLayout>(R.id.ll_collection).setOnClickListener{
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                if (detailBean==null){
                    ToastUtil.showShortToast(context, "课程信息获取失败")
                    return@setOnClickListener
                }
                // The progress dialog opened here is closed by followSuccess or followError.
                dialog.show()
                followPresenter!!.load("goods",detailBean!!.id!!,courseId)

            } else {
                Utils.goLoginActivity(activity)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_vip_free).setOnClickListener{
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                StartActivityUtil.start(activity, VipActivity::class.java)
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_information_collect).setOnClickListener{
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                // Refuses to open the form when the result has no info entries. This relies on
                // `collectBean` already being set by the information presenter.
                if (collectBean!!.info==null||collectBean!!.info!!.isEmpty()){
                    ToastUtil.showShortToast(context, "获取信息收集失败")
                    return@setOnClickListener
                }
                goInformationCollectActivity()
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                // Each tap builds a fresh comment dialog for this course, passing the same -1 as
                // the comments tab does. Its dismissal calls back into onDismiss.
                dialogFragment = PublishCommentFragment().instance(courseId,-1)
                dialogFragment!!.setDismissListener(this)
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager!=null){
                    dialogFragment!!.show(fragmentManager, "写评论")
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        requireView().findViewById<FontIconView>(R.id.tv_share).setOnClickListener{
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                if (detailBean==null){
                    ToastUtil.showShortToast(context, "课程信息获取失败")
                    return@setOnClickListener
                }
                // Query parameters appended to the course's QR link. Only `goods_type`, `goods_sn`
                // and `is_alone` vary; the other values are fixed.
                val shareParams = "&goods_type=${detailBean!!.goods_type}&open_type=1&goods_sn=${courseId}&parent_id=0&is_resources=0&directory_id=0&is_alone=${detailBean!!.is_alone}"+"&lib_type=5"

                shareDialog = ShareFragment().newInstance(detailBean!!.wx_qrcode + shareParams, detailBean!!.goods_name,detailBean!!.share_icon_path)
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager!=null){
                    shareDialog!!.show(fragmentManager, "分享")
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        // Purchase flow, in order. A phone-binding flag of 1 only shows a toast. An existing order
        // (is_has_order 1) opens the pay dialog. Otherwise is_must_buy 1 goes to order
        // confirmation and is_must_buy 0 posts a directory jump. A null is_must_buy does nothing.
        requireView().findViewById<LinearLayout>(R.id.ll_buy).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                if (detailBean==null){
                    ToastUtil.showShortToast(context, "获取课程信息失败")
                    return@setOnClickListener
                }
                if (detailBean!!.is_bind_phone!=null&&detailBean!!.is_bind_phone==1){
                    ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
                }else{
                    if (detailBean!!.is_has_order!=null&&detailBean!!.is_has_order==1){
                        // The pay dialog is created with 2. Its button always leads to order
                        // confirmation, whatever type it reports, and then closes the dialog.
                        val fragmentDialog = PayDialogFragment().instance(2)
                        val fragmentManager = activity?.supportFragmentManager
                        if (fragmentManager!=null){
                            fragmentDialog.show(fragmentManager, "支付订单")
                        }
                        fragmentDialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                            override fun onButtonClick(type: Int) {
                                goConfirmOrderActivity()
                                fragmentDialog.dismiss()
                            }
                        })
                    }else{
                        if (detailBean!!.is_must_buy!=null&&detailBean!!.is_must_buy==1){
                            goConfirmOrderActivity()
                        }
                        if (detailBean!!.is_must_buy!=null&&detailBean!!.is_must_buy==0){
                            // Posts a jump with -1 on the default bus. Tapping "go study" for a
                            // course that needs no purchase hands control to whichever subscriber
                            // handles JumpDirectoryBean.
                            EventBus.getDefault().post(JumpDirectoryBean(-1))
                        }
                    }
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_free).setOnClickListener {
            val token: String = PrefUtil.getToken(context)
            if (!TextUtils.isEmpty(token)) {
                if (detailBean==null){
                    ToastUtil.showShortToast(context, "获取课程信息失败")
                    return@setOnClickListener
                }
                // Trial items of lib_type 5 or 6 are opened by their own id, and every other type
                // by goods_sn. The study-record tap at 416 uses the same rule. For example, a
                // lib_type of 3 sends try_data.goods_sn.
                if (detailBean!!.try_data!!.lib_type==5||detailBean!!.try_data!!.lib_type==6){
                    Utils.goCourseDetailActivity(activity, detailBean!!.try_data!!.id,courseId,detailBean!!.try_data!!.lib_type)
                }else{
                    Utils.goCourseDetailActivity(activity, detailBean!!.try_data!!.goods_sn,courseId,detailBean!!.try_data!!.lib_type)
                }
            } else {
                Utils.goLoginActivity(activity)
            }
        }
        }

    /**
     * Called by the base class to fetch the course. load shows the progress dialog that success,
     * error or the failure callbacks later dismiss.
     */
    override fun loadData() {
        load()
    }

    private fun load(){
        dialog.show()
        // The empty second argument is sent as-is alongside the course id.
        presenter!!.load(courseId,"")
    }

    /**
     * Must run only after detailBean is set, because the detail tab is built from it;
     * success(ClassDetailBean) is its caller.
     */
    private fun initSlideTab() {
        // Title order must match the fragment order below. Index 2, the comments tab, is what
        // onTabSelect tests for.
        val titles = arrayOf(getString(R.string.detail), getString(R.string.directory), getString(R.string.comments))
        val fragments = ArrayList<Fragment>()
        fragments.add(CourseDetailFragment().instance(detailBean!!))
        fragments.add(CourseDirectoryFragment().instance(courseId))
        fragments.add(CourseCommentsFragment().instance(courseId, -1))
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab).setViewPager(requireView().findViewById<ViewPager>(R.id.view_pager), titles, activity, fragments)
        // A limit of 2 keeps both neighbours of any page alive, so with three tabs all pages stay
        // built while swiping.
        requireView().findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(2)
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab)
            .setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab).setTextSelectColor(resources.getColor(R.color.color_black))
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The comment count label sits next to the tabs and is darkened only while the
                // comments tab is selected. Otherwise it uses the grey colour.
                if (position == 2) {
                    requireView().findViewById<TextView>(R.id.tv_comments_count).setTextColor(resources.getColor(R.color.color_black))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_comments_count).setTextColor(resources.getColor(R.color.color_999))
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * A non-zero is_relation shows the collection row, and zero hides it. The row text depends on
     * whether any content was already submitted: an empty or null list shows the prompt string,
     * and otherwise a "filled, edit it" text.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        if (data.is_relation != 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_information_collect).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_information_title).text = data.collection_title
            if (data.content==null||data.content!!.size==0){
                requireView().findViewById<TextView>(R.id.tv_collect_text).text = getString(R.string.info_tips)
            }else{
                requireView().findViewById<TextView>(R.id.tv_collect_text).text = "已填写，去修改"
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_information_collect).visibility = View.GONE
        }
    }

    /**
     * Fills the whole page from the loaded course and ends by closing the progress dialog opened
     * in load. The order matters only in that detailBean is assigned before initSlideTab reads it.
     */
    override fun success(data: ClassDetailBean) {
        detailBean = data
        initSlideTab()
        GlideUtil.load(context,detailBean!!.thumb,requireView().findViewById<ImageView>(R.id.iv_banner))
        // Adds the recommendation list into frame_recommend through the host activity's fragment
        // manager, not this fragment's child manager.
        activity?.supportFragmentManager?.beginTransaction()?.add(R.id.frame_recommend, RecommendFragment.newInstance(detailBean!!))?.commit()
        requireView().findViewById<TextView>(R.id.toolbar_title).text = detailBean!!.goods_name
        // The subtitle is set to blank spaces once the real course name is shown.
        requireView().findViewById<TextView>(R.id.toolbar_subtitle).text ="   "
        requireView().findViewById<TextView>(R.id.tv_title).text = detailBean!!.goods_name
        requireView().findViewById<TextView>(R.id.tv_des).text = detailBean!!.summary
        // A price that parses to zero shows a "free" label and hides the currency unit.
        if (detailBean!!.price.toDouble()==0.0){
            requireView().findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_price).text ="免费"
        }else{
            requireView().findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
            // Drops a zero fractional part. "99.00" splits into "99" and "00", and "00" parses to
            // 0, so the label shows "99". "99.50" stays "99.50", and a price with no dot is shown
            // unchanged.
            val parts = detailBean!!.price.split(".")
            var price = detailBean!!.price
            if (parts.size > 1){
                val last = parts[1]
                if (last.toInt()==0){
                    price = parts[0]
                }
            }
            requireView().findViewById<TextView>(R.id.tv_price).text =price
        }
        requireView().findViewById<TextView>(R.id.tv_people_num).text = detailBean!!.people_number.toString() + "人"
        // Counts above 99 are capped in the label. For example, 150 shows "(99+)" and 7 shows
        // "(7)".
        if (detailBean!!.comment_number!! > 99) {
                requireView().findViewById<TextView>(R.id.tv_comments_count).text =
                    "(99+)"
            } else {
                requireView().findViewById<TextView>(R.id.tv_comments_count).text =
                    "(" + detailBean!!.comment_number + ")"
            }
        // Zero comments hide the label entirely, which overrides the "(0)" text set just above.
        if (detailBean!!.comment_number ==0) {
            requireView().findViewById<TextView>(R.id.tv_comments_count).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_comments_count).visibility = View.VISIBLE
        }
        val params = requireView().findViewById<TextView>(R.id.tv_comments_count).layoutParams as LinearLayout.LayoutParams
        // The right margin shrinks as the count gets longer: 42dp for 0–9, 38dp for 10–99, and
        // 34dp for 100 and above. This keeps the label's position relative to the tab text.
        if (detailBean!!.comment_number!!<10){
            params.setMargins(0,0, Utils.dip2px(context, 42f),0)
        }else if (detailBean!!.comment_number!!<100){
            params.setMargins(0,0, Utils.dip2px(context, 38f),0)
        }else{
            params.setMargins(0,0, Utils.dip2px(context, 34f),0)
        }
        requireView().findViewById<TextView>(R.id.tv_comments_count).layoutParams = params
        if (detailBean!!.teachers.size==0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_teacher).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_teacher).visibility = View.VISIBLE
            // Avatar slots fill from iv_teacher_more outward. One teacher also shows the name; two
            // or three use the first and second slots. Four or more show a "more" icon plus the
            // first three avatars, so teachers past the third get no avatar here.
            when (detailBean!!.teachers.size) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).text = detailBean!!.teachers[0].teacher_name
                    GlideUtil.loadHead(context,detailBean!!.teachers[0].thumb,requireView().findViewById<ImageView>(R.id.iv_teacher_more))
                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility = View.GONE
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility = View.INVISIBLE
                    GlideUtil.loadHead(context,detailBean!!.teachers[0].thumb,requireView().findViewById<ImageView>(R.id.iv_teacher_more))
                    GlideUtil.loadHead(context,detailBean!!.teachers[1].thumb,requireView().findViewById<ImageView>(R.id.iv_first))
                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility = View.GONE
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility = View.INVISIBLE
                    GlideUtil.loadHead(context,detailBean!!.teachers[0].thumb,requireView().findViewById<ImageView>(R.id.iv_teacher_more))
                    GlideUtil.loadHead(context,detailBean!!.teachers[1].thumb,requireView().findViewById<ImageView>(R.id.iv_first))
                    GlideUtil.loadHead(context,detailBean!!.teachers[2].thumb,requireView().findViewById<ImageView>(R.id.iv_second))
                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility = View.GONE
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_teacher_more).setImageResource(R.mipmap.icon_teacher_more)
                    GlideUtil.loadHead(context,detailBean!!.teachers[0].thumb,requireView().findViewById<ImageView>(R.id.iv_first))
                    GlideUtil.loadHead(context,detailBean!!.teachers[1].thumb,requireView().findViewById<ImageView>(R.id.iv_second))
                    GlideUtil.loadHead(context,detailBean!!.teachers[2].thumb,requireView().findViewById<ImageView>(R.id.iv_third))
                    requireView().findViewById<RelativeLayout>(R.id.rl_teacher_more).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_first).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_second).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_third).visibility = View.VISIBLE
                }
            }
        }
        if (detailBean!!.teachers.isNotEmpty()){
            // The listener is attached only when teachers exist. The list dialog reports a tapped
            // position back through onTeacherClick.
            requireView().findViewById<RelativeLayout>(R.id.rl_teacher).setOnClickListener {
                val fragmentDialog = TeacherListFragment().instance(data.teachers as ArrayList<TeacherBean>)
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager!=null){
                    fragmentDialog.show(fragmentManager, "老师列表")
                }
                fragmentDialog.setOnTeacherClickListener(this)
            }
        }
        // is_show_vip, is_follow and is_try all treat any non-zero value as on.
        if (detailBean!!.is_show_vip!=0){
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_free).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_free).visibility = View.GONE
        }
        if (detailBean!!.is_follow!=0) {
            requireView().findViewById<FontIconView>(R.id.tv_collection).text = getString(R.string.icon_collection_select)
            requireView().findViewById<FontIconView>(R.id.tv_collection).setTextColor(resources.getColor(R.color.color_red))
        }else{
            requireView().findViewById<FontIconView>(R.id.tv_collection).text = getString(R.string.icon_collection)
            requireView().findViewById<FontIconView>(R.id.tv_collection).setTextColor(resources.getColor(R.color.color_cc))
        }
        if (detailBean!!.is_try!=0) {
            requireView().findViewById<TextView>(R.id.tv_free).visibility = View.VISIBLE
            // The trial button's background must be a GradientDrawable for this cast and recolour
            // with the secondary theme colour to work.
            val drawable = requireView().findViewById<TextView>(R.id.tv_free).background as GradientDrawable
            drawable.setColor(Color.parseColor(Utils.getSecondColor(context)))
        }else{
            requireView().findViewById<TextView>(R.id.tv_free).visibility = View.GONE
        }
        // When the course must be bought, a logged-out user viewing a free course sees the comment
        // button instead of the buy button. Otherwise the buy button gets a trial-aware background
        // and is tinted with the theme colour.
        if (detailBean!!.is_must_buy!=0){
            if (PrefUtil.getToken(context).isEmpty()&&detailBean!!.price.toDouble()==0.0){
                requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.VISIBLE
                // With a trial button beside it, the buy button uses the theme category
                // background; without one it uses the rounded 20dp background.
                if (detailBean!!.is_try!=0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_buy).setBackgroundResource(R.drawable.cate_theme_bg)
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_buy).setBackgroundResource(R.drawable.rounded_line_bg_20dp)
                }
                val drawable = requireView().findViewById<LinearLayout>(R.id.ll_buy).background as GradientDrawable
                drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))
            }
        }else{
            //可看
            requireView().findViewById<LinearLayout>(R.id.ll_buy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_free).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_buy).setBackgroundResource(R.drawable.rounded_line_bg_20dp)
            requireView().findViewById<TextView>(R.id.tv_buy_now).text = getString(R.string.go_study)
            val drawable = requireView().findViewById<LinearLayout>(R.id.ll_buy).background as GradientDrawable
            drawable.setColor(Color.parseColor(Utils.getThemeColor(context)))
        }
        // A study record appears only when study_data carries an id. Closing it or tapping it
        // hides the row, and tapping also opens the recorded item by the lib_type rule used for
        // trials.
        if (detailBean!!.study_data!=null&&detailBean!!.study_data!!.id!=null) {
            requireView().findViewById<LinearLayout>(R.id.ll_record).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_record_name).text = detailBean!!.study_data!!.title
            requireView().findViewById<FontIconView>(R.id.iv_delete_record).setOnClickListener{
                requireView().findViewById<LinearLayout>(R.id.ll_record).visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.ll_study).setOnClickListener {
                if (data.study_data!!.lib_type==5||data.study_data!!.lib_type==6){
                    Utils.goCourseDetailActivity(activity, data.study_data!!.id,courseId,data.study_data!!.lib_type)
                }else{
                    Utils.goCourseDetailActivity(activity, data.study_data!!.goods_sn,courseId,data.study_data!!.lib_type)
                }
                requireView().findViewById<LinearLayout>(R.id.ll_record).visibility = View.GONE
            }
        }
        dialog.dismiss()
    }

    /**
     * The server reply is not read. The local is_follow flag is flipped and the icon and toast
     * follow the new value, so the UI state depends on each request succeeding once per tap.
     */
    override fun followSuccess(data: String) {
        dialog.dismiss()
        if (detailBean!!.is_follow!=0) {
            detailBean!!.is_follow = 0
            requireView().findViewById<FontIconView>(R.id.tv_collection).text = getString(R.string.icon_collection)
            requireView().findViewById<FontIconView>(R.id.tv_collection).setTextColor(resources.getColor(R.color.color_cc))
            ToastUtil.showShortToast(context, "取消收藏成功")
        }else{
            detailBean!!.is_follow = 1
            requireView().findViewById<FontIconView>(R.id.tv_collection).text = getString(R.string.icon_collection_select)
            requireView().findViewById<FontIconView>(R.id.tv_collection).setTextColor(resources.getColor(R.color.color_red))
            ToastUtil.showShortToast(context, "收藏成功")
        }
    }

    override fun followError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Network and display failures only close the progress dialog without a message, unlike error
     * and followError, which also show the text they receive.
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
     * The position must index into detailBean.teachers, the same list handed to the teacher
     * dialog. The teacher's id is passed under "id".
     */
    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean!!.teachers[position].id!!)
        StartActivityUtil.start(activity, TeacherDetailActivity::class.java, bundle)
    }
    /**
     * Runs when the comment dialog closes. It first gives focus and the keyboard to et_tag, then
     * closes the keyboard 100 ms later on the handler.
     */
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(activity, requireView().findViewById<EditText>(R.id.et_tag))
        handler.postDelayed({
            Utils.closeInput(activity)
        }, 100)
    }
    /**
     * Opened with request code 520. Any OK result other than 404 reloads the collection data in
     * onActivityResult.
     */
    private fun goInformationCollectActivity() {
        val bundle = Bundle()
        bundle.putInt("collect_id", collectBean!!.collection_id!!)
        bundle.putString("good_sn", courseId)
        StartActivityUtil.start(activity, InformationCollectionActivity::class.java, bundle, 520)
    }
    /**
     * Public because the pay dialog callback also uses it. Request code 404 is the one
     * onActivityResult treats as a confirmed order.
     */
    fun goConfirmOrderActivity() {
        val bundle = Bundle()
        bundle.putString("good_sn", courseId)
        StartActivityUtil.start(activity, ConfirmOrderActivity::class.java, bundle, 404)
    }
    /**
     * Only RESULT_OK is handled. Code 404 opens the course detail by type and sn and then backs
     * out of this page; any other code refreshes the information-collection state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 404) {
                // A bare bean carrying only goods_type and goods_sn is enough for the
                // course-detail launcher here and in onMessageEvent.
                val bean = ClassDetailBean()
                bean.goods_type = detailBean!!.goods_type
                bean.goods_sn = courseId
                Utils.goCourseDetailActivity(activity, bean)
                activity?.onBackPressed()
            } else {
                //重新刷新
                infoPresenter!!.load(courseId)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, from onCreate until onDestroy. Events can
        // therefore arrive before the course has loaded.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread for any posted RefreshDataBean while this fragment is registered. It
     * uses detailBean, so the course must already be loaded, then reopens the course detail and
     * leaves this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshDataBean) {
        val bean = ClassDetailBean()
        bean.goods_type = detailBean!!.goods_type
        bean.goods_sn = courseId
        Utils.goCourseDetailActivity(activity, bean)
        activity?.onBackPressed()
    }
}
