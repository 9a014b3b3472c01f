/*
 * Renders home page modules, each as one item_home row. The module's type decides the row's
 * header, search box, More button, layout manager and inner adapter. A missing type counts as 0
 * and a missing list as empty. Every bind creates a fresh inner adapter. Its item clicks, the
 * search box and the More button all go to the single OnItemClickListener held here.
 */
package com.example.gzj.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.HomeListBean
import com.example.gzj.model.entity.HomeModelBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

/**
 * 首页/微页面模块，按 type 显示：1 搜索，2 轮播，3 导航，4/14 课程，5 套餐，6 图片广告，7 资讯，12 电子书。
 * 点击项交给 onItemClick(type, 项)：7 传文章 id，12 传电子书 goods_sn，其余传 HomeModelBean。
 */
class HomeAdapter(data: MutableList<HomeListBean>) :
    BaseQuickAdapter<HomeListBean, BaseViewHolder>(R.layout.item_home, data) {

    private var listener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: HomeListBean) {
        val type = item.type ?: 0
        val list: List<HomeModelBean> = item.list ?: ArrayList()
        helper.setText(R.id.tv_title, item.title)
        helper.getView<View>(R.id.tv_search).visibility = if (type == 1) View.VISIBLE else View.GONE
        // The title header shows only for types 4, 5, 7, 12 and 14, and for type 12 the More
        // button is hidden even though the header shows.
        helper.getView<View>(R.id.rl_head).visibility = if (type in intArrayOf(4, 5, 7, 12, 14)) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.tv_more).visibility = if (type == 12) View.GONE else View.VISIBLE
        // The search box reports type 1 with the whole module as the item; More reports only the
        // type.
        helper.getView<View>(R.id.tv_search).setOnClickListener { listener?.onItemClick(1, item) }
        helper.getView<View>(R.id.tv_more).setOnClickListener { listener?.onMoreClick(type) }
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        // Navigation lays out four icons per row, carousels, courses and packages scroll sideways,
        // and every other type stacks vertically.
        recyclerView.layoutManager = when (type) {
            3 -> GridLayoutManager(mContext, 4)
            2, 4, 5, 14 -> LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            else -> LinearLayoutManager(mContext)
        }
        // Courses and packages use HomeModelClassAdapter and e-books use HomeModelEBookAdapter;
        // every other type, unknown ones included, falls back to ImageAdapter.
        val adapter: BaseQuickAdapter<HomeModelBean, BaseViewHolder> = when (type) {
            4, 5, 14 -> HomeModelClassAdapter(R.layout.item_home_model_class, list).apply { setKind() }
            12 -> HomeModelEBookAdapter(R.layout.item_home_model_ebook, list, 2)
            else -> ImageAdapter(list, type)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val model = list[position]
            // An article (7) sends its id, an e-book (12) its goods_sn and any other type the
            // whole HomeModelBean; a null id or goods_sn becomes an empty string.
            listener?.onItemClick(type, (if (type == 7) model.id else if (type == 12) model.goods_sn else model) ?: "")
        }
        recyclerView.adapter = adapter
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        /**
         * itemId is typed Any because convert sends an id, a goods_sn or a model depending on
         * type.
         */
        fun onItemClick(type: Int, itemId: Any)
        fun onMoreClick(type: Int)
    }

    /**
     * 轮播（整屏宽）、导航（小图标）、广告和资讯（整行图片）的图文项
     */
    private class ImageAdapter(data: List<HomeModelBean>, private val type: Int) :
        BaseQuickAdapter<HomeModelBean, BaseViewHolder>(R.layout.item_home_image, data) {

        override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
            val ivImg = helper.getView<AppCompatImageView>(R.id.iv_img)
            // A carousel item is stretched to the full screen width so one slide fills the visible
            // row.
            if (type == 2) helper.itemView.layoutParams.width = mContext.resources.displayMetrics.widthPixels
            // Navigation icons are forced to a 44dp square; other types keep the layout's image
            // size.
            if (type == 3) {
                ivImg.layoutParams.width = Utils.dip2px(mContext, 44f)
                ivImg.layoutParams.height = ivImg.layoutParams.width
            }
            GlideUtil.load(mContext, item.thumb, ivImg)
            helper.setText(R.id.tv_name, item.title)
        }
    }
}
