/*
 * Binds PhotoInfo items into grid cells with Glide, where the last cell becomes an add button when
 * showAddButton is set, so getCount reports one more cell than there are photos. Each bind tests
 * for that add position first and reads items only for real photo cells; the check view's
 * visibility, image and tint follow selectable and the shared selectedCodes list, which callers
 * can read or replace. A check click toggles one code, redraws only its cell and tells the
 * PhotoListFragment listener.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;
import com.brivivel.club.android.ui.insurance.PhotoListFragment;
import com.brivivel.club.android.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid that can append an extra "add" cell after the photos. When selectable, check taps
 * toggle data codes in selectedCodes.
 */
public class PictureGridAdapter extends BaseListAdapter<PhotoInfo> {

    /**
     * Controls only whether check views show; cells whose codes are in selectedCodes are tinted
     * either way.
     */
    private boolean selectable;
    private PhotoListFragment.DeletePhotoListener selectListener;
    /**
     * Returned and replaced by reference, so caller and adapter share one list and later check
     * clicks change the caller's list too.
     */
    private ArrayList<String> selectedCodes = new ArrayList<String>();
    private boolean showAddButton;
    private SelectedPhotoRemover removeListener = new SelectedPhotoRemover();

    /**
     * Uses the caller's list itself as items, without copying it.
     */
    public PictureGridAdapter(Context mContext, List<PhotoInfo> data) {
        super(mContext);
        items = data;
    }

    public PictureGridAdapter(Context mContext, List<PhotoInfo> data,
                              boolean isSelect) {
        super(mContext);
        items = data;
        selectable = isSelect;
    }

    /**
     * The only constructor that sets both the select listener and the add cell.
     */
    public PictureGridAdapter(Context mContext, List<PhotoInfo> data,
                              boolean isSelect,
                              PhotoListFragment.DeletePhotoListener mDeletePhotoListener, boolean showAdd) {
        super(mContext);
        items = data;
        selectable = isSelect;
        selectListener = mDeletePhotoListener;
        showAddButton = showAdd;
    }

    public ArrayList<String> getSelectedCodes() {
        return selectedCodes;
    }

    public void setSelectedCodes(ArrayList<String> codes) {
        selectedCodes = codes;
    }

    @Override
    public int getCount() {
        // For example, a base count of 4 with showAddButton gives 5 cells, position 4 being the
        // add cell.
        return showAddButton ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_picture_grid_person, null);
            holder = new PictureViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        // The add cell hides the photo view and skips Glide, since items has no entry at that
        // position; the later checks repeat this test first for the same reason.
        if (showAddButton && position == (getCount() - 1)) {
            holder.addView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.addView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(AppUtils.getImageUrl(context, items.get(position).getIconInfo1()))
                    .placeholder(R.drawable.bg_loading).into(holder.imageView);
        }
        // The add cell has no photo behind it to mark.
        if (selectable && !(showAddButton && position == (getCount() - 1))) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // A recycled cell shows the check image and tint of the photo it now holds.
        if (!(showAddButton && position == (getCount() - 1))
                && selectedCodes.contains(items.get(position).getDataCode())) {
            Glide.with(context).load(R.drawable.picture_selected).centerCrop().into(holder.checkView);
            holder.imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        } else {
            Glide.with(context).load(R.drawable.picture_unselected).centerCrop().into(holder.checkView);
            holder.imageView.setColorFilter(null);
        }

        final PictureViewHolder finalHolder = holder;
        // Set on every bind so the listener captures this call's position and reads items only
        // when clicked.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips membership: an absent code is added, shown checked and tinted,
                // and reported through onPhotoSelected; a present one is removed, cleared and
                // reported through onPhotoUnselected.
                if (!selectedCodes.contains(items.get(position).getDataCode())) {
                    selectedCodes.add(items.get(position).getDataCode());
                    Glide.with(context)
                            .load(R.drawable.picture_selected)
                            .centerCrop().into(finalHolder.checkView);
                    finalHolder.imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                    selectListener.onPhotoSelected(items.get(position).getDataCode());
                } else {
                    selectedCodes.remove(items.get(position).getDataCode());
                    Glide.with(context)
                            .load(R.drawable.picture_unselected)
                            .centerCrop().into(finalHolder.checkView);
                    finalHolder.imageView.setColorFilter(null);
                    selectListener.onPhotoUnselected(items.get(position).getDataCode());
                }
            }
        });
        return convertView;
    }

    private class PictureViewHolder {
        @ViewInject(R.id.iv_content)
        ImageView imageView;
        @ViewInject(R.id.icv_add)
        IconTextView addView;
        @ViewInject(R.id.iv_choose)
        ImageView checkView;

        PictureViewHolder(View v) {
            InjectUtils.injectViews(v, this);
        }
    }

    class SelectedPhotoRemover implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.pick_picture_tag);
            if (selectedCodes.contains(items.get(position))) {
                selectedCodes.remove(items.get(position));
            }
        }
    }

}
