/*
 * Holds a typed item list for an AdapterView and serves it through getCount, getItem and
 * getItemId, with the position doubling as the id. Each of the four mutators edits the list and
 * then calls notifyDataChanged, except where addItems or addItem return early on null or empty
 * input. notifyDataChanged posts notifyDataSetChanged to the UI thread. Subclasses supply getView.
 */
package com.lanratix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    protected List<T> items;

    protected Context context;


    public BaseListAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * Stores the caller's list itself, so later addItems or addItem calls modify that same list
     * object.
     */
    public void setItems(List<T> mDatas) {
        this.items = mDatas;
        notifyDataChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> datas) {
        if (datas == null || datas.size() < 1) {
            return;
        }
        // With no list yet, the incoming list becomes the backing list and is not copied.
        if (null == items) {
            items = datas;
        } else {
            items.addAll(datas);
        }
        notifyDataChanged();
    }

    public void addItem(T data) {
        if (null == data) {
            return;
        }
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.add(data);
        notifyDataChanged();
    }

    public void clear() {
        if (null != items)
            items.clear();
        notifyDataChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }


    // Posts the change notification to the UI thread; only done when the context is an Activity.
    public void notifyDataChanged() {
        if (Activity.class.isAssignableFrom(context.getClass())) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show before setItems or an add call.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
