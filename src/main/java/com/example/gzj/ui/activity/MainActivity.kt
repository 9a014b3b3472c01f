/*
 * Hosts the bottom-tab screen. On start it asks ShopDataPresenter for the shop data and shows a
 * loading dialog, which success, networkError or error dismisses before the tabs are built. A
 * successful load either shows the closed-site panel or turns each nav entry into a tab through
 * getFragmentFromNav; a failed load falls back to four built-in tabs. Between onCreate and
 * onDestroy the activity listens on EventBus for a dialog-dismiss signal and for a sticky share
 * event that opens a course screen. It also passes activity results on to the visible fragment and
 * needs two back presses within two seconds to close.
 */
package com.example.gzj.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.base.BaseFragment
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.HomeModelBean
import com.example.gzj.model.entity.MainTabBean
import com.example.gzj.model.entity.ShareOpenAppBean
import com.example.gzj.model.entity.ShopDataBean
import com.example.gzj.presenter.ShopDataPresenter
import com.example.gzj.ui.contract.ShopDataContract
import com.example.gzj.ui.fragment.AboutUsFragment
import com.example.gzj.ui.fragment.AudioCourseFragment
import com.example.gzj.ui.fragment.ClassDetailFragment
import com.example.gzj.ui.fragment.ClassRankFragment
import com.example.gzj.ui.fragment.CourseListFragment
import com.example.gzj.ui.fragment.EmptyFragment
import com.example.gzj.ui.fragment.HomeFragment
import com.example.gzj.ui.fragment.ImageTextCourseFragment
import com.example.gzj.ui.fragment.InformationDetailFragment
import com.example.gzj.ui.fragment.InformationFragment
import com.example.gzj.ui.fragment.InformationListFragment
import com.example.gzj.ui.fragment.LinkFragment
import com.example.gzj.ui.fragment.LiveCourseFragment
import com.example.gzj.ui.fragment.LiveListMainFragment
import com.example.gzj.ui.fragment.MicroPageFragment
import com.example.gzj.ui.fragment.MineFragment
import com.example.gzj.ui.fragment.PackageDetailFragment
import com.example.gzj.ui.fragment.PackageListFragment
import com.example.gzj.ui.fragment.QuestionBankFragment
import com.example.gzj.ui.fragment.SelectQuestionFragment
import com.example.gzj.ui.fragment.TeacherListMainFragment
import com.example.gzj.ui.fragment.VideoCourseFragment
import com.example.gzj.ui.fragment.VipFragment
import com.example.gzj.util.Constants
import com.example.gzj.util.PrefUtil
import com.example.gzj.util.SoftKeyBoardListener
import com.example.gzj.util.StartActivityUtil
import com.example.gzj.util.ToastUtil
import com.example.gzj.util.Utils
import com.example.gzj.widget.bottomLayout.view.EasyNavigationBar
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe 底部Tab视图
 */
class MainActivity : BaseActivity() , ShopDataContract.View {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always only warns.
     */
    private var mExitTime:Long = 0
    /**
     * Ties the permission request made in checkPermission to the branch of
     * onRequestPermissionsResult that reads its result.
     */
    private val REQUEST_CODE_CONTACT = 101
    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it posts to the main looper; initUi relies on this to build the bar on the UI
     * thread.
     */
    private val handler= Handler()

