/*
 * Cancel handler for an information-collection dialog on the live course screen. It writes 1 into
 * SharedPreferences under an id key and then calls activity.getLivePath().
 */
package com.example.gzj.ui.activity

import android.content.SharedPreferences

import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.ui.fragment.MyDialogFragment

class LiveCollectMustCancelListener(private val bean: InformationCollectionBean,
                                private val activity: LiveCourseActivity,
                                private val sp: SharedPreferences)
    : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {

        // The key is parentId when the bean equals the activity's parentCollectBean (== uses
        // equals); otherwise it is the activity's id.
        if (bean == activity.parentCollectBean) {
            sp.edit().putInt(activity.parentId, 1).apply()
        } else {
            sp.edit().putInt(activity.id, 1).apply()
        }
        activity.getLivePath()
    }
}
