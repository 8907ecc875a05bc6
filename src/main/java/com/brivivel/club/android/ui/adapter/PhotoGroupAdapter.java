/*
 * Groups a flat list of photos into runs by creation day and shows each run as one row, with a
 * date header and a grid of photo cells. setPhotos replaces all groups, while addPhotos appends
 * and joins a run that continues the previous last day, so each entry of items is a day group
 * rather than a single photo. Each bound row builds a fresh grid adapter that shares the selection
 * codes, select mode and delete listener. One shared click listener reads the group position
 * tagged on the grid, then opens the photo picker or an image browser over that group.
 */
package com.brivivel.club.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;
import com.brivivel.club.android.ui.insurance.PhotoListFragment;
import com.brivivel.club.android.ui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoGroupAdapter extends BaseListAdapter {
    private PhotoGridClickListener gridClickListener = new PhotoGridClickListener();
    private PhotoListFragment.DeletePhotoListener deleteListener;
    private boolean selectMode;
    private PhotoListFragment fragment;
    /**
     * The marked photos' codes, shared by every group's grid, so a grid rebuilt on a bind still
     * shows them marked.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();

    public PhotoGroupAdapter(PhotoListFragment mFragment) {
        super(mFragment.getActivity());
        this.fragment = mFragment;
    }



    public PhotoGroupAdapter(PhotoListFragment mFragment, PhotoListFragment.DeletePhotoListener deleteListPhoto) {
        super(mFragment.getActivity());
        this.fragment = mFragment;
        this.deleteListener = deleteListPhoto;
    }

    @Override
    public void addItem(Object o) {
        // A single-item add goes through addPhotos, so the argument must be a List of PhotoInfo;
        // it is grouped and merged like any other page.
        addPhotos((List<PhotoInfo>) o);
    }

    @Deprecated
    @Override
    public void setItems(List mDatas) {
        // Kept as a pass-through only; callers go through setPhotos or addPhotos, because this
        // stores the list as given, without day grouping.
        super.setItems(mDatas);
    }

    @Deprecated
    @Override
    public void addItems(List datas) {
        super.addItems(datas);
    }

    public void setSelectMode(boolean select) {
        this.selectMode = select;
        // A redraw is needed because getView rebuilds each grid adapter with the current select
        // mode.
        notifyDataChanged();
    }

    public void setPhotos(List<PhotoInfo> photos) {
        // Null or empty input leaves the current groups untouched rather than clearing them.
        if (photos != null && photos.size() != 0) {
            this.items = new ArrayList<>();
            items.addAll(groupByDay(photos));
            notifyDataChanged();
        }
    }


    public int countPhotos() {
        int count = 0;
        if (this.items == null) {
            count = 0;
        } else {
            // Each entry of items is one day group, so the total is the sum of the group sizes;
            // for example, groups of 3 and 2 give 5.
            for (List<PhotoInfo> list : (List<List<PhotoInfo>>) this.items) {
                count += list.size();
            }
        }
        return count;
    }


    public void addPhotos(List<PhotoInfo> photos) {
        if (photos != null && photos.size() != 0) {
            LinkedList<List<PhotoInfo>> newGroups = groupByDay(photos);
            if (this.getCount() == 0) {
                this.items = newGroups;
            } else {
                // Merge the first new group into the last existing one when both are from the same day
                if (((List<PhotoInfo>) items.get(items.size() - 1)).get(0).getCreateDay() == newGroups.getFirst().get(0).getCreateDay()) {
                    ((List<PhotoInfo>) items.get(items.size() - 1)).addAll(newGroups.removeFirst());
                }
                // Example: the last group is day 5 and the new photos have days 5, 5, 6.
                // groupByDay gives [5,5] and [6], the first is moved into the existing day-5
                // group, and only [6] is added here.
                items.addAll(newGroups);
            }
            notifyDataChanged();
        }
    }


    // Splits the photos into consecutive runs that share the same creation day
    private LinkedList<List<PhotoInfo>> groupByDay(List<PhotoInfo> photos) {
        // Only neighbouring photos are joined, so getting one group per day needs input ordered by
        // day; days 3, 3, 4, 3 give three groups: [3,3], [4] and [3].
        LinkedList<List<PhotoInfo>> result = new LinkedList<>();
        for (PhotoInfo photoInfo : photos) {
            if (result.size() == 0 || result.getLast().get(0).getCreateDay() != photoInfo.getCreateDay()) {

                result.add(new ArrayList<PhotoInfo>());

            }
            result.get(result.size() - 1).add(photoInfo);
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGroupAdapter.PhotoGridHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_picture_person, null);
            holder = new PhotoGroupAdapter.PhotoGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGroupAdapter.PhotoGridHolder) convertView.getTag();
        }

        // The header shows the first photo's creation time; every group built by groupByDay holds
        // at least one photo, so get(0) exists.
        holder.time.setText(TimeUtil.formatTime(((List<PhotoInfo>) items.get(position)).get(0).getCreateTime(), TimeUtil.DATE_PATTERN));
        final List<PhotoInfo> dataGrid = (List<PhotoInfo>) items.get(position);
        if (dataGrid != null && dataGrid.size() > 0) {

            // The last argument flags the first group, the one whose last cell the click listener
            // hands to the fragment's photo picker.
            PictureGridAdapter gridAdapter = new PictureGridAdapter(context, dataGrid, selectMode, deleteListener, position == 0);
            gridAdapter.setSelectedCodes(selectedCodes);
            holder.grid.setAdapter(gridAdapter);
        }


        // The group position is stored on the grid view itself because all grids share one
        // listener, which reads it back to find the tapped day group.
        holder.grid.setTag(R.id.picture_position, position);
        holder.grid.setOnItemClickListener(gridClickListener);

        return convertView;
    }

    private class PhotoGridHolder {


        public PhotoGridHolder(View view) {
            InjectUtils.injectViews(view, this);
        }

        @ViewInject(R.id.tv_show_time)
        TextView time;
        @ViewInject(R.id.tv_show_address)
        TextView address;
        @ViewInject(R.id.person_gridview)
        NoScrollGridView grid;
        @ViewInject(R.id.iv_show_uploading)
        ImageView uploading;


    }


    private class PhotoGridClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int groupPosition = (int) parent.getTag(R.id.picture_position);
            // The last cell of the first group is handed to the fragment instead of opening a photo
            if (groupPosition == 0 && position == parent.getAdapter().getCount() - 1) {
                fragment.openPhotoPicker();
            } else {
                ArrayList<String> list = new ArrayList<>();
                ArrayList<String> codes = new ArrayList<>();
                ArrayList<String> descs = new ArrayList<>();
                // Three parallel lists are filled in group order, so index i of the URLs, codes
                // and labels describes the same photo, and the clicked cell position picks the
                // starting image in the browser.
                for (int i = 0; i < ((List<PhotoInfo>) items.get(groupPosition)).size(); i++) {
                    list.add(AppUtils.getImageUrl(context, ((List<PhotoInfo>) items.get(groupPosition)).get(i).getImageInfo()));
                    codes.add(((List<PhotoInfo>) items.get(groupPosition)).get(i).getDataCode());
                    descs.add(((List<PhotoInfo>) items.get(groupPosition)).get(i).getDataLabel());
                }

                AppUtils.ImageBrowserBuilder.create().setImages(list).setCodes(codes).setDescs(descs).setPosition(position).start(context);
            }
        }
    }


}
