/*
 * Holds one node of a course directory tree, with child nodes in goods_list, and can be passed
 * between Android components as a Parcelable. Gson maps JSON keys to fields by name, and the only
 * @SerializedName, on student_homework_data, repeats the field name. writeToParcel and the Parcel
 * constructor walk the same fields in the same order. goods_list recurses through CREATOR, so a
 * whole subtree travels at once, while the watch settings and both homework records ride along as
 * nested Parcelables. Most numbers are boxed, so an absent value stays null through both JSON and
 * Parcel paths.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * desc:课目录
 * <p>
 */
public class CourseDirectoryBean implements Parcelable {
    /**
     * id : 14798
     * lib_id : 0
     * lib_type : 5
     * item_id : 835
     * title : 4.3 解三角形(3)-辽淮版必修第二册
     * is_try : 0
     * is_single : 0
     * try_time : 0
     * thumb_id : 0
     * summary : 概述：解三角形在辽淮版教材中是必修第二册的重点知识内容也是历届高考重要考点辽淮版必修二第四章解三角形是在必修一三角函数和初中平面几何的基础上对解三角形的知识内容进行了较为系统的研究同时这部分内容也为后续选修的三角函数及解析几何的学习奠定了知识基础。本节课课程内容是《解三角形》一章中涉及的难点之一、利用三角形面积公式和正余弦中定理去解决生活中的实际应用问题全面的考查学生正余弦定理灵活运用的能力作为出题的亮点考试大纲中指出课程内容属于拔高题的区域较高考难度较大。
     * content : &lt;span style=&quot;color: rgb(51, 51, 51); font-family: 微软雅黑; font-size: 12px; line-height: 24px; text-align: justify; text-indent: 21pt; background-color: rgb(255, 255, 255);&quot;&gt;
     * <p>
     * &lt;/span&gt;
     * orderby : 0
     * closed : 1
     * lib_type_text : 课目录
     * goods_sn : null
     * study_text : 今日学习时间： 70分钟
     * time_text : 学习时间： 82:28
     * is_show : 1
     * goods_list :
     * isOpen : 0
     * live_text :
     * live_status : 0
     * name :
     * percent : 0.07
     * status : 0
     * details_id : 1
     * is_has_ware : 1
     * is_need_sign_in: 0
     * watch_set : {"id":241,"goods_id":21527,"comment":1,"give_point":2,"votes":1,"closed":1,"create_time":1589292249,"update_time":1589355598,"comment_signin":1,"is_need_login":2,"give_point_signin":2}
     * is_has_homework : 1
     * homework_data : {"id":11615,"details_id":40256,"speaker_id":10046,"title":"动手制作0.5KG干果","date_time":1589462400,"summary":null,"closed":1,"create_time":1589367840,"update_time":1589367958,"update_num":2}
     * is_has_student_homework : 1
     * student_homework_data : {"id":10393,"details_id":40256,"annex_id":2207,"summary":null,"is_approve":2,"approve_status":1,"closed":1,"create_time":1589367936,"update_time":1589367936,"annex_path":{"title":"6.1平面向量的实际背景及基本概念-steam学科课程","file_size":0,"file_path":"20200624/5ef2c2c7a68c6.mp3","avthumb":{"audioBitrate":128000,"audioChannels":2,"audioCodec":"libmp3lame","audioSamplingRate":48000,"bitrate":133000,"duration":"2141","format":"mp3","formatLongName":"mp3","formatName":"mp3","size":35638072,"startTime":"0.025556","streams":[{"bitrate":"133","codecLongName":"MP3 (MPEG audio layer 3)","codecName":"mp3","codecType":"audio","duration":"2141","index":"0","startTime":"0.025556","timeBase":"1/14112000"}]},"duration":"35:41","duration_time":2141,"file_type":"mp3"}}
     */

    /**
     * is_need_sign_in  若判断是否需要签到，则 代表：是否签到 (0否1是)
     * <p>
     * 课件日签 签到 0否1是
     */
    private Integer is_need_sign_in;


