/*
 * Records incoming note messages into a MIDI file and then plays the file back. NoteReceiver hands
 * each note broadcast to RecordingViewModel, and that view model's LiveData fields drive the play
 * icon, the timers and the seek bar here. The play button goes through three states: the first tap
 * starts timing, the next one stops and saves, and later taps pause or resume playback. The base
 * file name comes from the "filename" intent extra, and without it the screen closes at once.
 */
package com.selmetra.pdiq.main.recordings;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.databinding.ActivityPlayMidiBinding;
import com.selmetra.pdiq.midiplayer.MidiPlayer;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.TimeFormat;
import com.selmetra.pdiq.utils.ToastUtil;

public class RecordingActivity extends BaseActivity implements View.OnClickListener {

    private ActivityPlayMidiBinding dataBinding;
    private String recordingFilePath;
    private RecordingViewModel viewModel;
    private NoteReceiver noteReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        overridePendingTransition(R.anim.dialog_bottom_enter, 0);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_play_midi);
        viewModel = ViewModelProviders.of(this).get(RecordingViewModel.class);
        dataBinding.setViewModel(viewModel);
        // The binding and view model must exist before the listeners and observers use them.
        // checkFileName comes last because newRecord writes into the binding.
        setListener();
        observeData();
        checkFileName();
    }

    /**
     * Reads only the base name; newRecord appends ".mid", so "take1" becomes "take1.mid".
     */
    private void checkFileName() {
        String fileName = getIntent().getStringExtra("filename");
        if (fileName != null) {
            newRecord(fileName);
        } else {
            finish();
        }
    }

    private void observeData() {
        viewModel.getIsStart().observe(this, aBoolean -> {
            if (aBoolean) {
                dataBinding.tvRecordTime.setVisibility(View.VISIBLE);
                dataBinding.tvRecordInfo.setVisibility(View.INVISIBLE);
                dataBinding.ivPlaymidi.setImageResource(R.drawable.stop);
            } else {
                dataBinding.ivPlaymidi.setImageResource(R.drawable.play);
            }
        });

        // On completion the receiver is unregistered and nulled, so onDestroy and the confirm
        // dialog skip it. The progress bar appears and the file is passed to the media library
        // only for a non-empty recording. This relies on the view model setting isEmpty before
        // isComplete.
        viewModel.getIsComplete().observe(this, aBoolean -> {
            if (aBoolean) {
                dataBinding.ivPlaymidi.setImageResource(R.drawable.play);
                dataBinding.tvRecordTime.setVisibility(View.INVISIBLE);
                unregisterReceiver(noteReceiver);
                noteReceiver = null;
                if (!viewModel.getIsEmpty().getValue()) {
                    dataBinding.rlPlaymidiProgress.setVisibility(View.VISIBLE);
                    FileUtil.updateMedia(this, recordingFilePath);
                }
            }
        });
        viewModel.getIsEmpty().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtil.showToast(getString(R.string.empty_midi_file));
            }
        });

        // totalTime is in milliseconds since the recording started. It is fed both by note
        // messages and by the view model's once-a-second timer.
        viewModel.getTotalTime().observe(this, aLong -> dataBinding.tvRecordTime.setText(TimeFormat.formatTime(aLong)));
        viewModel.getCurrentDuration().observe(this, aInteger -> {
            dataBinding.sbMidiDuration.setProgress(aInteger);
            dataBinding.tvMidiDurationCurrent.setText(TimeFormat.formatTime(aInteger));
        });
        // The playback length becomes the seek bar maximum, so seek progress and currentDuration
        // use the player's unit.
        viewModel.getTotalDuration().observe(this, aInteger -> {
            dataBinding.sbMidiDuration.setMax(aInteger);
            dataBinding.tvMidiDurationTotal.setText(TimeFormat.formatTime(aInteger));
        });
        viewModel.getIsPlaying().observe(this, aBoolean -> {
            if (aBoolean) {
                dataBinding.ivPlaymidi.setImageResource(R.drawable.pause);
            } else {
                dataBinding.ivPlaymidi.setImageResource(R.drawable.play);
            }
        });
    }

    private void setListener() {
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.ivPlaymidi.setOnClickListener(this);
        dataBinding.sbMidiDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the user releases the thumb, not on every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                viewModel.seekTo(progress);
            }
        });
    }

    private void newRecord(String registeredName) {
        String filename = registeredName + ".mid";
        registerNoteReceiver();
        dataBinding.tvMidiName.setText(filename);
        // Matches the path the view model builds in initRecord; it is kept here for the
        // media-library update after completion.
        recordingFilePath = Constant.APP_RECORD_DIR + filename;

        // After a configuration change the retained TRUE makes this non-null, so the surviving
        // view model keeps its session instead of being reset. The receiver is still registered
        // again for the new activity instance.
        if (getLastCustomNonConfigurationInstance() == null) {
            viewModel.initRecord(filename);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return Boolean.TRUE;
    }

    private void registerNoteReceiver() {
        noteReceiver = new NoteReceiver();
        // Only broadcasts with this action reach NoteReceiver, which checks the action again.
        IntentFilter filter = new IntentFilter("GET_NOTE_MESSAGE");
        registerReceiver(noteReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (viewModel.getIsStart().getValue()) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_playmidi:
                // For example, when isComplete and isStart are both false, a tap calls
                // setMidiMSG("") and starts timing. When isStart is true, a tap calls stopRecord
                // and writes the file. When isComplete is true, a tap toggles pause or resume,
                // unless the recording was empty.
                if (viewModel.getIsComplete().getValue()) {
                    if (viewModel.getIsEmpty().getValue() == true) {
                        ToastUtil.showToast(getString(R.string.empty_midi_file));
                        break;
                    }
                    viewModel.playRecording();
                } else {
                    if (viewModel.getIsStart().getValue()) {  //如果录制已经开始
                        viewModel.stopRecord();
                    } else {
                        // An empty message only sets isStart and starts the clock, because
                        // setMidiMSG returns before parsing.
                        viewModel.setMidiMSG("");  //开始计时
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter animation in onCreate; it is applied after super.finish so the
        // screen slides down on exit.
        overridePendingTransition(0, R.anim.dialog_bottom_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when completion or the confirm dialog has already removed the receiver.
        if (noteReceiver != null) {
            unregisterReceiver(noteReceiver);
        }
        // Stops the shared player, so playback of this recording does not carry on after the
        // screen is gone.
        MidiPlayer.getInstance().stop();
    }

    // Show confirm dialog before finishing the activity while recording
    @Override
    public void onBackPressed() {
        if (viewModel.getIsStart().getValue()) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Confirming closes the screen without calling stopRecord, so this code writes no file for the
     * session.
     */
    private void showConfirmDialog() {
        new ConfirmDialog.Builder(this)
                .setContentTxt(getResources().getString(R.string.stop_recording_confirm))
                .setConfirmListener(dialog -> {
                    if (noteReceiver != null) {
                        unregisterReceiver(noteReceiver);
                        noteReceiver = null;
                    }
                    finish();
                }).build().show();
    }

    /*
     * Passes each received note message on to the view model
     */
    class NoteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "dataStr" carries the raw hex note message. If it is null, setMidiMSG ignores it.
            if (!intent.getAction().equals("GET_NOTE_MESSAGE")) return;
            viewModel.setMidiMSG(intent.getStringExtra("dataStr"));

        }

    }
}
