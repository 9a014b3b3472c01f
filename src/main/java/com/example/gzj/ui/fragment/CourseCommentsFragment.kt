/*
 * Shows a course's comments as a paged list and lets the user like or unlike each one.
 * CommentsListPresenter fetches pages and reports back through success, error and networkError.
 * Those callbacks share page, totalPage and loadingMore with onLoadMoreRequested and the EventBus
 * refresh handler. Like taps go through CommentLikePresenter, and clickPosition carries the tapped
 * row from onItemChildClick to likeSuccess. The fragment has to be built through instance, because
 * onCreate force-reads the arguments that instance puts in.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.CommentsBean
import com.example.gzj.presenter.CommentLikePresenter
import com.example.gzj.presenter.CommentsListPresenter
import com.example.gzj.ui.adapter.CourseCommentsAdapter
import com.example.gzj.ui.contract.CommentLikeContract
import com.example.gzj.ui.contract.CommentsListContract
import com.example.gzj.util.Constants
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.LoadingView
import kotlinx.android.synthetic.main.fragment_course_comments.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseCommentsFragment :BaseFragment(),CommentsListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,
    CommentLikeContract.View {

    private var goodSn = ""
    /**
     * Stays -1 until onCreate reads the "id" argument.
     */
    private var detailId = -1
    private var page = 1
    private var limit = 10
    /**
     * Set from success's total and compared with page in onLoadMoreRequested, so it is used as a
     * count of pages.
     */
    private var totalPage = 1
    private lateinit var presenter :CommentsListPresenter
    private lateinit var loadView :LoadingView
    private val list :MutableList<CommentsBean> = ArrayList()
    private lateinit var adapter :CourseCommentsAdapter
    private lateinit var likePresenter : CommentLikePresenter
    /**
     * Written in onItemChildClick and read in likeSuccess, which changes that row of list.
     */
    private var clickPosition :Int = 0
    // error and networkError also serve the like presenter, so only a failed load-more (this is
    // true while one is out) takes the page back.
    private var loadingMore = false


    /**
     * Builds a new fragment rather than setting up the one it is called on, and stores the two
     * keys that onCreate reads back.
     */
    fun instance(goodsSn:String,libDetailsId :Int): CourseCommentsFragment {
        val fragment = CourseCommentsFragment()
        val bundle = Bundle()
        bundle.putString("goods_sn",goodsSn)
        bundle.putInt("id",libDetailsId)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_comments
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Both !! throw if the fragment was created without the bundle from instance.
        goodSn = bundle!!.getString("goods_sn")!!
        detailId = bundle.getInt("id")
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // Both presenters are set up before the first load, because their replies call back into
        // adapter and list.
        presenter = CommentsListPresenter()
        presenter.init(this)
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_comment,R.string.no_comment,R.string.no_comment_tips,-1)
        view!!.recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = CourseCommentsAdapter(R.layout.item_comments,list)
        view!!.recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this,view!!.recycler_view)
        adapter.setOnItemChildClickListener(this)
        likePresenter = CommentLikePresenter()
        likePresenter.init(this)
        view!!.ll_support.setOnClickListener { Utils.goSupportActivity(activity) }
        // The first request always asks for page 1, which lets success replace the list instead of
        // appending.
        presenter.load(goodSn,detailId,page,limit)
    }

    override fun success(data: List<CommentsBean>, total: Int) {
        loadingMore = false
        // An empty first page shows the no-comment view; an empty later page ends load-more and
        // keeps the rows.
        if (data.isEmpty()){
            if (page == 1){
                list.clear()
                adapter.notifyDataSetChanged()
                adapter.setEmptyView(loadView)
            }else{
                adapter.loadMoreEnd()
            }
            return
        }

        // Only a non-empty reply updates the page count.
        totalPage = total
        if (page == 1){
            list.clear()
            list.addAll(data)
            adapter.setNewData(list)
            adapter.loadMoreComplete()
            // With a single page, load-more ends at once so the footer never asks for page 2.
            if (totalPage == 1){
                adapter.loadMoreEnd()
            }
        }else{
            // Later pages are appended to the rows already shown.
            adapter.addData(data)
            adapter.loadMoreComplete()
        }

    }

    override fun likeSuccess(data: String) {
        dialog.dismiss()
        // Anything other than an explicit 0 counts as already liked
        if (list[clickPosition].is_like == 0){
            list[clickPosition].is_like = 1
            // The !! throws if the server sent no like count for this comment.
            list[clickPosition].likes = list[clickPosition].likes!! + 1
            ToastUtil.showShortToast(context, "点赞成功")
        }else{
            list[clickPosition].is_like = 0
            list[clickPosition].likes = list[clickPosition].likes!! - 1
            ToastUtil.showShortToast(context, "取消点赞成功")
        }
        adapter.notifyItemChanged(clickPosition)
    }

    override fun networkError() {
        dialog.dismiss()
        if (loadingMore){
            loadingMore = false
            // For example, a failed request for page 3 sets page back to 2, so the adapter's retry
            // asks for page 3 again.
            page--
            adapter.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        if (loadingMore){
            loadingMore = false
            page--
            adapter.loadMoreFail()
        }
        ToastUtil.showShortToast(context, msg)
    }

    override fun onLoadMoreRequested() {
        // For example, with totalPage 3, scrolling to the end requests pages 2 and 3, and the next
        // scroll calls loadMoreEnd.
        if (page < totalPage){
            page++
            loadingMore = true
            presenter.load(goodSn,detailId,page,limit)
        }else{
            adapter.loadMoreEnd()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Stored before the request goes out, so that likeSuccess updates and redraws this same
        // row.
        clickPosition = position
        when (view!!.id){
            R.id.ll_like->{
                dialog.show()
                // The same is_like test decides the action here and the flip in likeSuccess, so
                // the two stay in step.
                if (list[position].is_like == 0){
                    likePresenter.load("addLike",list[position].id!!)
                }else{
                    likePresenter.load("delLike",list[position].id!!)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        if (event == Constants.NOTICE_COMMENTS_REFRESH) {
            // Going back to page 1 makes success clear the list and reset totalPage from the new
            // reply.
            page = 1
            presenter.load(goodSn,detailId,page,limit)
        }
    }
}
