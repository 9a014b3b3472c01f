/*
 * Holds search history as a string list created empty; the getter returns that same list, so
 * callers edit it in place.
 */
package com.example.gzj.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录
 */
public class SearchHistoryBean {
    private List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }
}
