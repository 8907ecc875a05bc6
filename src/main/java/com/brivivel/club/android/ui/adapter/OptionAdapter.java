/*
 * Shows a list of option strings and reports a tapped one through the listener supplied with them.
 * setOptions replaces the rows and the listener together. A null listener turns taps into no-ops.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.brivivel.club.android.R;

import java.util.List;

/**
 * Rows of plain option texts; a row click hands its text to the listener given with the options.
 */
public class OptionAdapter extends BaseListAdapter<String> {

    private OnOptionSelectListener listener;

    public OptionAdapter(Context mContext) {
        super(mContext);
    }

    public void setOptions(List<String> options, OnOptionSelectListener listener) {
        this.listener = listener;
        setItems(options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root must be a TextView, because the view is cast to one below.
            convertView = View.inflate(context, R.layout.item_option_text, null);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The text is looked up by position in the current items, so it matches the row that
            // was drawn.
            listener.onOptionSelected(items.get(position));
        }
    }

    public interface OnOptionSelectListener {
        void onOptionSelected(String option);
    }
}
