/*
 * Declares the JNI entry points of "native-lib", loaded once when the class is first used.
 * MakeCDPlayer resets and configures the parser, feeds it file bytes, and then pulls PCM samples
 * and seek positions from it.
 */
package com.selmetra.pdiq.makecdplayer;

public class NativeMidiToPDParser {
    static {
        System.loadLibrary("native-lib");
    }

    //设置是否用SMF的midi文件格式
    public native static void setMFromSMF(boolean fromSMF);

    //设置是否使用delta时间
    public native static void setUseDeltaTimes(boolean useDeltaTimes);

    //设置midi文件四分音符时值分辨率 (PPQ)
    public native static void setPPQN(int ppqn);

    //初始化一些参数
    public native static void initialParameter();

    //复位
    public native static void Reset();

    /**
     * 转换主函数,逐个字节解析Midi文件里的Midi事件
     * @param data
     * @param param
     * @return 3 表示当前音轨已经解析完毕
     */
    public native static int ParseMIDI(byte data, int param);

    /**
     * MakeCDPlayer passes back the previous sample value and repeat count, then reads index 0 as
     * the state, 1 as the value and 2 as the repeat count.
     */
    public native static int[] GetState(int last_event_time,int event_time);

    //获得Midi文件最长total time
    public native static long EOTTime();

    //跳转到指定的时间点解析
    public native static void seekToTime(int timeMS);
}
