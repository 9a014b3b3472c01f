/*
 * Carries a playback status code and a close flag as one event value. The one-argument and
 * no-argument constructors leave isClose at 0, and the no-argument one also leaves status at 0.
 */
package com.example.gzj.model.entity;

//音频开始结束事件
public class AudioPlayType {


    //1 暂停播放  2 开始播放  3 继续播放
    //1/2 4G、5G网络 时
    private int status;

    //是否是关闭播放器  0 未关闭 1 关闭
    private int isClose;


    public AudioPlayType() {
    }

    public AudioPlayType(int status) {
        this.status = status;
    }

    public AudioPlayType(int status,
                         int isClose) {
        this.status = status;
        this.isClose = isClose;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
