/*
 * Carries the values read from a share link that opens the app: the kind of open, the goods it
 * points at, and related ids and flags. Each field has only a plain getter and setter, with no
 * other logic.
 */
package com.example.gzj.model.entity;

/**
 * 从分享链接打开 App
 */
public class ShareOpenAppBean {
    /**
     * All numeric fields are boxed Integer, so a value that was never set reads as null rather
     * than 0, and unboxing it in Java throws.
     */
    private Integer open_type;
    private Integer goods_type;
    /**
     * goods_sn and parent_id are kept as strings, unlike the other ids, which are Integer.
     */
    private String goods_sn;
    private String parent_id;
    private Integer is_resources;
    private Integer directory_id;
    private Integer is_alone;
    private Integer lib_type;

    public Integer getOpen_type() {
        return open_type;
    }

    public void setOpen_type(Integer open_type) {
        this.open_type = open_type;
    }

    public Integer getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(Integer goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getIs_resources() {
        return is_resources;
    }

    public void setIs_resources(Integer is_resources) {
        this.is_resources = is_resources;
    }

    public Integer getDirectory_id() {
        return directory_id;
    }

    public void setDirectory_id(Integer directory_id) {
        this.directory_id = directory_id;
    }

    public Integer getIs_alone() {
        return is_alone;
    }

    public void setIs_alone(Integer is_alone) {
        this.is_alone = is_alone;
    }

    public Integer getLib_type() {
        return lib_type;
    }

    public void setLib_type(Integer lib_type) {
        this.lib_type = lib_type;
    }
}
