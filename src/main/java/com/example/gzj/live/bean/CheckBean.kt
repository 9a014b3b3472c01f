/*
 * Mutable holder whose two flags start false and whose previous lesson starts null.
 */
package com.example.gzj.live.bean

import com.example.gzj.model.entity.CourseDirectoryBean

/**
 * 目录点击前的检查结果：是否有待审作业、是否需补学习时长、上一节课
 */
class CheckBean {
    var isHomework = false
    var isStudyTime = false
    var lastCourseBean: CourseDirectoryBean? = null
}
