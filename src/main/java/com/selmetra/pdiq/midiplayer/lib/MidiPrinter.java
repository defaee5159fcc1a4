/*
 * Turns MIDI status bytes, byte arrays, whole messages and Android MidiDeviceInfo objects into
 * readable strings for logs. getName maps a status byte to a name from two tables. formatMessage
 * combines that name with the message length taken from MidiConstants.getBytesPerMessage.
 */
package com.selmetra.pdiq.midiplayer.lib;

import android.media.midi.MidiDeviceInfo;
import android.os.Bundle;

public class MidiPrinter {
    public static final String[] CHANNEL_COMMAND_NAMES = {
            "NoteOff", "NoteOn", "PolyTouch", "Control", "Program", "Pressure", "Bend"
    };

    public static final String[] SYSTEM_COMMAND_NAMES = {
            "", "TimeCode", "SongPos", "",
            "", "", "TuneReq", "EndSysex",
            "TimingClock", "", "Start", "Continue",
            "Stop", "", "ActiveSensing", "Reset"
    };


    /**
     * Expects an unsigned value from 0 to 255. At 0xF0 and above, the low nibble indexes the 16
     * system names. From 0x80 to 0xEF, the high nibble masked with 7 indexes the seven channel
     * names, so 0x93 gives 9 & 7 = 1, which is "NoteOn". Anything lower, including a negative
     * signed byte, gives "data", so callers mask with 0xff first.
     */
    public static String getName(int data) {
        if (data >= 0xF0) {
            return SYSTEM_COMMAND_NAMES[data & 0x0F];
        } else if (data >= 0x80) {
            return CHANNEL_COMMAND_NAMES[data >> 4 & 0x07];
        } else {
            return "data";
        }
    }

    /**
     * Writes each byte as two uppercase hex digits and a space; negative bytes print as their
     * unsigned value, so {0x90, 60} gives "90 3C ". The range from offset to offset + count must
     * lie inside the array.
     */
    public static String formatBytes(byte[] data, int offset, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(String.format("%02X ", data[offset + i]));
        }
        return sb.toString();
    }

    public static String formatBytes(Byte[] data, int offset, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(String.format("", data[offset + i]));
        }
        return sb.toString();
    }

    /**
     * offset must point at a status byte. Data bytes are printed as signed decimal Java bytes, and
     * the array must hold the reported number of bytes after the status. For example, {0x90, 60,
     * 100} gives "NoteOn(1, 60, 100)" when the length reported for 0x90 is 3. A null or empty
     * array gives "".
     */
    public static String formatMessage(byte[] data, int offset) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = offset;
        byte command = data[index++];
        int unsignedByte = command & 0xff;
        sb.append(getName(unsignedByte));
        sb.append("(");
        int length = MidiConstants.getBytesPerMessage(command) - 1;
        // channel messages print their 1-based channel number first
        if (unsignedByte >= 0x80 && unsignedByte < 0xF0) {
            sb.append((unsignedByte & 0x0F) + 1);
            sb.append(", ");
        }
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(data[index++]);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Lists each property as a "key = value" line, then one line per port starting with "input" or
     * "output"; a null info gives "".
     */
    public static String formatDeviceInfo(MidiDeviceInfo deviceInfo) {
        StringBuilder sb = new StringBuilder();
        if (deviceInfo != null) {
            Bundle properties = deviceInfo.getProperties();
            for (String key : properties.keySet()) {
                Object value = properties.get(key);
                sb.append(key);
                sb.append(" = ");
                sb.append(value);
                sb.append('\n');
            }
            for (MidiDeviceInfo.PortInfo portInfo : deviceInfo.getPorts()) {
                sb.append(portInfo.getType() == MidiDeviceInfo.PortInfo.TYPE_INPUT
                        ? "input" : "output");
                sb.append("[");
                sb.append(portInfo.getPortNumber());
                sb.append("");
                sb.append(portInfo.getName());
                sb.append("\"\n");
            }

        }
        return sb.toString();
    }


}
