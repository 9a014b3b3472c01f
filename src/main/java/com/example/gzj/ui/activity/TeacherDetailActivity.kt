/*
 * Shows one teacher's profile with three tabs: questions and answers, introduction and classes.
 * initView reads the teacher id, starts TeacherDetailPresenter with the progress dialog open and
 * wires the share and comment buttons. Both buttons send the user to login when the stored token
 * is empty. success fills the header, keeps the bean for sharing and builds the tabs, and the
 * comment dialog reports its closing through onDismiss.
 */
package com.example.gzj.ui.activity

import android.graphics.Color
import android.os.Handler
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.TeacherBean
import com.example.gzj.presenter.TeacherDetailPresenter
import com.example.gzj.ui.contract.TeacherDetailContract
import com.example.gzj.ui.fragment.ShareFragment
import com.example.gzj.ui.fragment.TeacherClassFragment
import com.example.gzj.ui.fragment.TeacherCommentFragment
import com.example.gzj.ui.fragment.TeacherIntroduceFragment
import com.example.gzj.ui.fragment.TeacherQAFragment
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_teacher_detail.*

class TeacherDetailActivity : BaseActivity(), TeacherDetailContract.View, TeacherCommentFragment.DismissListener {
    private var teacherId = 0
    private lateinit var bean: TeacherBean
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var titles: Array<String>
    private lateinit var dialogFragment: TeacherCommentFragment
    private var handler: Handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_detail
    }

    override fun initView() {
        fragments = ArrayList()
        // A missing id becomes 0 and is used both for loading and for the comment dialog.
        teacherId = intent.getIntExtra("id",0)
        setToolBarTitle(R.string.teacher_detail)

        val presenter: TeacherDetailPresenter = TeacherDetailPresenter()
        presenter.init(this)
        dialog.show()
        presenter.load(teacherId)

        tv_share.setOnClickListener {
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }else{
                // bean is only assigned in success, so a share tap before loading finishes, or
                // after it failed, ends here with a toast.
                if (!::bean.isInitialized) {
                    ToastUtil.showShortToast(context, "获取讲师信息失败")
                    return@setOnClickListener
                }
                val fragment: ShareFragment = ShareFragment().newInstance(bean.h5_link, bean.teacher_name, bean.thumb)
                fragment.show(supportFragmentManager, "分享")
            }
        }

        tv_comment.setOnClickListener {
            if(PrefUtil.getToken(context).isEmpty()){
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }else{
                // A new comment dialog is built on every tap and replaces the previous reference;
                // registering this activity lets onDismiss run when it closes.
                dialogFragment = TeacherCommentFragment().instance(teacherId)
                dialogFragment.setDismissListener(this)
                dialogFragment.show(supportFragmentManager, "写留言")
            }
        }
    }

    override fun success(data: TeacherBean) {
        bean = data
        GlideUtil.loadHead(context, data.thumb, iv_head)

        tv_des.text = data.info
        tv_name.text = data.teacher_name

        // Titles are in the same order as the fragments added below; the introduction tab gets the
        // content text, while the other two get the teacher id.
        titles = arrayOf(getString(R.string.teacher_qa), getString(R.string.teacher_introduce), getString(R.string.teacher_class))
        fragments.add(TeacherQAFragment().instance(teacherId))
        fragments.add(TeacherIntroduceFragment().instance(data.content))
        fragments.add(TeacherClassFragment().instance(teacherId))
        // fragments is never cleared, so each success call appends three more pages before binding
        // the tabs.
        sliding_tab.setViewPager(view_pager, titles, this, fragments)

        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(Color.parseColor(Utils.getThemeColor(context)))

        // The dialog stays up until the tabs are bound.
        dialog.dismiss()
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    // After the comment dialog closes, soft input is requested for the et_tag view found in this
    // activity, then closed 100 ms later on the main-thread handler.
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(this, findViewById<EditText>(R.id.et_tag))
        handler.postDelayed( {
            Utils.closeInput(this)
        },100)
    }
}
