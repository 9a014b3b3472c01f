/*
 * Plays one video course, opened either alone (openType 1) or as a lesson of a series (openType
 * 2). Around playback it handles buying, favouriting, comments, sharing, courseware download and
 * information-collection forms. initView reads the arguments and wires the clicks and the player.
 * loadData fetches the detail (by directory id for resources, by goods_sn otherwise), and for
 * series lessons it also fetches the series form and the directory. The presenter callbacks fill
 * detailBean, collectBean, parentCollectBean, directoryBean and lessons, which the click handlers
 * read, so most actions do nothing until the detail arrives. Play always goes through
 * checkBeforePlay, and study time is reported on completion and on onDestroyView.
 */
package com.example.gzj.ui.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.AudioPlayType
import com.example.gzj.model.entity.BottomDirectoryItemBean
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.entity.InformationCollectionBean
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
import com.example.gzj.ui.contract.AddStudyContract
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.ui.contract.CourseDirectoryContract
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.ui.contract.InfoCollectionContract
import com.example.gzj.ui.contract.ParentInfoCollectionContract
import com.example.gzj.ui.contract.ResourcesDetailContract
import com.example.gzj.ui.contract.UserFollowContract
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import kotlinx.android.synthetic.main.fragment_video_course.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * 视频课程：播放器、详情、评论；系列课中的课另有目录、上一节、下一节
 */