    /**
     * watch_set : {"id":241,"goods_id":21527,"comment":1,"give_point":2,"votes":1,"closed":1,"create_time":1589292249,"update_time":1589355598,"comment_signin":1,"is_need_login":2,"give_point_signin":2}
     * is_has_homework : 1
     * homework_data : {"id":11615,"details_id":40256,"speaker_id":10046,"title":"动手制作0.5KG干果","date_time":1589462400,"summary":null,"closed":1,"create_time":1589367840,"update_time":1589367958,"update_num":2}
     * is_has_student_homework : 1
     * student_homework_data : {"id":10393,"details_id":40256,"annex_id":2207,"summary":null,"is_approve":2,"approve_status":1,"closed":1,"create_time":1589367936,"update_time":1589367936,"annex_path":{"title":"6.1平面向量的实际背景及基本概念-steam学科课程","file_size":0,"file_path":"20200624/5ef2c2c7a68c6.mp3","avthumb":{"audioBitrate":128000,"audioChannels":2,"audioCodec":"libmp3lame","audioSamplingRate":48000,"bitrate":133000,"duration":"2141","format":"mp3","formatLongName":"mp3","formatName":"mp3","size":35638072,"startTime":"0.025556","streams":[{"bitrate":"133","codecLongName":"MP3 (MPEG audio layer 3)","codecName":"mp3","codecType":"audio","duration":"2141","index":"0","startTime":"0.025556","timeBase":"1/14112000"}]},"duration":"35:41","duration_time":2141,"file_type":"mp3"}}
     */

    private WatchSet watch_set;
    /**
     * Boxed, so a key missing from the JSON leaves null rather than 0, and callers comparing it to
     * 1 must check for null before unboxing or get a NullPointerException.
     */
    private Integer is_has_homework;
    /**
     * Parcelled with writeParcelable, so its type must itself be Parcelable and may be null.
     */
    private CourseHomeworkDetailBean homework_data;
    /**
     * Flag paired with student_homework_data, but nothing here ties the two together, so a flag of
     * 1 alone does not guarantee that the object is non-null.
     */
    private Integer is_has_student_homework;
    /**
     * student_homework_data : {"id":10393,"details_id":40256,"annex_id":2207,"summary":null,"is_approve":2,"approve_status":1,"closed":1,"create_time":1589367936,"update_time":1589367936,"annex_path":{"title":"6.1平面向量的实际背景及基本概念-steam学科课程","file_size":0,"file_path":"20200624/5ef2c2c7a68c6.mp3","avthumb":{"audioBitrate":128000,"audioChannels":2,"audioCodec":"libmp3lame","audioSamplingRate":48000,"bitrate":133000,"duration":"2141","format":"mp3","formatLongName":"mp3","formatName":"mp3","size":35638072,"startTime":"0.025556","streams":[{"bitrate":"133","codecLongName":"MP3 (MPEG audio layer 3)","codecName":"mp3","codecType":"audio","duration":"2141","index":"0","startTime":"0.025556","timeBase":"1/14112000"}]},"duration":"35:41","duration_time":2141,"file_type":"mp3"}}
     */

    @SerializedName("student_homework_data")
    private CourseHomeworkDetailBean student_homework_data;


    /**
     * id : 14838
     * lib_id : 0
     * lib_type : 1
     * item_id : 834
     * title : 一、综合单选题（共10题）
     * is_try : 0
     * is_single : 0
     * try_time : 0
     * thumb_id : 0
     * summary : null
     * content :
     * orderby : 20
     * closed : 1
     * lib_type_text : 目录
     * goods_sn : null
     * study_text : 今日学习时间： 0分钟
     * time_text : 学习时间： 0:00
     * is_show : 1
     * goods_list :
     * isOpen : 0
     * live_text : ​
     * live_status : 0
     * name :
     * percent : 0.00
     * status : 0
     * details_id : 1
     * is_has_ware :
     */
    private Integer id;
    private Integer lib_id;
    /**
     * In the sample payloads, lib_type 5 comes with lib_type_text 课目录 and 1 comes with 目录. No code
     * in this class derives one from the other.
     */
    private Integer lib_type;
    private Integer item_id;
    private String title;
    private Integer is_try;
    private Integer is_single;
    private Integer try_time;
    private Integer thumb_id;
    /**
     * May be null, as in the second sample payload; writeString and readString carry null through
     * the Parcel unchanged.
     */
    private String summary;

