/*
 * Grid of photos followed by an add tile, capped at MAX_COUNT cells. The caller sets the data
 * list, which is kept rather than copied, and a numeric state that decides how each path is
 * loaded; clearData resets both. getCount, getItemViewType and getView all derive from the photo
 * count, so cells before the count show photos and the one after it shows the add icon.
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
import com.brivivel.club.android.helper.AppUtils;

import java.util.List;

/**
 * 病历照片网格：照片之后一格“添加”（viewType 1），满 9 张时没有添加格。
 * state 3 为本地刚选的路径，4 为服务器上的图片地址。
 */
public class PhotoGridAdapter extends BaseAdapter {

    private static final int MAX_COUNT = 9;

    private Context context;
    private List<String> data;
    /**
     * Only 4 changes loading; any other value, including 0 after clearData, loads the path
     * directly.
     */
    private int state;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        // With null data the grid still has one cell, the add tile.
        data = null;
        state = 0;
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int getPhotoCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {
        // For example, 0 photos give 1 cell and 5 give 6, while 9 or more give exactly 9 with no
        // add tile. Photos past the ninth are never shown.
        return getPhotoCount() >= MAX_COUNT ? MAX_COUNT : getPhotoCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < getPhotoCount() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the photo count is the add tile.
        return position < getPhotoCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both view types share one layout, so a recycled view fits either type and only the
            // image changes.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid_pick, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_item_photo);
        if (getItemViewType(position) == 1) {
            photo.setImageResource(R.drawable.ic_add_photo);
        } else {
            String path = data.get(position);
            // Paths go through AppUtils.getImageUrl only when state is 4.
            Glide.with(context).load(state == 4 ? AppUtils.getImageUrl(context, path) : path).centerCrop().into(photo);
        }
        return convertView;
    }
}
