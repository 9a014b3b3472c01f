/*
 * Holds one homework record (ids, text summary, review state, timestamps and an attached
 * AnnexPath) and moves it between Android components through a Parcel. writeToParcel and the
 * Parcel constructor share one field order, with annex_path nested as a Parcelable and approve_msg
 * written last. CourseDirectoryBean holds instances of this class in both homework_data and
 * student_homework_data.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：课件 或 课目录 作业 详情
 */
public class CourseHomeworkDetailBean implements Parcelable {
    /**
     * 作业ID
     */
    private int id;

    /**
     * data id 每个课 对单个学生只有一个
     */
    private int detailsId = 0;
    /**
     * annex_id : 2202
     * summary : null
     * is_approve : 2
     * approve_status : 0
     * closed : 1
     * create_time : 1589187900
     * update_time : 1589187900
     * annex_path : {"title":"6.1平面向量的实际背景及基本概念-steam学科课程","file_size":0,"file_path":"20200624/5ef2c2c7a68c6.mp3","avthumb":{"audioBitrate":128000,"audioChannels":2,"audioCodec":"libmp3lame","audioSamplingRate":48000,"bitrate":133000,"duration":"2141","format":"mp3","formatLongName":"mp3","formatName":"mp3","size":35638072,"startTime":"0.025556","streams":[{"bitrate":"133","codecLongName":"MP3 (MPEG audio layer 3)","codecName":"mp3","codecType":"audio","duration":"2141","index":"0","startTime":"0.025556","timeBase":"1/14112000"}]},"duration":"35:41","duration_time":2141,"file_type":"mp3"}
     */
    private int annexId;
    /**
     * 文字 作业说明
     */
    private String summary;
    /**
     * 是否点评过 1=否，2=是
     */
    private int is_approve;
    /**
     * 审批是否不通过 0 作业待点评  1 作业点评通过   2 作业待修改
     */
    private int approve_status;
    /**
     * 作业不通过原因
     */
    private String approve_msg;
    /**
     * 是否已删 1=否，2=是
     */
    private int closed;
    /**
     * Written with writeLong and read with readLong. Changing the type on only one side would
     * misalign every field after it.
     */
    private long create_time;
    private long update_time;

    /**
     * Nested attachment that may be null; writeParcelable and readParcelable carry null through as
     * a marker.
     */
    private AnnexPath annex_path;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(int detailsId) {
        this.detailsId = detailsId;
    }

    public int getAnnexId() {
        return annexId;
    }

    public void setAnnexId(int annexId) {
        this.annexId = annexId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIsApprove() {
        return is_approve;
    }

    public void setIsApprove(int isApprove) {
        is_approve = isApprove;
    }

    public int getApproveStatus() {
        return approve_status;
    }

    public void setApproveStatus(int approveStatus) {
        approve_status = approveStatus;
    }

    public String getApprove_msg() {
        return approve_msg;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(long createTime) {
        create_time = createTime;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public void setUpdateTime(long updateTime) {
        update_time = updateTime;
    }

    public AnnexPath getAnnexPath() {
        return annex_path;
    }

    public void setAnnexPath(AnnexPath annexPath) {
        annex_path = annexPath;
    }

    /**
     * Found by readParcelable when CourseDirectoryBean restores homework_data or
     * student_homework_data.
     */
    public static final Creator<CourseHomeworkDetailBean> CREATOR = new Creator<CourseHomeworkDetailBean>() {
        @Override
        public CourseHomeworkDetailBean createFromParcel(Parcel in) {
            return new CourseHomeworkDetailBean(in);
        }

        @Override
        public CourseHomeworkDetailBean[] newArray(int size) {
            return new CourseHomeworkDetailBean[size];
        }
    };

    /**
     * Returns 0 because neither this bean nor its AnnexPath holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Primitive fields go out with writeInt and writeLong, so none of them can be null.
     * approve_msg comes after annex_path, at the very end, and the constructor reads it last too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(detailsId);
        dest.writeInt(annexId);
        dest.writeString(summary);
        dest.writeInt(is_approve);
        dest.writeInt(approve_status);
        dest.writeInt(closed);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        // Writes AnnexPath's class name and then its fields through AnnexPath.writeToParcel, or a
        // null marker when there is no attachment.
        dest.writeParcelable(annex_path, flags);
        dest.writeString(approve_msg);
    }

    /**
     * Mirrors writeToParcel field by field. The Parcel carries no names, so this order is the only
     * link between the two methods.
     */
    protected CourseHomeworkDetailBean(Parcel in) {
        id = in.readInt();
        detailsId = in.readInt();
        annexId = in.readInt();
        summary = in.readString();
        is_approve = in.readInt();
        approve_status = in.readInt();
        closed = in.readInt();
        create_time = in.readLong();
        update_time = in.readLong();
        // AnnexPath's class loader resolves the class name that writeParcelable stored, and
        // AnnexPath's CREATOR then rebuilds the object.
        annex_path = in.readParcelable(AnnexPath.class.getClassLoader());
        approve_msg = in.readString();

    }

    /**
     * annex_path prints through AnnexPath.toString, so the attachment's fields appear inline, or
     * the word null when there is no attachment.
     */
    @Override
    public String toString() {
        return "CourseHomeworkDetailBean{" +
                "id=" + id +
                ", detailsId=" + detailsId +
                ", annexId=" + annexId +
                ", summary='" + summary + '\'' +
                ", is_approve=" + is_approve +
                ", approve_status=" + approve_status +
                ", closed=" + closed +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", annex_path=" + annex_path +
                '}';
    }
}
