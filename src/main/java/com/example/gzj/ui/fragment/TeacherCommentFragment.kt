/*
 * A bottom sheet for sending a question to a teacher. onCreateView inflates the input layout and
 * creates a presenter bound to this sheet. Confirm sends the trimmed text with the "teacher_id"
 * argument, while empty text only shows a toast. On success the server's message is shown and the
 * sheet is dismissed, and every dismissal notifies the optional DismissListener.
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
import com.example.gzj.presenter.TeacherQAAddPresenter
import com.example.gzj.ui.contract.TeacherQAAddContract
import com.example.gzj.util.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 向讲师留言提问
 */
class TeacherCommentFragment : BottomSheetDialogFragment(), TeacherQAAddContract.View {

    /**
     * Null until setDismissListener is called. While it is null, a dismissal notifies nobody.
     */
    private var listener: DismissListener? = null

    fun instance(teacherId: Int): TeacherCommentFragment {
        val fragment = TeacherCommentFragment()
        fragment.arguments = Bundle().apply { putInt("teacher_id", teacherId) }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_input, container, false)
        val etContent = view.findViewById<EditText>(R.id.et_content)
        etContent.hint = "向老师提问..."
        val presenter = TeacherQAAddPresenter()
        presenter.init(this)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val content = etContent.text.toString().trim()
            // Whitespace-only input trims to empty and is rejected here without sending a request.
            if (content.isEmpty()) {
                ToastUtil.showShortToast(context, "请输入留言内容")
                return@setOnClickListener
            }
            presenter.load(requireArguments().getInt("teacher_id"), content)
        }
        return view
    }

    override fun success(data: String) {
        ToastUtil.showShortToast(context, data)
        dismiss()
    }

    override fun error(msg: String) {
        // Errors keep the sheet open with the typed text, so it can be sent again.
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
    }

    /**
     * Runs on every dismissal, including the one after success and a user cancel.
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
