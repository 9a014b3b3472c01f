/*
 * Shows the user's question-and-answer entries in one list with no paging. initView builds the
 * presenter and the adapter. loadData and onRefresh both show the dialog and ask the presenter to
 * load. The presenter answers through success, networkError or error, and each of these closes the
 * dialog. The adapter is built over the list field, so rows change by editing that list in place
 * and then notifying the adapter.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.MyQAListBean
import com.example.gzj.presenter.MyQAListPresenter
import com.example.gzj.ui.adapter.MyQAListAdapter
import com.example.gzj.ui.contract.MyQAListContract
import com.example.gzj.util.ToastUtil
import com.example.gzj.widget.LoadingView

class MyQAListFragment : BaseFragment(), MyQAListContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Lateinit and set only in initView, so loadData and onRefresh need initView to have run
     * first.
     */
    private lateinit var presenter: MyQAListPresenter
    private lateinit var adapter: MyQAListAdapter
    private val list = mutableListOf<MyQAListBean>()
    private lateinit var loadView: LoadingView

    fun instance(): MyQAListFragment {
        val fragment = MyQAListFragment()
        val args = Bundle()
        fragment.arguments = args
        return fragment
    }

    override fun loadData() {
        dialog.show()
        presenter.load()
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_qa

    override fun initView() {
        presenter = MyQAListPresenter()
        presenter.init(this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = MyQAListAdapter(R.layout.item_my_qa, list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        loadView = LoadingView(context)
        loadView.noData(
            R.mipmap.icon_no_comment,
            R.string.no_qa,
            R.string.no_qa_tips,
            -1
        )
    }

    /**
     * An empty result clears the old rows and shows loadView as the empty view. Otherwise the rows
     * are replaced wholesale and load-more is ended at once, since this screen never asks for a
     * second page.
     */
    override fun success(data: List<MyQAListBean>) {
        if (data.isEmpty()) {
            list.clear()
            adapter.notifyDataSetChanged()
            adapter.setEmptyView(loadView)
            dialog.dismiss()
        } else {
            list.clear()
            list.addAll(data)
            adapter.setNewData(list)
            adapter.loadMoreEnd()
            dialog.dismiss()
        }
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun onRefresh() {
        dialog.show()
        presenter.load()
    }

}
