/*
 * Holds one article's detail page: text fields, a view count, the neighbouring articles and the
 * tags. The neighbours and tags reuse InformationListBean. pro_article and next_article are single
 * neighbours, while other_articles and tags are lists.
 */
package com.example.gzj.model.entity;

import java.util.List;

/**
 * 资讯详情
 */
public class InformationDetailBean {
    private String title;
    private String content;
    private String h5_link;
    private String thumb;
    private String update_time_text;
    private String seo_description;
    private Integer views;
    /**
     * Either neighbour may be null when it is absent, since nothing here gives it a default.
     */
    private InformationListBean pro_article;
    private InformationListBean next_article;
    private List<InformationListBean> other_articles;
    /**
     * Tags use InformationListBean too, so only its id, title, thumb and update time apply to
     * them.
     */
    private List<InformationListBean> tags;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getH5_link() {
        return h5_link;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUpdate_time_text() {
        return update_time_text;
    }

    public String getSeo_description() {
        return seo_description;
    }

    public Integer getViews() {
        return views;
    }

    public InformationListBean getPro_article() {
        return pro_article;
    }

    public InformationListBean getNext_article() {
        return next_article;
    }

    public List<InformationListBean> getOther_articles() {
        return other_articles;
    }

    public List<InformationListBean> getTags() {
        return tags;
    }
}
