/*
 * Runs the home screen: a section list from HomePresenter and a live-preview banner from
 * HomeLivePresenter. Both presenters are created in initView and reload together on swipe refresh,
 * while a LoginStateBean event from EventBus reloads only the section list. Section results are
 * copied into `list`, which HomeAdapter also holds. Live results go into liveList, which the
 * banner's click hands to HomeLiveDialogFragment. Adapter clicks are routed by a numeric type to
 * search, link jumps, detail screens or category lists, and success(HomeBean), networkError, error
 * and showFailed each stop the refresh spinner.
 */
package com.example.gzj.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.gzj.R
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.HomeBean
import com.example.gzj.model.entity.HomeListBean
import com.example.gzj.model.entity.LoginStateBean
import com.example.gzj.presenter.HomeLivePresenter
import com.example.gzj.presenter.HomePresenter
import com.example.gzj.ui.activity.CateCourseActivity
import com.example.gzj.ui.activity.EBookDetailActivity
import com.example.gzj.ui.activity.InformationDetailActivity
import com.example.gzj.ui.activity.PackageListActivity
import com.example.gzj.ui.activity.SearchCourseActivity
import com.example.gzj.ui.adapter.HomeAdapter
import com.example.gzj.ui.contract.HomeContract
import com.example.gzj.ui.contract.HomeLiveContract
import com.example.gzj.util.Constants
import com.example.gzj.util.LinkToJump
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.CustomerPopup
import com.example.gzj.widget.FontIconView
import com.example.gzj.widget.MyRefreshLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(), HomeContract.View, SwipeRefreshLayout.OnRefreshListener, HomeAdapter.OnItemClickListener, HomeLiveContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    /**
     * Set in initView; loadData, onRefresh and onMessageEvent use presenter, so initView must run
     * before any of them.
     */
    private lateinit var adapter: HomeAdapter
    private lateinit var presenter: HomePresenter
    private lateinit var livePresenter: HomeLivePresenter
    /**
     * The same list object is passed to HomeAdapter, and success(HomeBean) clears and refills it
     * in place before calling setNewData.
     */
    private val list: MutableList<HomeListBean> = ArrayList()
    /**
     * Created with the looper of the thread that builds the fragment; its only use is the delayed
     * reveal of ll_support.
     */
    private val handler = Handler()
    /**
     * Filled only by a non-empty live result and passed to the preview dialog when the banner is
     * tapped.
     */
    private val liveList = ArrayList<ClassDetailBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so login events reach onMessageEvent for
        // the whole fragment lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun loadData() {
        presenter.load()
    }

    override fun initView() {
        presenter = HomePresenter()
        presenter.init(this)
        livePresenter = HomeLivePresenter()
        livePresenter.init(this)

        // The live list starts loading here, while the section list waits for loadData.
        livePresenter.load()
        val ll_support = requireView().findViewById<LinearLayout>(R.id.ll_support)

        // Stays hidden until success(HomeBean) reveals it one second later.
        ll_support.visibility = View.GONE
        requireView().findViewById<MyRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)


        requireView().findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(LinearLayoutManager(context))
        adapter = HomeAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(adapter)
        adapter.setOnItemClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_top_title).setText(getString(R.string.app_name))
        val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
        // The top bar appears once scrolled past 150 px: a scrollY of 151 shows rl_top, and a
        // scrollY of 150 hides it again.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 150) {
                requireView().findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
            }
        })
        Utils.setThemeColor(context, requireView().findViewById(R.id.rl_live))
        // Closing only hides the banner; liveList is kept, and the next non-empty live result
        // shows the banner again.
        requireView().findViewById<FontIconView>(R.id.iv_close).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_live).visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_live).setOnClickListener {
            // instance builds a new fragment with liveList in its arguments; the receiver created
            // here is discarded.
            HomeLiveDialogFragment().instance(liveList).show(childFragmentManager, "直播预告")
        }
//支持
        requireView().findViewById<LinearLayout>(R.id.ll_support).setOnClickListener {
            Utils.goSupportActivity(activity)
        }
