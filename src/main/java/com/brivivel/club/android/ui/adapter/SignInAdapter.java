/*
 * Shows sign-in records as list rows of date, name and points earned, using the items and context
 * that BaseListAdapter keeps. getView reuses recycled rows and keeps each row's views in a
 * ViewHolder stored as the row's tag, so the views are looked up only once per inflated row.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.SignIn;

/**
 * 签到记录：日期、名称、获得的积分
 */
public class SignInAdapter extends BaseListAdapter<SignIn> {

    public SignInAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has none to recycle; a recycled row already
        // carries its holder in its tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_in, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignIn signIn = items.get(position);
        // A missing create time shows as empty text instead of being formatted.
        holder.timeView.setText(signIn.getCreateTime() == null ? ""
                : TimeUtil.formatTime(signIn.getCreateTime(), TimeUtil.DATE_PATTERN));
        holder.nameView.setText(signIn.getDataName());
        // The amount gets a plus sign in front, so an amount of 5 reads "+5".
        holder.amountView.setText("+" + signIn.getAmount1());
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_sign_time)
        TextView timeView;
        @ViewInject(R.id.tv_sign_name)
        TextView nameView;
        @ViewInject(R.id.tv_sign_points)
        TextView amountView;

        public ViewHolder(View v) {
            // The three TextViews are filled in from the ids in their ViewInject annotations.
            InjectUtils.injectViews(v, this);
        }
    }
}