    /**
     * The sample holds HTML with its markup escaped as entities, and the value is stored exactly
     * as received, with no decoding here.
     */
    private String content;
    private Integer orderby;
    private Integer closed;
    private String lib_type_text;
    private String goods_sn;
    private String study_text;
    private String time_text;
    private Integer is_show;
    /**
     * Child nodes of the same type, so each bean can head a subtree. A null list comes back from
     * the Parcel as null, and an empty list comes back as an empty list.
     */
    private List<CourseDirectoryBean> goods_list;
    /**
     * Starts at 1 for beans made by the no-arg constructor, which Gson uses, so a payload without
     * isOpen leaves 1 even though the sample shows 0. The Parcel constructor overwrites this
     * default with whatever was written, null included.
     */
    private Integer isOpen = 1;
    private String live_text;
    private Integer live_status;
    private String name;
    /**
     * Fractional value, 0.07 in the sample, written with writeValue and read back as a Double, so
     * null also survives.
     */
    private Double percent;
    private Integer status;
    private Integer details_id;
    private Integer is_has_ware;


    public Integer getIs_has_ware() {
        return is_has_ware;
    }

    public void setIs_has_ware(Integer is_has_ware) {
        this.is_has_ware = is_has_ware;
    }


    public Integer getLive_status() {
        return live_status;
    }

