package com.selmetra.pdiq.midiplayer.lib;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A standard MIDI file: its resolution (ticks a quarter note) and its tracks.
 */
public class MidiFile {
    private static final int MTHD = 0x4D546864;
    static final int MTRK = 0x4D54726B;

    private int mResolution;
    private List<MidiTrack> mTracks = new ArrayList<>();

    public MidiFile(int resolution, List<MidiTrack> tracks) {
        mResolution = resolution;
        mTracks = tracks;
    }

    public MidiFile(File file) throws IOException {
        this(new FileInputStream(file));
    }

    /**
     * Reads the whole stream and closes it.
     */
    public MidiFile(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
            if (data.readInt() != MTHD) {
                throw new IOException("Not a MIDI file");
            }
            int headerLength = data.readInt();
            data.readUnsignedShort(); // format: the tracks are read alike
            int trackCount = data.readUnsignedShort();
            mResolution = data.readUnsignedShort();
            data.skipBytes(headerLength - 6);
            while (mTracks.size() < trackCount) {
                int id = data.readInt();
                byte[] chunk = new byte[data.readInt()];
                data.readFully(chunk);
                // chunks of other kinds are skipped, as the format asks
                if (id == MTRK) {
                    mTracks.add(new MidiTrack(chunk));
                }
            }
        }
    }

    public int getResolution() {
        return mResolution;
    }

    public List<MidiTrack> getTracks() {
        return mTracks;
    }

    /**
     * Writes format 1 when there are several tracks, format 0 for one.
     */
    public void writeToFile(File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(MTHD);
            out.writeInt(6);
            out.writeShort(mTracks.size() > 1 ? 1 : 0);
            out.writeShort(mTracks.size());
            out.writeShort(mResolution);
            for (MidiTrack track : mTracks) {
                track.writeTo(out);
            }
        }
    }
}
