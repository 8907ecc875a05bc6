/*
 * Popup that shows a given adapter's rows in a plain ListView, sized to its content by BasePopup.
 */
package com.brivivel.club.android.ui.popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A popup list of options. A row click goes to the adapter when it is an item-click listener.
 */
public class OptionPopupWindow extends BasePopup {

    public OptionPopupWindow(Context context, BaseAdapter adapter) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // With an adapter that is not an item-click listener, the rows have no click handling.
        if (adapter instanceof AdapterView.OnItemClickListener) {
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) adapter);
        }
        setContentView(listView);
    }
}
