/*
 * Shows each BluetoothDevice from the given list as a row with its reported name and hardware
 * address, with no click handling of its own.
 */
package com.selmetra.pdiq.adapter;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;

import java.util.List;

public class MyBluetoothMidiAdapter extends BaseQuickAdapter<BluetoothDevice,BaseViewHolder> {

    public MyBluetoothMidiAdapter(int layoutResId, List<BluetoothDevice> lst) {
        super(layoutResId, lst);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        // getName can return null for a device whose name is not yet known, which leaves the name
        // text empty.
        helper.setText(R.id.tv_bluetooth_name,item.getName());
        helper.setText(R.id.tv_bluetooth_mac,item.getAddress());
    }
}
