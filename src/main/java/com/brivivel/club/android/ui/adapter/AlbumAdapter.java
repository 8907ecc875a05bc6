/*
 * Shows a list of albums, one row per AlbumInfo with its name, creation date and cover image. When
 * registered as the list's item listener, it opens the tapped album's photo screen.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.AlbumInfo;
import com.brivivel.club.android.ui.activity.photo.AlbumPhotoActivity;

public class AlbumAdapter extends BaseListAdapter<AlbumInfo> implements AdapterView.OnItemClickListener {


    public AlbumAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its holder is kept in the view's tag; recycled rows reuse that holder and skip the view
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_picture_club, null);
            holder = new AlbumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getDataName());
        holder.time.setText(TimeUtil.formatTime(items.get(position).getCreateTime(), TimeUtil.DATE_PATTERN));
        // Glide loads the cover URL that AppUtils builds from the icon info, crops it to fill the
        // view and shows the loading drawable until it arrives; each bind starts a new load into
        // the same ImageView, so a recycled row shows the current item's image.
        Glide.with(context).load(AppUtils.getImageUrl(context, items.get(position).getIconInfo1())).centerCrop()
                .placeholder(R.drawable.bg_loading).into(holder.image);
        return convertView;
    }


    class AlbumViewHolder {
        @ViewInject(R.id.iv_club_pic)
        ImageView image;
        @ViewInject(R.id.tv_club_title)
        TextView title;
        @ViewInject(R.id.tv_clubpic_time)
        TextView time;
        @ViewInject(R.id.tv_clubpic_num)
        TextView count;

        public AlbumViewHolder(View view) {
            InjectUtils.injectViews(view, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, AlbumPhotoActivity.class);
        // The extras carry the album's data id and the same formatted date that the row shows,
        // under the keys DATA_ID and TIME.
        intent.putExtra("DATA_ID", items.get(position).getDataId());
        intent.putExtra("TIME", TimeUtil.formatTime(items.get(position).getCreateTime(), TimeUtil.DATE_PATTERN));
        context.startActivity(intent);
    }
}
