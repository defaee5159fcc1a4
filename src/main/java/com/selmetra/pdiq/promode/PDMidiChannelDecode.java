/*
 * Turns PCM sample packets into MIDI messages and broadcasts them. setMidiPcmBuffer queues raw
 * packets. preDecodeMidi demodulates them sample by sample: DecodeSample measures gaps between
 * sign changes, and GetMIDI assembles 9-bit frames into bytes. It also records how many bytes each
 * packet produced. packageMidiMessage later consumes one packet's worth of bytes per call,
 * rebuilds complete messages and hands them to sendMidiMsg. The single shared instance must be
 * prepared with initParameter before packets are queued or decoded. Bit-level state persists
 * across packets, so a frame may span two of them.
 */
package com.selmetra.pdiq.promode;

import android.content.Intent;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PDMidiChannelDecode {
    private String TAG = getClass().getSimpleName();
    /**
     * Timing constants that initParameter converts into sample gaps; P_MAX itself is overwritten
     * there with the value the rounded gap maps back to.
     */
    private int P_ONE = 46;
    private int P_ZERO = 173;
    private int P_MAX = 346;
    private int P_SPEED = 44100;
    private short P_THRESH;

    private boolean _packetsDecodeDone;

    private char mAudioBuff;
    private int mBytePos;
    private byte mByteVal;
    private int mMAX;
    private int mONE;
    private int mZERO;
    private int mSPEED;

    private char mPDBuff;
    private char mLastPDBuff;
    private byte mMIDIData;
    private int mBadBitCount;
    private byte m_PrevStatus;
    private boolean _onlyCheckDecodable;


    /**
     * Samples since the last accepted sign change; static and not reset by initParameter, so it
     * carries over between streams.
     */
    static private int bitCount;
    private int BadNoteCacheNum = 12;
    private char[] badNoteNum;

    /**
     * Queue of raw sample packets, filled by setMidiPcmBuffer and drained from the front by
     * preDecodeMidi; null until initParameter runs.
     */
    private List<char[]> _MidiPcmBuffer;
    /**
     * Decoded bytes in arrival order; packageMidiMessage removes them from the front.
     */
    private List<Byte> wholeMidiBuffer;
    private List<byte[]> midiMessageList;
    private byte[] _midiTempBuffer;
    private int tempBufferIndex;
    /**
     * Bytes produced per packet, in packet order; packageMidiMessage reads it to know how many
     * bytes belong to the packet being played.
     */
    private int[] packetForMidiCount;
    static private long packLength;
    static private int index;
    private int packetIndex;
    private int midiOffset;
    private int indexMidiCmd;
    private int indexPlayPacket;
    private boolean _bIsSysexCmd;
    private int _midiLen;
    private byte MIDI_NULL = (byte) 0xFF;  // just an invalid value for no midi data

    private byte noteOnNote;
    private byte noteOffNote;

    private boolean isPlaying;
    private boolean playByPiano;  // decoded midi cmds to drive piano or not

    private static PDMidiChannelDecode instance;

    private int maxCheckPacket;


    private PDMidiChannelDecode() {

    }

    /**
     * Lazily creates one instance on the first call and returns that same instance afterwards.
     */
    public static PDMidiChannelDecode getInstance() {
        if (instance == null) {
            instance = new PDMidiChannelDecode();
        }
        return instance;
    }

    /**
     * Data passed before initParameter has created the queue is dropped without notice.
     */
    public void setMidiPcmBuffer(byte[] buffer) {
        if (_MidiPcmBuffer != null) {
            synchronized (this) {
                char[] tempChar = ListUtils.getChars(buffer);
                _MidiPcmBuffer.add(tempChar);
            }
        }
    }

    public void setMidiPcmBuffer(char[] ch) {
        if (_MidiPcmBuffer != null) {
            _MidiPcmBuffer.add(ch);
        }
    }

    /**
     * Resets all decoder and playback state before a new stream; an existing queue is cleared
     * rather than replaced, so references to it stay valid.
     */
    public void initParameter() {
        mBytePos = 0;
        mByteVal = 0;
        mBadBitCount = 0;
        m_PrevStatus = 0;
        _packetsDecodeDone = false;
        if (_MidiPcmBuffer == null) {
            _MidiPcmBuffer = Collections.synchronizedList(new ArrayList<char[]>());
        } else {
            _MidiPcmBuffer.clear();
        }
        indexPlayPacket = 0;
        packetIndex = 0;
        midiOffset = 0;
        indexMidiCmd = 0;
        _bIsSysexCmd = false;
        _midiLen = 3;
        badNoteNum = new char[BadNoteCacheNum];
        resetBadNoteArray();
        wholeMidiBuffer = new ArrayList<>();
        midiMessageList = new ArrayList<>();
        packetForMidiCount = new int[10000];
        _midiTempBuffer = new byte[50];
        tempBufferIndex = 0;
        mSPEED = P_SPEED;
        // With 44100, 1000000 / 44100 is 22 in integer math, so mONE = 46 / 22 = 2, mZERO = 173 /
        // 22 = 7, mMAX = 346 / 22 = 15. P_MAX then becomes 15 * 1000000 / 44100 = 340, and a
        // repeat call yields the same values.
        if (mSPEED > 0) {
            mONE = P_ONE / (1000000 / mSPEED);
            mZERO = P_ZERO / (1000000 / mSPEED);
            mMAX = P_MAX / (1000000 / mSPEED);
            P_MAX = mMAX * 1000000 / mSPEED;
        }
        noteOnNote = 0;
        noteOffNote = 0;
        maxCheckPacket = 40;
        _onlyCheckDecodable = false;
    }

    /**
     * 重置坏点阵列
     */
    public void resetBadNoteArray() {
        for (int i = 0; i < BadNoteCacheNum; i++) {
            badNoteNum[i] = 0x7F;
        }
    }


    /**
     * 预解码MIDI
     * 为缓存播放数据做准备
     */
    public void preDecodeMidi() {
        // Drains the queue; a null entry stops the loop and stays at the head.
        while (_MidiPcmBuffer.size() > 0) {
            char[] packet = _MidiPcmBuffer.get(0);
            if (packet == null) {
                break;
            }
            int count = 0;
            for (char ch : packet) {
                index++;
                // The previous sample carries over from the last packet, so a sign change across a
                // packet boundary is still detected.
                mLastPDBuff = mPDBuff;
                mPDBuff = ch;
                mMIDIData = GetMIDI(mPDBuff, mLastPDBuff);
                if (mMIDIData != MIDI_NULL) {
                    count++;
                    synchronized (this) {
                        wholeMidiBuffer.add(mMIDIData);
                    }
                }
            }
            synchronized (PDMidiChannelDecode.class) {
                // The packet is removed only after it has been decoded; the size check covers the
                // list having been emptied meanwhile, for example by initParameter.
                if (_MidiPcmBuffer.size() > 0) {
                    _MidiPcmBuffer.remove(0);
                }
            }
            // Wraps before the last slot, so indices run 0 to 9998 and slot 9999 is never written;
            // after 9999 packets, new counts overwrite the oldest.
            if (packetIndex >= packetForMidiCount.length - 1) {
                packetIndex = 0;
            }
            synchronized (this) {
                packetForMidiCount[packetIndex] = count;
                packetIndex++;
            }
        }
    }

    /**
     * 用于设置音乐播放的位置
     */
    public void setMidiPackage(int packageIndex) {
        synchronized (this) {
            indexPlayPacket = packageIndex;
        }
    }

    /**
     * 打包MIDI解码数据包
     */
    public void packageMidiMessage() {
        // An out-of-range cursor restarts at packet 0 without consuming any bytes.
        if (indexPlayPacket >= packetForMidiCount.length) {
            indexPlayPacket = 0;
            return;
        }
        int count = packetForMidiCount[indexPlayPacket];
        // Counts above 1024 are skipped, leaving their bytes in wholeMidiBuffer ahead of later
        // packets.
        if (count > 1024) {
            indexPlayPacket++;
            return;
        }
        byte midiData;
        for (int i = 0; i < count; i++) {
            synchronized (this) {
                // Stops early when playback ends; the cursor still advances, so that packet's
                // remaining bytes stay at the buffer front.
                if (!isPlaying) break;
                if (wholeMidiBuffer == null || wholeMidiBuffer.size() == 0) {
                    continue;
                }
                midiData = wholeMidiBuffer.get(0);
                wholeMidiBuffer.remove(0);
            }
            // The 50-byte assembly buffer wraps to the start, overwriting any message too long to
            // fit.
            if (tempBufferIndex >= _midiTempBuffer.length) {
                tempBufferIndex = 0;
            }
            // running status: repeat the previous status byte before a data byte
            if (m_PrevStatus != 0 && (midiData & 0x80) == 0 && tempBufferIndex == 0) {
                // For example, after 0x90 0x3C 0x40 the bytes 0x3E 0x40 are rebuilt as 0x90 0x3E
                // 0x40.
                _midiTempBuffer[tempBufferIndex++] = m_PrevStatus;
                _midiTempBuffer[tempBufferIndex++] = midiData;
            } else {
                _midiTempBuffer[tempBufferIndex++] = midiData;
            }
            // The switch compares the command nibble for channel status bytes and the whole byte
            // for system bytes, so status bytes on any channel become the running status.
            switch ((midiData & 0xF0) == 0xF0 ? midiData & 0xFF : midiData & 0xF0) {
                case 0x80:
                case 0x90:
                case 0xA0:
                case 0xB0:
                case 0xC0:
                    _bIsSysexCmd = false;
                    m_PrevStatus = midiData;
                    break;
                case 0xF0:
                    _bIsSysexCmd = true;
                    break;
            }
            // A SysEx end byte emits the buffer only if it began with 0xF0; otherwise the partial
            // data is dropped.
            if ((midiData & 0xFF) == 0xF7) {  // SysEx
                if (_midiTempBuffer[0] != (byte) 0xF0) {
                    tempBufferIndex = 0;
                    _bIsSysexCmd = false;
                } else {
                    byte[] midiMsg = new byte[tempBufferIndex];
                    System.arraycopy(_midiTempBuffer, 0, midiMsg, 0, midiMsg.length);
                    sendMidiMsg(midiMsg);
                    tempBufferIndex = 0;  // ready to save next command
                    _bIsSysexCmd = false;
                }
            } else if (!_bIsSysexCmd && tempBufferIndex == 3) {
                switch (_midiTempBuffer[0] & 0xF0) {  // left nibble as cmd type, only analyze this type
                    case 0x80: // note off, ex, 0x80 0x18 0x22
                    case 0x90: // note on
                    case 0xA0: // poly key press
                    case 0xB0: // control change
                    case 0xC0: // program change
                        break;

                    default:
                        tempBufferIndex = 0; // ready to save next command
                        break;
                }
                // Control changes 7 and 9 are dropped. A buffer reset just above reaches the else
                // branch as an empty array, which sendMidiMsg ignores.
                if ((_midiTempBuffer[0] & 0xF0) == 0xB0 && (_midiTempBuffer[1] == 7 || _midiTempBuffer[1] == 9)) {
                    tempBufferIndex = 0;
                } else {
                    byte[] midiMsg = new byte[tempBufferIndex];
                    System.arraycopy(_midiTempBuffer, 0, midiMsg, 0, midiMsg.length);
                    sendMidiMsg(midiMsg);
                    tempBufferIndex = 0;  // ready to save next command
                }
            }
        }
        indexPlayPacket++;
    }

    public int getIndexPlayPacket() {
        synchronized (PDMidiChannelDecode.class) {
            return indexPlayPacket;
        }
    }

    /**
     * Sends the head of midiMessageList, one entry per call, holding the class lock. It then
     * sleeps 41 ms after a send, or 15 ms for an empty entry. A negative position or an empty list
     * returns at once.
     */
    public void sendMidiOrders(int getNowPosition) {
        if (getNowPosition < 0) {
            return;
        }
        if (midiMessageList.size() == 0) {
            return;
        }
        try {
            synchronized (PDMidiChannelDecode.class) {
                byte[] buffer = midiMessageList.get(0);
                // length filter for all midi cmd
                if (buffer != null && buffer.length > 0) {
                    sendMidiMsg(buffer);
                    Thread.sleep(41);
                } else {
                    Thread.sleep(15);
                }
                midiMessageList.remove(0);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送MIDI指令
     */
    private void sendMidiMsg(byte[] midiMsg) {
        // 在指令都未msg为空时，直接返回
        if (midiMsg == null || midiMsg.length == 0) {
            return;
        }
        if (!isPlaying) {
            return;
        }
        // Broadcasts only while playing and when playByPiano is set; the bytes travel in the
        // intent's "bytes" extra.
        if (playByPiano) {
            Intent midiMsgIntent = new Intent("SEND_MIDI_MESSAGE");
            midiMsgIntent.putExtra("bytes", midiMsg);
            MyApplication.getContext().sendBroadcast(midiMsgIntent);
        }
    }

    /**
     * Feeds one bit decision into a 9-bit frame. A one at position 0 acts as the start bit and
     * clears the value. Eight data bits follow, shifted in most significant first, and the byte is
     * returned when the position reaches 9. Example: start, then 1,0,0,1,0,0,0,0 gives 0x90.
     * BIT_MAX aborts the frame and counts a bad bit; until a frame completes the result is
     * MIDI_NULL.
     */
    public byte GetMIDI(char data, char PrevData) {

        byte midiByte = MIDI_NULL;

        eSampleBit bit = DecodeSample(data, PrevData);

        switch (bit) {
            case BIT_NONE:
                break;
            case BIT_ZERO:
                // No shift on the eighth data bit, so the last bit lands in bit 0.
                if (mBytePos < 8) mByteVal <<= 1;
                mBytePos++;
                break;
            case BIT_ONE:
                /*
                 * byte pos starts from zero to eight,
                 * if only do "mByteVal &= 1;"
                 * the sequence of bits are not correct
                 */
                if (mBytePos == 0) {
                    mByteVal = 0;
                } else {
                    mByteVal |= 1;
                    if (mBytePos < 8)
                        mByteVal <<= 1;
                }
                mBytePos++;
                break;
            case BIT_MAX:
                mBytePos = 0;
                mByteVal = 0;
                mBadBitCount++;
                break;
        }

        if (mBytePos == 9) {
            midiByte = (byte) mByteVal;
            mBytePos = 0;
            mByteVal = 0;
        }
        return midiByte;
    }

    /**
     * Classifies the gap since the last sign change of the 16-bit sample. With the 44100 values,
     * gaps under 2 or over 15 samples are errors, and 2 to 6 are a one. Gaps of 7 to 15 are a
     * zero, but only once a frame has begun; otherwise they yield nothing. Samples without a sign
     * change return BIT_NONE.
     */
    public eSampleBit DecodeSample(char data, char PrevData) {
        eSampleBit eSample = eSampleBit.BIT_NONE;
        int curPolarity = data & 0x8000;
        int prePolarity = PrevData & 0x8000;
        if ((prePolarity != curPolarity) && (data >= P_THRESH)) {
            if (bitCount > mMAX) {
                eSample = eSampleBit.BIT_MAX;
            } else if (bitCount < mONE) {
                eSample = eSampleBit.BIT_MAX;
            } else if ((bitCount >= mONE) && (bitCount < mZERO)) {
                eSample = eSampleBit.BIT_ONE;
            } else if (mBytePos > 0) {
                eSample = eSampleBit.BIT_ZERO;
            }
            // Reset and then incremented, so at the next sign change bitCount equals the number of
            // samples since this one.
            bitCount = 0;
        }
        bitCount++;
        return eSample;
    }

    public void setPlayByPiano(boolean playByPiano) {
        synchronized (this) {
            this.playByPiano = playByPiano;
        }
    }

    public void setPlaying(boolean playing) {
        synchronized (PDMidiChannelDecode.class) {
            isPlaying = playing;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    enum eBuffSide {
        BUFF_LEFT,
        BUFF_RIGHT,
        BUFF_SIZE
    }

    enum eSampleBit {
        BIT_NONE,
        BIT_ZERO,
        BIT_ONE,
        BIT_SYNC,
        BIT_MAX
    }

}
