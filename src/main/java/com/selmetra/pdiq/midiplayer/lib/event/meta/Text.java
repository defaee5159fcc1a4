/*
 * Text meta event (type 0x01); getText decodes its data bytes as UTF-8.
 */
package com.selmetra.pdiq.midiplayer.lib.event.meta;

import java.nio.charset.StandardCharsets;

public class Text extends MetaEvent {

    Text(long tick, byte[] data) {
        super(tick, TEXT, data);
    }

    public String getText() {
        return new String(mData, StandardCharsets.UTF_8);
    }
}
