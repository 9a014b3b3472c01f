/*
 * Describes an attached file (title, size, paths, duration and type) as filled from JSON and
 * passed between Android components through a Parcel. Gson fills the fields from the
 * @SerializedName keys. writeToParcel and the Parcel constructor must visit the same eight fields
 * in the same order, and CREATOR is the hook the framework uses to call that constructor.
 * CourseHomeworkDetailBean carries one of these as its annex_path.
 */
package com.example.gzj.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * desc:作业实体
 *  <p>
 */
public class AnnexPath implements Parcelable {
    /**
     * title : 6.1平面向量的实际背景及基本概念-steam学科课程
     * file_size : 0
     * file_path : 20200624/5ef2c2c7a68c6.mp3
     * avthumb : {"audioBitrate":128000,"audioChannels":2,"audioCodec":"libmp3lame","audioSamplingRate":48000,"bitrate":133000,"duration":"2141","format":"mp3","formatLongName":"mp3","formatName":"mp3","size":35638072,"startTime":"0.025556","streams":[{"bitrate":"133","codecLongName":"MP3 (MPEG audio layer 3)","codecName":"mp3","codecType":"audio","duration":"2141","index":"0","startTime":"0.025556","timeBase":"1/14112000"}]}
     * duration : 35:41
     * duration_time : 2141
     * file_type : mp3
     */

    @SerializedName("title")
    private String title;
    /**
     * Kept as text and never parsed into a number here.
     */
    @SerializedName("file_size")
    private String fileSize;
    /**
     * Key file_path_true does not appear in the sample payload, so it stays null whenever the key
     * is missing.
     */
    @SerializedName("file_path_true")
    private String filePathTrue;
    @SerializedName("file_path")
    private String filePath;
    @SerializedName("avthumb")
    private String avthumb;
    /**
     * Display form of durationTime, for example 35:41 for 2141 seconds, since 35 × 60 + 41 = 2141.
     */
    @SerializedName("duration")
    private String duration;
    /**
     * Primitive int, so a missing key leaves 0, and writeInt/readInt carry it without any null
     * marker.
     */
    @SerializedName("duration_time")
    private int durationTime;
    @SerializedName("file_type")
    private String fileType;

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel holds no field
     * names and one mismatch shifts every later read. It is protected, so code in other packages
     * rebuilds instances through CREATOR.
     */
    protected AnnexPath(Parcel in) {
        title = in.readString();
        fileSize = in.readString();
        filePathTrue = in.readString();
        filePath = in.readString();
        avthumb = in.readString();
        duration = in.readString();
        // This is the only int in the sequence, and it sits between duration and fileType on both
        // sides.
        durationTime = in.readInt();
        fileType = in.readString();
    }

    /**
     * Parcel.readParcelable finds this static field to rebuild instances, as when
     * CourseHomeworkDetailBean restores its annex_path.
     */
    public static final Creator<AnnexPath> CREATOR = new Creator<AnnexPath>() {
        @Override
        public AnnexPath createFromParcel(Parcel in) {
            return new AnnexPath(in);
        }

        @Override
        public AnnexPath[] newArray(int size) {
            return new AnnexPath[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each String goes out through writeString, which also encodes null, so unset fields come back
     * as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fileSize);
        dest.writeString(filePathTrue);
        dest.writeString(filePath);
        dest.writeString(avthumb);
        dest.writeString(duration);
        dest.writeInt(durationTime);
        dest.writeString(fileType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePathTrue() {
        return filePathTrue;
    }

    public void setFilePathTrue(String filePathTrue) {
        this.filePathTrue = filePathTrue;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAvthumb() {
        return avthumb;
    }

    public void setAvthumb(String avthumb) {
        this.avthumb = avthumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        return "AnnexPath{" +
                "title='" + title + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", filePathTrue='" + filePathTrue + '\'' +
                ", filePath='" + filePath + '\'' +
                ", avthumb='" + avthumb + '\'' +
                ", duration='" + duration + '\'' +
                ", durationTime=" + durationTime +
                ", fileType='" + fileType + '\'' +
                '}';
    }

}
