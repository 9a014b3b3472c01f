/*
 * Describes one bottom navigation tab by a menu type, a link, a title, an item id and a list of
 * icon strings. Fields use camelCase names, and only getters exist, so the values are only read
 * through this class.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 底部导航
 */
public class MainTabBean {
    private String menuType;
    private String link;
    private String title;
    private Integer itemId;
    private List<String> icon;

    public String getMenuType() {
        return menuType;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public Integer getItemId() {
        return itemId;
    }

    public List<String> getIcon() {
        return icon;
    }
}
