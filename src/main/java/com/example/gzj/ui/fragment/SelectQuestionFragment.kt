/*
 * A two-pane picker: categories on the left and their question banks on the right, both backed by
 * one shared list. initView sets up the left menu adapter and both layout managers, and loadData
 * starts the request. When success arrives, it refills the list in place, builds a new right-hand
 * adapter and selects the first category. Tapping a category restyles its neighbours and scrolls
 * the right list so that category sits at the top. openType is handed to the right-hand adapter,
 * and it also decides whether a bank click leaves this page.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CerListBean
import com.example.gzj.presenter.QuestionCategoryPresenter
import com.example.gzj.ui.adapter.CerListAdapter
import com.example.gzj.ui.adapter.CerMenuAdapter
import com.example.gzj.ui.contract.QuestionCategoryContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import kotlinx.android.synthetic.main.fragment_select_question.*

/**
 * 选择题库
 * 左侧分类，右侧分类下的题库。openType 0 底部导航，1 选择题库页（由页面响应 CerClickBean）
 */
class SelectQuestionFragment : BaseFragment(), QuestionCategoryContract.View, CerListAdapter.OnBankClickListener {

    // Read from "open_type" in initView. Only the value 0 makes onBankClick navigate to the
    // question bank page.
    private var openType = 0
    // The same instance backs the menu adapter and every right-hand adapter. success clears and
    // refills it rather than replacing it, so the menu adapter's reference stays valid.
    private val list = ArrayList<CerListBean>()
    private lateinit var menuAdapter: CerMenuAdapter

    fun instance(openType: Int): SelectQuestionFragment {
        val fragment = SelectQuestionFragment()
        val bundle = Bundle()
        bundle.putInt("open_type", openType)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_question
    }

    override fun initView() {
        openType = arguments!!.getInt("open_type")
        recycler_menu.layoutManager = LinearLayoutManager(context)
        menuAdapter = CerMenuAdapter(R.layout.item_cer_menu, list)
        recycler_menu.adapter = menuAdapter
        //点击分类，右侧滚动到该分类
        menuAdapter.setOnItemClickListener { _, _, position ->
            select(position)
            (recycler_view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
    }

    override fun loadData() {
        dialog.show()
        val presenter = QuestionCategoryPresenter()
        presenter.init(this)
        presenter.load()
    }

    override fun success(data: List<CerListBean>) {
        dialog.dismiss()
        list.clear()
        list.addAll(data)
        //最后一个分类至少与列表等高，才能滚动到顶部
        val adapter = CerListAdapter(R.layout.item_cer_list, list, recycler_view.height, openType)
        adapter.setOnBankClickListener(this)
        // A new right-hand adapter is built on every success. It receives recycler_view.height as
        // read at that moment, together with openType.
        recycler_view.adapter = adapter
        // select(0) marks index 0 as 1 and index 1 as 3. No index matches -1, so no category above
        // the first is styled.
        if (list.isNotEmpty()) select(0)
    }

    /**
     * 选中的分类为 1，其上、下相邻的分类为 2、3（圆角）
     */
    private fun select(position: Int) {
        // Example with five categories and position 2: the flags become 0, 2, 1, 3, 0. Only the
        // menu adapter is notified, not the right-hand list.
        list.forEachIndexed { i, bean ->
            bean.isSelect = when (i) {
                position -> 1
                position - 1 -> 2
                position + 1 -> 3
                else -> 0
            }
        }
        menuAdapter.notifyDataSetChanged()
    }

    // Called by the right-hand adapter after a bank is picked. That adapter is redrawn to show the
    // new selection, and navigation happens only when openType is 0.
    override fun onBankClick() {
        //刷新当前题库的选中状态
        recycler_view.adapter?.notifyDataSetChanged()
        if (openType == 0) Utils.goQuestionBank(activity)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
