/*
 * Grid of local photo paths waiting for upload, plus one extra cell after them for adding photos.
 * getItem returns null for that extra cell, and getView tells the two kinds of cell apart by that
 * null.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivivel.club.android.R;

import java.util.ArrayList;

/**
 * 待上传的本地照片，最后一格为“添加”（位置 data.size()）。
 */
public class UploadPhotoGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> data;

    public UploadPhotoGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, and the grid is redrawn at once.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more cell than there are paths, so 3 paths give 4 cells and no list gives only the
        // add cell.
        return (data == null ? 0 : data.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        return data != null && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid_pick, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_item_photo);
        // Position data.size() has no path, so it shows the add icon; every other cell loads its
        // file path with Glide, cropped to fill the cell.
        if (getItem(position) == null) {
            photo.setImageResource(R.drawable.ic_add_photo);
        } else {
            Glide.with(context).load((String) getItem(position)).centerCrop().into(photo);
        }
        return convertView;
    }
}
