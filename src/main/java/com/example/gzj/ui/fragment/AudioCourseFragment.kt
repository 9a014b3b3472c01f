/*
 * Shows one audio lesson, which may be a single course, a lesson inside a series, or a
 * resource-library item, and runs its player, purchase, favourite, comment, share, download and
 * information-collection flows. initView reads the bundle built by instance, wires the click
 * handlers and starts presenters. Their callbacks fill detailBean, directoryBean, collectBean and
 * parentCollectBean, and several handlers rely on these being set. Playing goes through
 * checkBeforePlay, which may send the user to login, an order or the collection form (request 520)
 * before audioStart runs. For series lessons the directory lets getCoursePosition find the current
 * lesson so that previous/next open a neighbour and close this screen; onPause hands a playing
 * lesson to a floating service.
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
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.fragment.app.Fragment

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bumptech.glide.Glide
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.AudioPlayType
import com.example.gzj.model.entity.BottomDirectoryItemBean
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.model.entity.RefreshDataBean
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.AddStudyPresenter
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.presenter.CourseDirectoryPresenter
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.presenter.InfoCollectionPresenter
import com.example.gzj.presenter.ParentInfoCollectionPresenter
import com.example.gzj.presenter.ResourcesDetailPresenter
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
import com.example.gzj.ui.contract.ResourcesDetailContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.ui.service.AudioFloatService
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.flyco.tablayout.listener.OnTabSelectListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnSeekCompleteListener

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_audio_course.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View of every presenter it uses, so all replies land in this one fragment; the
 * several success overloads are told apart only by parameter type.
 */
