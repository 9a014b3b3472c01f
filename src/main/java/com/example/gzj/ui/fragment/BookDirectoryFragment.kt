/*
 * Shows a book's directory list for the goods_sn handed in through newInstance, loaded by
 * BookDirectoryPresenter. initView wires the RecyclerView and adapter over the fragment-owned
 * list, then asks the presenter to load; results come back through success or error. Tapping an
 * item posts an OpenMiniProgramBean on the default EventBus with a zero-based index taken from
 * that item's orderby.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CourseDirectoryBean
import com.example.gzj.model.entity.OpenMiniProgramBean
import com.example.gzj.presenter.BookDirectoryPresenter
import com.example.gzj.ui.adapter.BookDirectoryAdapter
import com.example.gzj.ui.contract.BookDirectoryContract
import com.example.gzj.util.ToastUtil

import org.greenrobot.eventbus.EventBus

class BookDirectoryFragment : BaseFragment(), BookDirectoryContract.View {
    private var adapter: BookDirectoryAdapter? = null
    private var goodSn: String? = null
    private val list = ArrayList<CourseDirectoryBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so goodSn is set before initView; presenter.load(goodSn!!) throws if
        // the fragment was created without these arguments.
        arguments?.let {
            goodSn = it.getString("goods_sn")
        }
    }

    override fun initView() {
        val presenter = BookDirectoryPresenter()
        presenter.init(this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = BookDirectoryAdapter(R.layout.item_book_directory, list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // orderby is parsed as an Int and lowered by one, so orderby "3" posts index 2; a
        // non-numeric orderby throws.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(OpenMiniProgramBean(list[position].orderby.toInt() - 1))
        }
        presenter.load(goodSn!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_directory
    }

    override fun loadData() {

    }

    override fun success(data: List<CourseDirectoryBean>) {
        // The list is cleared and refilled in place because the adapter was built over this same
        // list, then setNewData refreshes the view.
        list.clear()
        list.addAll(data)
        adapter!!.setNewData(list)
    }

    override fun error(msg: String) {
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {

    }

    companion object{
        @JvmStatic
        fun newInstance(goodSn:String): BookDirectoryFragment{
            val fragment = BookDirectoryFragment()
            val bundle = Bundle()
            bundle.putString("goods_sn", goodSn)
            fragment.arguments = bundle
            return fragment
        }
    }
}
