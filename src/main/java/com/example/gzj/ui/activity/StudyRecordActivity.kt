package com.example.gzj.ui.activity

//学习记录：即学习中心（第一页是学习记录）
typealias StudyRecordActivity = StudyCenterActivity
