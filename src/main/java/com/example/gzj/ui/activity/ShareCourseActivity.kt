/*
 * Shows one course and the related goods it can be bought through, loading the detail via
 * ClassDetailPresenter with the "id" extra. success fills the title, image, kind label and tip,
 * and refills the list that backs ShareCourseAdapter; tapping an entry opens that course's detail
 * screen. Each presenter callback dismisses the inherited loading dialog.
 */
package com.example.gzj.ui.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.ClassDetailPresenter
import com.example.gzj.ui.adapter.ShareCourseAdapter
import com.example.gzj.ui.contract.ClassDetailContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

class ShareCourseActivity : BaseActivity(),ClassDetailContract.View {

    private lateinit var adapter: ShareCourseAdapter
    /**
     * The same instance is handed to the adapter, refilled in place in success, and read by
     * position on click.
     */
    private val list= mutableListOf<ClassDetailBean>()

    override fun getLayoutId(): Int =R.layout.activity_share_course

    override fun initView() {
        val goodsSn = intent.getStringExtra("id")
        val presenter = ClassDetailPresenter()
        presenter.init(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = ShareCourseAdapter(R.layout.item_share_course,list)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = ClassDetailBean()
            bean.goods_type = list[position].goods_type
            bean.goods_sn = list[position].goods_sn
            Utils.goCourseDetailActivity(this,bean)
        }
        dialog.show()
        // The "id" extra must be present; without it the !! throws before any request is sent.
        presenter.load(goodsSn!!, "")
    }

    override fun success(data: ClassDetailBean) {
        dialog.dismiss()
        setToolBarTitle(data.goods_name)
        findViewById<TextView>(R.id.tv_name).text = data.goods_name
        GlideUtil.load(context,data.thumb,findViewById<AppCompatImageView>(R.id.iv_img))
        // Types 1 to 6 map to video, audio, live, picture-and-text, series and bundle labels; any
        // other type leaves the label unchanged.
        when(data.goods_type){
            1 -> findViewById<TextView>(R.id.tv_kind).text = "视频课"
            2 -> findViewById<TextView>(R.id.tv_kind).text = "音频课"
            3 -> findViewById<TextView>(R.id.tv_kind).text = "直播课"
            4 -> findViewById<TextView>(R.id.tv_kind).text = "图文课"
            5 -> findViewById<TextView>(R.id.tv_kind).text = "系列课"
            6 -> findViewById<TextView>(R.id.tv_kind).text = "套餐"

        }
        // A null or empty related_goods hides the list and shows the not-for-sale tip; otherwise
        // the related goods replace any earlier entries.
        if (data.related_goods == null || data.related_goods.size == 0){
            findViewById<TextView>(R.id.tv_tips).text = "非单卖的课程暂不支持购买"
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        }else{
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).text = "该课程未开通单独售卖，请从以下相关系列课进行选购"
            list.clear()
            list.addAll(data.related_goods)
            adapter.setNewData(list)
        }
    }

    /**
     * A network error only closes the loading dialog and shows no message.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context,msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context,msg)
    }
}
