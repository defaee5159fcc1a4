package com.selmetra.pdiq.manager;

/**
 * 音乐播放的接口设计
 */
public interface PlayMusicListener {

    /**
     * 准备进入播放
     * @param duration 时长
     */
    public void onPrepare(long duration);

    /**
     * 播放
     */
    public void onPlayMusic();

    /**
     * 暂停
     */
    public void onPauseMusic();

    /**
     * 获取播放进度
     */
    public void onProgress(long currentPosition,long duration);

    /**
     * 播放完成
     */
    public void onFinish();

    /**
     * 播放停止
     */
    public void onStopPlay();

    /**
     * 播放出错
     */
    public void onError(String errorInfo);
}
