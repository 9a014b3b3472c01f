/*
 * Lists the user's favourites and deletes them either one at a time or in bulk. isEdit switches
 * between browse mode and edit mode. In browse mode, tapping an item opens it. In edit mode,
 * checkboxes write isSelect on the beans, and the delete button collects the follow_ids of the
 * selected rows. Both delete paths go through a confirm dialog to DeleteFollowPresenter, whose
 * success reloads the list, and every reload ends in setEdit(0).
 */
package com.example.gzj.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.presenter.DeleteFollowPresenter
import com.example.gzj.presenter.MyCollectionPresenter
import com.example.gzj.ui.adapter.MyCollectionAdapter
import com.example.gzj.ui.contract.DeleteFollowContract
import com.example.gzj.ui.contract.MyCollectionContract
import com.example.gzj.ui.fragment.MyDialogFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.activity_my_collection.*

//我的收藏：左滑删除单个，编辑状态下勾选删除多个
class MyCollectionActivity : BaseActivity(), MyCollectionContract.View, DeleteFollowContract.View {
    private val list = ArrayList<ClassDetailBean>()
    private val adapter = MyCollectionAdapter(R.layout.item_my_collection, list)
    private val presenter = MyCollectionPresenter()
    private val deletePresenter = DeleteFollowPresenter()
    // 0 is browse mode and 1 is edit mode; the value is flipped with 1 - isEdit.
    private var isEdit = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collection
    }

    override fun initView() {
        presenter.init(this)
        deletePresenter.init(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // Shown when the list is empty after a load.
        adapter.setEmptyView(LoadingView(this).apply { noData(R.mipmap.icon_no_class, "暂无收藏") })
        adapter.setOnCheckChangeListener(object : MyCollectionAdapter.OnCheckChangeListener {
            override fun onCheckChange(position: Int, isCheck: Boolean) {
                // Selection is stored on the beans in the shared list, not in the adapter.
                list[position].isSelect = if (isCheck) 1 else 0
            }
        })
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.right) {
                // The swipe menu's right view deletes only that row, in either mode.
                delete(Constants.DELETE_FOLLOW_SINGLE, list[position].follow_id.toString())
            } else if (isEdit == 0) {
                // In edit mode, taps on any other child view do nothing.
                val bean = list[position]
                // Resource items open by their own id, with 6 for goods_type 2 and 5 for any other
                // goods_type.
                if (bean.isResource == 1) {
                    //系列课里的资料（goods_type 1 视频 2 音频），按目录 id 打开
                    Utils.goCourseDetailActivity(this, bean.id, bean.goods_sn, if (bean.goods_type == 2) 6 else 5)
                } else {
                    Utils.goCourseDetailActivity(this, bean)
                }
            }
        }
        subTitle.setOnClickListener { setEdit(1 - isEdit) }
        tv_delete.setOnClickListener {
            // Example: selected rows with follow_id 7 and 9 give "7,9"; no selection gives an
            // empty string and a toast instead.
            val ids = list.filter { it.isSelect == 1 }.joinToString(",") { it.follow_id.toString() }
            if (ids.isEmpty()) {
                ToastUtil.showShortToast(this, "请选择要删除的课程")
            } else {
                delete(Constants.DELETE_FOLLOW_MULTIPLE, ids)
            }
        }
        dialog.show()
        presenter.load(0)
    }

    private fun setEdit(edit: Int) {
        isEdit = edit
        subTitle.text = if (edit == 1) "完成" else "编辑"
        tv_delete.visibility = if (edit == 1) View.VISIBLE else View.GONE
        // Entering or leaving edit mode clears all selections.
        list.forEach { it.isSelect = 0 }
        adapter.setEditState(edit)
        adapter.notifyDataSetChanged()
    }

    private fun delete(type: Int, ids: String) {
        val deleteDialog = MyDialogFragment().instance(type)
        deleteDialog.show(supportFragmentManager, "取消收藏")
        deleteDialog.setClickListener(object : MyDialogFragment.OnClickListener {
            override fun click() {
                dialog.show()
                deletePresenter.load(ids)
            }
        })
    }

    override fun success(data: List<ClassDetailBean>) {
        dialog.dismiss()
        list.clear()
        list.addAll(data)
        // Returns to browse mode after every load, including the reload that follows a delete.
        setEdit(0)
    }

    //删除成功后重新加载
    override fun success(data: String) {
        // The loading dialog stays up until the reload's success or failure dismisses it.
        ToastUtil.showShortToast(this, data)
        presenter.load(0)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(this, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
