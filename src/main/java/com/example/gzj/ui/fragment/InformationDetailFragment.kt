/*
 * Shows one article's detail screen. InformationDetailPresenter loads the article for articleId
 * and reports back through success, networkError, error or showFailed. success keeps the returned
 * bean and fills the screen from it: the title, view count, HTML body, optional abstract, previous
 * and next rows, related list and tag chips. Previous, next and related-item clicks replace
 * articleId and load again, so the same views are refilled in place. Tag clicks open
 * TagListActivity. The click handlers read bean with !!, so they depend on success having run at
 * least once.
 */
package com.example.gzj.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.InformationDetailBean
import com.example.gzj.model.entity.InformationListBean
import com.example.gzj.presenter.InformationDetailPresenter
import com.example.gzj.ui.activity.TagListActivity
import com.example.gzj.ui.adapter.InformationListAdapter
import com.example.gzj.ui.contract.InformationDetailContract
import com.example.gzj.util.HtmlColorUtil
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.fragment_information_detail.*
import kotlinx.android.synthetic.main.item_tag.view.*

class InformationDetailFragment : BaseFragment(), InformationDetailContract.View, SwipeRefreshLayout.OnRefreshListener, TagFlowLayout.OnTagClickListener, BaseQuickAdapter.OnItemClickListener {


    private var articleId = ""
    private var presenter: InformationDetailPresenter? = null
    private var adapter: InformationListAdapter? = null
    private var tagAdapter: TagAdapter<String>? = null
    private var bean: InformationDetailBean? = null
    private val list = mutableListOf<InformationListBean>()
    private val tagList = mutableListOf<String>()



    // Builds a new fragment and puts the id in its arguments under "id". The key is left out when
    // the id is null, and initView then falls back to an empty articleId.
    fun instance(id: String?) = InformationDetailFragment().apply {
        arguments = Bundle().apply {
            id?.let { putString("id", it) }
        }
    }

    override fun initView() {
        toolbar_title.text = getString(R.string.information_detail)
        // articleId is the article currently shown. The previous, next and related-article clicks
        // overwrite it, so a swipe refresh reloads whichever article is on screen.
        articleId = arguments?.getString("id", "") ?: ""
        // load and onRefresh use presenter with !!, so they must not run before this assignment.
        presenter = InformationDetailPresenter()
        presenter?.init(this)
        web_view.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            domStorageEnabled = true
            setUseWideViewPort(true);//将图片调整到适合webview的大小
            setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            defaultTextEncodingName = "UTF-8"
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = InformationListAdapter(R.layout.item_information, list)
        recycler_view.adapter = adapter
        adapter?.onItemClickListener = this
        refresh_layout.setOnRefreshListener(this)
        flow_layout.setOnTagClickListener(this)
        ll_previous.setOnClickListener {
            // The previous row is shown or hidden by success, which uses pro_article.title. This
            // handler reads only the id.
            articleId = bean!!.pro_article.id.toString()
            load()
        }
        ll_next.setOnClickListener {
            articleId = bean!!.next_article.id.toString()
            load()
        }
        ll_support.setOnClickListener {
            Utils.goSupportActivity(activity)
        }
        tv_share.setOnClickListener {
            val token = PrefUtil.getToken(context)
            // Sharing needs a login; an empty token sends the user to the login screen instead.
            // Before the article has arrived there is nothing to share.
            if (token.isEmpty()) {
                Utils.goLoginActivity(activity)
            } else if (bean != null) {
                val shareFragment = ShareFragment().newInstance(bean!!.h5_link, bean!!.title, bean!!.thumb)
                activity?.supportFragmentManager?.let { shareFragment.show(it, "分享") }
            }
        }
    }

    override fun loadData() {
        Log.i("InformationDetailFragment", "loadData")
        load()
    }

