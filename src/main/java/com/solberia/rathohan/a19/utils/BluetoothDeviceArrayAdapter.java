/*
 * Binds BluetoothDeviceCell rows to a list, using the layout given to the constructor, which must
 * hold TextViews with the ids deviceName and deviceAddress.
 */
package com.solberia.rathohan.a19.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.model.BluetoothDeviceCell;

import java.util.List;

/**
 * Shows each found device's name and address in one row.
 */
public class BluetoothDeviceArrayAdapter extends ArrayAdapter<BluetoothDeviceCell> {
    private int resource;

    public BluetoothDeviceArrayAdapter(Context context, int resource, List<BluetoothDeviceCell> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only rebound, so a new row is inflated just when the list has none to
        // reuse; attachToRoot false leaves adding the row to the ListView.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        BluetoothDeviceCell cell = getItem(position);
        ((TextView) view.findViewById(R.id.deviceName)).setText(cell.getName());
        ((TextView) view.findViewById(R.id.deviceAddress)).setText(cell.getAddress());
        return view;
    }
}
