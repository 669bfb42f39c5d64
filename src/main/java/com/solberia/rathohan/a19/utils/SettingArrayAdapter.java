/*
 * Binds SettingCell rows to the settings list with the layout passed in, which must contain the
 * settingName and settingValue TextViews.
 */
package com.solberia.rathohan.a19.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberia.rathohan.a19.R;
import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

/**
 * Shows each setting's name and current value in one row.
 */
public class SettingArrayAdapter extends ArrayAdapter<SettingCell> {
    private int resource;

    public SettingArrayAdapter(Context context, int resource, List<SettingCell> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates the layout only otherwise,
        // without attaching it, so the ListView places it itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        SettingCell cell = getItem(position);
        ((TextView) view.findViewById(R.id.settingName)).setText(cell.getName());
        ((TextView) view.findViewById(R.id.settingValue)).setText(cell.getValue());
        return view;
    }
}
