/*
 * When collection is cancelled, remembers the skip in preferences and then continues to the live
 * path.
 */
package com.example.gzj.ui.fragment

import android.content.SharedPreferences

import com.example.gzj.model.entity.InformationCollectionBean

/**
 * 采集弹框点击取消的回调
 */
class LiveSkipCollectCancelListener(
    private val bean: InformationCollectionBean,
    private val fragment: LiveCourseFragment,
    private val sp: SharedPreferences
) : MyDialogFragment.OnCancelClickListener {
    override fun cancelClick() {
        // Compared with equals. A match stores the flag under the parent's id, and anything else
        // stores it under the course id.
        if (bean == fragment.parentCollectBean) {
            sp.edit().putInt(fragment.parentId, 1).apply()
        } else {
            sp.edit().putInt(fragment.courseId, 1).apply()
        }
        fragment.getLivePath()
    }
}
