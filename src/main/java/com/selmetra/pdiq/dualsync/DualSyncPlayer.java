/*
 * Plays a MIDI (PDS) part and an MP3 accompaniment together through one stereo AudioTrack. `play`
 * validates the paths and then starts three pool tasks, which all share two chunk queues guarded
 * by a lock on DualSyncPlayer.class. The first task decodes the accompaniment, whose chunks enter
 * through `getPcmDataFromFFmpeg`. The second renders the MIDI file sample by sample through
 * `NativeMidiToPDParser` into blocks of the same size. After a one-second delay, the third task
 * pops one chunk from each queue, merges them and writes the result to the track. Pause, resume
 * and stop all work through `convertState`, `isPlaying` and the removal of pending handler
 * callbacks; `MyHandler` turns one-second ticks into progress, completion and error callbacks.
 */
package com.selmetra.pdiq.dualsync;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.makecdplayer.NativeMidiToPDParser;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.ListUtils;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DualSyncPlayer {
    /**
     * Conversion states read by the `extractSMF` loop: Start renders, Pause idles in 50 ms sleeps,
     * Stop ends the loop, Seek re-parses and jumps to `seekTime`, and Seeking skips output until
     * the parser reports a cycle event.
     */
    private static final int ConvertStateStart = 0;
    private static final int ConvertStatePause = 1;
    private static final int ConvertStateStop = 2;
    private static final int ConvertStateSeek = 3;
    private static final int ConvertStateSeeking = 4;
    /**
     * Return codes of `startConvert`; 0 means success.
     */
    private static final int PDCONV_ERR_NOINFILE = -1;
    private static final int PDCONV_ERR_NOOUTFILE = -2;
    private static final int PDCONV_ERR_INFORMAT = -3;
    private RandomAccessFile mInFile = null;
    private int RAND_SILENCE = (int) ((Math.random() * 3) - 1);
    /**
     * MIDI output block under construction. It is `wavBuffLen` bytes long and `wavBuffIndex` is
     * the next byte to write.
     */
    private byte[] mWavBuff;
    private int wavBuffIndex;
    /**
     * Block size shared by both queues. It stays 0 until the first accompaniment chunk arrives,
     * and `WriteSamples` waits on that.
     */
    private int wavBuffLen;
    private int m_FilePos;
    private double totalTime;
    private double totalTimeMS;
    private sMidiHeader head = new sMidiHeader();
    private long sampleCount;
    private int convertState;
    private int seekTime;//歌曲播放位置记录
    /**
     * Handler() binds to the Looper of the constructing thread, so the player must be created on a
     * thread that has one.
     */
    private MyHandler myHandler = new MyHandler(this);
    private MyRunnable myRunnable = new MyRunnable();
    /**
     * Kept in a field so that `removeCallbacks` in pause and stop can cancel the same instance
     * that `preparePlay` posted.
     */
    private final Runnable startPlayRunnable = () -> startPlayAudio();
    private NativeDualsync nativeDualsync = new NativeDualsync();
    private AudioTrack audioTrack;
    private float pdsVolume;
    private float accVolume;
    private float pdsVolumePertenct = 1.0f;
    private boolean isPlaying;//是否开始播放
    private boolean isConvertDone;//PDS解析是否完成
    private boolean isFirstData;
    /**
     * Producer queues: the decoder appends accompaniment chunks and `WriteSamples` appends MIDI
     * blocks. The mixer in `startPlayAudio` always consumes the head of both queues as a pair.
     */
    private List<byte[]> accAudioDataList = new ArrayList<>();
    private List<byte[]> midiToAudioDataList = new ArrayList<>();

    private IQController.playCallBack callBack;

    DualSyncPlayer() {
    }

    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Creates the track only once, so later plays reuse it with the same 44100 Hz stereo 16-bit
     * format.
     */
    private void initAudioTrack() {
        if (audioTrack == null) {
            // 44100Hz、立体声、16位PCM，流模式连续写入
            int audioBuffSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audioBuffSize,
                    AudioTrack.MODE_STREAM);
        }
    }

    /**
     * Parses the accompaniment scale as a float and adds a leading zero to values like ".5", so
     * ".5" becomes 0.5. On a parse error the scale falls back to 1.0; on null or empty input it is
     * left unchanged.
     */
    private void setAccVolumePercent(String accVolume) {
        if (accVolume == null || accVolume.isEmpty()) {
            return;
        }
        if (accVolume.startsWith(".")) {
            accVolume = "0" + accVolume;
        }
        try {
            this.pdsVolumePertenct = Float.parseFloat(accVolume);
            setAccVolume();
        } catch (Exception e) {
            this.pdsVolumePertenct = 1.0f;
        }
    }

    /**
     * Splits the stored balance setting between the two channels. For example, a volumeProgress of
     * 3 gives step 0.3, which sets accompaniment (left) to 0.7 and PDS (right) to 1.0. A value of
     * -4 gives left 1.0 and right 0.6. The accompaniment scale then multiplies the left gain only
     * when it lies in (0, 1], so 0.7 with a scale of 0.5 becomes 0.35.
     */
    void setAccVolume() {
        float pdsVolume = (SharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress"));
        float step = pdsVolume * 0.1f;
        if (step >= 0) {
            accVolume = 1 - step;
            this.pdsVolume = 1.0f;
        } else {
            accVolume = 1.0f;
            this.pdsVolume = 1.0f + step;
        }
        if (this.pdsVolumePertenct > 0.0f && this.pdsVolumePertenct <= 1.0f) {
            accVolume = accVolume * this.pdsVolumePertenct;
        }
        if (audioTrack != null) {
            audioTrack.setStereoVolume(accVolume, this.pdsVolume);
        }
    }

    private void startPlayAudio() {
        if (audioTrack == null) {
            return;
        }
        // The right channel starts at full gain here; the `pdsVolume` computed by `setAccVolume`
        // is applied only when that method runs again.
        audioTrack.setStereoVolume(accVolume, 1.0f);

        audioTrack.play();
        synchronized (DualSyncPlayer.class) {
            isPlaying = true;
        }
        if (callBack != null) {
            callBack.onStartPlay();
        }
        // Starts the progress chain: `myRunnable` schedules message 1 after 1000 ms, and each
        // message 1 re-posts it.
        myHandler.post(myRunnable);
        // Mixer loop, which runs until `isPlaying` is cleared. It writes only when both queues
        // hold a chunk, so the slower producer sets the pace. Both heads are removed together to
        // keep the two streams paired chunk for chunk.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            try {
                while (isPlaying) {
                    if (midiToAudioDataList.size() > 0 && accAudioDataList.size() > 0 && audioTrack != null) {
                        byte[] merge = ListUtils.byteMergerTo16(accAudioDataList.get(0), midiToAudioDataList.get(0));
                        audioTrack.write(merge, 0, merge.length);
                        synchronized (DualSyncPlayer.class) {
                            midiToAudioDataList.remove(0);
                            accAudioDataList.remove(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each validation failure reports through handler message -1, which becomes `onError`.
     */
    public void play(MetadataBean metadataBean) {
        if (metadataBean == null) {
            myHandler.sendEmptyMessage(-1);
            return;
        }
        String accFilePath = metadataBean.getAccFilePath();
        String pdsFilePath = metadataBean.getPdsFilePath();
        if (accFilePath == null || accFilePath.isEmpty()) {
            myHandler.sendEmptyMessage(-1);
            return;
        }
        if (pdsFilePath == null || pdsFilePath.isEmpty()) {
            myHandler.sendEmptyMessage(-1);
            return;
        }
        // Resets the accompaniment gain before the per-song scale from the metadata is applied.
        this.accVolume = 1.0f;
        setAccVolumePercent(metadataBean.getAccVolume());
        play(accFilePath, pdsFilePath);
    }

    private void play(String accFilePath, String pdsFilePath) {
        if (accFilePath == null || accFilePath.isEmpty()) {
            myHandler.sendEmptyMessage(-1);
            return;
        }
        if (pdsFilePath == null || pdsFilePath.isEmpty()) {
            myHandler.sendEmptyMessage(-1);
            return;
        }
        initAudioTrack();
        preparePlay(accFilePath, pdsFilePath);
    }

    /**
     * Clears queues and block state under the lock before any producer starts, so that stale
     * chunks from a previous song cannot pair with new ones.
     */
    private void preparePlay(String accFilePath, String pdsFilePath) {
        synchronized (DualSyncPlayer.class) {
            isPlaying = true;
            isFirstData = true;
            wavBuffLen = 0;
            mWavBuff = null;
            accAudioDataList.clear();
            midiToAudioDataList.clear();
        }
        // MIDI rendering and accompaniment decoding run in parallel. The one-second delay before
        // `startPlayRunnable` lets both queues fill before the mixer starts.
        ThreadUtil.getThreadPoolExecutor().execute(() -> startConvert(pdsFilePath));
        readAudioFromFile(accFilePath);
        myHandler.postDelayed(startPlayRunnable, 1000);
    }

    /**
     * 从文件读取音频
     */
    private void readAudioFromFile(String accFilePath) {
        // Decoding runs on a nested pool task and is skipped if playback was already cleared.
        // Decoding failures reported by exception send message -1.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            if (!isPlaying) {
                return;
            }
            try {
                ThreadUtil.getThreadPoolExecutor().execute(() -> {
                    String realPath = FileUtil.getPath(accFilePath);
                    nativeDualsync.decodeMP3Audio(accFilePath, " ", 0);
                });
            } catch (Exception e) {
                myHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * 获取解码pcm数据
     *
     * @param arr       pcm数据
     * @param bytelegth pcm数据长度
     */
    void getPcmDataFromFFmpeg(byte[] arr, int bytelegth) {
        //填充初始数据
        synchronized (DualSyncPlayer.class) {
            // The block size is fixed once per song from the first non-empty chunk, at half its
            // byte length; for example, a 4096-byte chunk gives 2048. `preparePlay` and
            // `stopConvert` reset it to 0.
            if (wavBuffLen <= 0 && bytelegth > 0) {
                wavBuffLen = (bytelegth / 2);
            }
            // Puts 12 zero-filled chunks ahead of the first decoded chunk. The mixer pairs these
            // with the first 12 MIDI blocks, so the accompaniment is heard 12 chunks after the
            // MIDI part starts.
            if (isFirstData) {
                for (int i = 0; i < 12; i++) {
                    accAudioDataList.add(0, new byte[wavBuffLen]);
                }
                isFirstData = false;
            }
            accAudioDataList.add(arr);
        }
    }

    /**
     * Accepts only paths ending in "mid" (case-insensitive) and only while the database has a
     * playing song. This path renders MIDI into the queue but starts neither accompaniment
     * decoding nor the mixer.
     */
    public void play(String pdsFilePath) {
        if (pdsFilePath == null || pdsFilePath.isEmpty()) {
            return;
        }
        if (!pdsFilePath.toLowerCase().endsWith("mid")) {
            return;
        }
        if (SQLiteUtils.getInstance().getPlayingMusicBean() == null) {
            return;
        }
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            initAudioTrack();
            startConvert(pdsFilePath);
        });
    }

    /**
     * 暂停转换
     */
    void pauseConvert() {
        // The Pause state makes `extractSMF` idle without losing its parser position. `flush`
        // drops audio already queued in the track, and the removals stop both the delayed start
        // and the progress ticks. `currentTime` in the handler is kept, so progress resumes from
        // where it paused.
        synchronized (DualSyncPlayer.class) {
            isPlaying = false;
            convertState = ConvertStatePause;
            if (audioTrack != null) {
                //非stop后，下次从头播放，pause后会接着播放
                audioTrack.pause();//暂停播放
                audioTrack.flush();//清空丢弃上一次播放的数据
            }
            myHandler.removeCallbacks(startPlayRunnable);
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeMessages(1);
        }
    }

    /**
     * 恢复转换
     */
    void resumeConvert() {
        synchronized (DualSyncPlayer.class) {
            isPlaying = true;
            convertState = ConvertStateStart;
        }
        // Starts a fresh mixer task and progress chain, because pausing ended the previous mixer
        // loop.
        startPlayAudio();
    }

    /**
     * 停止转换
     */
    void stopConvert() {
        // Native decoding is stopped first so that no new accompaniment chunk lands after the
        // queues are cleared. The Stop state ends `extractSMF`, which then sends message 3 to
        // reset progress, and a `wavBuffLen` of 0 releases any `WriteSamples` wait.
        nativeDualsync.stopDecode();
        synchronized (DualSyncPlayer.class) {
            isPlaying = false;
            convertState = ConvertStateStop;
            seekTime = 0;
            wavBuffLen = 0;
            myHandler.removeCallbacks(startPlayRunnable);
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeMessages(1);
            accAudioDataList.clear();
            midiToAudioDataList.clear();//清除所有裸播放数据
            if (audioTrack != null) {
                audioTrack.stop();//停止播放
            }
        }
    }

    /**
     * 关闭播放器
     */
    void closePlayer() {
        // Same reset as `stopConvert`, plus releasing the track; unlike `stopConvert`, it does not
        // stop native decoding.
        synchronized (DualSyncPlayer.class) {
            isPlaying = false;
            convertState = ConvertStateStop;
            seekTime = 0;
            accAudioDataList.clear();
            midiToAudioDataList.clear();//清除所有裸播放数据
            if (audioTrack != null) {
                audioTrack.stop();//停止播放
                audioTrack.release();//释放资源
            }
        }
    }

    /**
     * Returns 0 after the whole render loop ends, PDCONV_ERR_NOINFILE if the file could not be
     * opened, or PDCONV_ERR_INFORMAT if the "MThd" marker is missing. Both failures also send
     * message -1.
     */
    private int startConvert(String midFilePath) {
        synchronized (DualSyncPlayer.class) {
            convertState = ConvertStateStart;
        }

        OpenIn(midFilePath);
        if (mInFile == null) {
            myHandler.sendEmptyMessage(-1);
            return PDCONV_ERR_NOINFILE;
        }
        boolean check = checkSMF();
        if (check) {
            extractSMF();
            CloseIn();
            return 0;
        } else {
            LogUtil.e("File does not apear to be smf midi file.");
            CloseIn();
            myHandler.sendEmptyMessage(-1);
            return PDCONV_ERR_INFORMAT;
        }
    }

    /**
     * A file outside internal storage is first copied into internal memory under "makecd", and the
     * copy is opened instead. Reading restarts at offset 0.
     */
    private void OpenIn(String InName) {
        mInFile = null;
        try {
            if (!FileUtil.isOnInterStorage(InName)) {
                String destPathStr = FileUtil.copyFileToInternalMemory(InName, "makecd");
                mInFile = new RandomAccessFile(FileUtil.getPath(destPathStr), "rw");
            } else {
                mInFile = new RandomAccessFile(FileUtil.getPath(InName), "rw");
            }
        } catch (Exception e) {
            myHandler.sendEmptyMessage(-1);
        }
        m_FilePos = 0;
    }

    /**
     * Checks only the first four bytes against "MThd". `new String` uses the default charset,
     * which is enough for this ASCII marker.
     */
    private boolean checkSMF() {
        String s = null;
        byte[] buf = new byte[4];
        try {
            mInFile.read(buf);
        } catch (Exception e) {
            return false;
        }
        s = new String(buf);
        if (!s.equals("MThd")) {
            return false;
        }
        //返回到文件头部重新读取
        try {
            // Rewinding matters less than it appears, because `_ReadFile` seeks to `m_FilePos`
            // before every read.
            mInFile.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取pcm数据
     */
    private void extractSMF() {
        // The file is parsed into the native parser once up front. After that, the loop pulls one
        // state at a time and never reads the file again unless a seek re-parses it.
        isConvertDone = false;
        if (parseMidiEvent() != 0) {
            myHandler.sendEmptyMessage(-1);
            return;
        }
        int Right = 0;
        int Left = 0;
        while (true) {
            // Stopping zeroes `totalTime`, so the next parse computes the song length from scratch
            // instead of keeping a larger earlier value. Message 3 resets the handler's progress.
            if (convertState == ConvertStateStop) {
                totalTime = 0;
                myHandler.sendEmptyMessage(3);
                break;
            }
            if (convertState == ConvertStatePause) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Re-parses from the file and moves the parser to `seekTime`. The state remains Seek
            // until GetState returns 2, which switches it to Seeking.
            if (convertState == ConvertStateSeek) {
                isConvertDone = false;
                if (parseMidiEvent() != 0) {
                    myHandler.sendEmptyMessage(-1);
                    break;
                }
                NativeMidiToPDParser.seekToTime(seekTime);
            }

            // The native call returns [result, sample value, repeat count]; the last two are fed
            // back in on the next call.
            int[] ret = NativeMidiToPDParser.GetState(Left, Right);
            int GetStateResult = ret[0];
            Left = ret[1];
            Right = ret[2];
            // 没有更多事件，转换完成，等待
            if (GetStateResult < 0) {
                // A negative result means the song is rendered; the thread idles here until a stop
                // or seek changes the state.
                isConvertDone = true;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // this was a cycle event,
            // so add the new range
            if (GetStateResult == 1) {
                synchronized (DualSyncPlayer.class) {
                    if (convertState == ConvertStateSeeking) {
                        seekTime = 0;
                        convertState = ConvertStateStart;
                    }
                }
            } else if (GetStateResult == 2) {
                synchronized (DualSyncPlayer.class) {
                    convertState = ConvertStateSeeking;
                    continue;
                }
            }
            // Writes the sample value Left exactly Right times.
            WriteSamples(Left, Right);
            sampleCount++;
        }
        seekTime = 0;
    }

    /**
     * Appends the 16-bit sample l, r times, as little-endian bytes into the current block; for
     * example, 0x1234 is written as 0x34 then 0x12. Each full block holds `wavBuffLen` / 2
     * samples.
     */
    private void WriteSamples(int l, int r) {
        int i;
        // The chunk size comes with the first accompaniment chunk: the MIDI stream waits for it,
        // so that it starts aligned with the accompaniment instead of losing its beginning.
        while (wavBuffLen <= 0 && convertState != ConvertStateStop) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        // The lock is taken per sample so that stop and `preparePlay` can reset the block state
        // between writes. If `wavBuffLen` drops to 0, the rest of the run is abandoned.
        for (i = 0; i < r; i++) {
            synchronized (DualSyncPlayer.class) {
                if (wavBuffLen <= 0) {
                    return;
                }
                if (mWavBuff == null) {
                    mWavBuff = new byte[wavBuffLen];
                }
                // A full block is sent only when the next sample arrives, so the last full block
                // of a song stays here until more output follows. The copy lets `mWavBuff` be
                // reused while the queued array stays unchanged.
                if (wavBuffIndex == wavBuffLen) {
                    wavBuffIndex = 0;
                    byte[] buff = new byte[wavBuffLen];
                    System.arraycopy(mWavBuff, 0, buff, 0, wavBuffLen);
                    byte[] merge = ListUtils.byteMergerTo16OnlyRight(buff);
                    midiToAudioDataList.add(merge);
                }
                if (mWavBuff != null) {
                    mWavBuff[wavBuffIndex++] = (byte) (l & 0xff);
                    mWavBuff[wavBuffIndex++] = (byte) ((l & 0xff00) >> 8);
                }
            }
        }
    }

    /**
     * Resets file position, block index and sample count, reconfigures the native parser for delta
     * times from an SMF, and then streams every track byte by byte into it. It returns -1 if the
     * header or any "MTrk" marker is wrong, and 0 otherwise.
     */
    private int parseMidiEvent() {
        int nt;
        wavBuffIndex = 0;
        m_FilePos = 0;
        sampleCount = 0;
        NativeMidiToPDParser.Reset();//完全重置Midi解析
        NativeMidiToPDParser.initialParameter();
        NativeMidiToPDParser.setUseDeltaTimes(true);
        NativeMidiToPDParser.setMFromSMF(true);
        head.NumTracks = 0;
        head.PPQN = 0;
        if (!ParseMidiHeader()) {
            return -1;
        }
        NativeMidiToPDParser.setPPQN(head.PPQN);

        for (nt = 0; nt < head.NumTracks; nt++) {
            byte[] buffer = new byte[5];
            buffer[0] = '0';
            buffer[4] = '\0';
            byte[] iBuffer = _ReadFile(4);
            System.arraycopy(iBuffer, 0, buffer, 0, iBuffer.length);
            // Unlike C strncmp, this helper returns true on equality, so a false result means the
            // marker is not "MTrk".
            if (!strncmp(buffer, "MTrk", 4)) {
                return -1;
            }
            byte[] iBuffer2 = _ReadFile(4);
            int buf = 0;
            for (int i = 0; i < iBuffer2.length; i++) {
                byte b = iBuffer2[i];
                buf |= b;
                buf <<= iBuffer2.length - i - 1;
            }
            while (true) {
                int GetStateResult;
                try {
                    if (m_FilePos >= mInFile.length()) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                byte[] iBuffer3 = _ReadFile(1);
                byte aBuffer = iBuffer3[0];
                // Bytes are fed one at a time until the parser returns 3 or the file ends.
                GetStateResult = NativeMidiToPDParser.ParseMIDI(aBuffer, 0);
                if (3 == (int) GetStateResult) {
                    break;
                }
            }
            // The song length keeps the maximum of the earlier `totalTime` and the parser's end
            // time, with the end time treated as samples at 44100 Hz. For example, an end time of
            // 441000 gives a `totalTime` of 10 s and a `totalTimeMS` of 10000.
            double tTime = ((totalTime) * 44100.0);
            double endTime = NativeMidiToPDParser.EOTTime();
            if (tTime > endTime) {
                endTime = tTime;
            }
            totalTime = endTime / 44100.0;
            totalTimeMS = endTime * 1000 / 44100.0;
            try {
                if (m_FilePos >= mInFile.length() - 1) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Compares the first i bytes, decoded with the default charset, with s and returns true when
     * they are equal.
     */
    private boolean strncmp(byte[] bytes, String s, int i) {
        boolean isSame = false;
        byte[] buffer = new byte[i];
        System.arraycopy(bytes, 0, buffer, 0, i);
        if (new String(buffer).equals(s)) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * Each read seeks to `m_FilePos` and then advances it by the requested length. After a read
     * exception the zero-filled buffer is returned and the position is not advanced.
     */
    private byte[] _ReadFile(long length) {
        int bufferLen = (int) length;
        byte[] b = new byte[bufferLen];
        try {
            if (mInFile != null) {
                mInFile.seek(m_FilePos);
                mInFile.read(b);
            }
        } catch (Exception e) {
            LogUtil.e("File read error.");
            return b;
        }
        m_FilePos += length;
        return b;
    }

    /**
     * Reads the 14-byte SMF header: the marker, the length, and the format, track count and
     * division fields. It stores the track count and PPQN in `head`.
     */
    private boolean ParseMidiHeader() {
        char Format;
        char NumTrks;
        char Division;

        byte[] buffer = new byte[5];
        buffer[0] = '0';
        buffer[4] = '\0';
        byte[] header_buf = _ReadFile(4);
        if (header_buf == null) {
            return false;
        }

        System.arraycopy(header_buf, 0, buffer, 0, header_buf.length);
        if (!strncmp(buffer, "MThd", 4)) {
            LogUtil.e("ERROR: ParserHeader-> unrecognized header marker");
            return false;
        }
        //按大端序拼接
        byte[] buf = _ReadFile(4);
        int iLength = 0;
        for (int i = 0; i < buf.length; i++) {
            byte b = buf[i];
            iLength |= b;
            iLength <<= buf.length - i - 1;
        }

        // For the standard length bytes 00 00 00 06, only the last byte contributes to the loop
        // above, so the result is 6.
        if (iLength != 6) {
            return false;
        }
        // Each 16-bit field is built from two bytes, high byte first; for example, 0x01 0xE0 gives
        // 480.
        byte[] buf2 = _ReadFile(2);
        Format = (char) (buf2[0] & 0xff);
        Format = (char) (Format << 8);
        char length2 = (char) (buf2[1] & 0xff);
        Format = (char) (Format | length2);

        byte[] buf3 = _ReadFile(2);
        NumTrks = (char) (buf3[0] & 0xff);
        NumTrks = (char) (NumTrks << 8);
        char length3 = (char) (buf3[1] & 0xff);
        NumTrks = (char) (NumTrks | length3);

        byte[] buf4 = _ReadFile(2);
        Division = (char) (buf4[0] & 0xff);
        Division = (char) (Division << 8);
        char length4 = (char) (buf4[1] & 0xff);
        Division = (char) (Division | length4);
        head.NumTracks = NumTrks;
        head.PPQN = Division;

        // Format 0 allows only one track, so a format-0 file that declares more is rejected.
        if (Format == 0 && head.NumTracks > 1) {
            return false;
        }

        if (!(Format == 0)) {
            LogUtil.w("WARNING: You are using makecd2 with a non type 0 midi file, it may not work correctly.");
        } else {
            LogUtil.w("You are using makecd2 with a type 0 midi file ");
        }
        // Fails when the top bit of the division is set. Only ticks-per-quarter-note timing, which
        // is passed on as PPQN, is accepted.
        return ((Division & 0x8000) == 0);
    }

    private void CloseIn() {
        if (mInFile != null) {
            try {
                mInFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Header values kept between `ParseMidiHeader` and the track loop in `parseMidiEvent`.
     */
    class sMidiHeader {
        char NumTracks;
        int PPQN;
    }

    /**
     * Handles the message codes used by the player: -1 reports an error, 1 is a one-second
     * progress tick, 2 sets the position from arg1, and 3 resets the position to 0.
     */
    static class MyHandler extends Handler {
        private long currentTime = 0;
        private WeakReference<DualSyncPlayer> mWeakReference;
        private DualSyncPlayer player;

        MyHandler(DualSyncPlayer obj) {
            mWeakReference = new WeakReference<>(obj);
            player = mWeakReference.get();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case -1:
                    if (player.callBack != null) {
                        player.callBack.onError("解析伴奏错误");
                    }
                    break;
                // For example, with `totalTimeMS` at 10500, the ticks report 1000 through 10000.
                // The 11th tick reaches 11000, reports completion and stops the chain, because it
                // does not re-post `myRunnable`.
                case 1:
                    //每1000ms收到一次，用于更新播放进度，到达总时长后通知播放完成
                    currentTime += 1000;
                    if (currentTime >= player.totalTimeMS) {
                        if (player.callBack != null) {
                            player.callBack.onPlayCompleted();
                        }
                    } else {
                        if (player.callBack != null) {
                            player.callBack.onProgress(currentTime);
                        }
                        post(player.myRunnable);
                    }
                    break;
                case 2:
                    //seekbar的拖动位置
                    currentTime = (long) message.arg1;
                    break;
                // Sent when the render loop exits on stop, so the next song counts from zero.
                case 3:
                    currentTime = 0;
                    break;
            }
        }
    }

    /**
     * Each run schedules exactly one tick. The chain continues only because the tick handler posts
     * this runnable again.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            myHandler.sendEmptyMessageDelayed(1, 1000);// 每1000ms通知UI界面进行更新
        }
    }
}
