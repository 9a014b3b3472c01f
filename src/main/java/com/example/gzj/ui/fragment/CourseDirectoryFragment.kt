/*
 * Shows the lessons of one course series, named by the "goods_sn" argument, in a grouped or a flat
 * RecyclerView, pages them in through CourseDirectoryPresenter, and decides whether a tapped
 * lesson may be opened. success builds the adapter from each page-1 reply and appends later pages,
 * and the tap handlers gate navigation on login, purchase (is_show), sign-in, and on the homework
 * approval and watch progress of earlier lessons. Homework runs as a chain: processHomeWork picks
 * a detail dialog, whose button opens a video picker. The picked file goes to Qiniu storage with a
 * token fetched in initView, its key is registered as an annex, and the annex id is submitted as
 * the student's homework, after which page 1 is reloaded. The load, paging and tap paths share
 * page, totalPage, haveSecond and list, and haveSecond decides which of the two adapters each
 * later call uses.
 */
package com.example.gzj.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.app.MyApplication
import com.example.gzj.base.BaseFragment
import com.example.gzj.live.bean.CheckBean
import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.model.entity.CourseHomeworkDetailBean
import com.example.gzj.model.entity.DirectoryDataBean
import com.example.gzj.model.entity.ImageBean
import com.example.gzj.model.entity.JumpDirectoryBean
import com.example.gzj.okhttp.OkCallback
import com.example.gzj.okhttp.OkHttp
import com.example.gzj.presenter.CourseDirectoryPresenter
import com.example.gzj.presenter.QiniuTokenPresenter
import com.example.gzj.ui.activity.LoginActivity
import com.example.gzj.ui.adapter.CourseDirectoryAdapter
import com.example.gzj.ui.adapter.SecondDirectoryAdapter
import com.example.gzj.ui.contract.CourseDirectoryContract
import com.example.gzj.ui.contract.QiniuTokenContract
import com.example.gzj.util.NetWorkUtil
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideEngine
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CourseDirectoryFragment : BaseFragment(), CourseDirectoryContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener, QiniuTokenContract.View,
    CourseDirectoryAdapter.OnCourseClickListener {

    /**
     * Rows of the current directory. In grouped mode each entry is a group whose goods_list holds
     * its lessons; in flat mode each entry is a lesson. The tap handlers index this list by
     * adapter position, so it has to hold the same rows the adapter shows.
     */
    private var list: MutableList<CourseDirectoryBean> = ArrayList()
    /**
     * Adapter for grouped mode (haveSecond == 1). It stays null until the first page arrives.
     */
    private var adapter: CourseDirectoryAdapter? = null
    /**
     * Adapter for flat mode, also null until the first page arrives. Each page-1 load builds only
     * one of the two, and every caller branches on haveSecond before dereferencing either.
     */
    private var secondAdapter: SecondDirectoryAdapter? = null
    /**
     * Built once in initView and used by uploadToNiu for every homework video.
     */
    private var uploadManager: UploadManager? = null

    override fun getLayoutId(): Int = R.layout.fragment_course_directory

    override fun loadData() {}

    /**
     * Returns a new fragment that carries goodsSn under "goods_sn", the key onCreate reads back.
     * The receiver itself is left unchanged.
     */
    fun instance(goodsSn: String) = CourseDirectoryFragment().apply {
        arguments = Bundle().apply { putString("goods_sn", goodsSn) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! throw when the fragment has no "goods_sn" string argument, so it must be created
        // through instance or given an equivalent Bundle.
        goodSn = arguments!!.getString("goods_sn")!!
        // Registered here and unregistered in onDestroy, so onMessageEvent receives
        // JumpDirectoryBean events for the whole life of the fragment instance.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // The presenter must be attached before load runs at the end of this method, because its
        // replies arrive through success, error and networkError.
        directoryPresenter = CourseDirectoryPresenter(); directoryPresenter!!.init(this)
        // 设置了后端地址时（见 OkHttp），七牛上传也发往该地址
        val backend = OkHttp.backend()
        // With no backend set, the SDK default configuration is used. Otherwise uploads go over
        // plain HTTP to one fixed host, which is the authority part (host and optional port) of
        // the backend URL.
        val conf = if (backend == null) Configuration.Builder().build()
            else Configuration.Builder().zone(FixedZone(arrayOf(Uri.parse(backend).authority))).useHttps(false).build()
        uploadManager = UploadManager(conf)
        // The token request runs alongside the directory load. qiniuToken stays empty until
        // qiniuSuccess stores the reply, and uploadToNiu sends whatever value it holds at that
        // moment.
        val tokenPresenter = QiniuTokenPresenter(); tokenPresenter.init(this); tokenPresenter.load()
        view!!.findViewById<LinearLayout>(R.id.ll_support).setOnClickListener { Utils.goSupportActivity(activity) }
        // The first load asks for page 1, ascending, 10 rows. success builds the adapter from that
        // reply.
        directoryPresenter!!.load(goodSn, sort, page, limit)
    }

    /**
     * Starts at 0 and is copied from is_have_lib on every success. A value of 1 selects the
     * grouped adapter; any other value selects the flat one.
     */
    private var haveSecond = 0
    /**
     * Creates a new adapter, so it runs only for page-1 replies. Any refresh after sign-in or
     * homework submission replaces the adapter and registers all listeners again.
     */
    private fun initRecycler() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        // Grouped rows report lesson taps through onCourseClick with a group and a child index.
        // Header taps go through onItemChildClick, which toggles expansion.
        if (haveSecond == 1) {
            adapter = CourseDirectoryAdapter(R.layout.item_first_directory, list)
            view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            adapter!!.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recycler_view))
            adapter!!.setOnCourseClickListener(this)
            adapter!!.setOnItemChildClickListener(this)
            // Both adapters hand the upload-homework action to processHomeWork with the bean of
            // the lesson in that row.
            adapter!!.setOnUploadHomeworkClickListener { bean -> processHomeWork(bean) }
        } else {
            // Flat rows report taps through onItemClick with a plain position, which goActivity
            // then receives with parentsPosition -1.
            view!!.findViewById<RecyclerView>(R.id.recycler_view).setBackgroundColor(context.getColor(R.color.color_white))
            secondAdapter = SecondDirectoryAdapter(R.layout.item_second_directory, list)
            view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = secondAdapter
            secondAdapter!!.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recycler_view))
            secondAdapter!!.setOnItemClickListener(this)
            secondAdapter!!.onUploadHomeworkClickListener = { bean -> processHomeWork(bean) }
        }
    }

    /**
     * Routes the homework action. If the student has already submitted (is_has_student_homework
     * 1), it shows that submission and its review status. Otherwise it fetches the assignment so
     * the student can upload a video.
     */
    private fun processHomeWork(courseDirectoryBean: CourseDirectoryBean) {
        if (courseDirectoryBean.is_has_homework == 0) {
            // No homework for this class
        } else if (courseDirectoryBean.is_has_student_homework == 1) {
            checkTheStudentHomeWork(courseDirectoryBean)
        } else {
            getHomeWorkDetail(courseDirectoryBean)
        }
    }

    /**
     * Shows a dialog telling the user to continue watching the previous class.
     */
    private fun showTipForContinueWatchLastClassDialog(lastCourseBean: CourseDirectoryBean) {
        // Inflated from a custom layout rather than built with setTitle/setMessage, so the title,
        // message and button text are filled in below by view id.
        val dialogView = layoutInflater.inflate(R.layout.dialog_continue_watch_last_class, null)
        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setCancelable(true)  // Allows the dialog to be cancelled
            .create()

        //Sets the title and makes it bold
        val titleTextView = dialogView.findViewById<TextView>(R.id.tv_title)
        titleTextView.text = "提示"
        titleTextView.setTypeface(null, Typeface.BOLD) // Make title bold

        //Customize the message
        val messageText = dialogView.findViewById<TextView>(R.id.tv_message)
        // limit_watch_time_proportion is shown as stored and followed by "%", so "80" reads as
        // 80%.
        messageText.text = "上一章节观看时长低于${lastCourseBean.watch_set.limit_watch_time_proportion}" +
                "%，" + "无法观看这一章节，请继续观看上一章节。"

        //Sets the button text
        val continueButton = dialogView.findViewById<Button>(R.id.btn_continue)
        continueButton.text = "继续观看上一章节"

        // Opens the earlier lesson through chooseWhatActivityWillGoTo directly, skipping the
        // sign-in and progress checks in goActivity for that lesson.
        continueButton.setOnClickListener {
            // Opens the previous class
            chooseWhatActivityWillGoTo(lastCourseBean)
            dialog.dismiss()
        }
        dialog.show()

    }

    private fun needContinueStudyLastClass(position: Int, parentsPosition: Int): Boolean {
        if (list.isEmpty()) {
            return false
        }

        if (parentsPosition == -1) {
            // Flat list: check every class before the current position
            return if (position == 0) {  // There is no prev class
                false
            } else {
                checkIfsList(list, position)
            }

        } else if (parentsPosition >= 0) { // Grouped list: use parentsPosition and position

            for (i in 0..parentsPosition) {
                val groupClass = list[i]
                // skip empty groups
                if (!groupClass.goods_list.isEmpty()) {
                    val stopIndex = if (i == parentsPosition)
                        position // the group that contains the current class
                    else groupClass.goods_list.size // earlier groups are checked completely
                    if (checkIfsList(groupClass.goods_list, stopIndex)) {
                        return true

                    }
                }
            }

            return false
        } else {
            return false
        }
    }

    private fun checkIfsList(list: List<CourseDirectoryBean>, stopIndex: Int): Boolean {
        for (i in 0 until stopIndex) {
            val item = list[i]

            // Skip objects where watch_set is not open
            if (item.watch_set?.is_open_limit == 1 && !checkLearningProgressUpToStandard(item)) {
                return true // First non-skipped class meets the condition
            }
        }
        return false // All checked classes met conditions or were skipped
    }

    private fun getPreviousNeedStudyClassData(position: Int, parentsPosition: Int): CourseDirectoryBean? {
        // If there are no items, return null
        if (list.isEmpty()) {
            return null
        }

        if (parentsPosition == -1) {
            return if (position == 0) {
                // No previous class
                null
            } else {
                // Find the first previous class that is not meeting study progress
                findPreviousNeedStudyBean(list, position)
            }

        } else if (parentsPosition >= 0) {
            // Grouped classes case

            for (i in 0..parentsPosition) {
                val groupClass = list[i]
                // Skip empty groups
                if (!groupClass.goods_list.isEmpty()) {
                    val stopIndex = if (i == parentsPosition) {
                        position // Group that contains the current class
                    } else {
                        groupClass.goods_list.size // Earlier groups are checked completely
                    }

                    val bean = findPreviousNeedStudyBean(groupClass.goods_list, stopIndex)
                    if (bean != null) {
                        return bean // Found a previous class that needs study
                    }
                }
            }

            return null // No previous class found
        } else {
            return null
        }
    }

    // Finds the first class before stopIndex whose study progress is below the limit
    private fun findPreviousNeedStudyBean(list: List<CourseDirectoryBean>, stopIndex: Int): CourseDirectoryBean? {
        for (i in 0 until stopIndex) {
            val item = list[i]

            // Skip classes where watch_set is not open
            if (item.watch_set?.is_open_limit == 1 && !checkLearningProgressUpToStandard(item)) {
                return item // First non-skipped class that needs study
            }
        }
        return null // No valid previous class found
    }

    // Checks whether the study progress of the class reaches the required proportion
    private fun checkLearningProgressUpToStandard(
        lastClass: CourseDirectoryBean
    ):Boolean {
        // Returns false, meaning "not reached", when watch_set is null or has no proportion.
        // checkStudyBeans calls this only when is_open_limit is 1, so a limited lesson with an
        // empty proportion always blocks the lessons after it.
        if(lastClass.watch_set != null &&
            !TextUtils.isEmpty(lastClass.watch_set.limit_watch_time_proportion)) {
            // convert the study text to Double
            var studyProgress = if (TextUtils.isEmpty(lastClass.study_text)) {
                0.0
            } else {
                lastClass.study_text.replace("%", "").toDouble()
            }
            val limitProportion = lastClass.watch_set.limit_watch_time_proportion.toDouble()
            // Equal counts as reached. For example, "80%" against a limit of "80" returns true,
            // and "79.5%" returns false.
            if (studyProgress >= limitProportion) {
                return true
            } else {
                // the class needs to be studied again.
                return false
            }
        } else {
            return false
        }

    }

    private fun checkTheStudentHomeWork(courseDirectoryBean: CourseDirectoryBean) {
        // Asks for the student's own submission by student_homework_data.id, so processHomeWork
        // calls this only when is_has_student_homework is 1.
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["id"] = "${courseDirectoryBean.student_homework_data.id}"
        OkHttp.get(MyApplication.getContext(), "https://api.example/appApi/v1/goodsLibDetailsStudentHomeworkDetail", hashMap, object : OkCallback(){
            override fun onFailure(msg: String?) {
                // On failure it shows only a toast and opens no dialog.
                ToastUtil.show(MyApplication.getContext(), "获取学生作业信息失败")

            }

            override fun onResponse(response: String?) {
                // Reads the "data" member as JSON text and maps it with Gson. The dialog opens
                // from this callback.
                val jsonObject = JSONObject(response)
                val dataJson = jsonObject.optString("data")
                val studentHomeWorkData =
                    Gson().fromJson(dataJson, CourseHomeworkDetailBean::class.java)
                showStudentHomeWorkDetail(studentHomeWorkData, courseDirectoryBean)
            }

        })


    }

    private fun showStudentHomeWorkDetail(
        bean: CourseHomeworkDetailBean,
        courseDirectoryBean: CourseDirectoryBean
    ) {
        // Shows the student's submitted video, which plays at once when annexPath has a file path,
        // plus a status line chosen by approveStatus.
        val dialogView = layoutInflater.inflate(R.layout.dialog_student_homework_detail, null)
        val videoView = dialogView.findViewById<VideoView>(R.id.video_view)
        val tvStatus = dialogView.findViewById<TextView>(R.id.tv_status)
        val tvReason = dialogView.findViewById<TextView>(R.id.tv_reason)
        val btnReUpload = dialogView.findViewById<Button>(R.id.btn_re_upload)

        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        if(bean.annexPath != null && !TextUtils.isEmpty(bean.annexPath.filePath)) {
            Log.d("CourseDirectoryFragment", "作业视频路径：" + bean.annexPath.filePath)
            videoView.setVideoPath(bean.annexPath.filePath)
            videoView.start()
        }
        // 0 (pending) and 1 (approved) hide the reason and the re-upload button. 2 (rejected)
        // shows approve_msg and lets the student pick a new video for the same lesson. Any other
        // value leaves those views as the layout defines them.
        when(bean.approveStatus) {
            0 -> {
                tvStatus.text = "当前章节作业待审批"
                tvReason.visibility = View.GONE
                btnReUpload.visibility = View.GONE

            }
            1 -> {
                tvStatus.text = "当前章节作业审批通过"
                tvReason.visibility = View.GONE
                btnReUpload.visibility = View.GONE
            }
            2 -> {
                tvStatus.text = "当前章节作业审批不通过"
                tvReason.text = "作业拒绝通过原因如下：${bean.approve_msg}"
                tvReason.visibility = View.VISIBLE
                btnReUpload.visibility = View.VISIBLE
                btnReUpload.setOnClickListener {
                    // Passes this dialog so selectStudentHomeWorkVideo can dismiss it before the
                    // picker opens.
                    selectStudentHomeWorkVideo(courseDirectoryBean, dialog)
                }
            }


        }
        dialog.show()

    }

    /**
     * Fetches the assignment by the lesson's own id (details_id). checkTheStudentHomeWork instead
     * uses the submission id.
     */
    private fun getHomeWorkDetail(courseDirectoryBean: CourseDirectoryBean) {
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["details_id"] = "${courseDirectoryBean.id}"
        OkHttp.get(context, "https://api.example/appApi/v1/goodsLibDetailsHomeworkDetail", hashMap, object : OkCallback() {
            override fun onFailure(msg: String?) {
                ToastUtil.showShortToast(MyApplication.getContext(), "获取作业详情失败")
            }

            override fun onResponse(response: String?) {
                // The "data" member is mapped to the same CourseHomeworkDetailBean type that a
                // student submission uses. The dialog opens from this callback; on failure only a
                // toast appears.
                val jsonObject = JSONObject(response)
                val dataJson = jsonObject.optString("data")
                val courseHomeworkDetailBean =
                    Gson().fromJson(dataJson, CourseHomeworkDetailBean::class.java)
                showHomeWorkDetailDialog(courseDirectoryBean, courseHomeworkDetailBean)
            }

        })

    }

    /**
     * Shows the assignment's example video, which autoplays when a file path is present, its
     * summary, and an upload button. That button starts the same pick-and-upload chain as a
     * re-upload after rejection.
     */
    private fun showHomeWorkDetailDialog(courseDirectoryBean: CourseDirectoryBean, courseHomeworkDetailBean: CourseHomeworkDetailBean) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_homework_detail, null)
        val videoView = dialogView.findViewById<VideoView>(R.id.video_view)
        val tvSummary = dialogView.findViewById<TextView>(R.id.tv_summary)
        val btnUpload = dialogView.findViewById<Button>(R.id.btn_upload_homework)
        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        if(courseHomeworkDetailBean.annexPath != null &&
            !TextUtils.isEmpty(courseHomeworkDetailBean.annexPath.filePath)) {
            videoView.setVideoPath(courseHomeworkDetailBean.annexPath.filePath)
            videoView.start()
        }
        tvSummary.text = "作业描述：${courseHomeworkDetailBean.summary}"
        btnUpload.setOnClickListener {
            selectStudentHomeWorkVideo(courseDirectoryBean, dialog)
        }
        dialog.show()

    }

    /**
     * Set once from the "goods_sn" argument in onCreate. It is sent with every directory request
     * and passed as the series id whenever a lesson is opened.
     */
    var goodSn = ""
    /**
     * The page last requested. onLoadMoreRequested raises it before a request, error and
     * networkError lower it back, and every refresh path sets it to 1 before loading.
     */
    var page = 1
    /**
     * Rows per page, sent with every directory request.
     */
    var limit = 10
    /**
     * Sort order sent with every directory request; nothing in this class changes it.
     */
    var sort = "asc"
    /**
     * Empty until qiniuSuccess runs. Each upload sends the current value.
     */
    private var qiniuToken = ""
    var directoryPresenter: CourseDirectoryPresenter? = null
    /**
     * Taken from last_page of the latest reply. The check page < totalPage decides whether
     * onLoadMoreRequested loads another page or ends loading.
     */
    private var totalPage = 1
    // The class whose homework is being uploaded
    private var selectedBean: CourseDirectoryBean? = null


    private fun selectStudentHomeWorkVideo(
        courseDirectoryBean: CourseDirectoryBean,
        dialog: AlertDialog
    ) {
        selectedBean = courseDirectoryBean // Store the selected bean
        // The detail dialog is dismissed first, whether or not the picker can open.
        dialog.dismiss()
        // All three permissions must be granted. If any is missing, this call only requests
        // permissions and does not open the picker, so the student has to tap the button again.
        if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The picker allows a single video, and the same courseDirectoryBean is passed on to
            // uploadToNiu.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxVideoSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        // Only the first result is used. A result whose realPath is null is
                        // dropped without any message.
                        if (result.isNotEmpty()) {
                            // Pass the bean here
                            result[0].realPath?.let { path ->
                                uploadToNiu(courseDirectoryBean, path)
                            }
                        }
                    }

                    override fun onCancel() {}
                })
        } else {
            requestPermissions()
        }


    }
    /**
     * Step one of the upload chain. It sends the local file to Qiniu and, on success, hands the
     * object key to uploadFileAndGetId. The fragment's dialog is shown here and dismissed at
     * whichever later step fails, or when the final submission succeeds.
     */
    private fun uploadToNiu(courseDirectoryBean: CourseDirectoryBean, localPath: String) {
        Log.d("uploadToNiu", localPath)
        // This dialog is the same one that success, error and networkError dismiss, so a directory
        // reply arriving mid-upload also closes it.
        dialog.show()

        // Generate a unique key for the file
        val key = "video_" + Utils.getTime() + "_" + (1 + (Math.random() * (99999 - 1 + 1)).toInt()) + ".mp4"
        // The key above joins Utils.getTime() with a number from 1 to 99999: Math.random() * 99999
        // truncates to 0..99998, then 1 is added.
        Log.d("uploadToNiu", "Starting upload with key: $key")

        // The completion handler receives the key, a response info and the JSON reply. The
        // trailing null passes no upload options.
        uploadManager!!.put(localPath, key, qiniuToken,
            { _, info, response ->
                if (info.isOK) {
                    Log.d("uploadToNiu", "Upload successful: $response")
                    // The title sent to the server is the current time in milliseconds plus
                    // ".mp4", not the picked file's name. The hash is the MD5 of the local file,
                    // and the Qiniu key becomes file_path.
                    val title = System.currentTimeMillis().toString() + ".mp4"
                    // Calculate the checksum (hash) for the uploaded file
                    val hash = Utils.getMD5Checksum(localPath)
                    uploadFileAndGetId(courseDirectoryBean, title, key, "video", hash)
                } else {
                    Log.e("uploadToNiu", "Upload failed: ${info.error}")
                    ToastUtil.showShortToast(context, "上传文件失败，请重试~")
                    dialog.dismiss()
                }
            }, null
        )
    }

    /**
     * Step two of the chain. It registers the uploaded object with the server, then submits the
     * returned id as homework. When NetWorkUtil reports no network, it skips the request, shows a
     * toast and closes the dialog.
     */
    private fun uploadFileAndGetId(
        courseDirectoryBean: CourseDirectoryBean,
        title: String,
        file_path: String,
        file_type: String,
        hash: String
    ) {
        Log.d("CourseDirectoryFragment", "开始执行上传文件")
        val appContext = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(appContext)) {
            val map: MutableMap<String, String> = HashMap<String, String>()
            map["title"] = title
            map["file_type"] = file_type
            map["hash"] = hash
            map["file_path"] = file_path
            OkHttp.post(
                appContext,
                "https://api.example/appApi/v1/createAnnexFile",
                map,
                object : OkCallback() {
                    override fun onFailure(msg: String?) {
                        // Dismissing the dialog here ends the chain. The file already stored in
                        // Qiniu stays there, and no homework is submitted.
                        dialog.dismiss()
                        Log.d("CourseDirectoryFragment", "同步上传文件失败：$msg")
                        ToastUtil.showShortToast(MyApplication.getContext(), "上传视频失败")
                    }

                    override fun onResponse(response: String?) {
                        Log.d("CourseDirectoryFragment", "开始执行提交作业")
                        val jsonObject = JSONObject(response)
                        val dataJson = jsonObject.optString("data")
                        // The reply's data object is mapped to ImageBean only for its id.
                        // homework_id comes from the lesson's homework_data, so a re-upload
                        // submits against the same assignment.
                        val imageBean = Gson().fromJson(dataJson, ImageBean::class.java)
                        // 上传成功，提交作业
                        val homeworkId = courseDirectoryBean.homework_data.id
                        setStudentHomeWork(homeworkId, imageBean.id)
                    }
                })
        } else {
            ToastUtil.showShortToast(MyApplication.getContext(), "网络出错")
            dialog.dismiss()
        }
    }

    /**
     * Step three of the chain. It sends a PUT that pairs the assignment id with the annex id.
     */
    private fun setStudentHomeWork(homeworkId: Int, annexId: String) {
        Log.d("CourseDirectoryFragment", "开始执行提交作业接口")
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["homework_id"] = "$homeworkId"
        hashMap["annex_id"] = annexId
        OkHttp.put(
            context,
            "https://api.example/appApi/v1/goodsLibDetailsStudentHomeworkSubmit",
            hashMap,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    Log.d("CourseDirectoryFragment", "提交作业失败：$msg")
                    dialog.dismiss()
                    ToastUtil.showShortToast(MyApplication.getContext(), "提交作业失败")
                }

                override fun onResponse(response: String?) {
                    Log.d("CourseDirectoryFragment", "提交作业成功")
                    ToastUtil.showShortToast(MyApplication.getContext(), "提交作业成功")
                    dialog.dismiss()
                    // Refresh the list
                    page = 1
                    directoryPresenter!!.load(goodSn, sort, page, limit)
                }
            })
    }

    /**
     * Receives each directory page from the presenter, whether it is the first load, a load-more
     * or a refresh.
     */
    override fun success(data: DirectoryDataBean) {
        Log.d("CourseDirectoryFragment", "success called with data: ${data.class_count}")
        dialog.dismiss()
        // haveSecond must be set before initRecycler, which picks the adapter from it: 1 builds
        // the grouped adapter, and anything else the flat one. Page 1 builds the adapter; later
        // pages are appended to it.
        haveSecond = data.is_have_lib
        if (page == 1) initRecycler()

        // totalPage is updated from every reply, so paging follows the server's latest last_page.
        totalPage = data.last_page
        if (page == 1) {
            // Page 1 replaces list with the reply rows and gives that same list to the adapter.
            // When totalPage is 1, loadMoreEnd shows the end state at once, so no load-more is
            // ever requested.
            view!!.findViewById<TextView>(R.id.tv_count).text = "共" + data.class_count.toInt() + "节课"
            list.clear()
            list.addAll(data.data)
            if (haveSecond == 1) {
                adapter!!.setNewData(list)
                adapter!!.loadMoreComplete()
                if (totalPage == 1) {
                    adapter!!.loadMoreEnd()
                }
            } else {
                secondAdapter!!.setNewData(list)
                secondAdapter!!.loadMoreComplete()
                if (totalPage == 1) {
                    secondAdapter!!.loadMoreEnd()
                }
            }
        } else {
            // Later pages only append, to the adapter that the page-1 branch created for the same
            // haveSecond value.
            if (haveSecond == 1) {
                adapter!!.addData(data.data)
                adapter!!.loadMoreComplete()
            } else {
                secondAdapter!!.addData(data.data)
                secondAdapter!!.loadMoreComplete()
            }
        }

        //有直播，判断是否购买系列课
        if (data.is_have_live != null && data.is_have_live.live_text != null) {
            // The live entry appears only when is_have_live and its live_text are both present.
            // Each reply, on any page, binds the click listener again to its own data.
            view!!.findViewById<LinearLayout>(R.id.ll_live).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_live).text = data.is_have_live.live_text
            view!!.findViewById<LinearLayout>(R.id.ll_live).setOnClickListener {
                // The live item opens with its own goods_sn and lib_type only when is_show is 1. A
                // null or any other value shows the purchase toast instead.
                if (data.is_have_live.is_show != null && data.is_have_live.is_show == 1) {
                    Utils.goCourseDetailActivity(activity, data.is_have_live.goods_sn, goodSn, data.is_have_live.lib_type)
                } else {
                    ToastUtil.showShortToast(context, "购买系列课后才能观看")
                }
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_live).visibility = View.GONE
        }
    }

    override fun qiniuSuccess(data: String) {
        // Stored as received. It is read at upload time in uploadToNiu.
        qiniuToken = data
    }

    override fun qiniuError(msg: String) {
    }

    override fun networkError() {
        dialog.dismiss()
        // Undoes the page++ from onLoadMoreRequested, so the next load-more retries the same page.
        // A failed page-1 load touches neither adapter, which may not exist yet.
        if (page > 1) {
            page--
            if (haveSecond == 1) adapter!!.loadMoreFail() else secondAdapter!!.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        // Same rollback as networkError, followed by the server message as a toast.
        if (page > 1) {
            page--
            if (haveSecond == 1) adapter!!.loadMoreFail() else secondAdapter!!.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * page is increased before the request, so success sees page > 1 and appends; a failed request
     * takes it back, so a retry asks for the same page. totalPage comes from last_page of the
     * latest reply.
     */
    override fun onLoadMoreRequested() {
        if (page < totalPage) {
            page++
            directoryPresenter!!.load(goodSn, sort, page, limit)
        } else {
            if (haveSecond == 1) {
                adapter!!.loadMoreEnd()
            } else {
                secondAdapter!!.loadMoreEnd()
            }
        }

    }

    /**
     * Flat-mode tap. Login is checked first through an empty stored token, then purchase through
     * is_show: 0 blocks the tap, and any other value goes on to goActivity with parentsPosition
     * -1.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val token = PrefUtil.getToken(context)
        if(token.isEmpty()) {
            StartActivityUtil.start(activity, LoginActivity::class.java)
            return
        }

        if(list[position].is_show != 0) {
            goActivity(list[position], position, -1)
        } else {
            ToastUtil.showShortToast(context, "购买系列课后才能观看")
        }
    }

    /**
     * Only taps on R.id.rl_first toggle that group's isOpen: 0 becomes 1, and any other value
     * becomes 0. Only that row is then redrawn.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view!!.id == R.id.rl_first) {
            if (list[position].isOpen == 0) {
                list[position].isOpen = 1
            } else {
                list[position].isOpen = 0
            }
            adapter!!.notifyItemChanged(position)
        }
    }

    /**
     * Grouped-mode lesson tap. It applies the same login and is_show checks to
     * list[parentsPosition].goods_list[childPosition].
     */
    override fun onCourseClick(parentsPosition: Int, childPosition: Int) {
        val token = PrefUtil.getToken(context)
        if(token.isEmpty()) {
            StartActivityUtil.start(activity, LoginActivity::class.java)
            return
        }
        if (list[parentsPosition].goods_list[childPosition].is_show != 0) {
            goActivity(list[parentsPosition].goods_list[childPosition], childPosition, parentsPosition)
        } else {
            ToastUtil.showShortToast(context, "购买系列课后才能观看")
        }
    }

    private fun showYourHomeworkNeedCheck(){
            ToastUtil.show(MyApplication.getContext(), "作业需要审核通过才可以看下一章节")
    }

    /**
     * Checks run in a fixed order. First, is_need_sign_in 1 opens the sign-in dialog and stops.
     * Next come the earlier lessons: pending homework shows a toast, and low watch progress shows
     * the continue-watching dialog. The lesson opens only when both checks pass.
     */
    private fun goActivity(bean: CourseDirectoryBean, position: Int, parentsPosition: Int) {
        Log.d("CourseDirectoryFragment", "goActivity: $bean")
        Log.d("CourseDirectoryFragment", "position: $position parentsPosition: $parentsPosition")
        if (bean.is_need_sign_in == 1) {
            // sign-in is required first
            showSignInDialog(bean)
        } else {
            // position and parentsPosition decide which earlier lessons are inspected.
            // parentsPosition -1 means flat mode.
            var checkBean: CheckBean = checkStudyTimeAndHomework(position, parentsPosition)
            if (checkBean.isHomework) {
                showYourHomeworkNeedCheck()
                return
            } else {
                val lastCourseBean = checkBean.lastCourseBean
                val isNeedStudyTime = checkBean.isStudyTime
                if (isNeedStudyTime && lastCourseBean != null) {
                    showTipForContinueWatchLastClassDialog(lastCourseBean)
                    return
                }
            }

            chooseWhatActivityWillGoTo(bean)
        }
    }

    /**
     * Scans the lessons before the tapped one, in list order, and stops at the first that blocks
     * it. Flat mode checks list[0] through list[position - 1]. An empty list, or position 0 in
     * flat mode, returns all flags false.
     */
    private fun checkStudyTimeAndHomework(
        position: Int,
        parentsPosition: Int
    ): CheckBean {
        var checkBean = CheckBean()
        checkBean.isHomework = false
        checkBean.isStudyTime = false
        checkBean.lastCourseBean = null

        if (list.isEmpty()) {
            return checkBean
        }

        if (parentsPosition == -1) {
            // Flat list: check every class before the current position
            if (position != 0) {
                checkStudyBeans(checkBean, list, position)
            }

            return checkBean

        } else if (parentsPosition >= 0) { // Grouped list: use parentsPosition and position

            // Grouped mode checks every lesson of groups 0 to parentsPosition - 1, then the first
            // position lessons of the tapped group. For example, parentsPosition 1 and position 2
            // checks all of group 0, then lessons 0 and 1 of group 1. Empty groups are skipped.
            for (i in 0..parentsPosition) {
                val groupClass = list[i]
                // skip empty groups
                if (!groupClass.goods_list.isEmpty()) {
                    val stopIndex = if (i == parentsPosition)
                        position // the group that contains the current class
                    else groupClass.goods_list.size // earlier groups are checked completely
                    if (checkStudyBeans(checkBean, groupClass.goods_list, stopIndex)) {
                        return checkBean
                    }
                }
            }

            return checkBean
        } else {
            return checkBean
        }
    }

    /**
     * For each lesson, homework is checked before watch progress, so the first lesson that fails
     * either check decides the result. Pending homework sets isHomework; a lesson with
     * is_open_limit 1 below its proportion sets isStudyTime and lastCourseBean. It returns true on
     * the first hit so callers stop scanning.
     */
    private fun checkStudyBeans(
        checkBean: CheckBean,
        beans: List<CourseDirectoryBean>,
        stopIndex: Int
    ): Boolean {
        for (i in 0 until stopIndex) {

            val item = beans[i]
            // Homework of this class still needs approval
            if (checkHomework(item)) {
                checkBean.isHomework = true
                return true
            } else {
                // Skip objects where watch_set is not open
                if (item.watch_set?.is_open_limit == 1 && !checkLearningProgressUpToStandard(item)) {
                    checkBean.isStudyTime = true
                    checkBean.lastCourseBean = item
                    return true // First non-skipped class meets the condition
                }
            }

        }
        return false // All checked classes met conditions or were skipped
    }

    // Checks whether the homework of an earlier class still needs approval
    private fun lastHomeworkNeedToCheck(
        position: Int,
        parentsPosition: Int
    ): Boolean {
        if (list.isEmpty()) {
            return false
        }

        if (parentsPosition == -1) {
            return if (position == 0) {
                // No previous class
                false
            } else {
                // Check if a previous class has homework that needs to be checked by admin
                checkIfsHomework(list, position)
            }

        } else if (parentsPosition >= 0) { // Grouped list: use parentsPosition and position

            for (i in 0..parentsPosition) {
                val groupClass = list[i]
                // skip empty groups
                if (!groupClass.goods_list.isEmpty()) {
                    val stopIndex = if (i == parentsPosition)
                        position // the group that contains the current class
                    else groupClass.goods_list.size // earlier groups are checked completely
                    if (checkIfsHomework(groupClass.goods_list, stopIndex)) {
                        return true
                    }
                }
            }
            return false
        } else {
            return false
        }
    }

    // Checks whether any class before stopIndex has homework that still needs approval
    private fun checkIfsHomework(list: List<CourseDirectoryBean>, stopIndex: Int): Boolean {
        for (i in 0 until stopIndex) {
            val item = list[i]
            if (checkHomework(item)) {
                return true
            }
        }
        return false // No class with pending homework found
    }

    // Returns true when the class's homework needs approval and the student's homework is not approved yet
    private fun checkHomework(lastClass: CourseDirectoryBean?): Boolean {
        // A lesson can block only when homework_data has isApprove 1 and approveStatus 1. It then
        // passes only if the student has submitted (student_homework_data present and
        // is_has_student_homework 1) and that submission has approveStatus 1. Both no submission
        // and a submission with approveStatus 2 give true.
        if (lastClass != null &&
            lastClass.homework_data != null) {

            if (lastClass.homework_data.isApprove != null &&
                lastClass.homework_data.isApprove == 1 &&  // homework needs admin approval
                lastClass.homework_data.approveStatus!= null &&
                lastClass.homework_data.approveStatus == 1 // admin checked and approved
            ) {
                if(lastClass.student_homework_data != null &&
                    lastClass.is_has_student_homework != null &&
                    lastClass.is_has_student_homework == 1) {
                    if (lastClass.student_homework_data.approveStatus != null &&
                        lastClass.student_homework_data.approveStatus == 1) { // admin checked and approved
                        // 作业已经审核通过，可以看下一章节
                        return false
                    } else {
                        // 作业审批未通过
                        return true

                    }
                }

                // 学生作业为空，需要提交作业
                return true
            } else {
                // Homework needs no approval
                return false
            }
        } else {
            // No class or no homework
            return false
        }

    }

    /**
     * lib_type 5 and 6 open the lesson by its id, and every other type opens it by its goods_sn.
     * The series goodSn is passed in both cases.
     */
    private fun chooseWhatActivityWillGoTo(bean: CourseDirectoryBean) {
        if (bean.lib_type == 5 || bean.lib_type == 6) {
            Utils.goCourseDetailActivity(
                activity,
                bean.id,
                goodSn,
                bean.lib_type
            )
        } else {
            Utils.goCourseDetailActivity(
                activity,
                bean.goods_sn,
                goodSn,
                bean.lib_type
            )
        }
    }

    /**
     * The dialog posts goods_id, the lesson id. A failure leaves the dialog open for another try;
     * success closes it and reloads page 1 from the server.
     */
    private fun showSignInDialog(bean: CourseDirectoryBean) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_sign_in, null)
        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setTitle("签到打卡")
            .setCancelable(true)
            .create()
        // Make the dialog as wide as the screen
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val btnSignIn = dialogView.findViewById<Button>(R.id.btn_sign_in)
        btnSignIn.setOnClickListener {
            // Submit the sign-in
            var hashMap: MutableMap<String, String> = HashMap()
            hashMap["goods_id"] = bean.id.toString()

            OkHttp.post(
                MyApplication.getContext(),
                "https://api.example/appApi/v1/goodsSignIn",
                hashMap,
                object : OkCallback() {
                    override fun onFailure(msg: String?) {
                        ToastUtil.show(MyApplication.getContext(), "签到失败")
                    }

                    override fun onResponse(response: String?) {
                        ToastUtil.show(MyApplication.getContext(), "签到成功")
                        dialog.dismiss()
                        page = 1
                        directoryPresenter!!.load(goodSn, sort, page, limit)
                    }

                })
        }
        dialog.show()
    }

    private fun getRealPathFromURI(uri: Uri): String? {
        val cursor: Cursor? = requireContext().contentResolver.query(uri, null, null, null, null)
        var path: String? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex("_data")
                if (columnIndex != -1) {
                    path = cursor.getString(columnIndex)
                }
            }
            cursor.close()
        }
        return path ?: uri.path // Fallback to the uri path
    }

    /**
     * Handles JumpDirectoryBean on the main thread and acts only on position -1, which opens the
     * first lesson through the checks in goActivity. Grouped mode takes lesson 0 of the first
     * non-empty group. The toast fires only when the loop reaches the last group without a hit:
     * groups of sizes 0, 0 give the toast, while sizes 0, 3 open the first lesson of group 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(jumpDirectoryBean: JumpDirectoryBean) {
        if (jumpDirectoryBean.position == -1) {
            // Jump to the first available class
            if (haveSecond == 1) {
                if (list.size > 0) {
                    for (i in list.indices) {
                        if (list[i].goods_list.size > 0) {
                            val first = list[i].goods_list[0]
                            goActivity(first, 0, i)
                            break
                        }
                        if (i == list.size - 1) {
                            ToastUtil.showShortToast(context, "该系列课暂无课程播放")
                        }
                    }
                } else {
                    ToastUtil.showShortToast(context, "该系列课暂无课程播放")
                }
            } else {
                // Flat mode opens list[0] with position 0, so no earlier lessons are checked.
                if (list.size > 0) {
                    goActivity(list[0], 0, -1)
                } else {
                    ToastUtil.showShortToast(context, "该系列课暂无课程播放")
                }
            }
        }
    }

    // Function to request permissions
    private fun requestPermissions() {
        // Define the permissions required
        val permissionsRequired = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        // Check if permissions are granted
        val permissionsToRequest = permissionsRequired.filter { permission ->
            ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED
        }

        // If there are permissions that are not granted, ask the user to grant them
        if (permissionsToRequest.isNotEmpty()) {
            // Requests only the permissions still missing, with request code 1. When all are
            // already granted, nothing is requested.
            ActivityCompat.requestPermissions(requireActivity(), permissionsToRequest.toTypedArray(), 1)
        }
    }
}
