/*
 * On cancel, records in SharedPreferences that the collection prompt was shown, then starts the
 * fragment's video.
 */
package com.example.gzj.ui.fragment

import android.content.SharedPreferences

import com.example.gzj.model.entity.InformationCollectionBean

/**
 * 点击取消，记录已提示并直接播放
 */
class CheckCollectSpCancelListener(
    private val bean: InformationCollectionBean,
    private val fragment: VideoCourseFragment,
    private val sp: SharedPreferences
) : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
        // The bean is compared with == against fragment.parentCollectBean; on a match the value 1
        // is stored under parentId, otherwise under courseId.
        if (bean == fragment.parentCollectBean) {
            sp.edit().putInt(fragment.parentId, 1).apply()
        } else {
            sp.edit().putInt(fragment.courseId, 1).apply()
        }
        fragment.videoStart()
    }
}
