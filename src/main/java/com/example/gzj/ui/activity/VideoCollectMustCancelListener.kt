/*
 * Dialog cancel handler that stores 1 in the given preferences under the activity's parentId or
 * childId key, then calls videoStart.
 */
package com.example.gzj.ui.activity

import android.content.SharedPreferences
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.ui.fragment.MyDialogFragment

class VideoCollectMustCancelListener(private val bean: InformationCollectionBean?, val activity: VideoCourseActivity, val preferences: SharedPreferences) : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
        // Equality with parentCollectBean selects the parentId key; any other bean selects
        // childId.
        if (bean == activity.parentCollectBean) {
            preferences.edit().putInt(activity.parentId, 1).apply()
        } else {
            preferences.edit().putInt(activity.childId, 1).apply()
        }
        activity.videoStart()
    }
}
