/*
 * Binds one lesson row inside a chapter: a type icon, the title and a status label. The label is
 * built in priority order (try flag, then study progress, then live status for live lessons), and
 * each later rule overwrites the earlier text. The title shows the lesson matching the id set
 * through setPlayGoodSn in the theme color. Studied lessons use color_cc and the rest use black.
 * Which item field is compared with that id depends on lib_type.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.linhecao.zjszsf.R

class FragmentSecondDirectoryAdapter(layoutResId: Int, data: List<CourseDirectoryBean>?) :
    BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder>(layoutResId, data) {

    private var playGoodSn = "";

    override fun convert(helper: BaseViewHolder, item: CourseDirectoryBean) {
        helper.setText(R.id.tv_title, item.title)
        val iconView = helper.getView<FontIconView>(R.id.tv_type)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvText = helper.getView<TextView>(R.id.tv_text)
        //回收的行先恢复布局的样子：没有标签、默认颜色（类型图标从不改色），不留上一课的标签和直播颜色
        tvText.text = ""
        tvText.setTextColor(iconView.textColors)
        // is_try 1 sets the try label, which study text or live status below may replace.
        if(item.is_try == 1){
            tvText.text = "试看"
        }
        if(item.study_text.isNotEmpty()){
            // Non-image lessons append the progress text, so a study_text of X shows "已学X".
            // Image-text lessons (lib_type 4) show only the bare label.
            if(item.lib_type != 4){
                tvText.text = "已学${item.study_text}"
            }else{
                tvText.text = "已学"
            }
            tvTitle.setTextColor(mContext.getColor(com.example.gzj.R.color.color_cc))
        }

        // For live lessons, a live_status of 1 to 4 replaces both the label text and its color;
        // any other value keeps the earlier label.
        if(item.lib_type == 3){
            //直播状态(1-直播中；2-待开播；3-已结束；4-看回放)
            if(item.live_status == 1){
                tvText.setTextColor(mContext.getColor(com.example.gzj.R.color.living))
                helper.setText(R.id.tv_text, "直播中")
            }else if(item.live_status == 2){
                tvText.setTextColor(mContext.getColor(com.example.gzj.R.color.wait_live))
                helper.setText(R.id.tv_text, "待开播")
            }else if(item.live_status == 3){
                tvText.setTextColor(mContext.getColor(com.example.gzj.R.color.color_999))
                helper.setText(R.id.tv_text, "已结束")
            }else if(item.live_status == 4){
                tvText.setTextColor(mContext.getColor(com.example.gzj.R.color.live_playback))
                helper.setText(R.id.tv_text, "看回放")
            }
        }

        //当前的播放的目录设置成主题色
        if(item.lib_type == 5 || item.lib_type == 6){
            //是播放的章节
            if(playGoodSn == item.id.toString()){
                // Items with lib_type 5 or 6 are matched on their id as text, so id 42 matches a
                // playGoodSn of "42".
                tvTitle.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
            }else{
                //已学过的章节要和未学习的章节颜色区分开来
                if (item.study_text.isNotEmpty()) {
                    tvTitle.setTextColor(mContext.getColor(com.example.gzj.R.color.color_cc))
                }else{
                    tvTitle.setTextColor(mContext.getColor(com.example.gzj.R.color.color_black))
                }
            }
        }else{
            //是播放的课程
            if(playGoodSn == item.goods_sn){
                // All other items are matched on goods_sn instead of id.
                tvTitle.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
            }else{
                //已学过的章节要和未学习的章节颜色区分开来
                if (item.study_text.isNotEmpty()) {
                    tvTitle.setTextColor(mContext.getColor(com.example.gzj.R.color.color_cc))
                }else{
                    tvTitle.setTextColor(mContext.getColor(com.example.gzj.R.color.color_black))
                }
            }
        }

        //lib_type类型(1、5-视频图标；2、6-音频图标；3-直播；4-图文)
        if(item.lib_type == 1 || item.lib_type == 5){
            // Video and audio each cover two lib_type values, so both kinds of item share the same
            // icons.
            iconView.text = mContext.getString(com.example.gzj.R.string.icon_video)
        }else if(item.lib_type == 2 || item.lib_type == 6){
            iconView.text = mContext.getString(com.example.gzj.R.string.icon_audio)
        }else if(item.lib_type == 3){
            iconView.text = mContext.getString(com.example.gzj.R.string.icon_live)
        }else if(item.lib_type == 4){
            iconView.text = mContext.getString(com.example.gzj.R.string.icon_image_text)
        }
    }

    /**
     * Only rows bound after this call see the new value.
     */
    fun setPlayGoodSn(playGoodSn: String) {
        this.playGoodSn = playGoodSn
    }
}
