/*
 * Binds each CourseScheduleBean to a schedule row: course and teacher names, an optional lesson
 * title, a teacher avatar, a rounded cover, a type label, and a live-status block. live_status
 * chooses one colour for both the dot and the state label. It also chooses how the date, start
 * time and end time are combined into the time line.
 */
package com.example.gzj.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.CourseScheduleBean
import com.example.gzj.util.glide.GlideUtil
import com.example.gzj.widget.FontIconView

class UserLiveListAdapter(layoutResId: Int, data: List<CourseScheduleBean>?) :
    BaseQuickAdapter<CourseScheduleBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CourseScheduleBean) {
        helper.setText(com.linhecao.zjszsf.R.id.tv_title,item.goods_name)
            .setText(com.linhecao.zjszsf.R.id.tv_name,item.teacher_name)
            .setText(R.id.tv_course_title,item.title)
        val tv_course_title = helper.getView<TextView>(R.id.tv_course_title)
        // The title row shows only for a non-null, non-empty title. Both branches set visibility
        // so recycled rows are reset.
        if (item.title!=null && item.title.isNotEmpty()){
            tv_course_title.visibility=View.VISIBLE
        }else{
            tv_course_title.visibility=View.GONE
        }
        val iv_head = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_head)
        GlideUtil.loadHead(mContext,item.teacher_thumb,iv_head)
        val iv_img = helper.getView<AppCompatImageView>(com.linhecao.zjszsf.R.id.iv_img)
        GlideUtil.loadRound(mContext,item.thumb,iv_img,2)

        // Only course_mode 2 gets the live_course_type2 text filled with course_people. Null or
        // any other mode gets the plain live label.
        if (item.course_mode==null||item.course_mode!=2){
            helper.setText(com.linhecao.zjszsf.R.id.tv_type,"直播")
        }else{
            helper.setText(com.linhecao.zjszsf.R.id.tv_type,mContext.getString(R.string.live_course_type2,item.course_people))
        }
        val tv_live_point = helper.getView<FontIconView>(R.id.tv_live_point)
        val tv_live_state = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_live_state)
        // Status 2 shows the full range, so startTime "19:00" and endTime "20:00" give
        // "<dateString>  19:00-20:00". Status 1 shows the start time only, while 3 and 4 show the
        // end time. Any other value leaves the dot, label and time as the recycled row had them.
        if (item.live_status==2){
            tv_live_point.setTextColor(mContext.getColor(R.color.wait_live))
            tv_live_state.setTextColor(mContext.getColor(R.color.wait_live))
            tv_live_state.setText("待开播")
            helper.setText(com.linhecao.zjszsf.R.id.tv_time,item.dateString+"  "+item.startTime+"-"+item.endTime)

        }else if (item.live_status==1){
            tv_live_point.setTextColor(mContext.getColor(R.color.living))
            tv_live_state.setTextColor(mContext.getColor(R.color.living))
            tv_live_state.setText("直播中")
            helper.setText(com.linhecao.zjszsf.R.id.tv_time,item.dateString+"  "+item.startTime+"开始")

        }else if (item.live_status==3){
            // Status 3 uses live_end_new here, a different colour resource from the live_end that
            // TeacherClassAdapter uses.
            tv_live_point.setTextColor(mContext.getColor(R.color.live_end_new))
            tv_live_state.setTextColor(mContext.getColor(R.color.live_end_new))
            tv_live_state.setText("已结束")
            helper.setText(com.linhecao.zjszsf.R.id.tv_time,item.dateString+"  "+item.endTime+"结束")
        }else if (item.live_status==4){
            tv_live_point.setTextColor(mContext.getColor(R.color.live_playback))
            tv_live_state.setTextColor(mContext.getColor(R.color.live_playback))
            tv_live_state.setText("看回放")
            helper.setText(com.linhecao.zjszsf.R.id.tv_time,item.dateString+"  "+item.endTime+"结束")
        }
    }

}
