/*
 * On dialog cancel, stores 1 in SharedPreferences under the parent or course id, then starts audio
 * through the activity.
 */
package com.example.gzj.ui.activity

import android.content.SharedPreferences
import com.example.gzj.model.entity.InformationCollectionBean
import com.example.gzj.ui.fragment.MyDialogFragment

class AudioCollectMustCancelListener(
    private val bean: InformationCollectionBean,
    private val activity: AudioCourseActivity,
    private val sp: SharedPreferences
) : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
        //收集资料
        if (bean == activity.parentCollectBean) {
            sp.edit().putInt(activity.parentId, 1).apply()
        } else {
            sp.edit().putInt(activity.courseId, 1).apply()
        }
        activity.audioStart()
    }
}
