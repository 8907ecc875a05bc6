/*
 * Grid for choosing photos from local file paths: a take-photo tile at position 0, then one cell
 * per path with a preview image and a pick mark. One shared PhotoClickListener handles every tap,
 * telling cells apart by view id and reading the item index that getView stores in view tags. The
 * selection list is shared state: toggles edit it in place, the listener receives that same list,
 * and the limit is the static maxCount. Callers fill the items through the base adapter and
 * register OnPhotoSelectedListener to hear take and pick taps.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格适配器
 */
public class PhotoPickerAdapter extends BaseListAdapter<String> {
    /**
     * It starts as an empty list of the adapter's own. getSelectedPhotos returns the live list,
     * not a copy, so callers see every later toggle.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Static, so the limit is shared by every instance; setMaxCount on one adapter changes it for
     * all.
     */
    private static int maxCount = 9;
    /**
     * Position 0 is always the take-photo tile; positions 1..n show items 0..n-1.
     */
    final int VIEW_TYPE_TAKE = 0;
    final int VIEW_TYPE_PICK = 1;
    final int VIEW_TYPE_COUNT = 2;
    /**
     * A single listener instance serves every cell, which is why each cell's index travels in a
     * tag.
     */
    private PhotoClickListener clickListener = new PhotoClickListener();
    /**
     * It is null by default, and every callback path checks it before calling.
     */
    public OnPhotoSelectedListener photoSelectedListener;

    public PhotoPickerAdapter(Context mContext) {
        super(mContext);
    }

    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Lowering the limit keeps selections already above it; only later additions are blocked.
     */
    public void setMaxCount(int maxCount) {
        PhotoPickerAdapter.maxCount = maxCount;
    }

    /**
     * Keeps the passed list itself, so the toggles below change the caller's list.
     */
    public void setSelectedPhotos(ArrayList<String> mSelectedPhoto) {
        selectedPhotos = mSelectedPhoto;
    }

    @Override
    public int getCount() {
        // One extra cell for the take-photo tile, e.g. 5 photos give 6 cells.
        return super.getCount() + 1;//+拍照图标
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_TAKE : VIEW_TYPE_PICK;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled views matched to their layout, so a take tile is never
        // handed back for a photo cell.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case VIEW_TYPE_TAKE:
                    // Each branch below touches only the holder fields its own layout provides:
                    // takeLayout for the take tile, and photoView and pickView for photos.
                    convertView = View.inflate(context, R.layout.item_photo_grid_take, null);
                    break;
                case VIEW_TYPE_PICK:
                    convertView = View.inflate(context, R.layout.item_photo_grid_pick, null);
                    break;
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            // The tagged holder matches this position's type, because recycled views are kept
            // separately per type.
            holder = (ViewHolder) convertView.getTag();
        }


        switch (type){
            case VIEW_TYPE_TAKE:
                // The take tile shares the click listener; its id matches neither photo id, so its
                // clicks reach the default branch.
                holder.takeLayout.setOnClickListener(clickListener);
                break;
            case VIEW_TYPE_PICK:
                // Shift past the take tile, e.g. position 3 shows items.get(2).
                int index = position - 1; //-拍照图标
                Glide.with(context).load("file:///" + items.get(index)).centerCrop().placeholder(R.drawable.bg_loading).into(holder.photoView);
                // The item index is stored under resource-id tag keys so the single shared
                // listener can find the photo for whichever view was clicked.
                holder.photoView.setTag(R.id.pick_picture_content,index);
                holder.pickView.setTag(R.id.pick_picture_tag,index);
                holder.photoView.setOnClickListener(clickListener);
                holder.pickView.setOnClickListener(clickListener);

                // Selection is checked by path equality, so identical paths in items show as
                // selected together.
                if (selectedPhotos.contains(items.get(index))) {
                    Glide.with(context).load(R.drawable.picture_selected).centerCrop().into(holder.pickView);
                    //选中时给图片加滤镜
                    holder.photoView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    Glide.with(context).load(R.drawable.picture_unselected).centerCrop().into(holder.pickView);
                    //设置图片的滤镜为空，就是透明的
                    holder.photoView.setColorFilter(null);
                }

                break;
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.layout_grid_take)
        LinearLayout takeLayout;
        @ViewInject(R.id.iv_item_photo)
        ImageView photoView;
        @ViewInject(R.id.iv_item_pick)
        ImageView pickView;

        public ViewHolder(View view){
            InjectUtils.injectViews(view,this);
        }

    }

    class PhotoClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Dispatch is by view id, so a new clickable view given this listener lands in the
            // default branch unless it gets its own case.
            switch (view.getId()){
                case R.id.iv_item_photo:
                    // The tag is always present here, because getView sets it before attaching the
                    // listener to a photo view.
                    int previewIndex = (int)view.getTag(R.id.pick_picture_content);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(items.get(previewIndex));
                    // The preview holds only the tapped photo, shown at index 0 of a one-element
                    // list.
                    AppUtils.ImageBrowserBuilder.create()
                            .setImages(list)
                            .setPreviewMode(true)
                            .setPosition(0)
                            .start(context);
                    break;
                case R.id.iv_item_pick:
                    int pickIndex = (int)view.getTag(R.id.pick_picture_tag);
                    // Tapping the pick mark toggles selection; a new photo is added only while
                    // below maxCount, e.g. with a limit of 9 and 9 selected a toast shows and
                    // nothing is added.
                    if (selectedPhotos.contains(items.get(pickIndex))) {
                        // remove(Object) drops only the first equal path from the selection.
                        selectedPhotos.remove(items.get(pickIndex));
                    } else {
                        if(selectedPhotos.size() < maxCount){
                            selectedPhotos.add(items.get(pickIndex));
                        }else {
                            ToastUtil.show(context,R.string.upload_count_must_less_than_9);
                        }
                    }
                    // The grid refreshes and the listener is told on every tap, even when the
                    // limit blocked the change.
                    notifyDataSetChanged();

                    if (photoSelectedListener != null) {
                        photoSelectedListener.onPhotoSelectionChanged(selectedPhotos);
                    }
                    break;
                // Reached by the take-photo tile.
                default:
                    if (photoSelectedListener != null) {
                        photoSelectedListener.onTakePhoto();
                    }
                    break;
            }
        }
    }

    /**
     * This replaces any earlier listener, and null stops all callbacks.
     */
    public void setPhotoSelectedListener(OnPhotoSelectedListener onPhotoSelectedListener) {
        photoSelectedListener = onPhotoSelectedListener;
    }

    /**
     * onTakePhoto runs when the take tile is tapped; onPhotoSelectionChanged receives the
     * adapter's own selection list after each pick tap.
     */
    public interface OnPhotoSelectedListener {
        void onTakePhoto();

        void onPhotoSelectionChanged(List<String> selected);
    }
}