class VideoCourseFragment : BaseFragment(), ClassDetailContract.View, ResourcesDetailContract.View,
    InfoCollectionContract.View, ParentInfoCollectionContract.View, UserFollowContract.View,
    CourseDirectoryContract.View, AddStudyContract.View, DownloadLogContract.View,
    TeacherListFragment.OnTeacherClickListener, PublishCommentFragment.DismissListener {

    private lateinit var infoPresenter: InfoCollectionPresenter
    private lateinit var parentInfoPresenter: ParentInfoCollectionPresenter
    private lateinit var followPresenter: UserFollowPresenter
    private lateinit var studyPresenter: AddStudyPresenter
    private var detailBean: ClassDetailBean? = null
    /**
     * The collection form for this lesson. It is requested only for non-resources, so for
     * resources it stays null.
     */
    private var collectBean: InformationCollectionBean? = null
    /**
     * The series collection form, requested only when openType is 2. checkBeforePlay checks it
     * first for series lessons.
     */
    var parentCollectBean: InformationCollectionBean? = null
    //本课 goods_sn，资源为目录 id
    var courseId = ""
    /**
     * The series goods_sn. Several paths assert it is non-null whenever openType is 2 or
     * isResources is 1.
     */
    var parentId: String? = ""
    //1 单独打开 2 系列课中的课
    var openType = 1
    //试看完，购买系列课
    var isTryFinish = 0
    //是否为资源 0:否 1:是
    private var isResources = 0
    /**
     * The resource's directory id, and 0 when the argument is absent. Resource details, favourites
     * and comments are keyed by it.
     */
    private var directoryId = 0
    //从播放入口进入收集，填完后播放
    private var collectIsUser = 0
    //收集的类型 0 本课 1 系列课
    private var doneType = 0
    /**
     * Stays 1 until the first videoStart that jumps to the saved position.
     */
    private var firstClick = 1
    //系列课目录（有章节时展开）
    private val lessons = ArrayList<CourseDirectoryBean>()
    /**
     * The raw directory kept for the directory sheet. Null means the directory request has not
     * succeeded.
     */
    private var directoryBean: DirectoryDataBean? = null

    fun instance(id: String, title: String?, open_type: Int?, parent_id: String?,
                 is_resources: Int?, directory_id: Int?): VideoCourseFragment {
        val fragment = VideoCourseFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        title?.let { bundle.putString("title", it) }
        open_type?.let { bundle.putInt("open_type", it) }
        parent_id?.let { bundle.putString("parent_id", it) }
        is_resources?.let { bundle.putInt("is_resources", it) }
        directory_id?.let { bundle.putInt("directory_id", it) }
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_course
    }

    /**
     * The float flag is cleared and AudioPlayType posted before super.onCreate. EventBus
     * registration follows, paired with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //关掉音频小窗
        Constants.SHOW_FLOAT = 0
        EventBus.getDefault().post(AudioPlayType(0, 1))
        super.onCreate(savedInstanceState)
        //目录弹框选课
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets FLAG_SECURE on the host activity's window, and nothing in this fragment clears it.
     * Argument defaults are openType 1, isResources 0 and directoryId 0.
     */
    override fun initView() {
        //禁止截屏
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        toolbar_title.text = arguments?.getString("title")
        courseId = arguments?.getString("id").toString()
        openType = arguments!!.getInt("open_type", 1)
        parentId = arguments?.getString("parent_id")
        isResources = arguments!!.getInt("is_resources", 0)
        directoryId = arguments!!.getInt("directory_id", 0)

        infoPresenter = InfoCollectionPresenter()
        infoPresenter.init(this)
        parentInfoPresenter = ParentInfoCollectionPresenter()
        parentInfoPresenter.init(this)
        followPresenter = UserFollowPresenter()
        followPresenter.init(this)
        studyPresenter = AddStudyPresenter()
        studyPresenter.init(this)

        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        ll_buy.setOnClickListener { buyNow() }

        ll_collection.setOnClickListener {
            // Needs a login and a loaded detail. Resources are favourited by directory id under
            // the series id, and other courses by detail id and goods_sn. followSuccess then flips
            // is_follow.
            if (!checkLogin() || detailBean == null) return@setOnClickListener
            dialog.show()
            //资源按目录收藏
            if (isResources == 1) followPresenter.load("goods_lib_details", directoryId, parentId!!)
            else followPresenter.load("goods", detailBean!!.id, courseId)
        }

        //信息收集
        rl_information_collect.setOnClickListener {
            if (!checkLogin() || collectBean == null) return@setOnClickListener
            // A form with no info entries cannot be filled, so only a toast is shown.
            if (collectBean!!.info.isNullOrEmpty()) {
                ToastUtil.showShortToast(context, "获取信息收集失败")
                return@setOnClickListener
            }
            // These values mark the manual route. When the form returns, this lesson's form is
            // reloaded and playback does not start by itself.
            collectIsUser = 0
            doneType = 0
            goInformationCollectActivity(collectBean!!.collection_id, courseId)
        }

        tv_comment.setOnClickListener {
            // is_alone 0 (series-only) or is_try 1 (trial) opens the buy-series dialog instead of
            // the comment box.
            if (!checkLogin() || detailBean == null) return@setOnClickListener
            //系列课专享和试看课不能评论，提示购买系列课
            if (detailBean!!.is_alone == 0 || detailBean!!.is_try == 1) {
                val myDialogFragment = MyDialogFragment().instance(Constants.NOT_SALE_FREE_FINISH)
                activity?.supportFragmentManager?.let { myDialogFragment.show(it, "购买系列课") }
                myDialogFragment.setClickListener(InitViewBuyClickListener(this))
                return@setOnClickListener
            }
            // Resource comments are keyed by series id and directory id. Other comments are keyed
            // by goods_sn with -1, the same keys the comments tab uses.
            val commentFragment = if (isResources == 1) PublishCommentFragment().instance(parentId!!, directoryId)
            else PublishCommentFragment().instance(courseId, -1)
            commentFragment.setDismissListener(this)
            activity?.supportFragmentManager?.let { commentFragment.show(it, "写评论") }
        }

        tv_share.setOnClickListener {
            if (!checkLogin() || detailBean == null) return@setOnClickListener
            // The share link appends the same parameters that initView reads back. lib_type is 5
            // for resources and 1 otherwise.
            val bean = detailBean!!
            //分享链接带上打开本页的参数，资源 lib_type 为 5
            val url = bean.wx_qrcode + "&goods_type=" + bean.goods_type + "&open_type=" + openType +
                    "&goods_sn=" + courseId + "&parent_id=" + parentId + "&is_resources=" + isResources +
                    "&directory_id=" + directoryId + "&is_alone=" + bean.is_alone + "&lib_type=" + (if (isResources == 1) 5 else 1)
            activity?.supportFragmentManager?.let {
                ShareFragment().newInstance(url, bean.goods_name, bean.share_icon_path).show(it, "分享")
            }
        }

        //下载课件：记录下载后复制地址
        rl_download.setOnClickListener {
            val bean = detailBean ?: return@setOnClickListener
            // The checks run in order: not purchased, then an empty address, then login. Only a
            // logged-in user's download is logged, and success(Any) then copies the address.
            when {
                bean.is_ware_down == 0 -> ToastUtil.showShortToast(context, "请先购买课程")
                bean.ware_address.isNullOrEmpty() -> ToastUtil.showShortToast(context, "课件下载内容为空")
                checkLogin() -> {
                    val presenter = DownloadLogPresenter()
                    presenter.init(this)
                    presenter.load()
                }
            }
        }

        initPlayer()

        // Only series lessons get previous, next and directory controls. jump needs the loaded
        // lessons to move anywhere.
        if (openType == 2) {
            //系列课中的课：目录、上一节、下一节
            ll_directory.visibility = View.VISIBLE
            tv_previous.setOnClickListener { jump(-1) }
            tv_next.setOnClickListener { jump(1) }
            tv_directory.setOnClickListener {
                if (directoryBean == null) {
                    ToastUtil.showShortToast(context, "目录加载失败,请稍后再试~")
                    return@setOnClickListener
                }
                // The sheet receives the series id, the current courseId and the loaded directory.
                // A chosen lesson comes back through onMessageEvent.
                val bottomFragment = DirectoryBottomFragment().instance(parentId!!, courseId, directoryBean!!)
                activity?.supportFragmentManager?.let { bottomFragment.show(it, "目录") }
            }
        }
    }

    override fun loadData() {
        load()
        // Series lessons also fetch the series form and the whole directory in a single request.
        // jump can move only within what that request returns.
        if (openType == 2) {
            parentInfoPresenter.load(parentId!!)
            val presenter = CourseDirectoryPresenter()
            presenter.init(this)
            presenter.load(parentId!!, "asc", 1, 1000)
        }
    }

    /**
     * 资源按目录 id 取，其他按 goods_sn（系列课中的课带上系列课）
     */
    private fun load() {
        dialog.show()
        // Resources skip infoPresenter, so their own form is never loaded.
        if (isResources == 1) {
            val presenter = ResourcesDetailPresenter()
            presenter.init(this)
            presenter.load(parentId!!, directoryId)
        } else {
            val presenter = ClassDetailPresenter()
            presenter.init(this)
            // Series lessons pass parentId with the goods_sn, while standalone courses pass "".
            presenter.load(courseId, if (openType == 2) parentId!! else "")
            infoPresenter.load(courseId)
        }
    }

    private fun checkLogin(): Boolean {
        // An empty token counts as logged out. The method opens login and returns false, so
        // callers simply stop.
        if (PrefUtil.getToken(context).isEmpty()) {
            Utils.goLoginActivity(activity as Activity)
            return false
        }
        return true
    }

    override fun success(data: ClassDetailBean) {
        dialog.dismiss()
        //资源按 id 在目录中定位
        if (isResources == 1) courseId = data.id.toString()
        // For resources, courseId has just become the detail id as text. jump and the share link
        // compare and send that value.
        detailBean = data

        //详情、评论
        view_pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // The pager is rebuilt on every detail success, including the reload after a purchase.
            // Tab 0 is the detail, and tab 1 holds comments keyed like the comment button.
            override fun getCount(): Int = 2
            override fun getItem(position: Int): Fragment = when {
                position == 0 -> CourseDetailFragment().instance(data)
                isResources == 1 -> CourseCommentsFragment().instance(parentId!!, directoryId)
                else -> CourseCommentsFragment().instance(courseId, -1)
            }
        }
        sliding_tab.setViewPager(view_pager, arrayOf(getString(R.string.detail), getString(R.string.comments)))
        sliding_tab.indicatorColor = Color.parseColor(Utils.getThemeColor(context))

        GlideUtil.load(context, data.thumb, iv_img)
        video_player.setVideoPath(data.annex_path)
        toolbar_title.text = data.goods_name
        tv_title.text = data.goods_name
        tv_des.text = data.summary
        tv_people_num.text = "${data.people_number}人"
        tv_price.text = if (data.price.toDouble() == 0.0) getString(R.string.free) else "¥" + data.price
        // Example: 150 comments show "(99+)", and 7 show "(7)".
        tv_comments_count.text = if (data.comment_number > 99) "(99+)" else "(${data.comment_number})"
        setCollection()
        // is_ware 1 or 2 shows the download row. Any other value hides it.
        rl_download.visibility = if (data.is_ware == 1 || data.is_ware == 2) View.VISIBLE else View.GONE

        //老师
        if (!data.teachers.isNullOrEmpty()) {
            rl_teacher.visibility = View.VISIBLE
            // Example: two teachers named A and B show as "A、B".
            tv_teacher_name.text = data.teachers.joinToString("、") { it.teacher_name }
            rl_teacher.setOnClickListener {
                // The sheet gets a copy of teachers in the same order, so onTeacherClick's
                // position indexes detailBean.teachers correctly.
                val teacherListFragment = TeacherListFragment().instance(ArrayList<TeacherBean>(data.teachers))
                activity?.supportFragmentManager?.let { teacherListFragment.show(it, "老师列表") }
                teacherListFragment.setOnTeacherClickListener(this)
            }
        }

        //需单独购买时显示立即购买；系列课专享、试看课不单独购买
        ll_buy.visibility = if (data.is_must_buy == 1 && data.is_alone != 0 && data.is_try != 1) View.VISIBLE else View.GONE
        // The buy bar above shows only when is_must_buy is 1, is_alone is not 0 and is_try is not
        // 1. Example: 1, 1, 0 shows it, while a trial hides it.
        tv_price_bottom.text = data.price

        //推荐
        childFragmentManager.beginTransaction().replace(R.id.frame_recommend, RecommendFragment.newInstance(data)).commit()
    }

    /**
     * Asserts that the detail is loaded. It is called only after detailBean is set.
     */
    private fun setCollection() {
        //收藏图标 0：未收藏 1：已收藏
        if (detailBean!!.is_follow == 0) {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(resources.getColor(R.color.color_cc))
        } else {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(resources.getColor(R.color.color_red))
        }
    }

    override fun success(data: InformationCollectionBean) {
        collectBean = data
        //信息收集开关 0：关闭 1：显示
        rl_information_collect.visibility = if (data.is_relation == 0) View.GONE else View.VISIBLE
        tv_information_title.text = data.collection_title
        // Non-empty content means the form was already filled. checkCollectMust skips its dialog
        // in that case.
        tv_collect_text.text = if (data.content.isNullOrEmpty()) getString(R.string.info_tips) else "已填写，去修改"
    }

    override fun parentSuccess(data: InformationCollectionBean) {
        parentCollectBean = data
    }

    override fun success(data: DirectoryDataBean) {
        directoryBean = data
        lessons.clear()
        // When is_have_lib is 1, each entry is a chapter and its goods_list is flattened into
        // lessons. Otherwise the entries are the lessons. Order is kept, and jump steps through
        // that order.
        data.data.forEach { if (data.is_have_lib == 1) lessons.addAll(it.goods_list) else lessons.add(it) }
    }

    /**
     * 下载记录成功后复制课件地址
     */
    override fun success(data: Any) {
        // Reached only after the download log succeeds. It copies ware_address to the clipboard
        // for a browser download.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", detailBean!!.ware_address))
        ToastUtil.showShortToast(context, "复制链接后，请打开手机浏览器进行下载")
    }

    //学习记录已提交
    override fun success(data: String) {
    }

    override fun followSuccess(data: String) {
        dialog.dismiss()
        // Toggles the flag locally rather than reloading, and the toast text follows the new
        // value.
        detailBean!!.is_follow = if (detailBean!!.is_follow == 0) 1 else 0
        setCollection()
        ToastUtil.showShortToast(context, if (detailBean!!.is_follow == 1) "收藏成功" else "取消收藏成功")
    }

    override fun followError(msg: String) {
        // A favourite failure gets the same handling as any other error.
        error(msg)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
    }

    override fun onTeacherClick(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean!!.teachers[position].id)
        StartActivityUtil.start(activity, TeacherDetailActivity::class.java, bundle)
    }

    override fun onDismiss() {
        //评论框关闭后收起键盘
        Utils.closeInput(activity as Activity)
    }

    fun buyNow() {
        //立即购买
        if (!checkLogin()) return
        val bean = detailBean
        if (bean == null) {
            ToastUtil.showShortToast(context, "获取课程信息失败")
            return
        }
        // is_bind_phone 1 stops the purchase with the bind-phone toast.
        if (bean.is_bind_phone == 1) {
            ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
            return
        }
        //已有订单，先弹出待支付订单
        if (bean.is_has_order == 1) {
            // When is_has_order is 1, a pending-order dialog appears. Any button goes to order
            // confirmation and closes the dialog.
            val payDialog = PayDialogFragment().instance(2)
            activity?.supportFragmentManager?.let { payDialog.show(it, "支付订单") }
            payDialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                override fun onButtonClick(type: Int) {
                    goConfirmOrderActivity()
                    payDialog.dismiss()
                }
            })
            return
        }
        // Otherwise only is_must_buy 1 proceeds, and other values do nothing.
        if (bean.is_must_buy == 1) goConfirmOrderActivity()
    }

    /**
     * 资源和试看完购买的是系列课，其他购买本课
     */
    private fun goConfirmOrderActivity() {
        val intent = Intent(context, ConfirmOrderActivity::class.java)
        // Resources and finished trials buy the series (parentId), and everything else buys this
        // course (courseId).
        intent.putExtra("good_sn", if (isResources == 1 || isTryFinish == 1) parentId else courseId)
        startActivityForResult(intent, 404)
        // isTryFinish is cleared after each launch, so only the next purchase after a trial ends
        // buys the series.
        isTryFinish = 0
    }

    private fun goInformationCollectActivity(collectId: Int, goodSn: String?) {
        val intent = Intent(context, InformationCollectionActivity::class.java)
        intent.putExtra("collect_id", collectId)
        intent.putExtra("good_sn", goodSn)
        // Result 520 is handled in onActivityResult.
        startActivityForResult(intent, 520)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for both 520 and 404. A 404 OK result reloads
        // the detail so the price and buy flags refresh.
        if (resultCode != Activity.RESULT_OK) return
        // doneType picks which form is reloaded: 1 reloads the series form and 0 reloads this
        // lesson's.
        if (requestCode == 520) {
            //信息收集完，重新获取收集信息
            if (doneType == 1) parentInfoPresenter.load(parentId!!) else infoPresenter.load(courseId)
            // collectIsUser 1 means the form was opened from a play attempt, so playback starts
            // once it is filled.
            if (collectIsUser == 1) videoStart()
        }
        //购买后刷新
        if (requestCode == 404) load()
    }

    private fun initPlayer() {
        // Progress is measured in thousandths of the duration. Example: position 30000 ms of
        // 120000 ms gives 250.
        seek_bar.max = 1000
        // The time labels and the seek bar update only when the player reports an info event.
        video_player.setOnInfoListener { _, _, _ ->
            val position = video_player.currentPosition
            val duration = video_player.duration
            tv_time.text = generateTime(position)
            tv_end_time.text = generateTime(duration)
            // 1000L keeps the product in Long before the division. A zero duration leaves the bar
            // unchanged.
            if (duration > 0) seek_bar.progress = (1000L * position / duration).toInt()
        }
        video_player.setOnErrorListener { _, _ ->
            videoPause()
            ToastUtil.showShortToast(context, "视频播放失败")
            // Returning true marks the error as handled after pausing and showing the toast.
            true
        }
        video_player.setOnCompletionListener {
            videoPause()
            // Completion records the whole duration (type 1) before any trial dialog appears.
            addStudyRecord(1)
            //试看结束，提示购买
            if (detailBean!!.is_try == 1) {
                // Trials end with a buy dialog, one variant for standalone courses and another for
                // series lessons.
                val myDialogFragment = MyDialogFragment().instance(
                    if (openType == 1) Constants.VIDEO_COMPLETE_BUY else Constants.VIDEO_COMPLETE_BUY_DIRECTORY)
                activity?.supportFragmentManager?.let { myDialogFragment.show(it, "立即购买") }
                myDialogFragment.setClickListener(VideoPlayerBuyClickListener(this))
            }
        }
        iv_play.setOnClickListener {
            if (video_player.isPlaying) videoPause() else checkBeforePlay()
        }
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            //松手后跳转
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Example: duration 120000 ms and progress 250 seek to 30000 ms.
                video_player.seekTo(video_player.duration * seekBar.progress / 1000)
            }
        })

        //倍速
        val speed = arrayOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x")
        // A pick sets the label, the global VIDEO_SPEED and the player speed. The speed is parsed
        // from the label without its trailing "x", so "1.25x" becomes 1.25f.
        val picker = OptionsPickerBuilder(activity as Context) { options1, _, _, _ ->
            tv_speed.text = speed[options1]
            Constants.VIDEO_SPEED = speed[options1]
            video_player.setPlaySpeed(speed[options1].dropLast(1).toFloat())
        }.setTitleText("倍速选择").build<String>()
        picker.setPicker(speed.toMutableList())
        tv_speed.setOnClickListener {
            // Speed can be changed only while the video is playing.
            if (video_player.isPlaying) picker.show() else ToastUtil.showShortToast(context, "视频播放后方可调整倍速")
        }
    }

    /**
     * 毫秒转为 mm:ss，满一小时为 hh:mm:ss
     */
    private fun generateTime(position: Long): String {
        // Example: 3725000 ms is 3725 s, which shows as "01:02:05", and 65000 ms shows as "01:05".
        val totalSeconds = position / 1000
        val hours = totalSeconds / 3600
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60)
        else String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    fun videoStart() {
        iv_img.visibility = View.GONE
        video_player.start()
        iv_play.setImageResource(R.mipmap.player_stop)
        //第一次播放跳到上次播放的位置（秒）
        if (firstClick == 1 && detailBean!!.current_time > 0) {
            // current_time is in seconds. The jump happens once per instance, on the first start
            // when a saved position exists.
            firstClick = 0
            video_player.seekTo(detailBean!!.current_time * 1000L)
            ToastUtil.showShortToast(context, "已跳转到上次播放时间")
        }
    }

    private fun videoPause() {
        video_player.pause()
        iv_play.setImageResource(R.mipmap.play_player)
    }

    /**
     * 播放前依次验证：登录、资源试看、需购买、信息收集（系列课先验证系列课的）
     */
    private fun checkBeforePlay() {
        if (!checkLogin()) return
        val bean = detailBean ?: return
        // Resource trials play immediately with no collection check.
        if (isResources == 1 && bean.is_try == 1) {
            videoStart()
            return
        }
        // For series lessons, an active series form decides, and playback starts unless a dialog
        // takes over. With an inactive form, resources play, and other lessons fall through to
        // their own form below.
        if (openType == 2) {
            if (parentCollectBean == null) {
                ToastUtil.showShortToast(context, "获取信息收集表单失败")
                return
            }
            if (parentCollectBean!!.is_relation != 0) {
                if (checkCollectMust(parentCollectBean!!)) return
                videoStart()
                return
            }
            if (isResources == 1) {
                videoStart()
                return
            }
        } else if (bean.is_must_buy == 1) {
            //需单独购买的课，只有试看课可以播放
            if (bean.is_try != 1) {
                ToastUtil.showShortToast(context, "该课程需要购买后才能观看")
                return
            }
            // Standalone must-buy trials play here without any form check.
            videoStart()
            return
        }
        // A null collectBean blocks playback, for example when its request has not been answered.
        if (collectBean == null) {
            ToastUtil.showShortToast(context, "获取信息收集表单失败")
            return
        }
        // Playback starts only when no form dialog was shown.
        if (!checkCollectMust(collectBean!!)) videoStart()
    }

    /**
     * 需要先填信息收集表时弹框并返回 true；选填的表取消后记下不再提示并直接播放
     */
    private fun checkCollectMust(bean: InformationCollectionBean): Boolean {
        // No dialog appears when the form is not active or has already been filled.
        if (bean.is_relation != 1 || !bean.content.isNullOrEmpty()) return false
        // == calls equals. A match identifies the series form, which changes both the preference
        // key and the goods_sn sent with the form.
        val isParent = bean == parentCollectBean
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // An optional form is skipped when the default preferences hold 1 under the series or
        // lesson goods_sn.
        if (bean.is_required != 1 && sp.getInt(if (isParent) parentId else courseId, 0) == 1) return false
        val myDialogFragment = MyDialogFragment().instance(
            if (bean.is_required == 1) Constants.MUST_INFORMATION_COLLECT else Constants.SKIP_INFORMATION_COLLECT)
        activity?.supportFragmentManager?.let { myDialogFragment.show(it, "信息收集") }
        myDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
            override fun click() {
                // Marks the play route, so onActivityResult reloads the right form and starts
                // playback.
                collectIsUser = 1
                doneType = if (isParent) 1 else 0
                goInformationCollectActivity(bean.collection_id, if (isParent) parentId else courseId)
            }
        })
        // Only optional forms get a cancel handler, and that handler receives the preferences.
        if (bean.is_required != 1) myDialogFragment.setOnCancelClickListener(CheckCollectSpCancelListener(bean, this, sp))
        // true tells checkBeforePlay that the dialog took over, so it must not start playback.
        return true
    }

    /**
     * 上一节 -1，下一节 1；资源按 id、其他按 goods_sn 在目录中定位
     */
    private fun jump(step: Int) {
        // Resources match on id and others on goods_sn. indexOfFirst gives -1 when nothing
        // matches, so step 1 opens index 0 and step -1 gives -2, which shows the top toast.
        val index = lessons.indexOfFirst { (if (isResources == 1) it.id.toString() else it.goods_sn) == courseId } + step
        // Example: with 5 lessons, index 5 shows "已经到底了~".
        if (index < 0 || index >= lessons.size) {
            ToastUtil.showShortToast(context, if (step < 0) "已经到顶了~" else "已经到底了~")
            return
        }
        openLesson(lessons[index])
    }

    /**
     * 打开系列课中的一节（lib_type 5、6 为资源，按 id 打开），并关闭本页
     */
    private fun openLesson(bean: CourseDirectoryBean) {
        // lib_type 5 and 6 open by numeric id, and other types open by goods_sn. Both pass
        // parentId and lib_type.
        if (bean.lib_type == 5 || bean.lib_type == 6) {
            Utils.goCourseDetailActivity(activity, bean.id, parentId, bean.lib_type)
        } else {
            Utils.goCourseDetailActivity(activity, bean.goods_sn, parentId, bean.lib_type)
        }
        // The new lesson is launched first, then the current activity goes back.
        activity?.onBackPressed()
    }

    /**
     * Delivered on the main thread while registered, that is, between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomDirectoryItemBean) {
        //点击目录跳转
        openLesson(event.bean)
    }

    /**
     * type 1 播放完成，记整节时长；0 离开页面，记当前位置（秒），减去上次已学的部分
     */
    private fun addStudyRecord(type: Int) {
        val bean = detailBean ?: return
        // Type 1 uses bean.duration, which is 0 when null. Type 0 uses the current position in
        // seconds.
        val duration: Int = if (type == 1) bean.duration ?: 0 else (video_player.currentPosition / 1000).toInt()
        // A zero duration sends nothing, for example when leaving before any playback.
        if (duration == 0) return
        // Example: current_time 100 and duration 300 give 200. A duration of 80 is 100 or less, so
        // it is sent whole as 80.
        val studyTime = if (bean.current_time > 0 && duration > bean.current_time) duration - bean.current_time else duration
        //单独的课只传本课，资源只传系列课，系列课中的课都传
        studyPresenter.load(if (isResources == 1) "" else courseId, if (openType == 2) parentId!! else "",
            bean.annex_id, bean.is_try, studyTime, duration, -1)
    }

    override fun onPause() {
        super.onPause()
        // Pauses when the page leaves the foreground. No study record is sent here.
        if (video_player.isPlaying) videoPause()
    }

    override fun onDestroyView() {
        // The record is sent before stopPlayback because type 0 reads the player's current
        // position.
        addStudyRecord(0)
        video_player.stopPlayback()
        super.onDestroyView()
    }
}
