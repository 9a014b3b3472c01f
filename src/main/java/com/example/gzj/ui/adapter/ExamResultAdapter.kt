/*
 * Fills one exam-result category row with its title, earned and total points, right and wrong
 * counts, and a progress bar for the share of questions answered correctly. The bar is sized in a
 * one-shot pre-draw listener, after layout has given the views their widths. The whole bar block
 * is hidden when nothing was answered right.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.model.entity.ResultTypeBean
import com.example.gzj.util.Utils
import com.linhecao.zjszsf.R
import java.math.BigDecimal

class ExamResultAdapter(layoutResId: Int, data: List<ResultTypeBean>?) :
    BaseQuickAdapter<ResultTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ResultTypeBean) {
        // BigDecimal drops trailing zeros without scientific notation, so 10.0 shows as "10分" and
        // 2.50 shows as "2.5分".
        helper.setText(R.id.tv_type, item.title)
            .setText(R.id.tv_right_count, BigDecimal(item.right_score.toString()).stripTrailingZeros().toPlainString()+"分")
            .setText(com.example.gzj.R.id.tv_total_count, "/"+BigDecimal(item.total_score.toString()).stripTrailingZeros().toPlainString()+"分")
            .setText(R.id.tv_answer_status, "答对${item.right_number}道，答错${item.error_number}道")


        val tvProgressBg = helper.getView<TextView>(R.id.tv_progress_bg)
        val tvProgressColor = helper.getView<TextView>(R.id.tv_progress_color)
        tvProgressBg.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The percentage is right_number / question_number * 100, so 8 right out of 10
                // gives 80.0; both fields must be non-null for the !! to pass.
                Utils.setDoneProgress(
                    tvProgressBg,
                    tvProgressColor,
                    item.right_number!! / item.question_number!!.toDouble() * 100
                )
                tvProgressBg.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false skips this frame, so the next frame draws the resized bar.
                return false
            }
        })

        helper.getView<TextView>(R.id.tv_right_count).setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
        Utils.setViewColor(tvProgressColor, Utils.getThemeColor(mContext))
        //答对数不为0时，才显示进度条
        val rlProgress = helper.getView<RelativeLayout>(com.example.gzj.R.id.rl_progress)
        if(item.right_number ==0){
            rlProgress.visibility = View.GONE
        }else{
            rlProgress.visibility = View.VISIBLE
        }
    }

}
