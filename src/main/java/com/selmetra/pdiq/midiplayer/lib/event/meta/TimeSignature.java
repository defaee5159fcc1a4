package com.selmetra.pdiq.midiplayer.lib.event.meta;

/**
 * Read back as a plain MetaEvent: nothing reads it from a file.
 */
public class TimeSignature extends MetaEvent {

    public TimeSignature() {
        super(0, TIME_SIGNATURE, new byte[]{4, 2, 24, 8});
    }

    /**
     * The denominator is a power of two; the file holds its exponent.
     */
    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        mData = new byte[]{(byte) numerator, (byte) Integer.numberOfTrailingZeros(denominator),
                (byte) meter, (byte) division};
    }
}
