/*
 * Shows orders with a name, description, image, status text, price and creation date. A click
 * opens OrderDetailsActivity with the Order as an extra, but only for orders that have a data URL.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.OrderDetailsActivity;

/**
 * 订单列表
 */
public class OrderAdapter extends BaseListAdapter<Order> implements
        AdapterView.OnItemClickListener {

    public OrderAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Order order = items.get(position);

        // 名字
        viewHolder.nameView.setText(order.getDataName());

        // 描述
        viewHolder.descView.setText(order.getDataInfo());

        // 图片
        Glide.with(context)
                .load(AppUtils.getImageUrl(context, items.get(position).getImageInfo()))
                .placeholder(R.drawable.order_18pic2).into(viewHolder.imageView);
        // 状态
        viewHolder.stateView.setText(order.getDataStatusExecText());

        // 价格
        viewHolder.priceView.setText(DateFormatUtil.formatAmount(Float.valueOf(order.getPrice1())));

        // 日期
        viewHolder.timeView.setText(DateFormatUtil.formatDate(order
                .getCreateTime()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Orders without a first data URL are not clickable, even though they are still listed.
        if (TextUtils.isEmpty(items.get(position).getDataUrl1())) return;

        Intent intent = new Intent(context, OrderDetailsActivity.class);
        // putExtra only compiles with an Order that is Serializable or Parcelable, and the details
        // screen reads it under the key "ORDER".
        intent.putExtra("ORDER", items.get(position));
        context.startActivity(intent);
    }

    class ViewHolder {
        @ViewInject(R.id.insurance_product_name)
        TextView nameView; // 名称
        @ViewInject(R.id.insurance_product_state)
        TextView stateView; // 状态
        @ViewInject(R.id.insurance_product_image)
        ImageView imageView; // 图片
        @ViewInject(R.id.insurance_product_dec)
        TextView descView; // 描述
        @ViewInject(R.id.insurance_product_time)
        TextView timeView; // 时间
        @ViewInject(R.id.insurance_product_price)
        TextView priceView; // 价格

        public ViewHolder(View view) {
            InjectUtils.injectViews(view, this);
        }
    }
}
