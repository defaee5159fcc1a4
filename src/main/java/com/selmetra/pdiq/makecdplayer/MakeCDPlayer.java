/*
 * Turns a Standard MIDI file into 16-bit PCM through the native parser and streams it to an
 * AudioTrack at 44100 Hz stereo. play() runs file open, header check and parsing on a pool thread,
 * then a converter loop that pulls samples from GetState and packs them into 4096-byte buffers
 * queued in audioDataList. A writer thread started by startPlayAudio drains that queue into the
 * track, while MyHandler counts play time in one-second ticks. Pause, resume, seek, stop and close
 * steer both threads from outside through convertState, isPlaying and writerGeneration, with
 * shared state locked on MakeCDPlayer.class.
 */
package com.selmetra.pdiq.makecdplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.ListUtils;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MakeCDPlayer {
    private RandomAccessFile mInFile = null;
    /**
     * startConvert returns -1 when the file can't be opened, -3 when it is not an SMF file, and 0
     * once the converter loop ends.
     */
    private final static int PDCONV_ERR_INFORMAT = -3;
    private final static int PDCONV_ERR_NOOUTFILE = -2;
    private final static int PDCONV_ERR_NOINFILE = -1;

    /**
     * Start produces samples, Pause idles the converter in 50 ms naps, Stop ends the loop, Seek
     * makes it re-parse and seek, and Seeking is held while GetState reports state 2.
     */
    private static final int ConvertStateStart = 0;
    private static final int ConvertStatePause = 1;
    private static final int ConvertStateStop = 2;
    private static final int ConvertStateSeek = 3;
    private static final int ConvertStateSeeking = 4;

    private IQController.playCallBack callBack;

    /**
     * Never reassigned in this class, so a finished seek always returns convertState to
     * ConvertStateStart.
     */
    private int beforeSeekConvertState = 0;
    private int wavBuffIndex;//pcm缓存的数组下标
    /**
     * Must stay even: WriteSamples adds two bytes per sample and flushes only when the index
     * equals this length exactly.
     */
    private int wavBuffLen = 4096;//设置数组缓存的大小
    private byte[] mWavBuff = new byte[wavBuffLen];
    /**
     * Byte offset for the next _ReadFile; OpenIn and parseMidiEvent reset it to 0.
     */
    private int m_FilePos;
    private boolean isConvertDone;
    /**
     * Incremented once per GetState result written, not per repeated sample; reset in
     * parseMidiEvent.
     */
    private long sampleCount;

    private int RAND_SILENCE = 0;
    private int bufferSize;//音频缓冲区大小
    /**
     * The writer loop runs only while this is true and its captured generation equals
     * writerGeneration; both are volatile so the writer sees changes made under the lock by other
     * threads.
     */
    private volatile boolean isPlaying;
    private volatile int writerGeneration;
    /**
     * Written under the class lock by the control methods and read on every pass of the converter
     * loop.
     */
    private int convertState;
    /**
     * Whole seconds: seekTo stores milliseconds / 1000, so 65400 ms becomes 65.
     */
    private int seekTime;
    /**
     * Seconds and milliseconds of the longest track seen; parseMidiEvent keeps the maximum, and
     * only a stop resets totalTime to 0.
     */
    private double totalTime;
    private double totalTimeMS;

    /**
     * 音频编码：ENCODING_PCM_16BIT 2个字节
     * 表示量化精度：AudioFormat.ENCODING_PCM_8BIT（8位）或 AudioFormat.ENCODING_PCM_16BIT（16位）
     * 采样率：以每秒多少帧表示取样的音频。44100Hz为CD音质
     * 声道数：AudioFormat.CHANNEL_CONFIGURATION_MONO（单声道）
     * 和 AudioFormat.CHANNEL_CONFIGURGATION_STEREO（双声道）
     */
    private AudioTrack audioTrack;//音频轨道

    /**
     * Producer is the converter thread (WriteSamples), consumer is the writer thread; every access
     * locks MakeCDPlayer.class.
     */
    private List<byte[]> audioDataList = new ArrayList<>();//音频数据组集合
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs MakeCDPlayer, and that thread needs one.
     */
    private MyHandler myHandler = new MyHandler();
    MyRunnable myRunnable = new MyRunnable();

    private sMidiHeader head = new sMidiHeader();

    public MakeCDPlayer() {
        // Math.random() * 3 - 1 lies in [-1, 2) and the cast truncates toward zero, giving 0 or 1,
        // and -1 only when random() returns exactly 0.
        RAND_SILENCE = (int) (Math.random() * 3 - 1);
    }

    /**
     * Creates the track once and reuses it until closePlayer sets it to null; the buffer is the
     * larger of the device minimum and 4096 bytes.
     */
    private void initAudioTrack() {
        if (audioTrack == null) {
            /**设置缓冲区大小*/
            bufferSize = AudioTrack.getMinBufferSize(44100,//sampleRateInHz 指采样率
                    AudioFormat.CHANNEL_OUT_STEREO,//channelConfig 声道数
                    AudioFormat.ENCODING_PCM_16BIT); //audioFormat 指定了数据的精度
            /*
             * 实例化 AudioTrack
             * 参数 1：指定在流的类型
             * 参数 2：采样频率
             * 参数 3：声道数
             * 参数 4：指定数据的精度
             * 参数 5：缓冲区大小
             * 参数 6：模式
             * */
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    44100,//播放频率
                    AudioFormat.CHANNEL_OUT_STEREO,//音频声道，立体声
                    AudioFormat.ENCODING_PCM_16BIT, //精度
                    Math.max(bufferSize, wavBuffLen),//缓冲区
                    AudioTrack.MODE_STREAM);//模式：流模式
        }
    }

    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 开始播放pcm数据
     */
    private void startPlayAudio() {
        // Without a track, for example after closePlayer, resume and seek start no writer and no
        // progress timer.
        if (audioTrack == null) {
            return;
        }
        audioTrack.play();//启动音频轨道并播放
        final int generation;
        synchronized (MakeCDPlayer.class) {
            isPlaying = true;
            // Bumping the generation under the lock makes any earlier writer fail its loop check
            // and exit, so at most one writer keeps draining the queue.
            generation = ++writerGeneration;
        }
        if (callBack != null) {
            callBack.onStartPlay();
        }
        // Starts the one-second progress ticks; seek and pause remove them first so ticks don't
        // double up.
        myHandler.post(myRunnable);
        // Each call starts a new writer that sends the oldest queued buffer to the track every 10
        // ms; it exits at its next check once isPlaying is cleared or a newer writer has started.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            try {
                while (isPlaying && generation == writerGeneration) {
                    //循环取出最早的一组数据写入音频轨道
                    byte[] buffer = null;
                    // Only the head is read under the lock; the possibly blocking track write
                    // happens outside it so producers aren't held up.
                    synchronized (MakeCDPlayer.class) {
                        if (audioDataList.size() != 0) {
                            buffer = audioDataList.get(0);
                        }
                    }
                    if (buffer != null && audioTrack != null) {
                        audioTrack.write(buffer, 0, buffer.length);
                        synchronized (MakeCDPlayer.class) {
                            // Removing by array identity instead of index 0 keeps a seek that
                            // cleared the list during the write from losing a newer buffer.
                            audioDataList.remove(buffer);
                        }
                    }
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Schedules one tick message; handleMessage re-posts it, so a chain of ticks runs until
     * completion or until it is removed.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    class MyHandler extends Handler {

        /**
         * Elapsed milliseconds as counted by ticks, set by seek messages; touched only on the
         * handler's thread.
         */
        private long currentTime = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With totalTimeMS 3500, ticks report 1000, 2000 and 3000, and the fourth tick
                    // reaches 4000 and reports completion without re-posting.
                    currentTime += 1000;
                    if (currentTime >= totalTimeMS) {
                        if (callBack != null) {
                            callBack.onPlayCompleted();
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onProgress(currentTime);
                        }
                        post(myRunnable);
                    }
                    break;
                case 2:
                    // Sent by seekTo with the target in milliseconds, so ticks continue from the
                    // seek point.
                    currentTime = msg.arg1;
                    break;
                case 3:
                    // Sent when the converter loop stops, so the next playback counts from zero.
                    currentTime = 0;
                    break;
            }
        }
    }

    /**
     * 处理音频文件
     */
    public void play(String filePath) {
        // Repeats the manager's checks so a direct call can't start conversion on a bad path or
        // without a stored PlayingMusicBean.
        if (filePath == null || filePath.isEmpty() || !filePath.toLowerCase().endsWith("mid")) {
            return;
        }
        if (SQLiteUtils.getInstance().getPlayingMusicBean() == null) {
            return;
        }
        // The whole conversion runs on this pool thread, which stays busy inside extractSMF until
        // a stop or close.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            initAudioTrack();
            startConvert(filePath);
        });
    }

    public void seekTo(int seekTime) {
        // The old tick chain is dropped first; startPlayAudio below posts a fresh one.
        myHandler.removeCallbacks(myRunnable);
        myHandler.removeMessages(1);
        synchronized (MakeCDPlayer.class) {
            isPlaying = false;
            // Clearing the queue and flushing the paused track drops audio from before the seek
            // point.
            audioDataList.clear();
            if (audioTrack != null) {
                audioTrack.pause();
                audioTrack.flush(); //清空缓存数据
            }

        }
        synchronized (MakeCDPlayer.class) {
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = seekTime;
            // Message 2 moves the progress counter to the seek target before the converter sees
            // ConvertStateSeek.
            myHandler.sendMessage(message);
            this.seekTime = seekTime / 1000;
            convertState = ConvertStateSeek;
        }
        // Starts a writer with a new generation so the new audio plays; the converter re-parses
        // the file when it reads ConvertStateSeek.
        startPlayAudio();
    }

    /**
     * 暂停
     */
    public void pauseConvert() {
        synchronized (MakeCDPlayer.class) {
            isPlaying = false;
            convertState = ConvertStatePause;
            if (audioTrack != null) {
                audioTrack.pause();
                // Audio already in the track is dropped, but buffers still in audioDataList are
                // kept for the writer after resume.
                audioTrack.flush(); //清空缓存数据
            }
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeMessages(1);
        }
    }

    public void resumeConvert() {
        synchronized (MakeCDPlayer.class) {
            isPlaying = true;
            convertState = ConvertStateStart;
        }
        // The track is paused, not stopped, so startPlayAudio's play() restarts it and a new
        // writer drains the kept queue.
        startPlayAudio();
    }

    public void stopConvert() {
        myHandler.removeCallbacks(myRunnable);
        myHandler.removeMessages(1);
        synchronized (MakeCDPlayer.class) {
            isPlaying = false;
            convertState = ConvertStateStop;
            seekTime = 0;
            audioDataList.clear();
            if (audioTrack != null) {
                // The track is stopped but kept, so the next play reuses it because initAudioTrack
                // only creates one when none exists.
                audioTrack.stop();
            }
        }
    }

    /**
     * 关闭底层播放,释放掉占用资源，需要重新创建，与stopConvert()区别在此
     */
    public void closePlayer() {
        // Unlike stopConvert, this releases the track and leaves the tick chain in place; the
        // converter loop still exits on ConvertStateStop.
        synchronized (MakeCDPlayer.class) {
            isPlaying = false;
            convertState = ConvertStateStop;
            seekTime = 0;
            audioDataList.clear();
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    // midi文件转换流程开始函数
    private int startConvert(String fileName) {
        // Stays on the calling pool thread until extractSMF's loop ends; the file stays open that
        // long because a seek re-reads it.
        wavBuffIndex = 0;
        synchronized (MakeCDPlayer.class) {
            convertState = ConvertStateStart;
        }
        OpenIn(fileName);
        if (mInFile == null) {
            if (callBack != null) {
                // If OpenIn already reported a read failure, the callback receives both errors.
                callBack.onError("File not exist.");
            }
            return PDCONV_ERR_NOINFILE;
        }

        if (checkSMF()) {
            extractSMF();
            CloseIn();
        } else {
            //判断文件是否 是MIDI标准格式.
            if (callBack != null) {
                callBack.onError("File does not apear to be smf midi file.");
            }
            LogUtil.e("File does not apear to be smf midi file.");
            CloseIn();
            return PDCONV_ERR_INFORMAT;
        }
        return 0;
    }

    /**
     * 打开文件 open a file request
     */
    private void OpenIn(String fileName) {
        // 如该fileName的路径非本应用内部路径，先把该文件复制到内部，后续操作才可以正常使用
        mInFile = null;
        try {
            // A file outside internal storage is first copied into "makecd" and the copy is
            // opened; both branches open it in "rw" mode.
            if (!FileUtil.isOnInterStorage(fileName)) {
                fileName = FileUtil.copyFileToInternalMemory(fileName, "makecd");//将该文件copy到应用内部
                mInFile = new RandomAccessFile(FileUtil.getPath(fileName), "rw");
            } else {
                mInFile = new RandomAccessFile(FileUtil.getPath(fileName), "rw");
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onError("read file failed. " + e.getMessage());
            }
        }
        m_FilePos = 0;
    }

    // Standard Midi
    private boolean checkSMF() {
        // Reads the first four bytes straight from the file without moving m_FilePos, and accepts
        // the file only if they spell "MThd".
        byte[] keywords = new byte[4];
        try {
            mInFile.read(keywords);
        } catch (Exception e) {
            LogUtil.e("Read file failed.  " + e.getMessage());
            return false;
        }
        String keywordsStr = new String(keywords);
        if (!keywordsStr.equals("MThd")) {
            LogUtil.e("File does not apear to be smf midi file.");
            return false;
        }
        try {
            mInFile.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Parses every track, starts the writer, then loops until stopped, turning GetState results
     * into PCM buffers.
     */
    private void extractSMF() {
        isConvertDone = false;
        if (parseMidiEvent() != 0) {
            LogUtil.e("Read track header failed.File does not apear to be smf midi file.");
            if (callBack != null) {
                callBack.onError("File does not apear to be smf midi file.");
            }
            return;
        }
        startPlayAudio();
        int sampleValue = 0;
        int sampleRepeat = 0;

        while (true) {
            // convertState有可能在其他线程中改变
            if (convertState == ConvertStateStop) {// 停止播放
                // Resetting totalTime matters because parseMidiEvent keeps the larger of it and
                // the new track length, which would carry an old file's length into the next one.
                synchronized (MakeCDPlayer.class) {
                    totalTime = 0d;
                    myHandler.sendEmptyMessage(3);
                }
                break;
            }
            if (convertState == ConvertStatePause) {// 暂停播放
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // While convertState stays ConvertStateSeek, each pass re-parses the file from the
            // start and seeks again, so it leaves Seek only once GetState reports 2.
            if (convertState == ConvertStateSeek) {//  seek 到指定播放地点
                isConvertDone = false;
                if (parseMidiEvent() != 0) {//重新解析midi文件，进行seek动作
                    LogUtil.e("Read header failed.");
                    if (callBack != null) {
                        callBack.onError("File does not apear to be smf midi file.");
                    }
                    break;
                }
                NativeMidiToPDParser.seekToTime(seekTime);
            }
            //转换所有音轨道midi事件
            int[] res = NativeMidiToPDParser.GetState(sampleValue, sampleRepeat);
            int state = res[0];
            sampleValue = res[1];
            sampleRepeat = res[2];

            if (state < 0) {
                // A negative state writes nothing, and the thread keeps polling every 20 ms until
                // stop or close, so it does not end by itself at the end of the file.
                isConvertDone = true;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                if (state == 1) {
                    // State 1 while seeking ends the seek: seekTime is cleared and normal
                    // conversion resumes.
                    if (convertState == ConvertStateSeeking) {
                        seekTime = 0;
                        convertState = beforeSeekConvertState;
                    }
                } else if (state == 2) {//开始搜索指定位置
                    convertState = ConvertStateSeeking;
                    // State 2 skips writing, so no samples are queued while the native parser is
                    // still seeking.
                    continue;
                }
                WriteSamples(RAND_SILENCE, sampleValue, sampleRepeat);
                sampleCount++;
            }
        }
        seekTime = 0;
    }

    /**
     * Writes val copies of the sample as little-endian bytes, low byte first, into mWavBuff; left
     * is not read here.
     */
    private void WriteSamples(int left, int right, int val) {
        for (int i = 0; i < val; i++) {
            // The full buffer is flushed only when another sample arrives, so a final partial
            // buffer stays in mWavBuff and is never queued.
            if (wavBuffIndex == wavBuffLen) {
                wavBuffIndex = 0;
                // Queueing a copy lets mWavBuff be refilled while the writer still holds earlier
                // buffers.
                byte[] buffer = new byte[wavBuffLen];
                System.arraycopy(mWavBuff, 0, buffer, 0, buffer.length);
                //由于播放的midi文件 是左右声道音频不一致，所以处理数据的时候需要把右声道数据覆盖左声道.
                buffer = ListUtils.byteMergerTo16OnlyRight(buffer);
                synchronized (MakeCDPlayer.class) {
                    audioDataList.add(buffer);
                }
            }
            mWavBuff[wavBuffIndex++] = (byte) (right & 0x00FF);
            mWavBuff[wavBuffIndex++] = (byte) ((right & 0xFF00) >> 8);
        }
    }

    /**
     * Rewinds to byte 0, resets the native parser, then feeds every track byte by byte; returns 0
     * on success and -1 on a bad header or track marker.
     */
    private int parseMidiEvent() {
        wavBuffIndex = 0;
        m_FilePos = 0;
        sampleCount = 0;
        int RetVal = 0;
        NativeMidiToPDParser.Reset();
        NativeMidiToPDParser.initialParameter();
        NativeMidiToPDParser.setUseDeltaTimes(true);
        NativeMidiToPDParser.setMFromSMF(true);
        head.NumTracks = 0;
        head.PPQN = 0;
        RetVal = ParseMidiHeader() ? 0 : -1;
        if (RetVal != 0) return RetVal;
        NativeMidiToPDParser.setPPQN(head.PPQN);
        int track = 0;
        // Tracks are read one after another, each starting right where the previous one's bytes
        // ended.
        while (track < head.NumTracks) {
            byte[] headers = new byte[5];
            headers[4] = '\0';
            // Each track must begin with "MTrk", otherwise parsing stops with -1.
            byte[] headerTmp = _ReadFile(4);
            System.arraycopy(headerTmp, 0, headers, 0, 4);
            if (!strncmp(headers, "MTrk", 4)) {
                LogUtil.e("Not at start of track!!!");
                return -1;
            }
            byte[] tmp = _ReadFile(4);
            int len = 0;
            for (int i = 0; i < tmp.length; i++) {
                byte b = tmp[i];
                len = (len | b) << (tmp.length - i - 1);
            }
            boolean fin = false;
            // 逐字节交给parser解析，直到当前音轨解析完毕
            while (!fin) {
                try {
                    // Also stops feeding bytes at end of file, in case ParseMIDI never returns 3.
                    if (m_FilePos >= mInFile.length()) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                byte[] temp = _ReadFile(1);
                byte c = temp[0];
                int result = NativeMidiToPDParser.ParseMIDI(c, 0);
                if (3 == result) {
                    fin = true;
                }
            }
            track++;
            // 一个音轨解析完成后决定总时间
            double t = totalTime * 44100;
            double eot = (double) NativeMidiToPDParser.EOTTime();
            if (t > eot) {
                eot = t;
            }
            totalTime = eot / 44100d;
            totalTimeMS = eot * 1000 / 44100d;
            try {
                // Leaves the track loop early when at most one byte remains, even if fewer tracks
                // than NumTracks were read.
                if (m_FilePos >= mInFile.length() - 1) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return RetVal;
    }

    /**
     * NumTracks is a char so it holds the header's 16-bit count without sign.
     */
    class sMidiHeader {
        char NumTracks;
        int PPQN;
    }


    /**
     * Decodes the first len bytes with the default charset and is true only on an exact match with
     * str.
     */
    private boolean strncmp(byte[] headers, String str, int len) {
        byte[] temp = new byte[len];
        System.arraycopy(headers, 0, temp, 0, len);
        String hStr = new String(temp);
        return hStr.equals(str) ? true : false;
    }

    /**
     * Reads at m_FilePos and advances it by the requested count; on an exception the position
     * stays, and with no file open a zero-filled array comes back while the position still
     * advances.
     */
    private byte[] _ReadFile(long bytes) {
        byte[] tmp = new byte[(int) bytes];
        try {
            if (mInFile != null) {
                mInFile.seek(m_FilePos);
                mInFile.read(tmp);
            }
        } catch (Exception e) {
            LogUtil.e("File read error.");
            return tmp;
        }
        m_FilePos += bytes;
        return tmp;
    }

    /* Standard midi */
    private boolean ParseMidiHeader() {
        // Reads the SMF header: "MThd", a 4-byte length that must equal 6, then format, track
        // count and division as 16-bit big-endian values.
        byte[] keywords = new byte[5];
        keywords[4] = '\0';
        byte[] key = _ReadFile(4);
        if (key == null) return false;
        System.arraycopy(key, 0, keywords, 0, key.length);
        if (!strncmp(keywords, "MThd", 4)) {
            LogUtil.e("ERROR: ParserHeader-> unrecognized header marker");
            return false;
        }
        byte[] lBuf = _ReadFile(4);
        int length = 0;
        for (int i = 0; i < lBuf.length; i++) {
            int b = lBuf[i];
            length = (length | b) << (lBuf.length - i - 1);
        }
        if (length != 6) return false;// Header length is always 6.
        byte[] temp;
        temp = _ReadFile(2);
        // Big-endian assembly: bytes 0x01, 0xE0 give 0x01E0 = 480.
        char format = (char) ((temp[0] & 0x00FF) << 8);
        format = (char) (format | temp[1] & 0x00FF);
        temp = _ReadFile(2);
        char tracks = (char) ((temp[0] & 0x00FF) << 8);
        tracks = (char) (tracks | temp[1] & 0x00FF);
        temp = _ReadFile(2);
        char division = (char) ((temp[0] & 0x00FF) << 8);
        division = (char) (division | temp[1] & 0x00FF);
        head.NumTracks = tracks;
        head.PPQN = division;
        // Format 0 allows only one track, so a format-0 file declaring more is rejected.
        if (format == 0 && head.NumTracks > 1) return false;//One track but NumTracks>1
        if (format != 0) {
            LogUtil.w("WARNING: You are using makecd2 with a non type 0 midi file, it may not work correctly.");
        } else {
            LogUtil.w("You are using makecd2 with a type 0 midi file ");
        }
        // In the SMF standard, bit 15 set means SMPTE timing rather than ticks per quarter note,
        // which this player does not accept.
        if ((division & 32768) != 0) {
            return false;//Header division is incorrect.
        }
        return true;
    }


    /**
     * Called once conversion has finished or failed; mInFile is not set to null here.
     */
    private void CloseIn() {
        if (mInFile != null) {
            try {
                mInFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
