/*
 * Shows album photos in a grid, loading each photo with Glide and, in select mode, a check box
 * that toggles the photo's data code in a per-adapter list. Selection state lives only in
 * selectedCodes, so every bind rereads it to choose the check image and tint, while a check click
 * updates the list, the cell and the listener together. setSelectMode only changes check
 * visibility and redraws; it leaves the selected codes as they are.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;
import com.brivivel.club.android.ui.activity.photo.AlbumPhotoActivity;
import com.brivivel.club.android.helper.AppUtils;

import java.util.ArrayList;

public class AlbumPhotoAdapter extends BaseListAdapter<PhotoInfo> {

    /**
     * When false, check views are hidden, but the selected tint still shows because getView
     * applies it in either mode.
     */
    private boolean selectMode;
    /**
     * Data codes of checked photos in the order they were checked; a code is added only when
     * absent, so each code appears at most once.
     */
    private ArrayList<String> selectedCodes = new ArrayList<String>();
    /**
     * Receives the data code each time a check click selects or unselects a photo.
     */
    private AlbumPhotoActivity.DeletePhotoListener photoSelectListener;

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean select) {
        this.selectMode = select;
        // The redraw makes visible cells show or hide their check views at once.
        notifyDataChanged();
    }

    public AlbumPhotoAdapter(Context mContext) {
        super(mContext);
    }

    public AlbumPhotoAdapter(Context mContext,
                             AlbumPhotoActivity.DeletePhotoListener mDeletePhotoListener) {
        super(mContext);
        photoSelectListener = mDeletePhotoListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_picture_grid_album, null);
            holder = new AlbumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        Glide.with(context)
                .load(AppUtils.getImageUrl(context, items.get(position).getIconInfo1()))
                .placeholder(R.drawable.bg_loading).into(holder.imageView);
        // A recycled cell shows the check image and tint of the photo it now holds.
        if (selectedCodes.contains(items.get(position).getDataCode())) {
            Glide.with(context).load(R.drawable.picture_selected).centerCrop().into(holder.checkView);
            holder.imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        } else {
            Glide.with(context).load(R.drawable.picture_unselected).centerCrop().into(holder.checkView);
            holder.imageView.setColorFilter(null);
        }
        // Visibility is set on every bind because a recycled cell may have been bound under the
        // other mode.
        if (selectMode) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        final AlbumViewHolder finalHolder = holder;
        // A new listener is set on every bind so it captures this call's position, and a recycled
        // check view acts on the photo it now shows.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle mirrors the bind-time branch: selecting adds the code, loads the
                // selected image, tints the photo and then tells the listener, and unselecting
                // undoes each step. Only this cell changes, so no full redraw is needed.
                if (!selectedCodes.contains(items.get(position).getDataCode())) {
                    selectedCodes.add(items.get(position).getDataCode());
                    Glide.with(context)
                            .load(R.drawable.picture_selected)
                            .centerCrop().into(finalHolder.checkView);
                    finalHolder.imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                    photoSelectListener.onPhotoSelected(items.get(position).getDataCode());
                } else {
                    selectedCodes.remove(items.get(position).getDataCode());
                    Glide.with(context)
                            .load(R.drawable.picture_unselected)
                            .centerCrop().into(finalHolder.checkView);
                    finalHolder.imageView.setColorFilter(null);
                    photoSelectListener.onPhotoUnselected(items.get(position).getDataCode());
                }
            }
        });
        return convertView;
    }

    private class AlbumViewHolder {
        @ViewInject(R.id.iv_content)
        ImageView imageView;
        @ViewInject(R.id.iv_choose)
        ImageView checkView;

        AlbumViewHolder(View v) {
            InjectUtils.injectViews(v, this);
        }
    }
}
