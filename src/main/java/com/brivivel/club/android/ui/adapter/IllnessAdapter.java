/*
 * Shows a list of IllnessItem entries, each row with the item's time and description text.
 * IllnessItem is a plain holder of three strings filled through setters; the adapter reads only
 * time and description and never shows itemId.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;

public class IllnessAdapter extends BaseListAdapter<IllnessAdapter.IllnessItem> {

    public IllnessAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IllnessViewHolder holder;
        if (convertView == null) {
            // With a null parent, the row's root layout params from XML are not applied by this
            // inflate call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_illness_layout, null);
            holder = new IllnessViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IllnessViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind so a recycled row never keeps the previous item's
        // values.
        holder.timeView.setText(items.get(position).getTime());
        holder.descView.setText(items.get(position).getDescription());
        return convertView;
    }


    public class IllnessViewHolder {
        @ViewInject(R.id.tv_time) TextView timeView;
        @ViewInject(R.id.tv_desc) TextView descView;

        public IllnessViewHolder(final View v) {
            InjectUtils.injectViews(v, this);
        }
    }

    /**
     * Static, so items can be built without an adapter instance; any field left unset stays null.
     */
    public static class IllnessItem {

        String time;
        String description;
        String itemId;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String id) {
            this.itemId = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String desc) {
            this.description = desc;
        }
    }
}
