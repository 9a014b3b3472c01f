/*
 * Carries one goods item's details. Gson maps the fields from JSON, and the class implements
 * Parcelable so the bean can be passed between Android components. The Parcel constructor reads
 * fields in the same order writeToParcel writes them. Text goes through writeString, and boxed
 * numbers, lists and nested beans go through writeValue, which records each value's type so that
 * nulls survive the trip. related_goods nests this same class, and SeriesCourse travels by Java
 * serialization. A handful of setters let callers change fields after the bean is loaded.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品（课程）详情
 */
public class ClassDetailBean implements Parcelable {
    /**
     * Numbers are boxed Integer or Long, so a value absent from the JSON stays null rather than 0.
     * Unboxing one, for example by comparing it with an int, throws unless it was checked for null
     * first.
     */
    private Integer id;
    private String goods_sn;
    private Integer goods_type;
    private String goods_type_text;
    private String goods_name;
    private String title;
    private String thumb;
    private String summary;
    private String content;
    /**
     * price, price_text and price_del_text are independent strings; nothing here derives one from
     * another, and any arithmetic needs parsing first.
     */
    private String price;
    private String price_text;
    private String price_del_text;
    private Integer people_number;
    private Integer comment_number;
    private Integer course_mode;
    private Integer course_people;
    private Integer course_number;
    private Integer course_count;
    private Integer live_status;
    private Integer live_id;
    private Integer live_join_open;
    private String live_time_text;
    private Integer status;
    /**
     * Held as Long, not Integer; the Parcel constructor casts them back to Long, which works
     * because writeValue tagged them as longs.
     */
    private Long apply_start_time;
    private Long apply_end_time;
    private Integer apply_number;
    private Integer has_number;
    /**
     * The is_ fields are Integer, not boolean, so each can hold null, 0, 1 or any other number the
     * source sends; nothing here limits the range.
     */
    private Integer is_apply;
    private Integer is_remind;
    private Integer is_try;
    private Integer is_alone;
    private Integer is_bind_phone;
    private Integer is_has_order;
    private Integer is_must_buy;
    private Integer is_show_vip;
    private Integer is_ware;
    private Integer is_ware_down;
    private Integer is_copy;
    private Integer is_follow;
    /**
     * isSelect has a setter, so code can toggle it on a loaded bean, and its current value travels
     * through the parcel.
     */
    private Integer isSelect;
    private Integer follow_id;
    private String expire_month;
    private Integer read_time;
    private Integer annex_id;
    private String annex_path;
    private Integer duration;
    private Integer current_time;
    private String ware_address;
    private String wx_qrcode;
    private String share_icon_path;
    /**
     * writeValue stores lists entry by entry, and readValue returns them as an ArrayList. The
     * casts in the Parcel constructor do not check element types.
     */
    private List<TeacherBean> teachers;
    /**
     * Holds beans of this same class, so parcelling one bean also parcels each related bean and,
     * in turn, their related beans.
     */
    private List<ClassDetailBean> related_goods;
    /**
     * study_data and try_data share the CourseDirectoryBean type and both go through writeValue,
     * so either may be null on both sides of the parcel.
     */
    private CourseDirectoryBean study_data;
    private CourseDirectoryBean try_data;
    private SeriesCourse seriesCourse;
    /**
     * playSecond, isResource, openType and parentId each have a setter, so they can be filled in
     * on a bean after it is built.
     */
    private Long playSecond;
    /**
     * Gson fills isResource from the JSON key is_resources instead of a key named isResource.
     */
    @SerializedName("is_resources")
    private Integer isResource;
    private Integer openType;
    /**
     * parentId is the last value in the parcel, so a new field has to be added at the same
     * position in both writeToParcel and the Parcel constructor.
     */
    private String parentId;

    /**
     * Leaves every field null, since none has an initializer; Gson can build beans through it.
     */
    public ClassDetailBean() {
    }