    // The blocking dialog is opened here and is closed by every presenter callback. onRefresh
    // skips the dialog because the swipe layout already shows its own spinner.
    private fun load() {
        dialog.show()
        presenter!!.load(articleId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_information_detail

    override fun onRefresh() {
        presenter!!.load(articleId)
    }

    override fun success(data: InformationDetailBean) {
        bean = data
        toolbar_title.text = data.title
        toolbar_subtitle.text = "   "
        tv_title.text = data.title
        tv_time.text = data.update_time_text
        // The views value is cut to an Int before the label is added, so a value of 12 gives the
        // text "12浏览".
        tv_views.text = data.views!!.toInt().toString() + "浏览"
        // The body goes through HtmlColorUtil.changeHtmlColor and then Utils.getHtmlData. The
        // WebView then loads it as UTF-8 HTML with no base URL.
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData(HtmlColorUtil.changeHtmlColor(data.content)), "text/html", "UTF-8", null)
        if (data.seo_description != null) {
            if (data.seo_description.isNotEmpty()) {
                rl_desc.visibility = View.VISIBLE
                iv_double_marks.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                tv_abstract.text = data.seo_description
                // The listener removes itself on its first call, so it runs once for each loaded
                // abstract. It waits until then because the abstract's measured height is only
                // known after layout.
                tv_abstract.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tv_abstract.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val height = tv_abstract.measuredHeight
                        val params = iv_double_marks.layoutParams as RelativeLayout.LayoutParams
                        // The top margin is the abstract's height minus 8dp, which places the mark
                        // near its bottom edge. For example, a 120px-tall abstract at density 2
                        // gives 120 - 16 = 104px, with a 16px right margin.
                        params.setMargins(0, height - Utils.dip2px(context, 8f), Utils.dip2px(context, 8f), 0)
                        iv_double_marks.layoutParams = params
                    }
                })
            } else {
                rl_desc.visibility = View.GONE
            }
        } else {
            rl_desc.visibility = View.GONE
        }

        // A null title stands for no neighbouring article, and the row is then hidden. The same
        // rule holds for the next article below.
        if (data.pro_article.title == null) {
            ll_previous.visibility = View.GONE
        } else {
            ll_previous.visibility = View.VISIBLE
            tv_previous.text = data.pro_article.title
        }
        if (data.next_article.title == null) {
            ll_next.visibility = View.GONE
        } else {
            ll_next.visibility = View.VISIBLE
            tv_next.text = data.next_article.title
        }
        if (data.other_articles.isEmpty()) {
            ll_other.visibility = View.GONE
        } else {
            ll_other.visibility = View.VISIBLE
            // list is the adapter's backing list, so it is cleared and refilled before setNewData.
            // When other_articles is empty, the old items stay in list but the section is hidden.
            list.clear()
            list.addAll(data.other_articles)
            adapter!!.setNewData(list)
        }
        if (data.tags.isEmpty()) {
            flow_layout.visibility = View.GONE
        } else {
            flow_layout.visibility = View.VISIBLE
            // tagList and the TagAdapter are rebuilt on every load. getView reads the label from
            // tagList by position rather than from its t argument.
            tagList.clear()
            data.tags.forEach {
                tagList.add(it.title)
            }
            tagAdapter = object : TagAdapter<String>(tagList) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    return LayoutInflater.from(context).inflate(R.layout.item_tag, flow_layout, false).apply {
                        tv_tag_name.text = tagList[position]
                    }
                }
            }
            flow_layout.adapter = tagAdapter
        }
        // The scroll view is reused for each newly loaded article, so it is scrolled back to the
        // top.
        scroll_view.smoothScrollTo(0, 0)
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    // Every failure path closes both the dialog and the refresh spinner. Only error and showFailed
    // also show msg as a toast.
    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes bean.other_articles directly. This lines up with the adapter because
        // list was filled from that same list in success.
        articleId = bean!!.other_articles[position].id.toString()
        load()
    }

    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        val b = Bundle()
        // The tag's id and title and a type of 1 are passed to TagListActivity.
        b.putInt("id", bean!!.tags[position].id)
        b.putString("title", bean!!.tags[position].title)
        b.putInt("type", 1)
        StartActivityUtil.start(activity, TagListActivity::class.java, b)
        return false
    }
}
