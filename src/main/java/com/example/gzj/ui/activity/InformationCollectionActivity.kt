/*
 * Builds a form at runtime from the collection fetched by good_sn. Each info entry becomes an
 * EditText that is added to ll_form and stored in inputs together with its item id. On submit,
 * every input is turned into an id and value pair, serialized to JSON and posted with collect_id
 * and good_sn. A String success shows the message, returns RESULT_OK and closes the page.
 */
package com.example.gzj.ui.activity

import android.widget.EditText
import com.example.gzj.R
import com.example.gzj.base.BaseActivity
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.presenter.InfoCollectionPresenter
import com.example.gzj.presenter.SubmitFormPresenter
import com.example.gzj.ui.contract.InfoCollectionContract
import com.example.gzj.ui.contract.SubmitFormContract
import com.example.gzj.util.ToastUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_information_collection.*

//信息收集表：每个表单项一个输入框，提交成功后返回 RESULT_OK，详情页重新获取收集状态
class InformationCollectionActivity : BaseActivity(), InfoCollectionContract.View, SubmitFormContract.View {
    //表单项id和输入框
    private val inputs = ArrayList<Pair<Int, EditText>>()

    override fun getLayoutId(): Int {
        return R.layout.activity_information_collection
    }

    override fun initView() {
        val goodSn = intent.getStringExtra("good_sn") ?: ""
        val infoPresenter = InfoCollectionPresenter()
        infoPresenter.init(this)
        dialog.show()
        infoPresenter.load(goodSn)
        val submitPresenter = SubmitFormPresenter()
        submitPresenter.init(this)
        bt_submit.setOnClickListener {
            //内容为 [{"id":表单项id,"value":填写内容}]
            val content = inputs.map { mapOf("id" to it.first, "value" to it.second.text.toString()) }
            dialog.show()
            // Every input is sent in the order its field was built, and empty fields go as "".
            // Example: one field with id 3 holding "abc" gives [{"id":3,"value":"abc"}].
            submitPresenter.load(intent.getIntExtra("collect_id", 0), goodSn, Gson().toJson(content))
        }
    }

    override fun success(data: InformationCollectionBean) {
        dialog.dismiss()
        setToolBarTitle(data.collection_title)
        //已填写过的内容
        val values = data.content?.associate { val m = it as Map<*, *>; (m["id"] as Number).toInt() to m["value"] }
        // Earlier answers from content are matched to fields by item id; ids are read through
        // Number so any numeric type converts.
        data.info?.forEach {
            val item = it as Map<*, *>
            val id = (item["id"] as Number).toInt()
            val input = EditText(this)
            // Example: title "Size" with options [S, M] and is_required 1 gives the hint
            // "Size（S/M）（必填）"; without options the bracketed part is left out.
            input.hint = item["title"].toString() + ((item["options"] as? List<*>)?.joinToString("/", "（", "）") ?: "") +
                    if ((item["is_required"] as? Number)?.toInt() == 1) "（必填）" else ""
            // A field with no earlier answer is left empty.
            input.setText(values?.get(id)?.toString())
            ll_form.addView(input)
            inputs.add(id to input)
        }
    }

    override fun success(data: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, data)
        setResult(RESULT_OK)
        finish()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
