/*
 * Starts synchronized dual playback of a .pds track and its accompaniment file, using one shared
 * DualSyncPlayer. playMidiAudioByDualSync validates the path, then either uses the accompaniment
 * path already stored on the track's record or finds it in a background task. Both branches remove
 * the database record stored under the accompaniment file's uri before calling play. The remaining
 * public methods only forward pause, resume, volume, stop and close to the player. The callback
 * given to setListener receives onPrepare and error messages.
 */
package com.selmetra.pdiq.dualsync;

import android.net.Uri;
import android.os.AsyncTask;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.manager.IQController;

import java.io.File;
import java.lang.ref.WeakReference;

public class DualSyncManager {

    /**
     * Created on first getInstance call and reused after that, so every caller shares one player
     * and one callback.
     */
    private static DualSyncManager makeCDManager = null;
    private IQController.playCallBack callBack;
    private DualSyncPlayer dualSyncPlayer = new DualSyncPlayer();

    private DualSyncManager() {

    }

    public static DualSyncManager getInstance() {

        if (null == makeCDManager) {
            makeCDManager = new DualSyncManager();
        }
        return makeCDManager;
    }


    /**
     * Also passed to the player. The background task copies the callback when it starts, so a
     * later change is not seen by a task already running.
     */
    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
        dualSyncPlayer.setListener(this.callBack);
    }

    public void playMidiAudioByDualSync(String midiAudioPath) {
        PlayingMusicBean information = SQLiteUtils.getInstance().getPlayingMusicBean();
        // All four conditions are needed: a currently playing record, and a path that is non-null,
        // non-empty and ends in ".pds" in any letter case. Anything else reports a path error.
        if (null != information && null != midiAudioPath && !midiAudioPath.isEmpty() && midiAudioPath.toLowerCase().endsWith(".pds")) {
            if (callBack != null) {
                // Sent before the track lookup, so a caller can get onPrepare followed by onError.
                callBack.onPrepare(information.getDuration());
            }
            MusicBean musicBean = SQLiteUtils.getInstance().selectMusicByPath(midiAudioPath);
            if (musicBean == null) {
                if (callBack != null) {
                    callBack.onError("播放文件不存在");
                }
                return;
            }

            String accFilePath = musicBean.getAccPath();
            if (null == accFilePath || accFilePath.isEmpty()) {
                // With no stored accompaniment path, the path is looked up from the .pds file off
                // the main thread; playback then starts in onPostExecute.
                new MyGetAccPathFromLocalTask().execute(midiAudioPath);
            } else {
                MetadataBean bean = new MetadataBean();
                bean.setPdsFilePath(musicBean.getPath());
                bean.setAccFilePath(accFilePath);
                bean.setAccVolume(musicBean.getAccVolume());
                //delete the record stored under the acc file's uri
                SQLiteUtils.getInstance().deleteMusicBeanByPath(Uri.fromFile(new File(bean.getAccFilePath())).toString());
                dualSyncPlayer.play(bean);
            }
        } else {
            if (callBack != null) {
                callBack.onError("播放路径错误!");
            }
        }
    }


    void startConvertPcmData() {

    }

    void sendPcmData(byte[] buffer, int length) {
        // Package-private hook that passes decoded PCM bytes straight to the player; length gives
        // the count of valid bytes in buffer.
        dualSyncPlayer.getPcmDataFromFFmpeg(buffer, length);
    }


    public void pausePlay() {
        dualSyncPlayer.pauseConvert();
    }

    public void resumePlay() {
        dualSyncPlayer.resumeConvert();
    }

    public void setAccVolumePercent() {
        dualSyncPlayer.setAccVolume();
    }

    public void stopPlay() {
        dualSyncPlayer.stopConvert();
    }

    public void closePlayer() {
        dualSyncPlayer.closePlayer();
    }

    /**
     * Static nested class, so it holds no implicit outer reference. It takes the singleton and its
     * callback in onPreExecute, which runs on the main thread before doInBackground.
     */
    static class MyGetAccPathFromLocalTask extends AsyncTask<String, Integer, MetadataBean> {

        private DualSyncManager manager;
        private IQController.playCallBack callBack;
        private MetadataBean bean;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            manager = new WeakReference<>(DualSyncManager.getInstance()).get();
            callBack = manager.callBack;
            bean = new MetadataBean();
        }

        @Override
        protected MetadataBean doInBackground(String... params) {
            if (null == params) {
                return null;
            }
            String pdsFilePath = params[0];
            if (null != pdsFilePath && pdsFilePath.length() > 0) {
                // A null result here, including for an empty or null path, becomes the
                // "accompaniment missing" error in onPostExecute.
                return ISRCChecker.checkIsrcFromPDSFile(pdsFilePath);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(MetadataBean bean) {
            super.onPostExecute(bean);
            if (bean == null) {
                if (callBack != null) {
                    callBack.onError("播放伴奏不存在");
                }
                return;
            } else {
                // The found accompaniment path is saved on the track and pdsAccExist is set, so
                // the next play takes the direct branch. Playback still starts even if no track
                // record matches.
                MusicBean musicBean = SQLiteUtils.getInstance().selectMusicByPath(bean.getPdsFilePath());
                if (null != musicBean) {
                    musicBean.setAccPath(bean.getAccFilePath());
                    musicBean.setPdsAccExist(true);
                    SQLiteUtils.getInstance().updateMusicBean(musicBean);
                    SQLiteUtils.getInstance().deleteMusicBeanByPath(Uri.fromFile(new File(bean.getAccFilePath())).toString());
                }
                manager.dualSyncPlayer.play(bean);
            }
        }
    }
}
