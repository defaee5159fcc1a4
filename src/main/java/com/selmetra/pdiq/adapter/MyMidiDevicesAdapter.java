/*
 * Lists MidiDeviceInfo entries as rows showing only the device name taken from each entry's
 * property bundle.
 */
package com.selmetra.pdiq.adapter;

import android.media.midi.MidiDeviceInfo;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;

import java.util.List;

public class MyMidiDevicesAdapter extends BaseQuickAdapter<MidiDeviceInfo,BaseViewHolder> {

    public MyMidiDevicesAdapter(int layoutResId, List<MidiDeviceInfo> lst) {
        super(layoutResId, lst);
    }

    @Override
    protected void convert(BaseViewHolder helper, MidiDeviceInfo item) {
        // A null entry skips binding, so the row keeps whatever text its reused view last held.
        if(item!=null){
            Bundle properties = item.getProperties();
            // The key read is PROPERTY_NAME, whatever the local variable says; if the bundle lacks
            // it the text is set from null.
            String manufacturer = properties.getString(MidiDeviceInfo.PROPERTY_NAME);
            helper.setText(R.id.tv_midi_name,manufacturer);
        }
    }

}
