/*
 * Shows one course's details from a ClassDetailBean passed in through instance. onCreate copies
 * the bean's nullable fields into non-null defaults. initView then shows the pay bar when needed
 * and renders the recoloured HTML content in a WebView. downloadLog sends a download-log request.
 * Its success callback copies the bean's ware_address to the clipboard, and its error callbacks
 * show a toast.
 */
package com.example.gzj.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.DownloadLogPresenter
import com.example.gzj.ui.contract.DownloadLogContract
import com.example.gzj.util.HtmlColorUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_course_detail.view.*

class CourseDetailFragment :BaseFragment(),DownloadLogContract.View {

    private lateinit var data :ClassDetailBean
    // Keeps 0 when the bean has no goods_type, and content keeps its empty default the same way.
    private var goodsType = 0
    private var content = ""
    // Filled from related_goods only when that list is present and non-empty.
    private val list : MutableList<ClassDetailBean> = ArrayList()

    fun instance(data:ClassDetailBean):CourseDetailFragment{
        val fragment = CourseDetailFragment()
        val bundle = Bundle()
        bundle.putParcelable("data",data)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_detail
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Both !! throw unless the fragment was made through instance with a non-null bean.
        data = bundle!!.getParcelable("data")!!
        if (data.goods_type != null){
            goodsType = data.goods_type!!
        }
        if (data.content != null){
            content = data.content!!
        }
        if (data.related_goods != null){
            if (data.related_goods!!.size > 0){
                list.addAll(data.related_goods!!)
            }
        }
    }

    override fun initView() {
        // The pay bar is shown only when is_must_buy is 1 and the goods type is 4; otherwise it
        // keeps the visibility set in the layout.
        if (data.is_must_buy != null && data.is_must_buy == 1 && goodsType == 4){
            view!!.ll_pay.visibility = View.VISIBLE
        }
        val webSettings = view!!.web_view.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "UTF-8"
        // The content is recoloured and then wrapped before it is loaded. loadDataWithBaseURL takes
        // the page as it is, so a '#' or '%' left in the content does not cut it short.
        view!!.web_view.loadDataWithBaseURL(null, Utils.getHtmlData(HtmlColorUtil.changeHtmlColor(content)), "text/html", "UTF-8", null)
        // Returning true consumes the long press, so the WebView's own text-selection gesture
        // never starts; this listener is set only when is_copy is 1.
        if(data.is_copy != null && data.is_copy == 1){
            view!!.web_view.setOnLongClickListener { true }
        }
    }

    private fun downloadLog() {
        // A new presenter is made for each call, and its reply comes back through success, error
        // or networkError.
        val presenter = DownloadLogPresenter()
        presenter.init(this)
        presenter.load()

    }

    override fun success(response: Any) {
        // The response itself is ignored; only the bean's ware_address is put on the clipboard,
        // and then a toast tells the user to open it in a browser.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label",data.ware_address)
        clipboard.setPrimaryClip(clipData)
        ToastUtil.showShortToast(context,"复制链接后，请打开手机浏览器进行下载")
    }

    override fun error(msg: String) {
        ToastUtil.showShortToast(context,msg)
    }

    override fun networkError() {
        ToastUtil.showShortToast(context,getString(R.string.connect_error))
    }
}
