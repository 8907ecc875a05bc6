package com.brivivel.club.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanratix.android.util.ioc.utils.InjectUtils;

import java.util.List;

/**
 * E is the holder type and T the item type; subclasses supply the layout, create an empty holder
 * and bind it to an item.
 */
public abstract class ViewHolderAdapter<E, T> extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    protected List<T> dataList;
    protected Context context;

    /**
     * The view resource index.
     *
     * @return The index value of the view resource.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Bind the holder and item.
     *
     * @param holder   The information of holder.
     * @param item     The information of item.
     * @param position The index of item.
     */
    protected abstract void bindHolder(E holder, T item, int position);

    /**
     * Create a item holder.
     *
     * @return holder of item.
     */
    protected abstract E createHolder();

    public ViewHolderAdapter(Context mContext) {
        context = mContext;
    }

    /**
     * Set the data.
     *
     * @param mDatas The displayed data.
     */
    public void setData(List<T> mDatas) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear on the
        // next refresh.
        this.dataList = mDatas;
        refreshOnUiThread();
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * Add a set of data.
     *
     * @param datas Displayed list data
     */
    @SuppressWarnings("unused")
    public void addData(List<T> datas) {
        if (datas == null || datas.size() < 1) {
            return;
        }
        if (dataList == null) {
            // With no list yet, the passed list becomes the backing list, and later addData calls
            // add into it.
            dataList = datas;
        } else {
            dataList.addAll(datas);
        }
        refreshOnUiThread();
    }

    protected void refreshOnUiThread() {
        // Refresh only runs when the context is an Activity; with any other Context, setData and
        // addData change the data without notifying the view.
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
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(),
                    null);
            holder = createHolder();
            // createHolder returns an empty holder; injection fills its ViewInject fields from the
            // inflated view before it is cached in the tag.
            InjectUtils.injectViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (E) convertView.getTag();
        }
        bindHolder(holder, dataList.get(position), position);
        return convertView;
    }

}
