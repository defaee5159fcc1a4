package com.selmetra.pdiq.midiplayer.lib;

public class MidiConstants {

    /**
     * Length of a MIDI message, status byte included, from its status byte; 0 for a data byte.
     * A SysEx start counts its status byte only.
     */
    public static int getBytesPerMessage(byte command) {
        int status = command & 0xFF;
        if (status < 0x80) {
            return 0;
        } else if (status < 0xF0) {
            int type = status >> 4;
            return type == 0xC || type == 0xD ? 2 : 3;
        } else if (status == 0xF2) {
            return 3;
        } else if (status == 0xF1 || status == 0xF3) {
            return 2;
        }
        return 1;
    }
}