//客服
        requireView().findViewById<ImageView>(R.id.customer_view).setOnClickListener {
            showCustomerLayout(it)
        }
        // The customer button shows if any of the three contact settings is on; for example 0 + 1
        // + 0 = 1 shows it, and a sum of 0 hides it.
        if (PrefUtil.getIsCustomTel(requireContext()) +PrefUtil.getIsCustomWx(requireContext()) +PrefUtil.getIsCustomQQ(requireContext())>0){
            requireView().findViewById<ImageView>(R.id.customer_view).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.customer_view).visibility = View.GONE
        }


    }
    /**
     * 显示客服弹窗
     */
    fun showCustomerLayout(view: View) {
        // The popup has no dimmed background and slides in from the right, anchored to the tapped
        // icon.
        XPopup.Builder(requireContext()).hasShadowBg(false)
            .popupAnimation(PopupAnimation.TranslateFromRight)
            .atView(view) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .asCustom(CustomerPopup(requireContext())).show()
    }


    /**
     * Types 7 and 12 pass the id as a string under "id". Types 2, 3 and 6 go through LinkToJump,
     * and 4, 5 and 14 open course detail. Any other type does nothing.
     */
    override fun onItemClick(type: Int, itemId: Any) {
        val bundle = Bundle()
        when (type) {
            1 -> StartActivityUtil.start(activity, SearchCourseActivity::class.java)
            2, 3, 6 -> LinkToJump.toJump(0, itemId, requireActivity())
            7 -> {
                bundle.putString("id", itemId.toString())
                StartActivityUtil.start(activity, InformationDetailActivity::class.java, bundle)
            }
            12 -> {
                bundle.putString("id", itemId.toString())
                StartActivityUtil.start(activity, EBookDetailActivity::class.java, bundle)
            }
            4, 5, 14 -> {
                Utils.goCourseDetailActivity(activity, itemId,"home_click")
            }
        }
    }

    /**
     * Types not listed (for example 12) have no "more" target and are ignored.
     */
    override fun onMoreClick(type: Int) {
        when (type) {
            7 -> this.activity?.let { LinkToJump.jumpToInfo(it) }
            4, 14 -> StartActivityUtil.start(activity, CateCourseActivity::class.java)
            5-> StartActivityUtil.start(activity, PackageListActivity::class.java)
        }
    }

    /**
     * Both lists reload; the spinner is stopped by the section callbacks, not by the live result.
     */
    override fun onRefresh() {
        presenter.load()
        livePresenter.load()
    }

    override fun success(data: List<ClassDetailBean>) {
        // An empty result hides the banner but leaves the previous liveList in place, since the
        // list is replaced only when data is non-empty. A reply that comes while the view is gone
        // only keeps the list.
        if (data.isNotEmpty()){
            liveList.clear()
            liveList.addAll(data)
            view?.findViewById<RelativeLayout>(R.id.rl_live)?.visibility = View.VISIBLE
            // The banner names only the first preview, and the count shows the full size, e.g.
            // three items give "直播预告(3)".
            view?.findViewById<TextView>(R.id.tv_live_title)?.text = liveList[0].goods_name
            view?.findViewById<TextView>(R.id.tv_live_num)?.text = "直播预告(${liveList.size})"
        }else{
            view?.findViewById<RelativeLayout>(R.id.rl_live)?.visibility = View.GONE
        }
    }

    override fun success(homeBean: HomeBean) {
        dialog.dismiss()
        list.clear()
        list.addAll(homeBean.list)
        adapter.setNewData(list)
        // Moves FIRST_LOAD from 0 to 1 on the first successful load; any other value is left as it
        // is.
        if (Constants.FIRST_LOAD == 0) Constants.FIRST_LOAD = 1
        view?.findViewById<MyRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
        // The same "100" string is also posted by error, so listeners get it whether the load
        // succeeds or fails.
        EventBus.getDefault().post("100")
        // Each success queues another reveal; view?. skips it if the view was destroyed during the
        // one-second wait.
        handler.postDelayed({
            view?.findViewById<LinearLayout>(R.id.ll_support)?.visibility = View.VISIBLE
        }, 1000)
    }

    override fun networkError() {
        view?.findViewById<MyRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
    }

    override fun error(msg: String) {
        view?.findViewById<MyRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
        EventBus.getDefault().post("100")
    }
    override fun showFailed(msg: String) {
        view?.findViewById<MyRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * Runs on the main thread and reloads only the section list; the live banner keeps its last
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginStateBean) {
        presenter.load()
    }
}
