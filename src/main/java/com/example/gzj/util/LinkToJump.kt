/*
 * Turns navigation targets into screen launches. The tab-aware helpers read the saved main-tab
 * list as JSON and look for a function page whose link matches. If one is found they open
 * MainActivity with that tab's index under "type"; otherwise they open a standalone screen. toJump
 * dispatches a HomeModelBean on its menu_type to a detail, list, web, question-bank or
 * mini-program screen, and hands function pages to jumpFunctionPage, which maps link_type to a
 * fixed MainActivity tab index or to its own activity. All launches go through StartActivityUtil
 * with a Bundle whose keys the target screens read.
 */
package com.example.gzj.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.example.gzj.model.entity.ClassDetailBean
import com.example.gzj.model.entity.HomeModelBean
import com.example.gzj.model.entity.MainTabBean
import com.example.gzj.model.entity.PaySuccessBean
import com.example.gzj.ui.activity.AboutUsActivity
import com.example.gzj.ui.activity.CateCourseActivity
import com.example.gzj.ui.activity.ClassRankActivity
import com.example.gzj.ui.activity.InformationDetailActivity
import com.example.gzj.ui.activity.InformationListActivity
import com.example.gzj.ui.activity.LinkActivity
import com.example.gzj.ui.activity.LiveListActivity
import com.example.gzj.ui.activity.LoginActivity
import com.example.gzj.ui.activity.MainActivity
import com.example.gzj.ui.activity.MicroPageActivity
import com.example.gzj.ui.activity.PackageListActivity
import com.example.gzj.ui.activity.QuestionBankActivity
import com.example.gzj.ui.activity.TeacherListActivity
import com.example.gzj.ui.activity.VipActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

object LinkToJump {

    /**
     * Resolves the tab index of the "/info" function page and opens MainActivity on that tab. An
     * empty saved tab list, or no matching tab, gives -1 and opens InformationListActivity
     * instead.
     */
    fun jumpToMember(activity: FragmentActivity) {
        val pos: Int
        val tabJson = PrefUtil.getMainTabs(activity)
        if (!TextUtils.isEmpty(tabJson)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MainTabBean objects rather than untyped maps.
            val type = object : TypeToken<MutableList<MainTabBean>>() {}.type
            val models: MutableList<MainTabBean> = Gson().fromJson(tabJson, type)
            pos = getInfoPosition(models)
        } else {
            pos = -1
        }
        // Zero is a valid tab index, so the test is >= 0 rather than > 0.
        if (pos >=0) {
            val bundle = Bundle()
            bundle.putInt("type",pos)
            StartActivityUtil.start(activity,MainActivity::class.java,bundle)
        }else {
            StartActivityUtil.start(activity, InformationListActivity::class.java)
        }
    }

    /**
     * Same flow as jumpToMember but matching the "/subject" link, with QuestionBankActivity as the
     * fallback screen.
     */
    fun jumpToTiku(activity: Activity) {
        val pos : Int
        val tabJson = PrefUtil.getMainTabs(activity)
        if (!TextUtils.isEmpty(tabJson)) {
            val type = object : TypeToken<MutableList<MainTabBean>>() {}.type
            val models: MutableList<MainTabBean> = Gson().fromJson(tabJson, type)
            pos = getTikuPosition(models)
        }else {
            pos = -1
        }
        if (pos >=0) {
            val bundle = Bundle()
            bundle.putInt("type",pos)
            StartActivityUtil.start(activity,MainActivity::class.java,bundle)
        }else {
            StartActivityUtil.start(activity, QuestionBankActivity::class.java)
        }
    }

    /**
     * Resolves the "/info" tab the same way as jumpToMember, falling back to
     * InformationListActivity when no tab matches.
     */
    fun jumpToInfo(activity: FragmentActivity) {
        val pos : Int
        val tabJson = PrefUtil.getMainTabs(activity)
        if (!TextUtils.isEmpty(tabJson)) {
            val type = object : TypeToken<MutableList<MainTabBean>>() {}.type
            val models: MutableList<MainTabBean> = Gson().fromJson(tabJson, type)
            pos = getInfoPosition(models)
        }else {
            pos = -1
        }
        if (pos >=0) {
            val bundle = Bundle()
            bundle.putInt("type",pos)
            StartActivityUtil.start(activity,MainActivity::class.java,bundle)
        }else {
            StartActivityUtil.start(activity, InformationListActivity::class.java)
        }
    }

    /**
     * Checks every tab for menu type "function_page" with link "/info" and returns the index found
     * through indexOf. For tabs [home, info, mine] where only the second matches, the result is 1;
     * with no match it stays -1.
     */
    private fun getInfoPosition(models: MutableList<MainTabBean>): Int {
        var position = -1

        models.forEach {
            if (it.getMenuType() == "function_page" && it.getLink() == "/info") {
                position = models.indexOf(it)
            }
        }
        return position
    }

    /**
     * Same search as getInfoPosition, with the link "/subject".
     */
    private fun getTikuPosition(models: MutableList<MainTabBean>): Int {
        var position = -1

        models.forEach {
            if (it.getMenuType() == "function_page" && it.getLink() == "/subject") {
                position = models.indexOf(it)
            }
        }
        return position
    }

