/*
 * Bottom sheet for writing a comment on a goods item or on one of its directory entries. The send
 * button trims the text and rejects empty input with a toast. Otherwise it passes goods_sn, the
 * text and detail_id from instance's arguments to a presenter created along with the view. On
 * success the server's message is shown as a toast, NOTICE_COMMENTS_REFRESH is posted on EventBus
 * for the comment list to reload, and the sheet closes. An error only shows a toast and leaves the
 * text in place for another attempt.
 */
package com.example.gzj.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.example.gzj.R
import com.example.gzj.presenter.CommentAddPresenter
import com.example.gzj.ui.contract.CommentAddContract
import com.example.gzj.util.Constants
import com.example.gzj.util.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * 写评论；发布成功后通知评论列表刷新。
 */
class PublishCommentFragment : BottomSheetDialogFragment(), CommentAddContract.View {

    private var listener: DismissListener? = null

    /**
     * detailId 为 -1 时评论整个商品，否则评论该目录
     */
    fun instance(goodsSn: String, detailId: Int): PublishCommentFragment {
        val fragment = PublishCommentFragment()
        fragment.arguments = Bundle().apply {
            putString("goods_sn", goodsSn)
            putInt("detail_id", detailId)
        }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_input, container, false)
        val etContent = view.findViewById<EditText>(R.id.et_content)
        etContent.hint = "写评论..."
        val presenter = CommentAddPresenter()
        presenter.init(this)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val content = etContent.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtil.showShortToast(context, "请输入评论内容")
                return@setOnClickListener
            }
            val args = requireArguments()
            // getString("goods_sn")!! throws if the fragment was not built by instance.
            presenter.load(args.getString("goods_sn")!!, content, args.getInt("detail_id"))
        }
        return view
    }

    override fun success(data: String) {
        ToastUtil.showShortToast(context, data)
        EventBus.getDefault().post(Constants.NOTICE_COMMENTS_REFRESH)
        dismiss()
    }

    override fun error(msg: String) {
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
    }

    /**
     * onDismiss fires on every way the sheet closes, including swiping it down or tapping outside.
     * DismissListener therefore hears about every close, not only a successful post.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        this.listener = listener
    }

    interface DismissListener {
        fun onDismiss()
    }
}