class AudioCourseFragment :BaseFragment(),ClassDetailContract.View,TeacherListFragment.OnTeacherClickListener,
        InfoCollectionContract.View,UserFollowContract.View,PublishCommentFragment.DismissListener,PLOnErrorListener,
        PLOnSeekCompleteListener,CourseDirectoryContract.View,ParentInfoCollectionContract.View,ResourcesDetailContract.View,
        AddStudyContract.View,DownloadLogContract.View{

    /**
     * Created only for non-resource items; load() relies on it and would throw if called for a
     * resource item.
     */
    private var presenter: ClassDetailPresenter? = null
    /**
     * Rebuilt on each share tap with a URL holding the current ids.
     */
    private var shareDialog: ShareFragment? = null
    /**
     * Comment dialog; its dismissal comes back through onDismiss.
     */
    private var dialogFragment: PublishCommentFragment? = null
    /**
     * Null until success(ClassDetailBean) arrives; the handlers that check it show a toast, the
     * others force-unwrap it.
     */
    private var detailBean: ClassDetailBean? = null
    private var infoPresenter: InfoCollectionPresenter? = null
    /**
     * The course's own collection form, set in success(InformationCollectionBean) and read by
     * checkBeforePlay for non-series or non-resource playback.
     */
    private var collectBean: InformationCollectionBean? = null
    /**
     * Exists only when openType is 2; onActivityResult with doneType 1 force-unwraps it.
     */
    private var parentInfoPresenter: ParentInfoCollectionPresenter? = null
    /**
     * Series-level form, filled by parentSuccess; checkBeforePlay refuses openType 2 playback
     * while it is null.
     */
    var parentCollectBean: InformationCollectionBean? = null
    private var followPresenter: UserFollowPresenter? = null
    /**
     * Comes from the "id" argument via toString, so a missing argument becomes the text "null";
     * for resource items success(ClassDetailBean) replaces it with the numeric id.
     */
    var courseId = ""
    /**
     * Bound to the looper of the thread that creates the fragment; carries the delayed resume seek
     * and keyboard close, and onDestroyView clears it.
     */
    private val handler = Handler()
    /**
     * initView reads it with default 0, so a missing argument leaves it 0 and neither the 1 nor
     * the 2 branch in initCourseUi, checkBeforePlay or addStudyRecord runs.
     */
    var openType = 1
    /**
     * Set to 1 when the form is opened from the playback gate, making onActivityResult start
     * playback after a successful return; 0 when opened from the info row.
     */
    private var collectIsUser = 0
    //是否进入过收集
    var parentId: String? = ""
    /**
     * Read with default 0, so after initView it is 0 or the passed value, never null.
     */
    private var isResources: Int? = 0
    //是否为资源学习 0:否 1:是
    private var directoryId: Int? = 0
    /**
     * Toggled by rl_speed_two for series lessons together with its label.
     */
    private var playMode = 1
    //音频播放模式 1:连续播放 0:单次播放
    private var firstClick = 1
    /**
     * audioStart sets 1 and audioPause sets 0; the iv_play click starts playback only while it is
     * 0.
     */
    private var playState = 0
    //0:播放音频 1：暂停音频
    var isTryFinish = 0
    //试听完
    private var childPosition = 0
    /**
     * Indices of the current lesson in directoryBean; with is_have_lib 1 they address
     * data[parentPosition].goods_list[childPosition], otherwise only childPosition is used, as an
     * index into data.
     */
    private var parentPosition = 0
    /**
     * Rewritten by every generateTime call, so it holds the whole seconds of whatever position was
     * formatted last.
     */
    private var seconds = 0
    //总秒数
    private var mDuration: Long = 0
    /**
     * Only the latest pending seek is kept here; each drag step cancels the previous one on
     * seekHandler so a seek fires only after 200 ms without movement.
     */
    private var mLastSeekBarRunnable: Runnable? = null
    //进度条更新延时器
    private var directoryBean: DirectoryDataBean? = null
    /**
     * Tells onActivityResult which form to reload after request 520: 0 the course form via
     * infoPresenter, 1 the series form via parentInfoPresenter.
     */
    private var doneType = 0
    //收集进入的类型 : 0 个人 1 系列课

    private var studyPresenter: AddStudyPresenter? = null

    /**
     * Created only for resource items, where it replaces presenter as the source of
     * ClassDetailBean.
     */
    private var resourcesPresenter: ResourcesDetailPresenter? = null
    // 音频修改
    private val seekHandler = object : Handler() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_audio_course
    }

    /**
     * Called on any instance but returns a new fragment; null options are left out of the bundle,
     * so initView then falls back to 0 for the ints and null for the strings.
     */
    fun instance(  id: String,  title: String?,  open_type: Int?,  parent_id: String?,
                     is_resources: Int?,  directory_id: Int?): AudioCourseFragment{
        val fragment = AudioCourseFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        if (title != null) {
            bundle.putString("title",title)
        }
        if (open_type != null) {
            bundle.putInt("open_type" , open_type)
        }
        if (parent_id != null) {
            bundle.putString("parent_id" , parent_id)
        }
        if (is_resources != null) {
            bundle.putInt("is_resources" , is_resources)
        }
        if (directory_id != null) {
            bundle.putInt("directory_id" , directory_id)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun initView() {
        activity?.apply {
            //禁止截屏
            window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        toolbar_title.text = arguments?.getString("title")
        courseId = arguments?.getString("id").toString()
        // getInt never returns null here; the !! would only throw if arguments itself were
        // missing.
        openType = arguments?.getInt("open_type",0)!!
        parentId = arguments?.getString("parent_id")
        isResources = arguments?.getInt("is_resources",0)
        directoryId = arguments?.getInt("directory_id",0)

        rl_normal.visibility = View.GONE
        tv_people_num_copy.visibility = View.VISIBLE

        //若是系列课，则获取收集信息
        if(openType == 2){
            // Series lessons also need the series-level form; its reply goes to parentSuccess, and
            // until it arrives checkBeforePlay will not play.
            parentInfoPresenter = ParentInfoCollectionPresenter()
            parentInfoPresenter!!.init(this)
            parentInfoPresenter!!.load(parentId!!)
        }

        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        // The reply goes to success(InformationCollectionBean), which shows or hides the
        // collection row.
        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)
        infoPresenter!!.load(courseId)

        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        // The background must be set first so the cast below finds the rounded shape drawable,
        // whose fill is then tinted with the theme colour.
        ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        (ll_buy.background as GradientDrawable).setColor(Color.parseColor(Utils.getThemeColor(context)))

        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        // Toggles the favourite; the loading dialog opened here is closed by followSuccess,
        // followError or networkError.
        ll_collection.setOnClickListener {
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(activity as Activity)
                return@setOnClickListener
            }
            if(detailBean == null){
                ToastUtil.showShortToast(context,"课程信息获取失败")
                return@setOnClickListener
            }
            dialog.show()
            // Regular courses are favourited as "goods" using the detail id and courseId. Resource
            // items use "goods_lib_details" with directoryId and parentId.
            if(isResources != 1){
                // The presenter reply flips is_follow locally in followSuccess instead of
                // reloading the detail.
                followPresenter!!.load("goods",detailBean!!.id!!,courseId)
            }else{
                followPresenter!!.load("goods_lib_details",directoryId!!,parentId!!)
            }
        }

        rl_vip_free.setOnClickListener {
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(activity as Activity)
                return@setOnClickListener
            }
            StartActivityUtil.start(activity as Activity,VipActivity::class.java)
        }

        //信息收集点击事件
        rl_information_collect.setOnClickListener {
            // success(InformationCollectionBean) assigns collectBean before it makes this row
            // visible.
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(activity as Activity)
                return@setOnClickListener
            }
            if(collectBean!!.info == null || collectBean!!.info.isEmpty()){
                ToastUtil.showShortToast(context,"获取信息收集失败")
                return@setOnClickListener
            }
            //打开信息收集
            collectIsUser = 0
            // With collectIsUser 0 a successful return from the form only reloads collectBean and
            // does not start playback.
            doneType = 0
            goInformationCollectActivity(collectBean!!.collection_id!!,courseId)
        }

        tv_comment.setOnClickListener {
            //评论
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(activity as Activity)
                return@setOnClickListener
            }
            // Series-only lessons (is_alone 0) and trial lessons may not be commented on; the
            // prompt's button sets isTryFinish so the order screen receives parentId instead of
            // courseId.
            if(detailBean!!.is_alone == 0 || detailBean!!.is_try == 1){
                val myDialogFragment = MyDialogFragment().instance(Constants.NOT_SALE_FREE_FINISH)
                activity?.supportFragmentManager?.let { myDialogFragment.show(it,"购买系列课") }
                myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener{
                    override fun click() {
                        isTryFinish = 1
                        goConfirmOrderActivity()
                    }
                })
                return@setOnClickListener
            }
            // Regular courses address comments by courseId with -1; resource items by parentId and
            // directoryId, the same pairing used by initSlideTab.
            dialogFragment = if(isResources != 1){
                PublishCommentFragment().instance(courseId,-1)
            }else{
                PublishCommentFragment().instance(parentId!!,directoryId!!)
            }
            dialogFragment!!.setDismissListener(this)
            activity?.supportFragmentManager?.let { dialogFragment!!.show(it,"写评论") }
        }

        tv_share.setOnClickListener {
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(activity as Activity)
                return@setOnClickListener
            }
            if (detailBean == null) {
                ToastUtil.showShortToast(context, "课程信息获取失败")
                return@setOnClickListener
            }
            val lib = if(isResources == 1){
                6
            }else{
                2
            }
            val goodType = detailBean!!.goods_type.toString()
            // These locals shadow the fields of the same names; isResources and directoryId are
            // turned into strings, so null values would be written as "null".
            val openType = openType
            val goodSn = courseId
            val parentId = parentId
            val isResources = isResources.toString()
            val directoryId = directoryId.toString()
            val isAlone = detailBean!!.is_alone
            // Every parameter starts with "&" and is appended by plain concatenation after
            // whatever query wx_qrcode already carries; no value is URL-encoded.
            val url = detailBean!!.wx_qrcode + "&goods_type=" + goodType + "&open_type=" + openType +
                    "&goods_sn=" + goodSn + "&parent_id=" + parentId + "&is_resources=" + isResources +
                    "&directory_id=" + directoryId + "&is_alone=" + isAlone + "&lib_type=" + lib
            shareDialog = ShareFragment().newInstance(url, detailBean!!.goods_name, detailBean!!.share_icon_path)
            activity?.supportFragmentManager?.let { shareDialog!!.show(it,"分享") }
        }

        ll_buy.setOnClickListener {
            buyNow()
        }

        // Must follow the argument reads above because the control bar layout depends on openType;
        // for series lessons it also starts the directory request.
        initCourseUi()

        // Listeners are registered here, but the source is only set later by setPath once the
        // detail arrives.
        initAudio()

        // Replaces the info and follow presenters created above; later calls go through these new
        // instances.
        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)

        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        studyPresenter = AddStudyPresenter()
        studyPresenter!!.init(this)
        // Both branches end in success(ClassDetailBean); resource items are looked up by parentId
        // and directoryId, others by courseId.
        if (isResources == 1){
            resourcesPresenter = ResourcesDetailPresenter()
            resourcesPresenter!!.init(this)
            loadResources()
        }else {
            presenter = ClassDetailPresenter()
            presenter!!.init(this)
            load()
            infoPresenter!!.load(courseId)
        }
    }

    /**
     * Checks run in order: login, detail loaded, phone binding (is_bind_phone 1 blocks), an
     * existing order (pay dialog), then is_must_buy 1 (order screen); if none match, the tap does
     * nothing.
     */
    fun buyNow() {
        //立即购买
        if(PrefUtil.getToken(context).isEmpty()){
            Utils.goLoginActivity(activity as Activity)
            return
        }
        if(detailBean == null){
            ToastUtil.showShortToast(context,"获取课程信息失败")
            return
        }
        if(detailBean!!.is_bind_phone == 1){
            ToastUtil.showShortToast(context,"必须绑定手机号才能购买")
            return
        }

        if(detailBean!!.is_has_order == 1){
            // 弹窗购买
            val dialogFragment = PayDialogFragment().instance(2)
            activity?.supportFragmentManager?.let { dialogFragment.show(it,"支付订单") }
            dialogFragment.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener{
                override fun onButtonClick(type: Int) {
                    goConfirmOrderActivity()
                    dialogFragment.dismiss()
                }
            })
            return
        }

        if(detailBean!!.is_must_buy == 1){
            goConfirmOrderActivity()
            return
        }

    }

    private fun load() {
        dialog.show()
        // Only series lessons send their series id; other courses send an empty string.
        val seriesGoodsSn = if (openType == 2) parentId!!  else ""
        presenter!!.load(courseId,seriesGoodsSn)
    }

    /**
     * Resource items are fetched by series and directory id; courseId is not sent.
     */
    private fun loadResources() {
        dialog.show()
        resourcesPresenter!!.load(parentId!! , directoryId!!)
    }

    /**
     * Called from success(ClassDetailBean) because the detail tab is built from detailBean; titles
     * and fragments share index order, detail first and comments second.
     */
    private fun initSlideTab() {
        val titles = arrayOfNulls<String>(2)
        titles[0] = getString(R.string.detail)
        titles[1] = getString(R.string.comments)
        val fragments = ArrayList<Fragment>()
        if (isResources  != 1){
            fragments.add(CourseDetailFragment().instance(detailBean!!))
            fragments.add(CourseCommentsFragment().instance(courseId,-1))
        }else{
            fragments.add(CourseDetailFragment().instance(detailBean!!))
            fragments.add(CourseCommentsFragment().instance(parentId!!,directoryId!!))
        }
        sliding_tab!!.setViewPager(view_pager!!, titles, activity, fragments)
        // A limit of 2 keeps both pages alive while switching tabs.
        view_pager!!.offscreenPageLimit = 2
        sliding_tab!!.indicatorColor = Color.parseColor(Utils.getThemeColor(context))
        sliding_tab!!.setTextSelectColor(resources.getColor(R.color.color_black))
        // The comment count next to the tab turns black only while the comments tab (position 1)
        // is selected.
        sliding_tab!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 1) {
                    tv_comments_count!!.setTextColor(resources.getColor(R.color.color_black))
                } else {
                    tv_comments_count!!.setTextColor(resources.getColor(R.color.color_999))
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }


    /**
     * Only stored; checkBeforePlay reads it when openType is 2.
     */
    override fun parentSuccess(data: InformationCollectionBean) {
        parentCollectBean = data
    }

    /**
     * Receives the course's own form; is_relation 0 hides the row, otherwise the title is shown
     * and the hint depends on whether content already holds answers.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        //信息收集开关  0：关闭  1：显示
        if (data.is_relation == 0) {
            rl_information_collect!!.visibility = View.GONE
        } else {
            rl_information_collect!!.visibility = View.VISIBLE

            tv_information_title!!.text = data.collection_title

            // A null or empty content means nothing has been filled in yet; any entry switches the
            // hint to the edit text.
            if(data.content == null || data.content.size == 0){
                tv_collect_text.text = getString(R.string.info_tips)
            }else{
                tv_collect_text.text = "已填写，去修改"
            }
        }
    }

    /**
     * For resource items, courseId is replaced with the item's numeric id. This has to happen before
     * getCoursePosition, which matches resource items by id.
     */
    override fun success(data: ClassDetailBean) {
        if (isResources == 1)
            courseId =  data.id.toString()
        detailBean = data

        // Runs after detailBean is assigned because the detail tab is built from it.
        initSlideTab()

        GlideUtil.load(context, data.thumb, iv_img)


        // The directory and the detail may arrive in either order; getCoursePosition returns until
        // both exist and is called from both callbacks, so the position is found whichever reply
        // comes second.
        getCoursePosition()

        // Courseware download is offered only for is_ware 1 or 2.
        if (data.is_ware == 1 || data.is_ware == 2) {
            rl_download.visibility = View.VISIBLE
            iv_book.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

            // Checks in order: purchase (is_ware_down 0 blocks), a non-empty ware_address, then
            // login, before the download is logged.
            rl_download.setOnClickListener {
                //下载课件
                if (data.is_ware_down == 0) {
                    ToastUtil.showShortToast(context, "请先购买课程")
                    return@setOnClickListener
                }
                if (data.ware_address.isEmpty()) {
                    ToastUtil.showShortToast(context, "课件下载内容为空")
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                    ToastUtil.showShortToast(requireContext(),"请先登录")
                    return@setOnClickListener
                }

                downloadLog()
            }
        }

        // Added through the activity's fragment manager into frame_recommend, so it lives with the
        // activity rather than this fragment.
        activity?.apply {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.frame_recommend, RecommendFragment.newInstance(data))
                    .commit()
        }

        toolbar_title!!.text = data.goods_name
        toolbar_subtitle!!.text = "   "

        // Only hands annex_path to the player; playback starts from audioStart.
        setPath()

        tv_text!!.text = data.goods_name
        tv_title!!.text = data.goods_name
        tv_des!!.text = data.summary

        if (data.is_try == 1) {
            iv_course_free!!.visibility = View.VISIBLE
        } else {
            iv_course_free!!.visibility = View.GONE
        }

        //评论数
        if (data.comment_number > 99){
            tv_comments_count!!.text = "(99+)"
        }else{
            tv_comments_count!!.text = "(" + data.comment_number.toInt() + ")"
        }
        // With the text set above, 150 comments show "(99+)", 42 show "(42)", and 0 hides the
        // count.
        if (data.comment_number == 0) {
            tv_comments_count!!.visibility = View.GONE
        } else {
            tv_comments_count!!.visibility = View.VISIBLE
        }
        // The right margin narrows as the text widens: 68dp for one digit, 64dp for two, 60dp for
        // "(99+)"; for example 42 gets 64dp.
        val commentParams = tv_comments_count!!.layoutParams as LinearLayout.LayoutParams
        when {
            data.comment_number < 10 -> {
                //1~9
                commentParams.setMargins(0, 0, Utils.dip2px(context, 68f), 0)
            }
            data.comment_number in 10..99 -> {
                //10~99
                commentParams.setMargins(0, 0, Utils.dip2px(context, 64f), 0)
            }
            data.comment_number > 99 -> {
                //>99
                commentParams.setMargins(0, 0, Utils.dip2px(context, 60f), 0)
            }
        }
        tv_comments_count!!.layoutParams = commentParams

        // People count, teachers and the VIP row apply only when isResources is 0.
        if (isResources == 0) {
            //人数
            tv_people_num!!.text = data.people_number.toString() + "人"
            tv_people_num_copy!!.text = data.people_number.toString() + "人"

            if (data.teachers.size == 0) {
                rl_teacher!!.visibility = View.GONE
            } else {
                rl_teacher!!.visibility = View.VISIBLE
                // One teacher shows the name and puts the avatar in iv_teacher_more; two or three
                // fill the slots from iv_teacher_more onward.
                when (data.teachers.size) {
                    1 -> {
                        tv_teacher_name!!.visibility = View.VISIBLE
                        tv_teacher_name!!.text = data.teachers[0].teacher_name
                        GlideUtil.loadHead(context, data.teachers[0].thumb,
                                iv_teacher_more)

                        rl_teacher_more!!.visibility = View.VISIBLE
                        rl_first!!.visibility = View.GONE
                        rl_second!!.visibility = View.GONE
                        rl_third!!.visibility = View.GONE

                    }
                    2 -> {
                        tv_teacher_name!!.visibility = View.INVISIBLE
                        GlideUtil.loadHead(context, data.teachers[0].thumb,
                                iv_teacher_more)
                        GlideUtil.loadHead(context, data.teachers[1].thumb,
                                iv_first)

                        rl_teacher_more!!.visibility = View.VISIBLE
                        rl_first!!.visibility = View.VISIBLE
                        rl_second!!.visibility = View.GONE
                        rl_third!!.visibility = View.GONE
                    }
                    3 -> {
                        tv_teacher_name!!.visibility = View.INVISIBLE
                        GlideUtil.loadHead(context, data.teachers[0].thumb,
                                iv_teacher_more)
                        GlideUtil.loadHead(context, data.teachers[1].thumb,
                                iv_first)
                        GlideUtil.loadHead(context, data.teachers[2].thumb,
                                iv_second)

                        rl_teacher_more!!.visibility = View.VISIBLE
                        rl_first!!.visibility = View.VISIBLE
                        rl_second!!.visibility = View.VISIBLE
                        rl_third!!.visibility = View.GONE
                    }
                    else -> {
                        // Four or more teachers, e.g. five: iv_teacher_more shows the "more" icon
                        // and teachers 0, 1 and 2 fill iv_first to iv_third; the rest are reached
                        // through the teacher list.
                        tv_teacher_name!!.visibility = View.INVISIBLE
                        iv_teacher_more!!.setImageResource(R.mipmap.icon_teacher_more)
                        GlideUtil.loadHead(context, data.teachers[0].thumb,
                                iv_first)
                        GlideUtil.loadHead(context, data.teachers[1].thumb,
                                iv_second)
                        GlideUtil.loadHead(context, data.teachers[2].thumb,
                                iv_third)

                        rl_teacher_more!!.visibility = View.VISIBLE
                        rl_first!!.visibility = View.VISIBLE
                        rl_second!!.visibility = View.VISIBLE
                        rl_third!!.visibility = View.VISIBLE
                    }
                }
            }

            //老师详情
            if (data.teachers.size > 0) {
                // The list dialog gets the same list that onTeacherClick indexes by position.
                rl_teacher!!.setOnClickListener {
                    val teacherListFragment = TeacherListFragment().instance(data.teachers as ArrayList<TeacherBean>)
                    activity?.supportFragmentManager?.let { teacherListFragment.show(it,"老师列表") }
                    teacherListFragment.setOnTeacherClickListener(this@AudioCourseFragment)
                }
            }

            //是否显示VIP专享课程以及免费听
            if (data.is_show_vip == 0){
                // is_show_vip 0 hides the VIP row; any other value shows it.
                rl_vip_free.visibility = View.GONE
            }else{
                rl_vip_free.visibility = View.VISIBLE
            }
        }

        //收藏图标 0：未收藏  1：已收藏
        if (data.is_follow == 0) {
            // is_follow 0 shows the grey outline icon, anything else the red selected one;
            // followSuccess uses the same pair.
            tv_collection!!.text = getString(R.string.icon_collection)
            tv_collection!!.setTextColor(resources.getColor(R.color.color_cc))
        } else {
            tv_collection!!.text = getString(R.string.icon_collection_select)
            tv_collection!!.setTextColor(resources.getColor(R.color.color_red))
        }


        // Later checks override earlier ones: a course with is_must_buy 1 and price 9.9 first gets
        // the buy bar, but is_alone 0 or is_try 1 below hides it again and shows the comment
        // button.
        if(detailBean!!.is_must_buy == 0){
            ll_buy.visibility = View.GONE

            tv_free.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        }else if (PrefUtil.getToken(context).isEmpty() && data.price.toDouble() ==0.0){
            ll_buy!!.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        }else{
            ll_buy!!.visibility = View.VISIBLE
            rl_price_bottom!!.visibility = View.VISIBLE
            tv_price_bottom!!.text = data.price.toString()
        }

        if(data.is_alone == 0){
            //系列课专享则不显示立即购买
            ll_buy.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        }

        if(data.is_try == 1){
            //试听课则不显示立即购买，显示评论
            ll_buy.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        }

        // Closes the loading dialog opened by load or loadResources.
        dialog.dismiss()
    }

    /**
     * A new presenter is created for each tap and its load takes no arguments.
     */
    private fun downloadLog(){
        var downloadLogPresenter = DownloadLogPresenter()
        downloadLogPresenter.init(this)
        downloadLogPresenter!!.load()
    }

    /**
     * Copies ware_address to the clipboard as plain text and asks the user to open it in a
     * browser.
     */
    override fun success(response: Any) {
        var clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", detailBean!!.ware_address)
        clipboard.setPrimaryClip(clip)
        ToastUtil.showShortToast(context,"复制链接后，请打开手机浏览器进行下载")
    }

    override fun followSuccess(data: String) {
        dialog.dismiss()
        // The new state is derived from the local flag, not from the reply: 0 becomes 1 with the
        // red icon and a success toast, any other value becomes 0.
        if (detailBean!!.is_follow == 0) {
            //变成已收藏
            detailBean!!.is_follow = 1
            tv_collection!!.text = getString(R.string.icon_collection_select)
            tv_collection!!.setTextColor(resources.getColor(R.color.color_red))

            ToastUtil.showShortToast(context, "收藏成功")
        } else {
            //变成未收藏
            detailBean!!.is_follow = 0
            tv_collection!!.text = getString(R.string.icon_collection)
            tv_collection!!.setTextColor(resources.getColor(R.color.color_cc))

            ToastUtil.showShortToast(context, "取消收藏成功")
        }
    }


    /**
     * Error callbacks only close the loading dialog; error and followError also show the message,
     * networkError and showFailed stay silent.
     */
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


    /**
     * position indexes detailBean.teachers, the same list handed to TeacherListFragment.
     */
    override fun onTeacherClick(position: Int) {
        //查看老师信息
        goTeacherDetailActivity(position)
    }

    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean!!.teachers[position].id!!)
        StartActivityUtil.start(activity as Activity, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * Opens the soft keyboard on et_tag and closes it again 100 ms later through handler;
     * onDestroyView drops a pending close.
     */
    override fun onDismiss() {
        //评论dialog消失
        Utils.showSoftInputFromWindow(activity as Activity,et_tag)
        handler.postDelayed({
            Utils.closeInput(activity as Activity)
        },100)
    }

    private fun initCourseUi() {

        // Picker indices map into this array, so options1 2 selects "0.75x" and calls
        // setPlaySpeed(0.75f); the label also goes into the shared Constants.VIDEO_SPEED.
        val speed = arrayOf("1.0x" ,"0.5x" , "0.75x" , "1.25x" ,"1.5x" ,"2.0x")
        // The chosen label goes to tv_speed_two for openType 1 and tv_speed_three for openType 2,
        // matching which button opens the picker.
        val pvNoLinkOptions = OptionsPickerBuilder(activity as Context) { options1: Int, options2: Int, options3: Int, v: View? ->
            //设置倍速
            if(openType == 1)
            tv_speed_two.text = speed[options1]
            else if (openType == 2)
                tv_speed_three.text = speed[options1]
            Constants.VIDEO_SPEED = speed[options1]
            when(speed[options1]){
                "0.5x" -> audio_player.setPlaySpeed(0.5f)
                "1.0x" -> audio_player.setPlaySpeed(1.0f)
                "1.5x" -> audio_player.setPlaySpeed(1.5f)
                "2.0x" -> audio_player.setPlaySpeed(2.0f)
                "0.75x" -> audio_player.setPlaySpeed(0.75f)
                "1.25x" -> audio_player.setPlaySpeed(1.25f)
            }
        }.setTitleText("倍速选择").build<String>()
        pvNoLinkOptions.setPicker(speed.toMutableList())

        ll_speed.visibility = View.VISIBLE
        // The picker opens only while playing; otherwise a toast asks the user to start playback
        // first.
        if(openType == 1){
            rl_speed_two.setOnClickListener {
                if(audio_player.isPlaying){
                    pvNoLinkOptions.show()
                }else{
                    ToastUtil.showShortToast(context,"视频播放后方可调整倍速")
                }
            }


        }else if (openType == 2){
            //获取是否有章树
            tv_speed_one.visibility = View.GONE
            // For series lessons the bar holds four controls: previous (rl_speed_one), play mode
            // (rl_speed_two), speed (rl_speed_three) and next (rl_speed_four).
            iv_speed_one.visibility = View.VISIBLE
            tv_speed_two.text = getString(R.string.continue_play)
            playMode = 1
            rl_speed_three.visibility = View.VISIBLE
            rl_speed_four.visibility = View.VISIBLE
            rl_speed_two.setOnClickListener {
                //单次or连续播放
                if (playMode == 1){
                    tv_speed_two.text = getString(R.string.single_play)
                    playMode = 0
                }else{
                    tv_speed_two.text = getString(R.string.continue_play)
                    playMode = 1
                }
            }
            rl_speed_three.setOnClickListener {
                //倍速
                if(audio_player.isPlaying){
                    pvNoLinkOptions.show()
                }else{
                    ToastUtil.showShortToast(context,"视频播放后方可调整倍速")
                }
            }
            // Previous and next do nothing until the directory has arrived.
            rl_speed_one.setOnClickListener {
                //上一节
                if(directoryBean == null){
                    return@setOnClickListener
                }
                getCourseJumpPosition(0)
            }
            rl_speed_four.setOnClickListener {
                if(directoryBean == null){
                    return@setOnClickListener
                }
                getCourseJumpPosition(1)
            }
            // This local shadows the presenter field; the reply goes to
            // success(DirectoryDataBean).
            val presenter = CourseDirectoryPresenter()
            presenter.init(this)
            presenter.load(parentId!!,"asc",1,1000)

            ll_directory.visibility = View.VISIBLE
            // Item taps in the bottom sheet come back as a BottomDirectoryItemBean event handled
            // by onMessageEvent.
            ll_directory.setOnClickListener {
                if(directoryBean == null){
                    ToastUtil.showShortToast(context,"目录加载失败,请稍后再试~")
                    return@setOnClickListener
                }
                val dialog = DirectoryBottomFragment().instance(parentId!!,courseId,directoryBean!!)
                activity?.supportFragmentManager?.let { dialog.show(it,"目录") }
            }
        }
    }

    /**
     * Opens the lesson at the given indices, then closes this screen with onBackPressed, so every
     * move replaces this fragment.
     */
    private fun nextCoursePlay(parentPosition: Int , childPosition: Int){
        //下一节课
        if(directoryBean!!.is_have_lib == 1){
            // lib_type 5 or 6 items are opened by numeric id, all others by goods_sn; the
            // single-level branch applies the same rule to data[childPosition].
            if(directoryBean!!.data[parentPosition].goods_list[childPosition].lib_type == 5 ||
                    directoryBean!!.data[parentPosition].goods_list[childPosition].lib_type == 6){
                Utils.goCourseDetailActivity(activity as Activity,
                        directoryBean!!.data[parentPosition].goods_list[childPosition].id,
                        parentId,directoryBean!!.data[parentPosition].goods_list[childPosition].lib_type)
            }else{
                Utils.goCourseDetailActivity(activity as Activity,
                        directoryBean!!.data[parentPosition].goods_list[childPosition].goods_sn,
                        parentId,directoryBean!!.data[parentPosition].goods_list[childPosition].lib_type)
            }
        }else{
            if(directoryBean!!.data[childPosition].lib_type == 5 || directoryBean!!.data[childPosition].lib_type == 6){
                Utils.goCourseDetailActivity(activity as Activity, directoryBean!!.data[childPosition].id,
                        parentId,directoryBean!!.data[childPosition].lib_type)
            }
            else{
                Utils.goCourseDetailActivity(activity as Activity, directoryBean!!.data[childPosition].goods_sn,
                        parentId,directoryBean!!.data[childPosition].lib_type)
            }
        }
        activity?.onBackPressed()
    }

    private fun getCourseJumpPosition(type: Int){
        //是否有二级目录 : 1:有
        //0：上一节  1：下一节
        if(directoryBean!!.is_have_lib == 1){
            // Two-level example with sections of sizes [2, 3]: "next" at (0, 1) finds 2 > 1 and
            // moves via checkDirectoryNext to (1, 0); "previous" at (1, 0) finds -1 < 0 and moves
            // to (0, 1).
            when(type){
                0 -> {
                    //上一节
                    if(childPosition - 1 < 0){
                        //验证上一个目录有多少子目录
                        checkDirectoryPrevious()
                    }else{
                        // The index is changed before opening, so the fields already point at the
                        // target lesson.
                        childPosition -= 1
                        nextCoursePlay(parentPosition ,childPosition)
                    }
                }
                1 -> {
                    //下一节
                    if(childPosition + 1 > directoryBean!!.data[parentPosition].goods_list.size - 1){
                        //验证下一个目录有多少子目录
                        checkDirectoryNext()
                    }else{
                        childPosition += 1
                        nextCoursePlay(parentPosition,childPosition)
                    }
                }
            }
        }else{
            // Single-level example with 4 lessons: "next" at index 3 shows the bottom toast; at
            // index 1 it opens index 2.
            when(type){
                0 -> {
                    //上一节
                    if(childPosition - 1 < 0){
                        ToastUtil.showShortToast(context,"已经到顶了~")
                        return
                    }else{
                        childPosition -= 1
                    }
                }
                1 -> {
                    //下一节
                    if(childPosition == directoryBean!!.data.size - 1){
                        ToastUtil.showShortToast(context,"已经到底了~")
                        return
                    }else{
                        childPosition += 1
                    }
                }
            }
            // Reached only when the index moved; the edge cases return before this.
            nextCoursePlay(parentPosition,childPosition)

        }
    }

    /**
     * Skips empty sections backwards; parentPosition is lowered even for skipped sections.
     */
    private fun checkDirectoryPrevious(){
        //从上一节最后一个往前滑
        if(parentPosition == 0){
            ToastUtil.showShortToast(context,"已经到顶了~")
            return
        }
        if(directoryBean!!.data[parentPosition - 1].goods_list.size>0){
            // Arguments are evaluated left to right, so the size is read after the decrement; e.g.
            // from 3 with section 2 empty and section 1 holding 4 lessons, the recursion ends at
            // (1, 3).
            nextCoursePlay(--parentPosition,directoryBean!!.data[parentPosition].goods_list.size - 1)
        }else{
            parentPosition --
            checkDirectoryPrevious()
        }
    }

    /**
     * Mirror of checkDirectoryPrevious: skips empty sections forward and opens the first lesson of
     * the next non-empty one.
     */
    private fun checkDirectoryNext(){
        if(parentPosition == directoryBean!!.data.size - 1){
            ToastUtil.showShortToast(context,"已经到底了~")
            return
        }

        if(directoryBean!!.data[parentPosition + 1].goods_list.size > 0){
            nextCoursePlay(++parentPosition,0)
        }else{
            parentPosition ++
            checkDirectoryNext()
        }
    }

    private fun getCoursePosition(){
        // Needs both the directory and the detail; whichever callback comes first returns here.
        if(directoryBean == null || detailBean == null){
            return
        }
        if(directoryBean!!.is_have_lib == 1){
            // The loops do not break, so if an id appears twice the last match wins; with no match
            // the indices keep their current values.
            for(i in 0 until directoryBean!!.data.size){
                for(j in 0 until directoryBean!!.data[i].goods_list.size){
                    if(isResources == 1){
                        // Resource items match on the numeric id, which is why
                        // success(ClassDetailBean) rewrites courseId first; courses match on
                        // goods_sn.
                        if(directoryBean!!.data[i].goods_list[j].id.toString() == courseId){
                            parentPosition = i
                            childPosition = j
                        }
                    }else{
                        if(directoryBean!!.data[i].goods_list[j].goods_sn == courseId){
                            parentPosition = i
                            childPosition = j
                        }
                    }

                }
            }
            //两层
            if(parentPosition == 0 && childPosition == 0){
                // At the first lesson the previous button is greyed and disabled; nothing here
                // enables it again.
                iv_speed_one!!.setTextColor(resources.getColor(R.color.color_cc))
                rl_speed_one.isEnabled = false
            }
            // The last lesson is the last entry of the last section; matching it greys and
            // disables next.
            if(parentPosition == (directoryBean!!.data.size - 1) &&
                    childPosition == (directoryBean!!.data[directoryBean!!.data.size - 1].goods_list.size - 1)){
                iv_speed_four!!.setTextColor(resources.getColor(R.color.color_cc))
                rl_speed_four.isEnabled = false
            }
        }else{

            for(i in 0 until directoryBean!!.data.size){
                if(isResources == 1){
                    if(directoryBean!!.data[i].id.toString() == courseId){
                        childPosition = i
                    }
                }else{
                    if(directoryBean!!.data[i].goods_sn == courseId){
                        childPosition = i
                    }
                }
            }
            //一层
            if(childPosition == 0){
                iv_speed_one!!.setTextColor(resources.getColor(R.color.color_cc))
                rl_speed_one.isEnabled = false
            }
            // In a single-level directory the last index of data disables next.
            if(childPosition == directoryBean!!.data.size - 1){
                iv_speed_four!!.setTextColor(resources.getColor(R.color.color_cc))
                rl_speed_four.isEnabled = false
            }
        }
    }

    /**
     * Stores the directory and locates the lesson, if the detail has already arrived.
     */
    override fun success(data: DirectoryDataBean) {
        directoryBean = data
        getCoursePosition()
    }

    private fun setPath() {
        audio_player!!.setVideoPath(detailBean!!.annex_path)
    }

    /**
     * The seek bar runs from 0 to 1000, i.e. thousandths of the duration.
     */
    private fun initAudio() {

        iv_audio_gif!!.setImageResource(R.mipmap.icon_audio_play)

        //设置最大进度
        seek_bar!!.max = 1000

        audio_player!!.setOnInfoListener { _, _, _ ->
            val curPosition = audio_player!!.currentPosition
            // Any info event refreshes both labels; e.g. position 30000 ms of 120000 shows "00:30"
            // and "02:00" and sets progress 250.
            mDuration = audio_player!!.duration

            val duration = generateTime(mDuration)
            val time = generateTime(curPosition)
            tv_time!!.text = time
            tv_end_time!!.text = duration
            // A zero duration leaves the bar untouched instead of dividing by zero.
            if (mDuration > 0) {
                // use long to avoid overflow
                val pos = 1000L * curPosition / mDuration
                seek_bar!!.progress = pos.toInt()
            }
        }

        audio_player!!.setOnErrorListener(this)

        audio_player!!.setOnSeekCompleteListener(this)

        // Completion reports the full course duration, then trial lessons prompt a purchase, with
        // a different dialog type for openType 1.
        audio_player.setOnCompletionListener{
            addStudyRecord(1)
            if (detailBean!!.is_try == 1) {
                // 立即购买弹框
                var myDialogFragment : MyDialogFragment
                if (openType == 1) {
                    myDialogFragment = MyDialogFragment().instance(Constants.VIDEO_COMPLETE_BUY)
                } else {
                    myDialogFragment = MyDialogFragment().instance(Constants.VIDEO_COMPLETE_BUY_DIRECTORY)
                }

                activity?.supportFragmentManager?.let { myDialogFragment.show(it,"立即购买") }
                myDialogFragment.setClickListener(AudioPlayerBuyClickListener(this))

            }

        }

        // Starting goes through checkBeforePlay; pausing is immediate.
        iv_play!!.setOnClickListener {
            if (playState == 0) {
                checkBeforePlay()
            } else {
                audioPause()
            }
        }

        seek_bar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Dragging pauses playback; it resumes when the seek completes, because onSeekComplete
            // always calls audioStart.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (audio_player!!.isPlaying) {
                    //开始拖动暂停音乐播放
                    audioPause()
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // With a 120000 ms duration, progress 500 gives 60000 ms: "01:00" shows at
                    // once and the seek follows after 200 ms of no further change.
                    val newPosition = mDuration * progress / 1000
                    val seekTime = generateTime(newPosition)
                    if (mLastSeekBarRunnable != null) {
                        seekHandler.removeCallbacks(mLastSeekBarRunnable!!)
                    }

                    mLastSeekBarRunnable = Runnable { audio_player!!.seekTo(newPosition) }
                    seekHandler.postDelayed(mLastSeekBarRunnable!!, 200)

                    tv_time?.apply {
                        tv_time!!.text = seekTime
                    }

                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }


    /**
     * Example: 3725000 ms is 3725 s, 1 h 2 min 5 s, giving "01:02:05"; 65000 ms gives "01:05"
     * because hours are shown only when above zero.
     */
    private fun generateTime(position: Long): String {
        seconds = (position / 1000).toInt()
        val totalSeconds = seconds
        val remainingSeconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // Locale.US keeps the digits ASCII regardless of the device locale.
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", *arrayOf<Any>(hours, minutes, remainingSeconds)) else String.format(
                Locale.US,
                "%02d:%02d",
                *arrayOf<Any>(minutes, remainingSeconds)
        )
    }


    /**
     * Called by checkBeforePlay, by onSeekComplete after every seek, by the form result and by
     * skipping collection.
     */
    fun audioStart() {
        playState = 1
        tv_text.start()
        audio_player!!.start()
        iv_play!!.setImageResource(R.mipmap.player_stop)
        Glide.with(context).load(R.mipmap.icon_audio_play).into(iv_audio_gif)

        if (firstClick == 1) {
            // On the first start, a saved current_time of 90 seconds is sought to 90000 ms after
            // 1500 ms; that seek calls audioStart again, which finds firstClick 0 and schedules
            // nothing further.
            if (detailBean!!.current_time!! > 0) {
                //上次播放时间大于0则跳转过去
                handler.postDelayed({
                    audio_player!!.seekTo(detailBean!!.current_time!! * 1000.toLong())
                    firstClick = 0
                    ToastUtil.showShortToast(context, "已跳转到上次播放时间")
                }, 1500)
            }
        }
    }

    /**
     * Reverses audioStart's UI: play icon, static audio image and stopped tv_text.
     */
    private fun audioPause() {
        playState = 0
        tv_text.stop()
        audio_player!!.pause()
        iv_audio_gif!!.setImageResource(R.mipmap.icon_audio_play)
        iv_play!!.setImageResource(R.mipmap.play_player)
    }

    /**
     * Only logs the code and reports the error as handled; the UI and playState are left
     * unchanged.
     */
    override fun onError(errorCode: Int, extra: Any): Boolean {
        Log.d("player_tag", "当前onError回调的i为$errorCode")
        return true
    }

    /**
     * Resumes after any completed seek, including the resume jump and seek bar drags.
     */
    override fun onSeekComplete() {
        audioStart()
    }

    /**
     * Gate order: login, then resource trials play at once; openType 1 checks must-buy or the
     * course form, openType 2 checks the series form first and the course form only when the
     * series form is off; other openType values never play.
     */
    private fun checkBeforePlay() {
        //验证权限
        if(PrefUtil.getToken(context).isEmpty()){
            Utils.goLoginActivity(activity as Activity)
            return
        }

        // A resource trial skips both the purchase and the collection checks.
        if(isResources == 1 && detailBean!!.is_try == 1){
            //试听课
            audioStart()
            return
        }

        if(openType == 1){
            //是否是系列课专购
            if(detailBean!!.is_must_buy != 1){
                //非系列课专购
                if(collectBean == null){
                    ToastUtil.showShortToast(context,"获取信息收集表单失败")
                    return
                }
                // true means a collection dialog is showing and playback waits for its buttons or
                // the form result.
                if(checkCollectMust(collectBean!!)){
                    //需要弹出收集信息框
                    return
                }
            }else{
                //系列课专购,不是试听课则需要单独购买商品
                if(detailBean!!.is_try != 1){
                    ToastUtil.showShortToast(context,"该课程需要购买后才能观看")
                    return
                }
            }
            // Reached for non-must-buy courses that passed the form gate, and for must-buy trials.
            audioStart()

        }else if (openType == 2){
            //先验证父信息收集表单
            if(parentCollectBean == null){
                // The series form is fetched only in initView for openType 2; until it arrives
                // playback is refused.
                ToastUtil.showShortToast(context,"获取信息收集表单失败")
                return
            }

            // When the series form is active and satisfied, the course form is not checked.
            if(parentCollectBean!!.is_relation != 0){
                if(checkCollectMust(parentCollectBean!!)){
                    //需要弹出收集信息框
                    return
                }
            }else{
                //验证子信息收集表单
                if(isResources == 0){
                    // Resource items in a series skip the course form.
                    if(collectBean == null){
                        ToastUtil.showShortToast(context,"获取信息收集表单失败")
                        return
                    }
                    if(checkCollectMust(collectBean!!)){
                        //需要弹出收集信息框
                        return
                    }
                }
            }
            audioStart()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both globals are set before super.onCreate; the floating-player flag is cleared each
        // time this screen is created.
        Constants.SHOW_FLOAT = 0
        EventBus.getDefault().post(AudioPlayType(0,1))

        super.onCreate(savedInstanceState)
        // Registration enables onMessageEvent and is undone in onDestroy.
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        // The study record must be taken before stopPlayback because it reads the current
        // position.
        addStudyRecord(0)
        audio_player.stopPlayback()
        // A pending jump to the saved position or a pending seek would reach the player after its
        // view is gone.
        handler.removeCallbacksAndMessages(null)
        // Both handlers are cleared, so neither the resume seek nor a debounced drag seek runs
        // once the view is gone.
        seekHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun onPause() {
        super.onPause()
        //悬浮窗出现
        if (audio_player.isPlaying) {
            // Constants.AUDIO_BEAN becomes the same object as detailBean, so the fields set next
            // also change detailBean; playSecond holds the position in ms.
            Constants.AUDIO_BEAN = detailBean!!
            Constants.AUDIO_BEAN.playSecond = audio_player!!.getCurrentPosition()
            Constants.AUDIO_BEAN.isResource = isResources!!
            Constants.AUDIO_BEAN.openType = openType
            Constants.AUDIO_BEAN.parentId = parentId

            // Marks the floating player as shown before starting the service that displays it.
            Constants.SHOW_FLOAT = 1

            val intent = Intent(activity as Context, AudioFloatService::class.java)
            context.startService(intent)
            Log.d("floatingView", "floatingView显示了，当前是音频onPause")
        }
    }

    private fun goInformationCollectActivity(collectId : Int,goodSn:String){
        val bundle = Bundle()
        bundle.putInt("collect_id",collectId)
        bundle.putString("good_sn",goodSn)
        // Request code 520 is the one onActivityResult matches to reload the form.
        StartActivityUtil.start(activity as Activity,InformationCollectionActivity::class.java,bundle,520)
    }

    /**
     * Returns true when a dialog was shown and the caller must not start playback; false when the
     * form is off, already filled, or was skipped earlier.
     */
    private fun checkCollectMust(bean : InformationCollectionBean): Boolean{
        // An active, required, empty form shows a dialog that can only lead to the form; its
        // cancel does nothing.
        if(bean.is_relation == 1 && bean.is_required == 1){
            //需要打开信息收集
            if(bean.content == null || bean.content.size == 0){
                //需要弹出收集信息框
                val myDialogFragment = MyDialogFragment().instance(Constants.MUST_INFORMATION_COLLECT)
                activity?.supportFragmentManager?.let { myDialogFragment.show(it,"信息收集必填") }
                myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener{
                    override fun click() {
                        collectIsUser = 1
                        // bean is compared with both stored forms to choose which form to open and
                        // which doneType onActivityResult will use.
                        if(bean == collectBean){
                            doneType = 0
                            goInformationCollectActivity(collectBean!!.collection_id!!,courseId)
                        }
                        if(bean == parentCollectBean){
                            doneType = 1
                            goInformationCollectActivity(parentCollectBean!!.collection_id!!,parentId!!)
                        }
                    }
                })
                myDialogFragment.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener{
                    override fun cancelClick() {
                    }
                })
                return true
            }
        }
        // An active but optional empty form can be skipped.
        if(bean.is_relation == 1 && bean.is_required == 0){
            //打开信息收集，没有信息收集信息
            if(bean.content == null || bean.content.size == 0){
                //询问是否需要收集信息
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                // The skip flag lives in the default shared preferences under the series id or
                // course id key, so each is asked at most until the first skip.
                if(bean == parentCollectBean){
                    if(sharedPreferences.getInt(parentId,0) == 1){
                        //多次提示,不收集了
                        return false
                    }
                }else{
                    if(sharedPreferences.getInt(courseId,0) == 1){
                        //多次提示,不收集了
                        return false
                    }
                }

                val myDialogFragment = MyDialogFragment().instance(Constants.SKIP_INFORMATION_COLLECT)
                activity?.supportFragmentManager?.let { myDialogFragment.show(it,"信息收集") }
                myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener{
                    override fun click() {
                        collectIsUser = 1
                        if(bean == collectBean){
                            doneType = 0
                            goInformationCollectActivity(collectBean!!.collection_id!!,courseId)
                        }
                        if(bean == parentCollectBean){
                            doneType = 1
                            goInformationCollectActivity(parentCollectBean!!.collection_id!!,parentId!!)
                        }
                    }
                })
                myDialogFragment.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener{
                    override fun cancelClick() {
                        //跳过收集，记录下来后直接播放
                        if(bean == parentCollectBean){
                            sharedPreferences.edit().putInt(parentId,1).apply()
                        }else{
                            // Skipping stores 1 under the matching key and starts playback at
                            // once.
                            sharedPreferences.edit().putInt(courseId,1).apply()
                        }
                        audioStart()
                    }
                })
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 520) {
            //信息收集完，重新获取收集信息
            when(doneType){
                // The form named by doneType is reloaded so the refreshed content reaches the next
                // gate check.
                0 -> {
                    infoPresenter!!.load(courseId)
                }
                1 -> {
                    parentInfoPresenter!!.load(parentId!!)
                }
            }
            // Playback resumes here without waiting for the reloaded form.
            if(collectIsUser == 1){
                audioStart()
            }
        }
        // After the order screen (request 404), resource items post a RefreshDataBean; courses
        // reopen the detail from goods_type and courseId; this screen then closes either way.
        if(requestCode == 404){
            val bean = ClassDetailBean()
            if(isResources == 1){
                EventBus.getDefault().post(RefreshDataBean())
            }else{
                bean.goods_type = detailBean!!.goods_type
                bean.goods_sn = courseId
                Utils.goCourseDetailActivity(activity as Activity,bean)
            }
            activity?.onBackPressed()
        }

    }


    /**
     * Fired by the directory sheet; both haveSecond branches open the item the same way, by id for
     * lib_type 5 or 6 and by goods_sn otherwise, then close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomDirectoryItemBean) {
        //点击目录跳转页面
        if(event.haveSecond == 1){
            //有二级目录
            if(event.bean.lib_type == 5 || event.bean.lib_type == 6){
                Utils.goCourseDetailActivity(activity as Activity, event.bean.id,
                        parentId,event.bean.lib_type)
            } else {
                Utils.goCourseDetailActivity(activity as Activity, event.bean.goods_sn,
                        parentId,event.bean.lib_type)
            }
        }else{
            if(event.bean.lib_type == 5 || event.bean.lib_type == 6){
                Utils.goCourseDetailActivity(activity as Activity, event.bean.id,
                        parentId,event.bean.lib_type)
            } else {
                Utils.goCourseDetailActivity(activity as Activity, event.bean.goods_sn,
                        parentId,event.bean.lib_type)
            }
        }
        activity?.onBackPressed()
    }

    private fun goConfirmOrderActivity() {

        var bundle = Bundle()
        // Resource items and the post-trial purchase order the series (parentId); other cases
        // order this course.
        if(isResources == 1 || isTryFinish == 1)
            bundle.putString("good_sn",parentId)
        else
            bundle.putString("good_sn",courseId)

        StartActivityUtil.start(activity as Activity, ConfirmOrderActivity::class.java, bundle, 404)
        // Reset right after the start, so the parentId choice applies to one order only.
        isTryFinish = 0
    }

    /**
     * type 1 comes from playback completion and reports the full course duration. type 0 comes
     * from onDestroyView and reports the current position in whole seconds. A duration of 0 sends
     * nothing.
     */
    private fun addStudyRecord(type:Int) {
        if(audio_player == null)
            return
        // type 1 uses the course duration from the detail; type 0 uses the current position in
        // whole seconds, e.g. 125400 ms becomes 125.
        val duration : Int? = if (type == 1) detailBean!!.duration else (audio_player.currentPosition / 1000).toInt()
        if (duration == 0)
            return
        var studyTime = duration!!
        // Time before the saved resume point is not counted: duration 600 with current_time 200
        // reports 400; if the duration is 150, below 200, the full 150 is reported.
        if (detailBean!!.current_time!! > 0 && ((duration - detailBean!!.current_time!!) > 0))
            studyTime = duration - detailBean!!.current_time!!
        // Single courses send only courseId. Resource items send only parentId. Series lessons send
        // both ids. For any other openType no record is sent.
        if(openType == 1){
            studyPresenter!!.load(courseId,"",detailBean!!.annex_id!!,detailBean!!.is_try!!,studyTime,duration, -1)
        }else if (openType == 2) {
            if(isResources == 1) {
                studyPresenter!!.load("",parentId!!,detailBean!!.annex_id!!,detailBean!!.is_try!!,studyTime,duration, -1)
            } else {
                studyPresenter!!.load(courseId,parentId!!,detailBean!!.annex_id!!,detailBean!!.is_try!!,studyTime,duration, -1)
            }
        }
    }

    override fun loadData() {}

    /**
     * Replies of this type are accepted and ignored.
     */
    override fun success(data: String) {
    }
}
