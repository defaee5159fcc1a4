/*
 * Model for one download task, used both as a row in the download table and as the data-bound bean
 * for each list item. Sizes and speed are kept as display strings, progress as an int, and state
 * as an int code with an optional text form. Two objects are equal when their path is equal, and
 * hashCode follows the same rule.
 */
package com.selmetra.pdiq.download;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * sqlite table
 */
public class DownloadInfo extends BaseObservable {
    private Long id;                    //id
    private String name = "";             //显示的名字   名字
    private String speed = "";            //速度
    /**
     * Defaults to "0M" so a new task shows a size before any data has arrived.
     */
    private String totalSize = "0M";               //总共大小
    private String currentSize = "0M";             //当前大小
    private int progress;                   //进度
    private String path = "";             //路径
    private int state;                      //状态
    private String stateString;             //状态

    public DownloadInfo() {
    }

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Bindable
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Bindable
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Bindable
    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    @Bindable
    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    @Bindable
    public int getProgress() {
        return progress;
    }

    @Bindable
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Bindable
    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Sets every field, including id, exactly as given; no defaults are applied, so a null passed
     * for a string stays null.
     */
    public DownloadInfo(Long id, String name, String speed, String totalSize, String currentSize, int progress, String path, int state, String stateString) {
        this.id = id;
        this.name = name;
        this.speed = speed;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.progress = progress;
        this.path = path;
        this.state = state;
        this.stateString = stateString;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", speed='" + speed + '\'' +
                ", totalSize='" + totalSize + '\'' +
                ", currentSize='" + currentSize + '\'' +
                ", progress=" + progress +
                ", path='" + path + '\'' +
                ", state=" + state +
                ", stateString='" + stateString + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Only path is compared, so two tasks with the same path but different ids are equal, and
        // list lookups such as indexOf or remove match by path; a non-DownloadInfo falls back to
        // identity.
        return obj instanceof DownloadInfo ? path.equals(((DownloadInfo) obj).getPath()) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals so that equal objects hash the same way; a null path gives
        // 0.
        return path == null ? 0 : path.hashCode();
    }
}
