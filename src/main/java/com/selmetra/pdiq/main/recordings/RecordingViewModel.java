/*
 * Holds the state of one recording session and builds a MIDI file from text note messages.
 * initRecord resets the flags and creates a tempo track and a note track. setMidiMSG starts the
 * session on its first call and turns each later message into a timed note event. stopRecord
 * writes both tracks to the file and marks the session complete. After a non-empty save, the view
 * model becomes the MidiPlayer listener and mirrors playback state and position into LiveData for
 * the activity.
 */
package com.selmetra.pdiq.main.recordings;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.midiplayer.MidiPlayer;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.Controller;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOff;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOn;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;
import com.selmetra.pdiq.midiplayer.lib.event.meta.TimeSignature;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordingViewModel extends ViewModel implements IQController.playCallBack {


    /**
     * The wall-clock start time in milliseconds; each note event is stamped relative to it.
     */
    private MutableLiveData<Long> tick = new MutableLiveData<>();  //开始录制的时间


    private MidiTrack tempoTrack;
    private MidiTrack noteTrack;
    /**
     * The concatenation of every accepted raw message; stopRecord uses it only to check whether
     * the recording is empty.
     */
    private String midiLength;
    private String recordingFilePath;
    private MutableLiveData<Boolean> isStart = new MutableLiveData<>();
    private MutableLiveData<Boolean> isEmpty = new MutableLiveData<>();
    private MutableLiveData<Long> totalTime = new MutableLiveData<>();
    private MutableLiveData<Boolean> isPlaying = new MutableLiveData<>();
    private MutableLiveData<Boolean> isComplete = new MutableLiveData<>();
    private MutableLiveData<Integer> totalDuration = new MutableLiveData<>();
    private MutableLiveData<Integer> currentDuration = new MutableLiveData<>();

    //new record
    void initRecord(String filename) {
        // Every flag gets an explicit value because the activity reads them with getValue() and
        // unboxes the result.
        midiLength = "";
        tick.setValue(0L);
        isStart.setValue(false);
        isEmpty.setValue(false);
        totalTime.setValue(0L);
        isComplete.setValue(false);
        recordingFilePath = Constant.APP_RECORD_DIR + filename;
        newMidiFile();
    }

    void setMidiMSG(String msg) {
        if (msg == null) return;
        // The first call starts the session and the clock, even when it carries an empty string.
        if (isStart.getValue() == false) {
            isStart.setValue(true);
            startCheckTime();
            tick.setValue(System.currentTimeMillis());
        }
        if (msg.isEmpty()) return;
        if (isStart.getValue()) {
            String rawMsg = msg;
            msg = msg.replace(" ", "");  //空格去除
            // After spaces are removed, a message needs at least six hex digits: status, pitch and
            // velocity. For example, "90 3C 64" becomes "903C64", giving pitch 0x3C = 60 and
            // velocity 0x64 = 100. Any characters after the sixth are parsed as part of velocity.
            if (msg.length() < 6) return;
            int channel = 0;
            int pitch;
            int velocity;
            try {
                pitch = Integer.parseInt(msg.substring(2, 4), 16);
                velocity = Integer.parseInt(msg.substring(4), 16);
            } catch (NumberFormatException e) {
                LogUtil.e(e.getMessage());
                return;
            }
            // Counted before the status check, so a well-formed message with some other status
            // still makes the recording non-empty, though it adds no event.
            midiLength += rawMsg;  //累计收到的消息
            long time = System.currentTimeMillis();
            totalTime.setValue(time - tick.getValue());
            // created a note midi events according to the message
            if (msg.startsWith("90")) {  // Plays a note
                // The elapsed milliseconds become the event tick, and channel is always 0.
                noteTrack.insertEvent(new NoteOn(time - tick.getValue(), channel, pitch, velocity));
            } else if (msg.startsWith("80")) { // Turns off a note
                noteTrack.insertEvent(new NoteOff(time - tick.getValue(), channel, pitch, velocity));
            } else if (msg.startsWith("B0")) { // Controls note sustain
                noteTrack.insertEvent(new Controller(time - tick.getValue(), channel, pitch, velocity));
            }
        }
    }

    private void startCheckTime() {
        // Runs on a pool thread and uses postValue. It updates totalTime about once a second until
        // isComplete becomes true, which stopRecord or onCleared sets.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            long startTime = System.currentTimeMillis();
            long lastTime = System.currentTimeMillis();
            while (!isComplete.getValue()) {
                if (System.currentTimeMillis() - lastTime > 1000) {
                    totalTime.postValue(System.currentTimeMillis() - startTime);
                    lastTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void newMidiFile() {
        midiLength = "";
        // Creates new track for temp status events
        tempoTrack = new MidiTrack();
        // Creates new track for note midi events
        noteTrack = new MidiTrack();

        TimeSignature signature = new TimeSignature();
        // The tempo track holds only a 4/4 time signature and a 120 bpm tempo; all notes go to
        // noteTrack.
        signature.setTimeSignature(4, 4, 24, 8);
        tempoTrack.insertEvent(signature);

        Tempo tempo = new Tempo();
        tempo.setBpm(120);

        tempoTrack.insertEvent(tempo);
    }

    /*
     * Stops the recording and saves it to file
     */
    void stopRecord() {

        // The tempo track goes first and the note track second.
        List<MidiTrack> tracks = new ArrayList<MidiTrack>();
        tracks.add(tempoTrack);
        tracks.add(noteTrack);

        // Create a MidiFile with the tracks we created
        MidiFile midi = new MidiFile(480, tracks);

        // Write to our new midi file
        File output = new File(recordingFilePath);
        try {
            midi.writeToFile(output);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            midiLength = "";
        }
        // A write failure clears midiLength, so an empty session and a failed write both end here
        // and delete whatever file exists.
        if (midiLength.length() == 0) { //文件为空或写入失败， 提示并删除文件
            isEmpty.setValue(true);
            File file = new File(recordingFilePath);
            if (file.exists()) {
                file.delete();
            }
        } else {
            isEmpty.setValue(false);
            // Only a saved recording is connected to the shared player's callbacks.
            MidiPlayer.getInstance().setListener(RecordingViewModel.this);
        }

        // isEmpty is set before isComplete so that the activity's completion observer reads the
        // final emptiness value.
        isStart.setValue(false);
        isComplete.setValue(true);
    }

    // Leaving the screen while recording ends startCheckTime's loop too.
    @Override
    protected void onCleared() {
        isComplete.setValue(true);
    }

    public void playRecording() {
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", recordingFilePath);
        // Toggles the shared player: pauses it when playing, otherwise resumes it.
        if (MidiPlayer.getInstance().isPlaying()) {
            MidiPlayer.getInstance().pauseMidi();
        } else {
            MidiPlayer.getInstance().resume();
        }
    }

    public void seekTo(int progress) {
        MidiPlayer.getInstance().seekTo(progress);
    }

    MutableLiveData<Boolean> getIsStart() {
        return isStart;
    }

    MutableLiveData<Boolean> getIsComplete() {
        return isComplete;
    }

    MutableLiveData<Boolean> getIsEmpty() {
        return isEmpty;
    }

    MutableLiveData<Long> getTotalTime() {
        return totalTime;
    }

    MutableLiveData<Integer> getTotalDuration() {
        return totalDuration;
    }

    MutableLiveData<Integer> getCurrentDuration() {
        return currentDuration;
    }


    public MutableLiveData<Boolean> getIsPlaying() {
        return isPlaying;
    }

    @Override
    public void onPrepare(long duration) {
        // These callbacks use postValue, so the player may call them from any thread.
        isPlaying.postValue(false);
        currentDuration.postValue(0);
        // The duration is cast to int because the seek bar maximum is an int.
        totalDuration.postValue((int) duration);
    }

    @Override
    public void onStartPlay() {
        isPlaying.postValue(true);
    }

    @Override
    public void onPauseMusic() {
        isPlaying.postValue(false);
    }

    @Override
    public void onProgress(long progress) {
        currentDuration.postValue((int) progress);
    }

    @Override
    public void onPlayCompleted() {
        // Completion, like an error, resets the position to 0 and shows the play icon.
        isPlaying.postValue(false);
        currentDuration.postValue(0);
    }

    @Override
    public void onError(String error) {
        isPlaying.postValue(false);
        currentDuration.postValue(0);
    }
}
