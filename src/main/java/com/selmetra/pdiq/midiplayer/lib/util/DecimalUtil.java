package com.selmetra.pdiq.midiplayer.lib.util;

public class DecimalUtil {

    /**
     * Pads the hex string with leading zeros to the given length.
     */
    public static String patchHexString(String str, int maxLength) {
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < maxLength; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    /**
     * "90407f" gives {0x90, 0x40, 0x7F}.
     */
    public static byte[] hex2byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
