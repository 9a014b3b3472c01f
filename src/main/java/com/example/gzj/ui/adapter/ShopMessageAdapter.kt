/*
 * Binds one shop message row and makes long content collapsible. Unread messages get the theme
 * colour and a bold title; read ones are greyed. After layout, a one-shot pre-draw listener counts
 * the content's lines and shows an expand/collapse toggle when there are more than three. The
 * expanded state lives in item.openType, so it survives scrolling and rebinding.
 */
package com.example.gzj.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.gzj.R
import com.example.gzj.model.entity.MessageBean
import com.example.gzj.util.Utils
import com.example.gzj.widget.FontIconView

class ShopMessageAdapter(layoutResId: Int, data: List<MessageBean>)
    : BaseQuickAdapter<MessageBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        // Both properties are reset before measuring, so lineCount reflects the full text rather
        // than the three-line limit of a recycled row.
        val content = helper.getView<TextView>(R.id.tv_content).apply {
            visibility = View.VISIBLE
            maxLines = 1000
        }
        helper.setText(com.linhecao.zjszsf.R.id.tv_title, item.title)
            .setText(com.linhecao.zjszsf.R.id.tv_time, item.create_time)
            .setText(R.id.tv_content, item.content)

        val typeIv = helper.getView<FontIconView>(R.id.tv_img)
        val title = helper.getView<TextView>(com.linhecao.zjszsf.R.id.tv_title)
        val more = helper.getView<TextView>(R.id.tv_status)
        // Any is_read other than 0 is styled as read. Both branches set every colour and the
        // typeface, so recycled rows keep no old styling.
        if (item.is_read == 0) { // 0 未读
            typeIv.setTextColor(Color.parseColor(Utils.getThemeColor(mContext)))
            title.setTextColor(mContext.getColor(R.color.color_black))
            content.setTextColor(mContext.getColor(R.color.color_black))
            title.typeface = Typeface.DEFAULT_BOLD
        } else {  // 已读
            typeIv.setTextColor(mContext.getColor(R.color.color_666))
            title.setTextColor(mContext.getColor(R.color.color_666))
            content.setTextColor(mContext.getColor(R.color.color_666))
            title.typeface = Typeface.DEFAULT
        }
        // Line count is only known after layout, so it is read in pre-draw. Returning false
        // cancels the current drawing pass, letting the new line limit take effect before the row
        // appears.
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                //监听时，一定要移除监听事件
                content.viewTreeObserver.removeOnPreDrawListener(this)
                if (content.lineCount > 3) {  //如果超过三行，显示展开按钮
                    // 截取显示；已展开的（openType 1）重新绑定后仍展开
                    if (item.openType == 0) content.maxLines = 3
                    content.ellipsize = TextUtils.TruncateAt.END
                    more.text = if (item.openType == 0) "展开" else "收起"
                    more.visibility = View.VISIBLE
                } else {  //不超过三行，不显示展开按钮
                    more.visibility = View.GONE
                }
                return false
            }
        })
        // 查看更多
        more.setOnClickListener {
            if (item.openType == 0) { // 展开
                content.maxLines = 1000
                more.text = "收起"
                item.openType = 1
            } else { // 收起
                content.maxLines = 3
                more.text = "展开"
                item.openType = 0
            }
        }

    }

}