    /**
     * A "type" extra other than -1, which is the default when the extra is missing, is taken as a
     * tab index and selected in the existing bar.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val type =  intent?.getIntExtra("type",-1)
        if (type != -1){
            navigation.selectTab(type!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The dialog shown here stays up until success, networkError, error or a "100" event dismisses
     * it. The keyboard listener hides the bottom bar while the soft keyboard is open.
     */
    override fun initView() {
        val presenter = ShopDataPresenter()
        presenter.init(this)
        dialog.show()
        presenter.load()
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                navigation.setNavigationLayoutVisible(false)
            }
            override fun keyBoardHide() {
                navigation.setNavigationLayoutVisible(true)
            }
        })
    }

    /**
     * Collects only those of the four permissions not yet granted and asks for them in one
     * request; when all are granted the list stays empty and no request is made.
     */
    fun checkPermission(){
        val permissions: MutableList<String> = ArrayList()
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
        if (permissions.size != 0){
            ActivityCompat.requestPermissions(this,permissions.toTypedArray<String>(), REQUEST_CODE_CONTACT)
        }
    }

    /**
     * A web_is_closed of exactly 1 hides the bar, shows the closed panel with a support link and
     * builds no tabs. A null or any other value stores the data globally, saves web_navs as JSON
     * and builds one tab per nav entry.
     */
    override fun success(data: ShopDataBean) {
        dialog.dismiss()
        if (data.web_is_closed != null && data.web_is_closed == 1){
            navigation.visibility = View.GONE
            ll_close.visibility = View.VISIBLE
            ll_support.setOnClickListener{
                Utils.goSupportActivity(this)
            }
        }else {
            Constants.SHOPDATABEAN = data
            PrefUtil.setMainTabs(this,Gson().toJson(data.web_navs))
            initUi(data.web_navs.toTypedArray())
        }
    }
    /**
     * Both failure callbacks pass an empty array, so initUi falls back to the four built-in tabs;
     * the error text is not shown.
     */
    override fun networkError() {
        dialog.dismiss()
        initUi(arrayOf())
    }
    override fun error(msg: String) {
        dialog.dismiss()
        initUi(arrayOf())
    }

    /**
     * Fills four index-aligned lists so that position i in each describes the same tab, then
     * configures the bar in one chain. An empty navs gives Home, Information, Question bank and
     * Mine; otherwise each entry adds exactly one item to every list, so three navs give three
     * tabs. The work is posted so it runs after the calling callback returns.
     */
    private fun initUi(navs:Array<MainTabBean>){
        handler.post(Runnable {
            var titles: Array<String> = arrayOf()
            var normalIcons: Array<String> = arrayOf()
            var activeIcons: Array<String> = arrayOf()
            var fragmentList:List<Fragment> = listOf()
            if (navs.isEmpty()){
                titles +=  arrayOf(getString(R.string.menu_main),getString(R.string.menu_information),getString(R.string.menu_question_bank),getString(R.string.menu_mine))
                normalIcons += arrayOf(getString(R.string.iconshouye),getString(R.string.iconzixun),getString(R.string.icontiku),getString(R.string.iconlaoshi))
                activeIcons += arrayOf(getString(R.string.iconshouye_fill),getString(R.string.iconzixun_fill),getString(R.string.icontiku_fill),getString(R.string.iconlaoshi_fill))
                fragmentList += listOf(HomeFragment(),InformationFragment(),QuestionBankFragment(),MineFragment())
            }else{
                for (item in navs){
                    titles += item.title
                    // icon[0] and icon[1] name string resources holding the normal and selected
                    // icon glyphs, so each entry needs at least two names. A name with no matching
                    // resource yields id 0, for which getString throws.
                    normalIcons += resources.getString(resources.getIdentifier(item.icon.get(0),"string",packageName))
                    activeIcons += resources.getString(resources.getIdentifier(item.icon.get(1),"string",packageName))
                    fragmentList += getFragmentFromNav(item)
                }
            }

            navigation.titleItems(titles)
                .normalIconItems(normalIcons)
                .selectIconItems(activeIcons)
                .fragmentList(fragmentList)
                .fragmentManager(supportFragmentManager)
                .smoothScroll(true)
                .normalTextColor(R.color.color_666)
                .selectTextColor(R.color.color_black)
                .tabTextSize(10)
                .onTabClickListener(object : EasyNavigationBar.OnTabClickListener{
                    override fun onTabClickEvent(view: View, position: Int): Boolean {
                        // A tab backed by an EmptyFragment with a jumpCallBack runs that callback
                        // and returns true; every other tab returns false and leaves the click to
                        // the bar.
                        if (fragmentList[position] is EmptyFragment && (fragmentList[position] as EmptyFragment).jumpCallBack != null){
                            (fragmentList[position] as EmptyFragment).jumpCallBack?.jumpBack()
                            return true
                        }
                        return false
                    }
                })
                .build();
        })
    }

    /**
     * Maps one nav entry to its tab fragment by menuType. EmptyFragment comes back for an unknown
     * menuType, a goods path matching none of the six suffixes, or a function-page link not in the
     * list.
     */
    fun getFragmentFromNav(navItem: MainTabBean):BaseFragment{
        var fragment: BaseFragment = EmptyFragment()
        when(navItem.menuType){
            Constants.MICRO_PAGE -> {
                fragment = MicroPageFragment.newInstance(navItem.itemId.toString())
            }
            Constants.ARTCATE -> {
                fragment = InformationListFragment().instance(navItem.itemId,0,0)
            }
            Constants.GOODS -> {
                var modelBean = HomeModelBean()
                // The link must contain "?". The path before it picks the type by suffix, ignoring
                // case, and goods_sn comes from the query. For "/course/video?goods_sn=ab12&x=1"
                // the path is "/course/video", goods_sn becomes "ab12", and a VideoCourseFragment
                // is built. Without "?" the [1] index throws.
                val url = navItem.link.split("?")[0]
                for (param in navItem.link.split("?")[1].split("&")){
                    if (param.split("=")[0] == "goods_sn"){
                        modelBean.goods_sn = param.split("=")[1]
                    }
                }
                modelBean.menu_type = navItem.menuType
                // goods_type runs 1 to 6 in this order; a series (5) opens ClassDetailFragment and
                // a package (6) PackageDetailFragment.
                if (url.endsWith("video",true)){
                    modelBean.goods_type = Constants.GOODS_TYPE_VIDEO
                    fragment = VideoCourseFragment().instance(modelBean.goods_sn,null,1,null,null,null)
                }else if (url.endsWith("audio",true)){
                    modelBean.goods_type = Constants.GOODS_TYPE_AUDIO
                    fragment = AudioCourseFragment().instance(modelBean.goods_sn,null,1,null,null,null)
                }else if (url.endsWith("live",true)){
                    modelBean.goods_type = Constants.GOODS_TYPE_LIVE
                    fragment = LiveCourseFragment().instance(modelBean.goods_sn,null,1,null)
                }else if (url.endsWith("imagetext",true)){
                    modelBean.goods_type = Constants.GOODS_TYPE_IMAGE_TEXT
                    fragment = ImageTextCourseFragment().instance(modelBean.goods_sn,null,1,null)
                }else if (url.endsWith("series",true)){
                    modelBean.goods_type = Constants.GOODS_TYPE_SERIES
                    fragment = ClassDetailFragment().instance(modelBean.goods_sn,null)
                }else if (url.endsWith("package",true)){
                    modelBean.goods_type = Constants.GOODS_TYPE_PACKAGE
                    fragment = PackageDetailFragment().instance(modelBean.goods_sn,null)
                }
            }
            Constants.ARTICLE_DETAIL -> {
                fragment = InformationDetailFragment().instance(navItem.itemId.toString())
            }
            Constants.LINK -> {
                fragment = LinkFragment().instance(navItem.title,navItem.link)
            }
            Constants.COURSE_CATEGORY -> {
                fragment = ClassRankFragment.newInstance(navItem.itemId)
            }
            Constants.QUESTION_BANK -> {
                // The subject choice goes only through preferences, since QuestionBankFragment is
                // created with no arguments.
                PrefUtil.setSubjectId(this,navItem.itemId)
                fragment = QuestionBankFragment()
            }
            Constants.FUNCTION_PAGE -> {
                // Links match as whole strings, so a variant such as "/course/" with a trailing
                // slash leaves EmptyFragment in place.
                when(navItem.link){
                    "/"-> fragment = HomeFragment()
                    "/course" ->  fragment = CourseListFragment()
                    "/course/bales" ->  fragment = PackageListFragment()
                    "/course/live" ->  fragment = LiveListMainFragment()
                    "/teachers" ->  fragment = TeacherListMainFragment()
                    "/info" ->  fragment = InformationFragment()
                    "/subject" ->   fragment = SelectQuestionFragment().instance(0)
                    "/member" ->  fragment = MineFragment()
                    "/member/vip" ->  fragment = VipFragment()
                    "/member/about" ->  fragment = AboutUsFragment()
                }
            }

        }
        return fragment
    }




    // 退出
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // repeatCount 0 skips auto-repeats from a held key. A press more than 2000 ms after the
        // last warning warns again; otherwise the activity finishes. With a warning at 10,000 ms,
        // a press at 11,500 gives 1,500 and finishes, while one at 12,500 warns again. Both cases
        // consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0){
            if (System.currentTimeMillis() - mExitTime > 2000){
                ToastUtil.showShortToast(context,getString(R.string.click_back))
                mExitTime = System.currentTimeMillis()
            }else{
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any sticky ShareOpenAppBean already posted is delivered during this call.
        EventBus.getDefault().register(this);
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
    // A course tab starts the form (520) and the order (404) through this activity; its result
    // goes on to the selected tab, as in the course hosts.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only top-level fragments are searched, and only the first visible one gets the result;
        // when none is visible the result is dropped.
        supportFragmentManager.fragments.firstOrNull { it.isVisible }?.onActivityResult(requestCode, resultCode, data)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        // Only the string "100" acts; any other string event is ignored.
        if (event == "100"){
            dialog.dismiss()
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShareOpenAppBean) {
        // 只处理一次，之后重建的首页不再打开
        EventBus.getDefault().removeStickyEvent(event)
        // Nothing opens without goods_sn, or when open_type is neither 1 nor 2.
        if (event.goods_sn != null){
            if (event.open_type == 1){
                val courseBean = ClassDetailBean()
                courseBean.goods_type = event.goods_type
                courseBean.goods_sn = event.goods_sn
                Utils.goCourseDetailActivity(this,courseBean)
            }else if (event.open_type == 2){
                // is_resources 1 opens the resource (directory_id) in its series (parent_id).
                // Otherwise is_alone 0 opens ShareCourseActivity with goods_sn as "id".
                if (event.is_resources == 1){ //资源
                    Utils.goCourseDetailActivity(this,event.directory_id,event.parent_id,event.lib_type)
                }else if (event.is_alone == 0){
                    val bundle = Bundle()
                    bundle.putString("id",event.goods_sn)
                    StartActivityUtil.start(this,ShareCourseActivity::class.java,bundle)
                }else{
                    // goods_sn takes the place that directory_id has in the resource branch.
                    Utils.goCourseDetailActivity(this,event.goods_sn,event.parent_id, event.lib_type)
                }
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_CONTACT){
            // Only the result for the first permission in the requested array decides the toast. An
            // interrupted request delivers no results and shows nothing.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,getString(R.string.need_permission),Toast.LENGTH_SHORT).show()
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
