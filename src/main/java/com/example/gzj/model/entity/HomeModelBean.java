/*
 * Carries one item inside a home module. Fields for several kinds of item (links, goods, courses
 * and live sessions) sit together in one flat object. A field that an item's kind does not use
 * simply stays null.
 */
package com.example.gzj.model.entity;

/**
 * 首页模块中的一项
 */
public class HomeModelBean {
    private String menu_type;
    private String link_type;
    private String goods_sn;
    /**
     * The numeric fields are boxed Integers or a Double, so each can be null and must be checked
     * before it is unboxed to a primitive.
     */
    private Integer goods_type;
    private Integer id;
    private Integer subject_id;
    private Integer item_id;
    private String title;
    private String link;
    private String link_title;
    private String cate_title;
    private String author;
    private String goods_type_name;
    /**
     * live_time_text arrives as ready text. live_status and course_mode are plain integer codes
     * whose values are not interpreted in this class.
     */
    private String live_time_text;
    private String path;
    private String thumb;
    private Double price;
    private Integer people_number;
    private Integer course_mode;
    private Integer live_status;
    private Integer course_people;

    public String getMenu_type() {
        return menu_type;
    }

    /**
     * Only menu_type, goods_sn and goods_type can be changed after loading. Every other field has
     * just a getter.
     */
    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public Integer getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(Integer goods_type) {
        this.goods_type = goods_type;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSubject_id() {
        return subject_id;
    }

    public Integer getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getLink_title() {
        return link_title;
    }

    public String getCate_title() {
        return cate_title;
    }

    public String getAuthor() {
        return author;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public String getLive_time_text() {
        return live_time_text;
    }

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getPeople_number() {
        return people_number;
    }

    public Integer getCourse_mode() {
        return course_mode;
    }

    public Integer getLive_status() {
        return live_status;
    }

    public Integer getCourse_people() {
        return course_people;
    }
}
