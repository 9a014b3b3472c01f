/*
 * On cancel, stores 1 in the given preferences under the fragment's parentId when bean equals
 * parentCollectBean, otherwise under courseId, then resumes playback through audioStart.
 */
package com.example.gzj.ui.fragment

import android.content.SharedPreferences

import com.example.gzj.model.entity.InformationCollectionBean

/**
 * 取消时记录已处理的信息采集，然后继续播放音频
 */
internal class AudioSkipCollectCancelListener
(private val bean: InformationCollectionBean,
 private val fragment: AudioCourseFragment,
 private val sp: SharedPreferences
 ) : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
        // == calls equals, so the match follows whatever equality InformationCollectionBean
        // defines.
        if (bean == fragment.parentCollectBean) {
            sp.edit().putInt(fragment.parentId, 1).apply()
        } else {
            sp.edit().putInt(fragment.courseId, 1).apply()
        }
        fragment.audioStart()
    }
}
