/*
 * Lists money detail records one row each, showing a signed formatted amount, the formatted
 * processing time, the name and a status label chosen from the record's status code. Rows are
 * recycled through a view holder kept in the view tag, and every view is updated on each bind so
 * nothing carries over from the row's previous record.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.response.innerentity.Detailed;

public class GrowUpMoneyAdapter extends BaseListAdapter<Detailed> {

    public GrowUpMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Detailed detail = items.get(position);
        GrowUpMoneyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_growupmoney_listview, null);
            holder = new GrowUpMoneyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GrowUpMoneyViewHolder) convertView.getTag();
        }

        String type = detail.getOpType();
        String showNum;
        // Only an opType exactly equal to "in" gets a plus sign; any other value, including null,
        // gets a minus. The sign therefore comes from opType and not from the amount, so opType
        // "out" with an amount that formats as 10.00 shows "-10.00".
        if ("in".equals(type)) {
            showNum = "+" + DateFormatUtil.formatAmount(detail.getAmount1());
        } else {
            showNum = "-" + DateFormatUtil.formatAmount(detail.getAmount1());
        }
        holder.amountView.setText(showNum);

        // The date text comes from DateFormatUtil applied to the record's processing time.
        String date = DateFormatUtil.formatDate(detail.getProcTime());
        holder.dateView.setText(date);

        holder.nameView.setText(detail.getDataName());

        // TextUtils.equals accepts a null status, which falls through to the last branch. Five
        // status codes each show their own label; any other code hides the label with INVISIBLE,
        // which keeps its layout space, unlike GONE.
        if (TextUtils.equals("2", detail.getDataStatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.order_in);
        } else if (TextUtils.equals("-1", detail.getDataStatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.has_canceled);
        } else if (TextUtils.equals("0", detail.getDataStatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.growup_money_start);
        } else if (TextUtils.equals("1", detail.getDataStatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.has_completed);
        } else if (TextUtils.equals("-3", detail.getDataStatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.order_return);
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class GrowUpMoneyViewHolder {

        @ViewInject(R.id.growupmoney_tv_date_time)
        private TextView dateView;

        @ViewInject(R.id.growupmoney_tv_product_name)
        private TextView nameView;

        @ViewInject(R.id.growupmoney_tv_data_num)
        private TextView amountView;

        @ViewInject(R.id.growupmoney_tv_date_state)
        private TextView statusView;

        public GrowUpMoneyViewHolder(View v) {
            InjectUtils.injectViews(v, this);
        }
    }

}
