/*
 * Each row shows a group title and hosts a nested two-column grid of that group's bank entries
 * through CerDetailAdapter. Tapping a grid cell saves the entry's id and subject_id via
 * Utils.changeBankId, calls the registered OnBankClickListener, then posts a CerClickBean carrying
 * openType on EventBus. The last row is stretched to at least the given height.
 */
package com.example.gzj.ui.adapter

import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CerClickBean
import com.example.gzj.model.entity.CerListBean
import com.example.gzj.util.Utils
import com.linhecao.zjszsf.R
import org.greenrobot.eventbus.EventBus

/**
 * 证科二级菜单
 */
class CerListAdapter(layoutResId: Int, data: List<CerListBean>, private val height: Int, private val openType: Int) : BaseQuickAdapter<CerListBean, BaseViewHolder>(layoutResId,
        data) {
    override fun convert(helper: BaseViewHolder, item: CerListBean) {
        // Rows are not recycled, so each bound row keeps its own nested adapter and any height set
        // on the last row.
        helper.isRecyclable = false
        helper.setText(R.id.tv_name, item.title)
        if (helper.layoutPosition == data.size - 1) {
            val ll_bg = helper.getView<LinearLayout>(com.example.gzj.R.id.ll_bg)
            // Before its first layout, ll_bg reports height 0, so a positive minimum height is
            // applied on the first bind. The new params also force MATCH_PARENT width.
            if (ll_bg.height < height) {
                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.height = height
                ll_bg.layoutParams = layoutParams
            }
        }
        val recycler_view = helper.getView<RecyclerView>(R.id.recycler_view)
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        recycler_view.layoutManager = gridLayoutManager
        val bankList = ArrayList<CerListBean>()
        // The nested list is a copy of item.bank, and the click handler below reads entries from
        // this copy.
        bankList.addAll(item.bank)

        val cerDetailAdapter = CerDetailAdapter(com.example.gzj.R.layout.item_cer, bankList)
        recycler_view.adapter = cerDetailAdapter
        //子级分类点击事件
        cerDetailAdapter.setOnItemClickListener { _, _, position ->
            val cerId = bankList[position].id
            val subjectId = bankList[position].subject_id
            Utils.changeBankId(cerId, subjectId, mContext)
            // setOnBankClickListener must be called before any cell is tapped, because the
            // listener is dereferenced with !!.
            bankListener!!.onBankClick()
            EventBus.getDefault().post(CerClickBean(openType))
        }
    }

    private var bankListener: CerListAdapter.OnBankClickListener? = null

    interface OnBankClickListener {
        fun onBankClick()
    }

    /**
     *银行设置监听
     */
    fun setOnBankClickListener(listener: CerListAdapter.OnBankClickListener) {
        bankListener = listener
    }
}
