/*
 * Presents a bottom sheet that shares a web link to WeChat chat or moments, QQ or QZone. The
 * factory calls pack the link, title and image into arguments, and onCreate copies them into
 * fields. onClick then picks a target. The image value "vip" selects bundled artwork; any other
 * value is treated as an image URL. QQ targets pass that URL through as is, while WeChat targets
 * first download it on a background task into imgBitmap, and shareToWechat then builds a thumbnail
 * from it. Every share dismisses the sheet, and QQ results come back through onActivityResult to
 * MyIUiListener.
 */
package com.example.gzj.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.gzj.R
import com.example.gzj.model.entity.BookShareBean
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus

class ShareFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Created in onCreateView; the QQ and QZone shares dereference it with !!, so they rely on the
     * view having been built first.
     */
    private var mTencent: Tencent? = null

    private var shareUrl = ""
    private var shareTitle = ""
    /**
     * Either the literal "vip", meaning bundled artwork and a fixed image URL, or a URL that Glide
     * downloads or that QQ fetches itself.
     */
    var shareImg = ""
    /**
     * Full-size download, set by initNetWorkImage just before shareToWechat runs; shareToWechat
     * reads it only for non-vip shares.
     */
    var imgBitmap: Bitmap? = null
    var loadDialog: LoadingDialog? = null
    /**
     * Only the value 10 has an effect: it makes every platform click post a BookShareBean.
     */
    private var goodsType = 1
    /**
     * Called on an existing instance, it returns a new fragment; this form leaves the goodsType
     * key out of the arguments.
     */
    fun newInstance(shareUrl: String, shareTitle: String, shareImg: String): ShareFragment {
        val fragment = ShareFragment()
        val bundle = Bundle()
        bundle.putString("shareUrl", shareUrl)
        bundle.putString("shareTitle", shareTitle)
        bundle.putString("shareImg", shareImg)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Same as the three-argument form, plus goodsType, for example 10 to post BookShareBean when a
     * platform is tapped.
     */
    fun newInstance(shareUrl: String, shareTitle: String, shareImg: String, goodsType: Int): ShareFragment {
        val fragment = ShareFragment()
        val bundle = Bundle()
        bundle.putString("shareUrl", shareUrl)
        bundle.putString("shareTitle", shareTitle)
        bundle.putString("shareImg", shareImg)
        bundle.putInt("goodsType", goodsType)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Each getString is asserted non-null, so a fragment created without these arguments
        // throws here; getInt yields 0 when goodsType was not supplied.
        shareUrl = arguments!!.getString("shareUrl")!!
        shareTitle = arguments!!.getString("shareTitle")!!
        shareImg = arguments!!.getString("shareImg")!!
        goodsType = arguments!!.getInt("goodsType")

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share, container, false)

        view.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_wechat_circle).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_qq_zone).setOnClickListener(this)

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The QQ client is bound to the application context rather than the activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity!!.applicationContext)

        loadDialog = LoadingDialog.Builder(activity)
            .setMessage("图片压缩中...")
            .setCancelable(true)
            .setCancelOutside(false)
            .create()

        return view
    }

    /**
     * Identifies the tapped row by comparing it with each row looked up again from the fragment's
     * view; only the four rows registered in onCreateView reach here.
     */
    override fun onClick(v: View?) {
        if (v == view!!.findViewById<LinearLayout>(R.id.ll_wechat)) {
            if (shareImg == "vip") {
                shareToWechat(0)
            } else {
                initNetWorkImage(0, activity!!)

            }
        } else if (v == view!!.findViewById<LinearLayout>(R.id.ll_wechat_circle)) {

            if (shareImg == "vip") {
                shareToWechat(1)
            } else {
                initNetWorkImage(1, activity!!)
            }
        } else if (v == view!!.findViewById<LinearLayout>(R.id.ll_qq)) {
            shareToQQ()
        } else if (v == view!!.findViewById<LinearLayout>(R.id.ll_qq_zone)) {
            shareToQZone()
        }
        // Runs after whichever branch was taken, so for a non-vip WeChat share the event is posted
        // before the image has loaded and the share is sent.
        if (goodsType == 10) {
            EventBus.getDefault().post(BookShareBean())
        }
    }


    /**
     * shareType goes straight into req.scene, and the callers pass 0 for a chat and 1 for moments.
     * For non-vip images, imgBitmap must already hold the downloaded bitmap, or the !! below
     * throws.
     */
    fun shareToWechat(shareType: Int) {

        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, Utils.getWechatAppId(context), true)
        iwxapi.registerApp(Utils.getWechatAppId(context))
        // 初始化WXWebpageObject对象
        val webpage = WXWebpageObject()
        // 设置分享的网页地址
        webpage.webpageUrl = shareUrl

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        msg.title = context!!.getString(R.string.app_name)
        msg.description = shareTitle
        val thumb: Bitmap
        if (shareImg == "vip") {
            thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon_vip_order, null)
        } else {
            // Scaled to a fixed 200 by 200 whatever the source size or aspect ratio, so a large
            // download still yields a small thumbnail to encode.
            thumb = Bitmap.createScaledBitmap(imgBitmap!!, 200, 200, true)
        }
        // Only the scaled thumbnail is used after this point, so the full-size bitmap is freed,
        // unless scaling handed back the same bitmap. Every non-vip share reloads it.
        if (thumb != imgBitmap) imgBitmap?.recycle()
        val baos = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos) //设置压缩率和格式
        msg.thumbData = baos.toByteArray()
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        req.scene = shareType
        // 调用api接口，发送数据到微信
        iwxapi.sendReq(req)
        dismiss()
    }


    /**
     * The image goes to QQ as a URL for its client to fetch, so unlike WeChat no download or
     * loading dialog is needed.
     */
    private fun shareToQQ() {
        val bundle = Bundle()
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", shareUrl)
        //分享的标题
        bundle.putString("title", context!!.getString(R.string.app_name))
        //分享的图片URL
        if (shareImg == "vip") {
            bundle.putString("imageUrl", "https://share.example/uploads/images/vipDefault.png")

        } else {
            bundle.putString("imageUrl", shareImg)

        }
        //分享的消息摘要
        bundle.putString("summary", shareTitle)
        bundle.putString("cflag", "其它附加功能")
        bundle.putInt("req_type", 1)
        mTencent!!.shareToQQ(activity, bundle, MyIUiListener())
        dismiss()
    }

    private fun shareToQZone() {
        val params = Bundle()
        params.putInt("req_type", 1)
        //标题
        params.putString("title", context!!.getString(R.string.app_name))
        //摘要
        params.putString("summary", shareTitle)
        //内容地址
        params.putString("targetUrl", shareUrl)
        //图片地址
        val imageUrls = ArrayList<String>()
        if (shareImg == "vip") {
            imageUrls.add("https://share.example/uploads/images/vipDefault.png")

        } else {
            imageUrls.add(shareImg)
        }
        // QZone takes a list of image URLs under this key rather than the single string used for
        // QQ.
        params.putStringArrayList("imageUrl", imageUrls)
        params.putString("cflag", "其它附加功能")

        mTencent!!.shareToQzone(activity, params, MyIUiListener())
        dismiss()
    }

    private fun initNetWorkImage(shareType: Int, context: Activity) {
        // Shown before the download; it is dismissed either in the catch block on failure or in
        // onPostExecute once the bitmap arrives.
        loadDialog!!.show()
        object : AsyncTask<Void, Void, Bitmap?>() {
            @SuppressLint("CheckResult")
            override fun doInBackground(vararg voids: Void?): Bitmap? {
                var bitmap: Bitmap? = null

                try {
                    // submit().get() blocks this worker thread until Glide finishes. Skipping the
                    // memory cache makes each call decode a fresh bitmap, so one recycled by an
                    // earlier share is not handed back.
                    bitmap = Glide.with(context)
                            .asBitmap()
                            .load(shareImg)
                            .apply(
                                    RequestOptions()
                                            .skipMemoryCache(true)
                            )
                            .submit().get()
                } catch (e: Exception) {
                    loadDialog!!.dismiss()
                    ToastUtil.showShortToast(
                            context as Context,
                            "压缩失败,请重试~"
                    )
                    e.printStackTrace()

                }

                // Null after a failure, and onPostExecute then stops without sharing.
                return bitmap
            }

            @SuppressLint("CheckResult")
            override fun onPostExecute(bitmap: Bitmap?) {
                // 图片加载失败时已提示用户，不再分享
                if (bitmap == null) {
                    return
                }
                // Stored in the field first because shareToWechat reads imgBitmap rather than
                // taking the bitmap as a parameter.
                imgBitmap = bitmap
                loadDialog!!.dismiss()
                shareToWechat(shareType)
            }
        }.execute()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the QQ client's result to a new listener; this is how MyIUiListener is reached for
        // shares started above.
        Tencent.onActivityResultData(requestCode, resultCode, data, MyIUiListener())
    }

    /**
     * Reports each QQ or QZone outcome as a short toast on the hosting activity, including the raw
     * response on completion and the error message on failure.
     */
    inner class MyIUiListener : IUiListener {
        override fun onCancel() {
            ToastUtil.showShortToast(
                activity,
                "onCancel: "
            )
        }

        override fun onComplete(response: Any) {
            ToastUtil.showShortToast(
                activity,
                "onComplete: $response"
            )
        }

        override fun onError(e: UiError) {
            ToastUtil.showShortToast(
                activity,
                "onError: " + e.errorMessage
            )
        }
    }
}
