package com.selmetra.pdiq;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.makecdplayer.NativeMidiToPDParser;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOff;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOn;
import com.selmetra.pdiq.midiplayer.lib.event.meta.MetaEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;
import com.selmetra.pdiq.promode.PdLine;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Test helper for the playing jobs: makes the music files a user would have, imports them
 * through Settings / Add music, taps a song in the Songs tab, and keeps what reaches the
 * AudioTrack (the speaker).
 */
public class MusicHelper {

    public final AppHost host;
    public final MainActivity main;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    public MusicHelper(AppHost host, MainActivity main) {
        this.host = host;
        this.main = main;
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (pcm) {
                pcm.write(data, 0, data.length);
            }
        });
    }

    /** 16-bit stereo PCM written to AudioTracks so far. */
    public byte[] pcm() {
        synchronized (pcm) {
            return pcm.toByteArray();
        }
    }

    public int written() {
        synchronized (pcm) {
            return pcm.size();
        }
    }

    /** Two notes, C4 for half a second, then E4 until the eighth second; text as a Text event. */
    public static File twoNoteMidi(File file, String text) throws Exception {
        MidiTrack track = new MidiTrack();
        Tempo tempo = new Tempo();
        tempo.setBpm(120);
        track.insertEvent(tempo);
        if (text != null) {
            track.insertEvent(MetaEvent.create(0, MetaEvent.TEXT, text.getBytes(StandardCharsets.UTF_8)));
        }
        track.insertEvent(new NoteOn(0, 0, 60, 100));
        track.insertEvent(new NoteOff(240, 0, 60, 0));
        track.insertEvent(new NoteOn(240, 0, 64, 100));
        track.insertEvent(new NoteOff(7680, 0, 64, 0));
        file.getParentFile().mkdirs();
        new MidiFile(480, Arrays.asList(track)).writeToFile(file);
        return file;
    }

    /** The first three messages PDMidiChannelDecode reads from the right channel: the two notes' starts. */
    public static List<String> firstNotes(byte[] pcm) {
        List<String> notes = PdLine.decode(pcm, null);
        return notes.subList(0, Math.min(3, notes.size()));
    }

    public static final List<String> TWO_NOTES = Arrays.asList("90 3C 64", "80 3C 00", "90 40 64");

    /**
     * A PianoCD-style mp3 made from a MIDI file: a tone on the left channel and, on the right, the
     * file's messages as the native encoder codes them (NativeMidiToPDParser, as the players feed
     * it). A tagger-free 320 kbit/s stereo mp3, as such recordings are sold.
     */
    public static File codedMp3(File mid, File mp3, int hz) throws Exception {
        ByteBuffer smf = ByteBuffer.wrap(Files.readAllBytes(mid.toPath()));
        NativeMidiToPDParser.Reset();
        NativeMidiToPDParser.initialParameter();
        NativeMidiToPDParser.setUseDeltaTimes(true);
        NativeMidiToPDParser.setMFromSMF(true);
        smf.position(10);
        int tracks = smf.getShort();
        NativeMidiToPDParser.setPPQN(smf.getShort());
        for (int t = 0; t < tracks; t++) {
            smf.position(smf.position() + 4);
            int end = smf.getInt() + smf.position();
            while (smf.position() < end && NativeMidiToPDParser.ParseMIDI(smf.get(), 0) != 3) {
            }
            smf.position(end);
        }
        ByteArrayOutputStream right = new ByteArrayOutputStream();
        for (int[] run = NativeMidiToPDParser.GetState(0, 0); run[0] >= 0; run = NativeMidiToPDParser.GetState(run[1], run[2])) {
            for (int i = 0; i < run[2]; i++) {
                right.write(run[1]);
                right.write(run[1] >> 8);
            }
        }
        byte[] coded = right.toByteArray();
        int frames = coded.length / 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100))).put(coded, i * 2, 2);
        }
        File wavFile = new File(mp3.getPath() + ".wav");
        mp3.getParentFile().mkdirs();
        Files.write(wavFile.toPath(), wav.array());
        ffmpeg("-i", wavFile.getPath(), "-c:a", "libmp3lame", "-b:a", "320k", "-joint_stereo", "0", mp3.getPath());
        wavFile.delete();
        return mp3;
    }

    public static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        System.arraycopy(new String[]{"ffmpeg", "-loglevel", "error", "-y"}, 0, cmd, 0, 4);
        System.arraycopy(args, 0, cmd, 4, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /** Settings / Add music / scan, select all found, done; back on the main screen. */
    public void importAll() throws Exception {
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_add_music).performClick();
        Activity add = host.follow(main);
        add.findViewById(R.id.tv_start_scan).performClick();
        host.waitFor(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.tv_scan_done) != null);
        AppHost.dialog().findViewById(R.id.cb_scan_music).performClick();
        AppHost.dialog().findViewById(R.id.tv_scan_done).performClick();
        // the songs are added on a thread, which marks the lists for reloading when done
        host.waitFor(() -> SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "needUpdate") && AppHost.dialog() == null);
        add.finish();
        host.idle(0);
    }

    /** Music tab / Songs, and a tap on the song with this name. */
    public void playSong(String name) throws Exception {
        main.findViewById(R.id.item_music).performClick();
        host.idle(0);
        main.findViewById(R.id.rb_music).performClick();
        host.idle(0);
        host.waitFor(() -> row(name) != null);
        row(name).performClick();
        host.idle(0);
    }

    private View row(String name) {
        View row = find(main.getWindow().getDecorView(), R.id.ll_music_item, name);
        RecyclerView list = (RecyclerView) find(main.getWindow().getDecorView(), R.id.rv_my_music_list, null);
        for (int i = 0; row == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);   // the user scrolls down the list
            host.idle(0);
            row = find(main.getWindow().getDecorView(), R.id.ll_music_item, name);
        }
        return row;
    }

    /** The shown view with this id (and this text, if given). */
    private static View find(View view, int id, String name) {
        if (view.getId() == id && view.isShown() && (name == null || AppHost.texts(view).contains(name))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