    /**
     * params must be a HomeModelBean, or the cast throws. type only matters for ARTCATE: 0 takes
     * link_title as the screen title, and any other value takes cate_title.
     */
    fun toJump(
        type: Int,
        params: Any,
        activity: FragmentActivity
    ) {
        val bundle = Bundle()
        val bean = params as HomeModelBean

        // A null menu_type returns without launching anything, and a value matching no branch also
        // does nothing.
        when(bean.menu_type ?: return) {

            Constants.GOODS -> {
                // Only goods_type and goods_sn are copied into a fresh ClassDetailBean, and that
                // bean is what Utils.goCourseDetailActivity receives.
                val goods = ClassDetailBean()
                goods.goods_type = bean.goods_type
                goods.goods_sn = bean.goods_sn
                Utils.goCourseDetailActivity(activity,goods)
            }

            Constants.ARTCATE -> {
                bundle.putInt("id",bean.item_id!!)
                // In either case, an empty title falls back to the fixed category label.
                if (type == 0) {
                    if (bean.link_title.isNotEmpty()) {
                        bundle.putString("title",bean.link_title)
                    } else {
                        bundle.putString("title","资讯分类")
                    }
                } else {
                    if (bean.cate_title.isNotEmpty()) {
                        bundle.putString("title",bean.cate_title)
                    } else {
                        bundle.putString("title","资讯分类")
                    }
                }
                StartActivityUtil.start(activity,InformationListActivity::class.java,bundle)
            }

            Constants.MICRO_PAGE -> {
                // item_id is sent as its string form under "link", unlike COURSE_CATEGORY, which
                // puts it as an int.
                val url = bean.item_id.toString()
                bundle.putString("link",url)
                StartActivityUtil.start(activity,MicroPageActivity::class.java,bundle)
            }

            Constants.COURSE_CATEGORY -> {
                bundle.putInt("cate_id",bean.item_id!!)
                StartActivityUtil.start(activity,ClassRankActivity::class.java,bundle)
            }

            Constants.ARTICLE_DETAIL -> {
                val url = bean.item_id.toString()
                bundle.putString("id",url)
                StartActivityUtil.start(activity,InformationDetailActivity::class.java,bundle)
            }

            Constants.LINK -> {
                bundle.putString("title",bean.title)
                bundle.putString("link",bean.link)
                StartActivityUtil.start(activity,LinkActivity::class.java,bundle)
            }

            Constants.QUESTION_BANK ->{
                // bean.id and subject_id are stored through setCerId and setSubjectId before
                // MainActivity opens on tab 2. After the launch, a PaySuccessBean is posted on the
                // default EventBus for any subscribers.
                PrefUtil.setCerId(activity,bean.id)
                PrefUtil.setSubjectId(activity,bean.subject_id)
                bundle.putInt("type",2)
                StartActivityUtil.start(activity,MainActivity::class.java,bundle)
                EventBus.getDefault().post(PaySuccessBean())
            }

            Constants.MINI_PROGRAM -> {
                // A null path shows a toast and stops here. An empty path passes this check and is
                // then rejected inside openMiniProgram.
                if (bean.path == null) {
                    ToastUtil.showShortToast(activity,"获取小程序信息失败")
                    return
                }
                openMiniProgram(PrefUtil.getRoutineId(activity),bean.path!!,activity)
            }

            Constants.FUNCTION_PAGE -> {
                jumpFunctionPage(bean.link_type,activity)
            }
        }
    }

    /**
     * Maps a function-page link type to a screen. The home, information list, question home and
     * mine pages reuse MainActivity with "type" 0, 1, 2 and 3. The other types open their own
     * activities, and unknown types do nothing.
     */
    private fun jumpFunctionPage(
        type: String,
        activity: FragmentActivity
    ) {
        val bundle = Bundle()

        when(type) {
            Constants.HOME_PAGE ->{
                bundle.putInt("type",0)
                StartActivityUtil.start(activity,MainActivity::class.java,bundle)
            }

            Constants.COURSE_LIST ->{
                StartActivityUtil.start(activity,CateCourseActivity::class.java)
            }

            Constants.PACKAGE_LIST ->{
                StartActivityUtil.start(activity,PackageListActivity::class.java)
            }

            Constants.LIVE_LIST ->{
                StartActivityUtil.start(activity,LiveListActivity::class.java)
            }

            Constants.INFORMATION_LIST ->{
                bundle.putInt("type",1)
                StartActivityUtil.start(activity,MainActivity::class.java,bundle)
            }

            Constants.TEACHER_LIST ->{
                StartActivityUtil.start(activity,TeacherListActivity::class.java)
            }

            Constants.VIP_PAGE ->{
                // VipActivity is opened only when a saved token is non-empty; otherwise the user
                // is sent to LoginActivity.
                val token = PrefUtil.getToken(activity.applicationContext)
                if (token.isNotEmpty())
                    StartActivityUtil.start(activity,VipActivity::class.java)
                else
                    StartActivityUtil.start(activity,LoginActivity::class.java)
            }

            Constants.ABOUT_US ->{
                StartActivityUtil.start(activity,AboutUsActivity::class.java)
            }

            Constants.MINE_PAGE -> {
                bundle.putInt("type",3)
                StartActivityUtil.start(activity,MainActivity::class.java,bundle)
            }

            Constants.QUESTION_HOME -> {
                bundle.putInt("type",2)
                StartActivityUtil.start(activity,MainActivity::class.java,bundle)
            }
        }
    }

    /**
     * 打开小程序
     */
    fun openMiniProgram(routineId:String,miniPath:String,context: Context){
        // Both the routine id and the path must be non-empty. Otherwise only a toast is shown and
        // no request is sent.
        if (!TextUtils.isEmpty(routineId)&& miniPath.isNotEmpty()){
            // The WeChat API object is created with the app id from Utils.getWechatAppId, and the
            // routine id goes into the request's userName.
            val api = WXAPIFactory.createWXAPI(context,Utils.getWechatAppId(context))
            val req = WXLaunchMiniProgram.Req()
            req.userName = routineId
            req.path=miniPath
            req.miniprogramType= 2
            api.sendReq(req)
        }else{
            ToastUtil.showShortToast(context,"获取小程序失败，请稍后重试")
        }
    }
}
