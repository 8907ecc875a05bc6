/*
 * Fills each row of a points-history list with the entry's time, how the points were earned, and a
 * signed amount. Rows reuse a tagged ViewHolder whose three text views are injected from the row
 * layout by their ids.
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
import com.brivivel.club.android.network.response.innerentity.IntegralDetailed;

/**
 * 积分明细适配器
 */
public class IntegralDetailAdapter extends BaseListAdapter {

    public IntegralDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The adapter is raw, so each item is cast to IntegralDetailed here; an item of any other
        // type fails with a ClassCastException.
        IntegralDetailed mDetailed = (IntegralDetailed) items.get(position);
        if (convertView == null) {
            // The row is inflated with no parent, and the new holder is stored as the view's tag
            // so a recycled row skips injection.
            convertView = View.inflate(context, R.layout.item_integral_detailed, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 积分获得时间
        if(mDetailed.getCreateTime()!=null)
        viewHolder.timeView.setText(DateFormatUtil.formatTime(mDetailed.getCreateTime()));

        // 积分获得方式(名称)
        if(!TextUtils.isEmpty(mDetailed.getDataName()))
        viewHolder.nameView.setText(mDetailed.getDataName());

        // 积分数量
        if(!TextUtils.isEmpty(mDetailed.getAmount1())){
            // Only the exact op type "in" gets a plus sign. For example, amount "20" with "in"
            // shows "+20", while any other op type, including null, shows "-20".
            if(TextUtils.equals("in", mDetailed.getOpType())){
                viewHolder.amountView.setText("+"+mDetailed.getAmount1());
            }else{
                viewHolder.amountView.setText("-"+mDetailed.getAmount1());
            }

        }
        return convertView;
    }

    class ViewHolder{
        @ViewInject(R.id.integral_time)
        private TextView timeView; // 积分获得时间
        @ViewInject(R.id.integral_name)
        private TextView nameView; // 获得方式（名字）
        @ViewInject(R.id.integral_num)
        private TextView amountView; // 积分数量
        public ViewHolder(View view){
            InjectUtils.injectViews(view,this);
        }
    }

}
