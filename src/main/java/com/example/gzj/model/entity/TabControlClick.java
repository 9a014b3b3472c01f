package com.example.gzj.model.entity;

/**
 * 打开答题卡
 */
public class TabControlClick {
}
