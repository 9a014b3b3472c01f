/*
 * Fills one home-page course card. It shows the title, type name, learner count or live time, a
 * live-state badge for live products, a split price in the theme color, and the cover image. After
 * setKind, the last card also gets a 16dp right margin. Nothing switches the adapter back.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.HomeModelBean
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil

class HomeModelClassAdapter(layoutResId: Int, data: List<HomeModelBean>?) :
    BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {

    private var kind = 1;//setKind()后为2

    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {

        helper.setText(com.linhecao.zjszsf.R.id.tv_name, item.title)
            .setText(com.linhecao.zjszsf.R.id.tv_kind, item.goods_type_name)
            .setText(R.id.tv_study_num, "${item.people_number.toInt()}人")

        val tvKind = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_kind)
        val llLiveState = helper.getView<LinearLayout>(R.id.ll_live_state)

        //goods_type 产品类型 3-直播
        if(item.goods_type == 3){
            // Live products (goods_type 3) swap the type label for the live-state badge.
            tvKind.visibility = View.GONE
            llLiveState.visibility = View.VISIBLE

            val tvLivePoint = helper.getView<TextView>(R.id.tv_live_point)
            //	live_status 直播状态(1-直播中；2-待开播；3-已结束；4-看回放)
            when(item.live_status){
                // Each live_status from 1 to 4 sets its own dot color and state label; other
                // values leave both unchanged.
                1 ->{
                    tvLivePoint.setTextColor(mContext.getColor(R.color.living))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "直播中")
                }
                2 ->{
                    tvLivePoint.setTextColor(mContext.getColor(R.color.wait_live))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "待开播")
                }
                3 ->{
                    tvLivePoint.setTextColor(mContext.getColor(R.color.live_end))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "已结束")
                }
                4 ->{
                    tvLivePoint.setTextColor(mContext.getColor(R.color.live_playback))
                    helper.setText(com.linhecao.zjszsf.R.id.tv_live_state, "看回放")
                }
            }

            helper.setText(R.id.tv_study_num, item.live_time_text)

            //course_mode为2时显示课程类型，不显示直播状态
            if(item.course_mode == 2){
                tvKind.visibility = View.VISIBLE
                llLiveState.visibility = View.GONE
                // The course type text is filled from course_people through the live_course_type2
                // format string.
                tvKind.text = mContext.getString(R.string.live_course_type2, item.course_people)
            }
        }else{
            //是其他产品不显示直播
            tvKind.visibility = View.VISIBLE
            llLiveState.visibility = View.GONE
        }

        val tvUnit = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_unit)
        //价格处理
        val list = item.price.toString().split(".")

        val tvPrice = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_price)
        val tvFloat = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_float)

        // All three price parts are tinted with the color parsed from the string that
        // Utils.getThemeColor returns.
        tvPrice.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        tvFloat.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        tvUnit.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        // A zero price shows the free label alone. Otherwise the Double text is split at the dot,
        // so 19.9 gives "19" and ".9", while 20.0 gives "20" with the fraction hidden.
        if(item.price == 0.0){
            tvUnit.visibility = View.GONE
            tvFloat.visibility = View.GONE
            tvPrice.text = mContext.getString(R.string.free)
        }else{
            tvUnit.visibility = View.VISIBLE
            tvFloat.visibility = View.VISIBLE
            tvUnit.text = "¥"
            tvPrice.text = list[0]
            //小数点后是否是0
            if (list.size > 1) {
                // The fraction is compared as an integer, so "0" hides it while "05" from 19.05
                // shows ".05".
                if (list.get(1).toInt() == 0) {
                    tvFloat.visibility = View.GONE
                } else {
                    tvFloat.visibility = View.VISIBLE
                    tvFloat.text = "."+list.get(1)
                }
            } else {
                tvFloat.visibility = View.GONE
            }
        }

        val ivImg = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_img)

        GlideUtil.load(mContext, item.thumb, ivImg)
        //kind为2时最后一个item加右边距
        if (kind == 2) {
            // Only the last item in kind 2 gets the extra right margin; a recycled row gets the
            // layout's 0 back.
            val llBg = helper.getView<LinearLayout>(R.id.ll_bg)
            // The cast requires the parent of ll_bg to be a LinearLayout.
            val params = llBg.layoutParams as LinearLayout.LayoutParams
            params.rightMargin = if (helper.layoutPosition == data.size - 1) Utils.dip2px(mContext,16f) else 0
            llBg.layoutParams = params

        }
    }

    /**
     * Call this before the list binds; rows already on screen keep their margin until they are
     * bound again.
     */
    fun setKind(){
        kind = 2
    }
}