    public Integer getId() {
        return id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    /**
     * This setter and the ones below store the argument with no checks, so null or any number is
     * accepted.
     */
    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public Integer getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(Integer goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_type_text() {
        return goods_type_text;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getPrice_del_text() {
        return price_del_text;
    }

    public Integer getPeople_number() {
        return people_number;
    }

    public Integer getComment_number() {
        return comment_number;
    }

    public Integer getCourse_mode() {
        return course_mode;
    }

    public Integer getCourse_people() {
        return course_people;
    }

    public Integer getCourse_number() {
        return course_number;
    }

    public Integer getCourse_count() {
        return course_count;
    }

    public Integer getLive_status() {
        return live_status;
    }

    /**
     * Together with the live_id and live_join_open setters, this lets code update the live fields
     * of a loaded bean.
     */
    public void setLive_status(Integer live_status) {
        this.live_status = live_status;
    }

    public Integer getLive_id() {
        return live_id;
    }

    public void setLive_id(Integer live_id) {
        this.live_id = live_id;
    }

    public Integer getLive_join_open() {
        return live_join_open;
    }

    public void setLive_join_open(Integer live_join_open) {
        this.live_join_open = live_join_open;
    }

    public String getLive_time_text() {
        return live_time_text;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getApply_start_time() {
        return apply_start_time;
    }

    public Long getApply_end_time() {
        return apply_end_time;
    }

    public Integer getApply_number() {
        return apply_number;
    }

    public Integer getHas_number() {
        return has_number;
    }

    public Integer getIs_apply() {
        return is_apply;
    }

    public Integer getIs_remind() {
        return is_remind;
    }

    public Integer getIs_try() {
        return is_try;
    }

    public Integer getIs_alone() {
        return is_alone;
    }

    public Integer getIs_bind_phone() {
        return is_bind_phone;
    }

    public Integer getIs_has_order() {
        return is_has_order;
    }

    public Integer getIs_must_buy() {
        return is_must_buy;
    }

    public Integer getIs_show_vip() {
        return is_show_vip;
    }

    public Integer getIs_ware() {
        return is_ware;
    }

    public Integer getIs_ware_down() {
        return is_ware_down;
    }

    public Integer getIs_copy() {
        return is_copy;
    }

    public Integer getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(Integer is_follow) {
        this.is_follow = is_follow;
    }

    public Integer getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Integer isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getFollow_id() {
        return follow_id;
    }

    public String getExpire_month() {
        return expire_month;
    }

    public Integer getRead_time() {
        return read_time;
    }

    public Integer getAnnex_id() {
        return annex_id;
    }

    public String getAnnex_path() {
        return annex_path;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getCurrent_time() {
        return current_time;
    }

    public String getWare_address() {
        return ware_address;
    }

    public String getWx_qrcode() {
        return wx_qrcode;
    }

    public String getShare_icon_path() {
        return share_icon_path;
    }

    public List<TeacherBean> getTeachers() {
        return teachers;
    }

    public List<ClassDetailBean> getRelated_goods() {
        return related_goods;
    }

    public CourseDirectoryBean getStudy_data() {
        return study_data;
    }

    public CourseDirectoryBean getTry_data() {
        return try_data;
    }

    public SeriesCourse getSeriesCourse() {
        return seriesCourse;
    }

    public Long getPlaySecond() {
        return playSecond;
    }

    public void setPlaySecond(Long playSecond) {
        this.playSecond = playSecond;
    }

    public Integer getIsResource() {
        return isResource;
    }

    public void setIsResource(Integer isResource) {
        this.isResource = isResource;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Rebuilds a bean by reading fields in exactly the order writeToParcel wrote them. A read that
     * falls out of step takes another field's data, which garbles every later field or throws a
     * ClassCastException.
     */
    protected ClassDetailBean(Parcel in) {
        // The class's own loader is passed to every readValue call so that app classes such as
        // CourseDirectoryBean and SeriesCourse can be found when they are rebuilt.
        ClassLoader l = getClass().getClassLoader();
        // readValue reads the type tag written by writeValue and returns an Integer or null. For
        // example, id 7 comes back as Integer 7, and a null id comes back as null, not 0.
        id = (Integer) in.readValue(l);
        // readString returns null when writeString was given null, so text fields keep their null
        // state.
        goods_sn = in.readString();
        goods_type = (Integer) in.readValue(l);
        goods_type_text = in.readString();
        goods_name = in.readString();
        title = in.readString();
        thumb = in.readString();
        summary = in.readString();
        content = in.readString();
        price = in.readString();
        price_text = in.readString();
        price_del_text = in.readString();
        people_number = (Integer) in.readValue(l);
        comment_number = (Integer) in.readValue(l);
        course_mode = (Integer) in.readValue(l);
        course_people = (Integer) in.readValue(l);
        course_number = (Integer) in.readValue(l);
        course_count = (Integer) in.readValue(l);
        live_status = (Integer) in.readValue(l);
        live_id = (Integer) in.readValue(l);
        live_join_open = (Integer) in.readValue(l);
        live_time_text = in.readString();
        status = (Integer) in.readValue(l);
        apply_start_time = (Long) in.readValue(l);
        apply_end_time = (Long) in.readValue(l);
        apply_number = (Integer) in.readValue(l);
        has_number = (Integer) in.readValue(l);
        is_apply = (Integer) in.readValue(l);
        is_remind = (Integer) in.readValue(l);
        is_try = (Integer) in.readValue(l);
        is_alone = (Integer) in.readValue(l);
        is_bind_phone = (Integer) in.readValue(l);
        is_has_order = (Integer) in.readValue(l);
        is_must_buy = (Integer) in.readValue(l);
        is_show_vip = (Integer) in.readValue(l);
        is_ware = (Integer) in.readValue(l);
        is_ware_down = (Integer) in.readValue(l);
        is_copy = (Integer) in.readValue(l);
        is_follow = (Integer) in.readValue(l);
        isSelect = (Integer) in.readValue(l);
        expire_month = in.readString();
        read_time = (Integer) in.readValue(l);
        annex_id = (Integer) in.readValue(l);
        annex_path = in.readString();
        duration = (Integer) in.readValue(l);
        current_time = (Integer) in.readValue(l);
        ware_address = in.readString();
        wx_qrcode = in.readString();
        share_icon_path = in.readString();
        // This is an unchecked cast: the list is rebuilt from whatever entries were written, and
        // their types are not verified here.
        teachers = (List<TeacherBean>) in.readValue(l);
        related_goods = (List<ClassDetailBean>) in.readValue(l);
        study_data = (CourseDirectoryBean) in.readValue(l);
        try_data = (CourseDirectoryBean) in.readValue(l);
        // SeriesCourse is only Serializable, so writeValue stored it with Java serialization and
        // readValue deserializes it using the given loader.
        seriesCourse = (SeriesCourse) in.readValue(l);
        playSecond = (Long) in.readValue(l);
        isResource = (Integer) in.readValue(l);
        openType = (Integer) in.readValue(l);
        parentId = in.readString();
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, using writeString for text and
     * writeValue for everything else so that boxed numbers and nulls round-trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(goods_sn);
        dest.writeValue(goods_type);
        dest.writeString(goods_type_text);
        dest.writeString(goods_name);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(price);
        dest.writeString(price_text);
        dest.writeString(price_del_text);
        dest.writeValue(people_number);
        dest.writeValue(comment_number);
        dest.writeValue(course_mode);
        dest.writeValue(course_people);
        dest.writeValue(course_number);
        dest.writeValue(course_count);
        dest.writeValue(live_status);
        dest.writeValue(live_id);
        dest.writeValue(live_join_open);
        dest.writeString(live_time_text);
        dest.writeValue(status);
        dest.writeValue(apply_start_time);
        dest.writeValue(apply_end_time);
        dest.writeValue(apply_number);
        dest.writeValue(has_number);
        dest.writeValue(is_apply);
        dest.writeValue(is_remind);
        dest.writeValue(is_try);
        dest.writeValue(is_alone);
        dest.writeValue(is_bind_phone);
        dest.writeValue(is_has_order);
        dest.writeValue(is_must_buy);
        dest.writeValue(is_show_vip);
        dest.writeValue(is_ware);
        dest.writeValue(is_ware_down);
        dest.writeValue(is_copy);
        dest.writeValue(is_follow);
        dest.writeValue(isSelect);
        dest.writeString(expire_month);
        dest.writeValue(read_time);
        dest.writeValue(annex_id);
        dest.writeString(annex_path);
        dest.writeValue(duration);
        dest.writeValue(current_time);
        dest.writeString(ware_address);
        dest.writeString(wx_qrcode);
        dest.writeString(share_icon_path);
        // writeValue throws for a value type Parcel cannot write, so each TeacherBean or related
        // ClassDetailBean in these lists must be a type it supports.
        dest.writeValue(teachers);
        dest.writeValue(related_goods);
        dest.writeValue(study_data);
        dest.writeValue(try_data);
        dest.writeValue(seriesCourse);
        dest.writeValue(playSecond);
        dest.writeValue(isResource);
        dest.writeValue(openType);
        dest.writeString(parentId);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the bean; createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Creator<ClassDetailBean> CREATOR = new Creator<ClassDetailBean>() {
        @Override
        public ClassDetailBean createFromParcel(Parcel in) {
            return new ClassDetailBean(in);
        }

        @Override
        public ClassDetailBean[] newArray(int size) {
            return new ClassDetailBean[size];
        }
    };

    /**
     * 所属系列课
     */
    public static class SeriesCourse implements Serializable {
        /**
         * SeriesCourse has no setters, so its two strings keep the values Gson or deserialization
         * gave them; being Serializable lets it travel inside the parcel.
         */
        private String goods_sn;
        private String series_goods_name;

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getSeries_goods_name() {
            return series_goods_name;
        }
    }
}
