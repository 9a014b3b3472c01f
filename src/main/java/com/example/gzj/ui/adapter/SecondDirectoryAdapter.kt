/*
 * Fills one lesson row of a course directory from a CourseDirectoryBean. lib_type picks the icon,
 * and is_try chooses between a free badge and a progress label. Recorded lessons (lib_type 1 and
 * 5) that are not trial lessons may also get a homework button and an approval line. Live lessons
 * (lib_type 3) then replace the progress label with a coloured status. The lock icon, the download
 * icon and the image block's end margin follow is_show and is_has_ware, and homework taps go out
 * through onUploadHomeworkClickListener.
 */
package com.example.gzj.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView
import com.linhecao.zjszsf.R

/**
 * Binds one lesson row. Every visibility that varies is set on each bind because rows are
 * recycled; the homework controls start hidden and are shown only for lib_type 1 and 5.
 */
class SecondDirectoryAdapter(layoutResId: Int, data: List<CourseDirectoryBean>) :
    BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Called with the row's bean when the homework button is tapped; while it is null, taps do
     * nothing.
     */
    var onUploadHomeworkClickListener: ((CourseDirectoryBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CourseDirectoryBean) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.time_text)

        val icon = helper.getView<FontIconView>(R.id.tv_type)
        val percentLl = helper.getView<LinearLayout>(com.example.gzj.R.id.ll_end)
        val freeIv = helper.getView<AppCompatImageView>(com.example.gzj.R.id.iv_free)
        val percent = helper.getView<TextView>(com.example.gzj.R.id.tv_percent)
        val btnHomework = helper.getView<Button>(com.example.gzj.R.id.btn_upload_homework)
        val homeworkState = helper.getView<TextView>(com.example.gzj.R.id.tv_homework_approve)

        // When lib_type is outside 1–6, no branch matches, so the icon keeps whatever text the
        // recycled view last had.
        if (item.lib_type == 1 || item.lib_type == 5) {
            // 视频(录播显示视频)
            icon.text = mContext.getString(com.example.gzj.R.string.icon_video)
        }
        if (item.lib_type == 2 || item.lib_type == 6) {
            // 音频
            icon.text = mContext.getString(com.example.gzj.R.string.icon_audio)
        }
        if (item.lib_type == 3) {
            // 直播
            icon.text = mContext.getString(com.example.gzj.R.string.icon_live)
        }
        if (item.lib_type == 4) {
            // 图文
            icon.text = mContext.getString(com.example.gzj.R.string.icon_image_text)
        }

        // Both homework views are hidden first, so trial rows and non-recorded rows never show
        // controls left over from an earlier item.
        btnHomework.visibility = View.GONE
        homeworkState.visibility = View.GONE
        if (item.is_try == 1) {
            // 是否试看
            percentLl.visibility = View.GONE
            freeIv.visibility = View.VISIBLE

        } else {
            if (TextUtils.isEmpty(item.study_text)) { // 学习进度为空隐藏显示
                percentLl.visibility = View.GONE
            } else {
                percentLl.visibility = View.VISIBLE
                // Image-text lessons show only "已学"; other types append the server text, so a
                // study_text of "50%" becomes "已学50%".
                if (item.lib_type == 4) {
                    // 图文
                    percent.text = "已学"
                } else {
                    percent.text = "已学" + item.study_text
                }
            }
            freeIv.visibility = View.GONE

            if (item.lib_type == 1 || item.lib_type == 5) {
                if (item.is_has_homework == 1) { // 1：有作业
                    btnHomework.visibility = View.VISIBLE
                    homeworkState.visibility = View.VISIBLE
                } else {
                    btnHomework.visibility = View.GONE
                    homeworkState.visibility = View.GONE
                }
                // If approveStatus is not 0, 1 or 2, no branch runs and the approval text stays as
                // it was.
                if (item.is_has_student_homework == 1) { // 1:已提交作业
                    btnHomework.text = "查看作业"
                    when (item.student_homework_data.approveStatus) { // 1：通过 2 ：不通过 0：待审批
                        0 -> {
                            homeworkState.text = "作业审批：待审批"
                        }
                        1 -> {
                            homeworkState.text = "作业审批：通过"
                        }
                        2 -> {
                            homeworkState.text = "作业审批：不通过"
                        }
                    }
                } else {
                    btnHomework.text = "上传作业"
                    homeworkState.text = ""
                }
                // The listener is set again on each bind and captures this item, so a recycled
                // button reports the lesson it now shows rather than an earlier one.
                btnHomework.setOnClickListener { view: View? ->
                    onUploadHomeworkClickListener?.invoke(item)
                }
            }
        }

        // The layout's colour (tv_time is never recoloured); a live lesson replaces it below.
        percent.setTextColor(helper.getView<TextView>(com.example.gzj.R.id.tv_time).textColors)
        // This runs after the trial and progress branches, so a live lesson shows its status even
        // when is_try is 1 or study_text is empty. If live_status is not 1–4, the label keeps the
        // text set above.
        if (item.lib_type == 3) { // 直播课
            percentLl.visibility = View.VISIBLE
            // 1:直播中 2：待开播 3：已结束 4：直播回放
            when (item.live_status) {
                1 -> {
                    percent.setTextColor(mContext.getColor(com.example.gzj.R.color.living))
                    helper.setText(com.example.gzj.R.id.tv_percent, "直播中")
                }
                2 -> {
                    percent.setTextColor(mContext.getColor(com.example.gzj.R.color.wait_live))
                    helper.setText(com.example.gzj.R.id.tv_percent, "待开播")
                }
                3 -> {
                    percent.setTextColor(mContext.getColor(com.example.gzj.R.color.color_999))
                    helper.setText(com.example.gzj.R.id.tv_percent, "已结束")
                }
                4 -> {
                    percent.setTextColor(mContext.getColor(com.example.gzj.R.color.live_playback))
                    helper.setText(com.example.gzj.R.id.tv_percent, "看回放")
                }
            }
        }

        helper.getView<AppCompatImageView>(com.example.gzj.R.id.iv_lock).apply {
            // 是否显示: 0 不显示,加锁
            if (item.is_show == 0) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        helper.getView<FontIconView>(com.example.gzj.R.id.iv_download).apply {
            if (item.is_has_ware == 1) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // The end margin is 0dp only when the lock is hidden and there is no download icon. For
        // example, is_show 1 with is_has_ware 0 gives 0dp, while is_show 1 with is_has_ware 1
        // gives 16dp.
        helper.getView<LinearLayout>(com.example.gzj.R.id.ll_image).apply {
            val layoutParams = (this.layoutParams as RelativeLayout.LayoutParams)
            // 有加锁或者下载按钮就使用默认边距16dp, 没有就改为0dp
            if (item.is_show == 1 && item.is_has_ware == 0) {
                layoutParams.marginEnd = Utils.dip2px(mContext, 0f)
            } else {
                layoutParams.marginEnd = Utils.dip2px(mContext, 16f)
            }
            // The params object is assigned back to the view so the changed margin is applied.
            this.layoutParams = layoutParams
        }
    }
}