    public void setLive_status(Integer live_status) {
        this.live_status = live_status;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDetails_id() {
        return details_id;
    }

    public void setDetails_id(Integer details_id) {
        this.details_id = details_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLive_text() {
        return live_text;
    }

    public void setLive_text(String live_text) {
        this.live_text = live_text;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLib_id() {
        return lib_id;
    }

    public void setLib_id(Integer lib_id) {
        this.lib_id = lib_id;
    }

    public Integer getLib_type() {
        return lib_type;
    }

    public void setLib_type(Integer lib_type) {
        this.lib_type = lib_type;
    }

    public Integer getItem_id() {
        return item_id;
    }

    public void setItem_id(Integer item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIs_try() {
        return is_try;
    }

    public void setIs_try(Integer is_try) {
        this.is_try = is_try;
    }

    public Integer getIs_single() {
        return is_single;
    }

    public void setIs_single(Integer is_single) {
        this.is_single = is_single;
    }

    public Integer getTry_time() {
        return try_time;
    }

    public void setTry_time(Integer try_time) {
        this.try_time = try_time;
    }

    public Integer getThumb_id() {
        return thumb_id;
    }

    public void setThumb_id(Integer thumb_id) {
        this.thumb_id = thumb_id;
    }


    public Integer getOrderby() {
        return orderby;
    }

    public void setOrderby(Integer orderby) {
        this.orderby = orderby;
    }

    public Integer getClosed() {
        return closed;
    }

    public void setClosed(Integer closed) {
        this.closed = closed;
    }

    public String getLib_type_text() {
        return lib_type_text;
    }

    public void setLib_type_text(String lib_type_text) {
        this.lib_type_text = lib_type_text;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getStudy_text() {
        return study_text;
    }

    public void setStudy_text(String study_text) {
        this.study_text = study_text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public Integer getIs_show() {
        return is_show;
    }

    public void setIs_show(Integer is_show) {
        this.is_show = is_show;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * node's children directly.
     */
    public List<CourseDirectoryBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Keeps the given list reference as is, so later changes the caller makes to that list show up
     * here.
     */
    public void setGoods_list(List<CourseDirectoryBean> goods_list) {
        this.goods_list = goods_list;
    }


    /**
     * Used when fields are filled by setters or by Gson; only isOpen gets a non-null starting
     * value.
     */
    public CourseDirectoryBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel is a flat stream with
     * no field names, so adding, removing or reordering a field on one side alone moves every
     * later read onto the wrong bytes.
     */
    protected CourseDirectoryBean(Parcel in) {
        // readValue reads a type tag before the value, which is how a written null returns as
        // null; the cast holds only while the matching write used an Integer.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        lib_id = (Integer) in.readValue(Integer.class.getClassLoader());
        lib_type = (Integer) in.readValue(Integer.class.getClassLoader());
        item_id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        is_try = (Integer) in.readValue(Integer.class.getClassLoader());
        is_single = (Integer) in.readValue(Integer.class.getClassLoader());
        try_time = (Integer) in.readValue(Integer.class.getClassLoader());
        thumb_id = (Integer) in.readValue(Integer.class.getClassLoader());
        summary = in.readString();
        content = in.readString();
        orderby = (Integer) in.readValue(Integer.class.getClassLoader());
        closed = (Integer) in.readValue(Integer.class.getClassLoader());
        lib_type_text = in.readString();
        goods_sn = in.readString();
        study_text = in.readString();
        time_text = in.readString();
        is_show = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each child is rebuilt through CREATOR and so through this same constructor, recursing
        // down the tree. The list sits between is_show and isOpen on both sides.
        goods_list = in.createTypedArrayList(CourseDirectoryBean.CREATOR);
        isOpen = (Integer) in.readValue(Integer.class.getClassLoader());
        live_text = in.readString();
        live_status = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // The field is written from a Double, so the type tag read here yields a Double and the
        // cast succeeds.
        percent = (Double) in.readValue(Double.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        details_id = (Integer) in.readValue(Integer.class.getClassLoader());
        is_has_ware = (Integer) in.readValue(Integer.class.getClassLoader());

        // The sign-in flag and the homework group follow is_has_ware on both sides, and any new
        // field must go at the same spot in both methods.
        is_need_sign_in = (Integer) in.readValue(Integer.class.getClassLoader());

        // readParcelable reads the class name written by writeParcelable and resolves it with
        // WatchSet's class loader, which requires WatchSet to be Parcelable; a written null yields
        // null.
        watch_set = in.readParcelable(WatchSet.class.getClassLoader());
        is_has_homework = (Integer) in.readValue(Integer.class.getClassLoader());
        // Goes through CourseHomeworkDetailBean's CREATOR, which also restores its nested
        // AnnexPath, so one call brings back the homework and its attachment.
        homework_data = in.readParcelable(CourseHomeworkDetailBean.class.getClassLoader());
        is_has_student_homework = (Integer) in.readValue(Integer.class.getClassLoader());
        // Same type and same reading path as homework_data, placed after its own flag to match the
        // write order.
        student_homework_data = in.readParcelable(CourseHomeworkDetailBean.class.getClassLoader());
    }

    public Integer getIs_need_sign_in() {
        return is_need_sign_in;
    }

    public void setIs_need_sign_in(Integer is_need_sign_in) {
        this.is_need_sign_in = is_need_sign_in;
    }

    public WatchSet getWatch_set() {
        return watch_set;
    }

    public void setWatch_set(WatchSet watch_set) {
        this.watch_set = watch_set;
    }

    public Integer getIs_has_homework() {
        return is_has_homework;
    }

    public void setIs_has_homework(Integer is_has_homework) {
        this.is_has_homework = is_has_homework;
    }

    public CourseHomeworkDetailBean getHomework_data() {
        return homework_data;
    }

    public void setHomework_data(CourseHomeworkDetailBean homework_data) {
        this.homework_data = homework_data;
    }

    public Integer getIs_has_student_homework() {
        return is_has_student_homework;
    }

    public void setIs_has_student_homework(Integer is_has_student_homework) {
        this.is_has_student_homework = is_has_student_homework;
    }

    public CourseHomeworkDetailBean getStudent_homework_data() {
        return student_homework_data;
    }

    public void setStudent_homework_data(CourseHomeworkDetailBean student_homework_data) {
        this.student_homework_data = student_homework_data;
    }

    /**
     * Returns 0 because no field, nested beans included, holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, nested beans included, so the receiver gets a full copy of this node and
     * its whole subtree. The flags value passes unchanged to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each boxed number and writes null as a null tag, which
        // is why nullable Integer fields use it instead of writeInt.
        dest.writeValue(id);
        dest.writeValue(lib_id);
        dest.writeValue(lib_type);
        dest.writeValue(item_id);
        dest.writeString(title);
        dest.writeValue(is_try);
        dest.writeValue(is_single);
        dest.writeValue(try_time);
        dest.writeValue(thumb_id);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeValue(orderby);
        dest.writeValue(closed);
        dest.writeString(lib_type_text);
        dest.writeString(goods_sn);
        dest.writeString(study_text);
        dest.writeString(time_text);
        dest.writeValue(is_show);
        // Each child is written through its own writeToParcel. A null list is recorded as such, so
        // the reader can return null.
        dest.writeTypedList(goods_list);
        dest.writeValue(isOpen);
        dest.writeString(live_text);
        dest.writeValue(live_status);
        dest.writeString(name);
        dest.writeValue(percent);
        dest.writeValue(status);
        dest.writeValue(details_id);
        dest.writeValue(is_has_ware);

        dest.writeValue(is_need_sign_in);

        // Writes the class name followed by the object, or a null marker when watch_set is null.
        dest.writeParcelable(watch_set, flags);
        dest.writeValue(is_has_homework);
        dest.writeParcelable(homework_data, flags);
        dest.writeValue(is_has_student_homework);
        dest.writeParcelable(student_homework_data, flags);
    }

    /**
     * Android looks up this public static field by name to rebuild instances, and the Parcel
     * constructor also passes it to createTypedArrayList for goods_list.
     */
    public static final Creator<CourseDirectoryBean> CREATOR = new Creator<CourseDirectoryBean>() {
        @Override
        public CourseDirectoryBean createFromParcel(Parcel in) {
            return new CourseDirectoryBean(in);
        }

        @Override
        public CourseDirectoryBean[] newArray(int size) {
            return new CourseDirectoryBean[size];
        }
    };

    /**
     * Nested beans print as {} when null instead of the word null. A node with children includes
     * each child's own toString, so the output grows with the subtree.
     */
    @Override
    public String toString() {
        return "CourseDirectoryBean{" +
                "id=" + id +
                ", lib_id=" + lib_id +
                ", lib_type=" + lib_type +
                ", item_id=" + item_id +
                ", title='" + title + '\'' +
                ", is_try=" + is_try +
                ", is_single=" + is_single +
                ", try_time=" + try_time +
                ", thumb_id=" + thumb_id +
                ", summary='" + summary + '\'' +
                ", content='" + content + '\'' +
                ", orderby=" + orderby +
                ", closed=" + closed +
                ", lib_type_text='" + lib_type_text + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", study_text='" + study_text + '\'' +
                ", time_text='" + time_text + '\'' +
                ", is_show=" + is_show +
                ", goods_list=" + goods_list +
                ", isOpen=" + isOpen +
                ", live_text='" + live_text + '\'' +
                ", live_status=" + live_status +
                ", name='" + name + '\'' +
                ", percent=" + percent +
                ", status=" + status +
                ", details_id=" + details_id +
                ", is_has_ware=" + is_has_ware +
                ", is_need_sign_in=" + is_need_sign_in +
                ", watch_set=" + (watch_set != null ? watch_set.toString() : "{}") +
                ", is_has_homework=" + is_has_homework +
                ", homework_data=" + (homework_data != null ? homework_data.toString() : "{}") +
                ", is_has_student_homework=" + is_has_student_homework +
                ", student_homework_data=" + (student_homework_data != null ? student_homework_data.toString() : "{}") +
                '}';
    }
}
