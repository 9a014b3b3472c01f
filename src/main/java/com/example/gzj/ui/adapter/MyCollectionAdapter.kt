/*
 * Binds a collected-course row and supports an edit mode for multi-select. convert fills in the
 * title, learner count, live badge or type text, and a themed price. When isEdit is 1 it shows a
 * checkbox instead of allowing swipe. Checkbox toggles go with the row's layout position to the
 * registered OnCheckChangeListener, and taps on the content and right views are reported as child
 * clicks. setEditState only stores the flag, so rows change only when the caller rebinds them.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout

class MyCollectionAdapter(layoutResId: Int, data: List<ClassDetailBean>?) :
    BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(layoutResId, data) {

    /**
     * A value of 1 means edit mode; any other value is treated as normal mode.
     */
    private var isEdit = 0  //是否是编辑状态
    private var listener: OnCheckChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
        helper.setText(com.linhecao.zjszsf.R.id.tv_name, item.goods_name)
            .setText(com.linhecao.zjszsf.R.id.tv_kind, item.goods_type_text)
            .setText(R.id.tv_study_num, "" + item.people_number.toInt() + "人")
        val tv_kind = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_kind)
        val ll_live_state = helper.getView<LinearLayout>(R.id.ll_live_state)
        // Unlike the record list, every goods_type 3 row here shows the live badge, whatever its
        // course_mode.
        when (item.goods_type) {
            3 -> {
                tv_kind.visibility = View.GONE
                ll_live_state.visibility = View.VISIBLE
                val tv_live_point = helper.getView<TextView>(R.id.tv_live_point)
                when (item.live_status) {
                    1 -> {
                        tv_live_point.setTextColor(mContext.getColor(R.color.living))
                        helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "直播中")
                    }
                    2 -> {
                        tv_live_point.setTextColor(mContext.getColor(R.color.wait_live))
                        helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "待开播")
                    }
                    3 -> {
                        tv_live_point.setTextColor(mContext.getColor(R.color.live_end))
                        helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "已结束")
                    }
                    4 -> {
                        tv_live_point.setTextColor(mContext.getColor(R.color.live_playback))
                        helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "看回放")
                    }
                }
            }
            else -> {
                tv_kind.visibility = View.VISIBLE
                ll_live_state?.visibility = View.GONE
            }
        }
        val tv_unit = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_unit)
        // The split uses a literal dot, not a regex, so "19.90" gives "19" and "90", which render
        // as 19 and .90 after the currency sign.
        val prices = item.price.split(".")
        val tv_price = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_price)
        val tv_float = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_float)
        tv_price.setTextColor(
            Color.parseColor(
                Utils.getThemeColor(
                    mContext
                )
            )
        )
        tv_float.setTextColor(
            Color.parseColor(
                Utils.getThemeColor(
                    mContext
                )
            )
        )
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        // A price that parses to zero, such as "0" or "0.00", shows the free label and hides the
        // currency sign and decimals.
        if (item.price.toDouble() == 0.0) {
            tv_unit.visibility = View.GONE
            tv_float.visibility = View.GONE
            tv_price.text = mContext.getString(R.string.free)
        } else {
            tv_unit.visibility = View.VISIBLE
            tv_float.visibility = View.VISIBLE
            tv_unit.text = "¥"
            tv_price.text = prices[0]
            if (prices.size > 1) {
                tv_float.visibility = View.VISIBLE
                tv_float.text = ".${prices[1]}"
            } else {
                tv_float.visibility = View.GONE
            }
        }
        val iv_img = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_img)
        GlideUtil.load(mContext, item.thumb, iv_img)
        val checkBox = helper.getView<CheckBox>(R.id.check_box)
        val easy_layout = helper.getView<EasySwipeMenuLayout>(R.id.easy_layout)
        // In edit mode left swipe is turned off, so dragging cannot open the menu while selecting.
        // The check state comes from isSelect, where any non-zero value counts as selected.
        if (isEdit == 1) {
            checkBox.visibility = View.VISIBLE
            easy_layout.setCanLeftSwipe(false)
            checkBox.isChecked = (item.isSelect != 0)
        } else {
            checkBox.visibility = View.GONE
            easy_layout.setCanLeftSwipe(true)
        }
        // The listener is reattached on every bind and reads layoutPosition only when it fires, so
        // the reported position is the row's current one.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            listener!!.onCheckChange(helper.layoutPosition, isChecked)
        }
        // content and right are registered as child-click views, so taps on them reach the
        // adapter's child-click callback with this row's position.
        helper.addOnClickListener(R.id.content).addOnClickListener(R.id.right)
    }

    /**
     * This only stores the flag. Visible rows keep their old state until they are bound again,
     * such as after notifyDataSetChanged.
     */
    fun setEditState(isEdit: Int) {
        this.isEdit = isEdit
    }

    fun setOnCheckChangeListener(listener: OnCheckChangeListener) {
        this.listener = listener
    }

    interface OnCheckChangeListener {
        fun onCheckChange(position: Int, isCheck: Boolean)
    }
}
