/*
 * Plays a short region MIDI clip from the app's assets through an AudioTrack, rendering it to
 * 16-bit samples with NativeMidiToPDParser. sendLocationMid starts a worker that copies the asset
 * to internal storage, checks and walks the SMF header and tracks, then loops over parser states
 * filling a 4096-byte buffer. Each full buffer is queued in audioDataList, which a second worker
 * drains into the AudioTrack every 10 ms, both sides locking LocationSender.class. A main-thread
 * callback calls stopConvert 1.5 s after the request, ending both loops and releasing the track.
 */
package com.selmetra.pdiq.midiplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.makecdplayer.NativeMidiToPDParser;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.ListUtils;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class LocationSender {
    private RandomAccessFile mInFile = null;
    private final int wavBuffLen = 4096;  // 缓存区长度
    private final byte[] mWavBuff = new byte[wavBuffLen]; // 缓存用于临时存放wav文件数据。
    private final int RAND_SILENCE = (int) (Math.random() * 3 - 1);
    private static final int PDCONV_ERR_NOINFILE = -1;
    private static final int PDCONV_ERR_NOOUTFILE = -2;
    private static final int PDCONV_ERR_INFORMAT = -3;

    /**
     * Volatile because the drain loop reads it on a pool thread while stopConvert clears it on the
     * main thread.
     */
    private volatile boolean isPlaying;
    private Handler handler;
    private int seekTime;
    /**
     * Written by stopConvert on the main thread and read by extractSMF on the worker, hence
     * volatile.
     */
    private volatile int convertState;
    /**
     * Offset of the next byte to read; _ReadFile seeks to it on each call.
     */
    private int m_FilePos;
    private static final int ConvertStateStart = 0;
    private static final int ConvertStatePause = 1;
    private static final int ConvertStateStop = 2;
    private static final int ConvertStateSeek = 3;
    private static final int ConvertStateSeeking = 4;
    private static LocationSender instance;


    public LocationSender() {
        // Main-looper handler, so the delayed stopConvert runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        head = new sMidiHeader();
        audioDataList = new ArrayList<>();
    }

    public static LocationSender getInstance() {
        if (instance == null) instance = new LocationSender();
        return instance;
    }

    public void sendLocationMid(String midName) {
        // Nothing plays while IQController is playing music, while a clip is already playing, or
        // when the name does not end in mid in any letter case; cn_region.mid passes.
        if (IQController.getInstance().isPlaying()) return;
        if (isPlaying) return;
        if (midName == null || midName.isEmpty() || !midName.toLowerCase().endsWith("mid"))
            return;
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            initAudioTrack();
            startConvert(midName);
        });
        // Posted at once, so the clip is cut off about 1.5 s after the request however long the
        // file is.
        handler.postDelayed(this::stopConvert, 1500);
    }

    private AudioTrack audioTrack;

    private void initAudioTrack() {
        // 44100 Hz 16-bit PCM in streaming mode with a 4096-byte buffer; a new track is built per
        // request because stopConvert releases the old one.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                4096,
                AudioTrack.MODE_STREAM);
    }

    private void startPlayAudio() {
        if (audioTrack == null) {
            return;
        }

        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            initAudioTrack();
        }
        audioTrack.play();

        synchronized (LocationSender.class) {
            isPlaying = true;
        }

        // Each pass writes and removes the oldest chunk under the class lock, then sleeps 10 ms;
        // the loop ends when isPlaying is false or any exception, an interrupt included, is
        // thrown.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            try {
                while (isPlaying) {
                    synchronized (LocationSender.class) {
                        if (!isPlaying) break;
                        if (audioDataList.size() != 0 && audioTrack != null) {
                            byte[] data = audioDataList.get(0);
                            audioTrack.write(data, 0, data.length);
                            audioDataList.remove(0);
                        }
                    }
                    Thread.sleep(10);
                }
            } catch (Exception ignored) {
            }
        });

    }

    /**
     * FIFO of converted chunks shared by the writer and the drain loop; every access holds the
     * LocationSender.class lock.
     */
    final private List<byte[]> audioDataList;

    public void stopConvert() {
        // The drain loop holds this lock while writing, so the queue is never cleared or the track
        // released in the middle of a write.
        synchronized (LocationSender.class) {
            isPlaying = false;
            convertState = ConvertStateStop;
            seekTime = 0;
            audioDataList.clear();
            if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
                audioTrack.release();
            }
        }
    }

    /**
     * Returns 0 after a full parse, PDCONV_ERR_NOINFILE when no file could be opened and
     * PDCONV_ERR_INFORMAT when the first four bytes are not MThd; both paths that opened the file
     * close it.
     */
    private int startConvert(String Source) {
        wavBuffIndex = 0;
        synchronized (LocationSender.class) {
            convertState = ConvertStateStart;
        }
        OpenIn(Source);
        if (mInFile == null)
            return PDCONV_ERR_NOINFILE;
        if (checkSMF()) {
            extractSMF();
            CloseIn();
            return 0;
        } else {//could be raw data
            LogUtil.e("File does not apear to be smf midi file.");
            CloseIn();
            return PDCONV_ERR_INFORMAT;
        }
    }


    /**
     * The asset is copied out first because RandomAccessFile needs a file path; failures are only
     * logged, and the read position is reset to 0 either way.
     */
    private void OpenIn(String SFile) {
        try {
            String ex_path = copyFileToInternalMemory(SFile);
            if (!TextUtils.isEmpty(ex_path)) {
                Uri videoUri = Uri.parse(ex_path);
                //设置要播放的文件
                mInFile = new RandomAccessFile(videoUri.getPath(), "rw");
            }
        } catch (Exception E) {
            LogUtil.e("打开文件失败");
        }
        m_FilePos = 0;
    }

    /**
     * Copies the named asset to filesDir/temp/ under the same name, overwriting an earlier copy,
     * and returns its file URI string, or null when no such file exists afterwards; cn_region.mid
     * lands at filesDir/temp/cn_region.mid.
     */
    public String copyFileToInternalMemory(String assetsName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File outFile;
        String baseDir;
        String assetsDir = "temp";
        if (assetsDir.contains(File.separator)) {
            for (String s : assetsDir.split(File.separator)) {
                if (s == null || s.isEmpty())
                    continue;
                assetsDir = s;
                break;
            }
        }
        baseDir = MyApplication.getContext().getFilesDir().getAbsolutePath() + "/" + assetsDir + "/";

        File basePathFile = new File(baseDir);
        if (!basePathFile.exists()) basePathFile.mkdirs();

        try {
            //获取输入流资源文件
            inputStream = MyApplication.getContext().getAssets().open(assetsName);
            //创建文件输出流，目标为应用包目录下同名文件
            outputStream = new FileOutputStream(baseDir + assetsName);
            //分块读取资源文件内容，存入缓冲区
            byte[] buffer = new byte[1024];
            int readCount;
            //即使这里写1024，最后读取的数大小可能小于1024
            while ((readCount = inputStream.read(buffer)) != -1) {
                //将缓冲区内容写入内部存储文件
                outputStream.write(buffer, 0, readCount);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        outFile = new File(baseDir + assetsName);
        if (outFile.exists()) {
            return Uri.fromFile(outFile).toString();
        } else {
            return null;
        }
    }

    /**
     * Compares the first four bytes as text with MThd; on a match the file is rewound, and a
     * failed read gives false.
     */
    private boolean checkSMF() { //check the header, return true if header is MThd
        byte[] tHeaderChunk;
        tHeaderChunk = new byte[4];
        try {
            mInFile.read(tHeaderChunk);
        } catch (Exception E) {
            return false;
        }
        String Str = new String(tHeaderChunk);
        if (!Str.equals("MThd")) return false;
        else {
            try {
                mInFile.seek(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private final sMidiHeader head;

    /**
     * A negative state flushes the remaining samples with WriteSamples2 and ends the loop. State 2
     * switches to seeking without writing, and state 1 while seeking clears seekTime and resumes.
     * Every other pass writes ChunkLength copies of the returned sample value. Pause sleeps in 50
     * ms steps, and Stop ends the loop at the top of any pass.
     */
    private void extractSMF() {
        int err = parseMidiEvent();
        if (err != 0) return;
        startPlayAudio();
        int sampleNumber = 0;
        int ChunkLength = 0;
        while (true) {
            if (convertState == ConvertStateStop) break;
            if (convertState == ConvertStatePause) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            } else if (convertState == ConvertStateSeek) {
                if (parseMidiEvent() != 0) break;
                NativeMidiToPDParser.seekToTime(seekTime);
            }
            // GetState returns the state, the sample value and the chunk length; the last two are
            // passed back on the next call.
            int[] rst = NativeMidiToPDParser.GetState(sampleNumber, ChunkLength);
            int state = rst[0];
            sampleNumber = rst[1];
            ChunkLength = rst[2];
            if (state < 0) { //ReachTheEnd
                WriteSamples2(RAND_SILENCE, sampleNumber, ChunkLength);
                break;
            }
            if (state == 1) {//Event
                if (convertState == ConvertStateSeeking) {//convert is seeking, wait and flush the buffer
                    seekTime = 0;
                    convertState = ConvertStateStart;
                }
            } else if (state == 2) {//BeginPlay
                convertState = ConvertStateSeeking;
                continue;
            }
            WriteSamples(RAND_SILENCE, sampleNumber, ChunkLength);
        }
        seekTime = 0;
    }

    private int wavBuffIndex = 0;

    /**
     * The full check runs before each write, so a chunk is queued only when another sample
     * arrives; from an empty buffer, ChunkLength 3000 queues one 4096-byte chunk at the 2049th
     * sample and leaves 1904 bytes pending for the next call.
     */
    private void WriteSamples(int Dither, int SampleNumber, int ChunkLength) {
        int IntValue;
        for (int I = 0; I < ChunkLength; I++) {
            if (wavBuffIndex == wavBuffLen) {
                wavBuffIndex = 0;
                byte[] data = ListUtils.byteMergerTo16OnlyRight(mWavBuff);
                synchronized (LocationSender.class) {
                    audioDataList.add(data);
                }
            }
            {
                IntValue = SampleNumber;
                // Only the low 16 bits are kept, little-endian: 0x12345 is written as 0x45 then
                // 0x23.
                mWavBuff[wavBuffIndex++] = (byte) (IntValue & 0xFF);
                mWavBuff[wavBuffIndex++] = (byte) ((IntValue & 0xFF00) >> 8);
            }
        }
    }

    /**
     * Like WriteSamples, but on the last sample it also queues whatever is buffered, even a
     * partial chunk, and resets the index; with ChunkLength 0 nothing is written or flushed.
     */
    private void WriteSamples2(int Dither, int SampleNumber, int ChunkLength) {
        int IntValue;
        for (int I = 0; I < ChunkLength; I++) {
            IntValue = SampleNumber;
            if (wavBuffIndex == wavBuffLen) {
                wavBuffIndex = 0;
                byte[] full = ListUtils.byteMergerTo16OnlyRight(mWavBuff);
                synchronized (LocationSender.class) {
                    audioDataList.add(full);
                }
            }

            mWavBuff[wavBuffIndex++] = (byte) (IntValue & 0xFF);
            mWavBuff[wavBuffIndex++] = (byte) ((IntValue & 0xFF00) >> 8);
            if (I == (ChunkLength - 1)) {
                byte[] b = new byte[wavBuffIndex];
                System.arraycopy(mWavBuff, 0, b, 0, b.length);
                wavBuffIndex = 0;
                byte[] data = ListUtils.byteMergerTo16OnlyRight(b);
                synchronized (LocationSender.class) {
                    audioDataList.add(data);
                }
            }
        }
    }

    /**
     * Rewinds to byte 0 and configures the native parser for SMF input with delta times. It then
     * reads the header and feeds each MTrk chunk to ParseMidiTrack. A bad header or an untagged
     * chunk returns PDCONV_ERR_NOINFILE; otherwise the result is 0.
     */
    private int parseMidiEvent() {
        int i, j;
        byte[] buff;

        wavBuffIndex = 0;
        m_FilePos = 0;
        NativeMidiToPDParser.Reset();
        NativeMidiToPDParser.initialParameter();
        NativeMidiToPDParser.setUseDeltaTimes(true);
        NativeMidiToPDParser.setMFromSMF(true);

        head.NumTracks = 0;
        head.PPQN = 0;
        if (!ParseMidiHeader()) {
            return PDCONV_ERR_NOINFILE;
        }
        NativeMidiToPDParser.setPPQN(head.PPQN);
        //reading tracks
        for (i = 0; i < head.NumTracks; ++i) {
            buff = new byte[5];
            buff[0] = '0';
            buff[4] = 0;
            //reading header
            {
                buff = _ReadFile(4);
                byte[] temp = new byte[5];
                temp[0] = '0';
                temp[4] = 0;
                System.arraycopy(buff, 0, temp, 0, 4);
                buff = temp;
            }

            if (!strncmp(buff, "MTrk", 4)) {
                return PDCONV_ERR_NOINFILE;
            }
            buff = _ReadFile(4); //length
            for (j = 0; j < buff.length; j++) {
                buff[j] = (byte) (buff[j]);
            }
            //parsing of events
            int err = ParseMidiTrack(buff);
            try {
                // Stops once the read position reaches the last byte, even if the header announced
                // more tracks.
                if (m_FilePos >= mInFile.length() - 1) break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Unlike C strncmp it returns true on a match: the first len bytes, decoded with the default
     * charset, must equal s.
     */
    private boolean strncmp(byte[] a, String s, int len) {
        byte[] S = new byte[len];
        System.arraycopy(a, 0, S, 0, len);
        return new String(S).equals(s);
    }

    /**
     * Advances m_FilePos by Count even on a short read at end of file, leaving the tail zero, and
     * also when no file is open; on an exception it returns the zero-filled array without
     * advancing.
     */
    private byte[] _ReadFile(long Count) {
        byte[] Result = new byte[(int) Count];
        try {
            if (mInFile != null) {
                mInFile.seek(m_FilePos);
                mInFile.read(Result);
            }
        } catch (Exception E) {
            LogUtil.e("File read error.");
            return Result;
        }
        m_FilePos += Count;
        return Result;
    }

    /**
     * Feeds the file one byte at a time to the native parser and returns once it reports status 3.
     */
    private int ParseMidiTrack(byte[] buff) {
        while (true) {
            byte[] a = _ReadFile(1);
            int status = NativeMidiToPDParser.ParseMIDI(a[0], 0);
            if (status == 3)
                return 0;  //end of track?
        }
    }

    private boolean ParseMidiHeader() {
        byte[] buff;
        int i, len;
        char format;

        buff = new byte[5];
        buff[0] = '0';
        buff[4] = 0;
        buff = _ReadFile(4);
        if (buff == null)
            return false;
        else {
            byte[] temp = new byte[5];
            temp[0] = '0';
            temp[4] = 0;
            System.arraycopy(buff, 0, temp, 0, buff.length);
            buff = temp;
        }
        //check header
        if (!strncmp(buff, "MThd", 4))
            return false;
        else {
            //reading chunk size
            buff = _ReadFile(4);
            len = 0;
            for (i = 0; i < buff.length; i++) {
                // Shifts the running value left by the number of bytes still to come, so 00 00 00
                // 06 gives 6 and passes the check below.
                len = (len | buff[i]) << (buff.length - i - 1);
            }
            if (len != 6)
                return false;
            buff = _ReadFile(2);
            char temp = 0;
            // Big-endian 16-bit read with the first byte in the high half, so 01 E0 gives 480; the
            // same steps read the track count and the division.
            temp |= (char) buff[0] & 0xFF;
            char temp2 = 0;
            temp2 |= (char) temp << 8;
            temp = 0;
            temp |= buff[1] & 0xFF;
            temp |= temp2;

            format = temp;
            buff = _ReadFile(2);
            temp = 0;
            temp |= (char) buff[0] & 0xFF;
            temp2 = 0;
            temp2 |= (char) temp << 8;
            temp = 0;
            temp |= buff[1] & 0xFF;
            temp |= temp2;
            head.NumTracks = temp;

            buff = _ReadFile(2);
            temp = 0;
            temp |= (char) buff[0] & 0xFF;
            temp2 = 0;
            temp2 |= (char) temp << 8;
            temp = 0;
            temp |= buff[1] & 0xFF;
            temp |= temp2;
            head.PPQN = temp;

            // SMF format 0 holds a single track, so a format-0 header with more tracks is
            // rejected, as is a division with the top bit set, which the SMF standard uses for
            // time-code timing.
            if (format == 0 && head.NumTracks > 1) {
                return false;
            }
            //fraction of beat support should be added
            if ((head.PPQN & 0x8000) != 0)
                return false;//fraction of beat is not supported
        }
        return true;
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

    static class sMidiHeader {
        char NumTracks; //Number of tracks in file
        int PPQN; //Pulses (ticks) per quarter note
    }

}
