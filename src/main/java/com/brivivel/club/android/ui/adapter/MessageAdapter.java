/*
 * Lists message-centre notices with their content, a formatted time and a "more" marker shown only
 * when the notice has a link. A click on a notice with no link does nothing. For the two order
 * categories, a click looks up the related order and opens its details. Any other linked notice
 * opens its page as a shareable article. The context is used as an Activity when opening pages, so
 * it must be one.
 */
package com.brivivel.club.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.innerentity.MyMessage;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.order.OrderDetailsActivity;

import java.util.List;

/*信息中心的适配器*/
public class MessageAdapter extends BaseListAdapter<MyMessage>
        implements AdapterView.OnItemClickListener {

    public MessageAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contentView.setText(items.get(position).getDataContent());
        // The notice time is formatted with TimeUtil's date-time pattern.
        holder.timeView.setText(TimeUtil.formatTime(items.get(position).getNoticeTime(), TimeUtil.DATE_TIME_PATTERN));
        // The "more" marker follows the same rule as onItemClick: it is visible only for notices
        // that have a show URL and can therefore be opened.
        if(TextUtils.isEmpty(items.get(position).getDataShowUrl())){
            holder.moreView.setVisibility(View.GONE);
        }else {
            holder.moreView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The base adapter's click handling runs first, before any of the checks below.
        super.onItemClick(parent, view, position, id);
        if(TextUtils.isEmpty(items.get(position).getDataShowUrl()))return;
        // "agentpay" and "confirm_receipt" notices refer to an order through their relate code.
        // These notices are resolved by a search instead of opening the show URL.
        if (TextUtils.equals(items.get(position).getDataClfy(), "agentpay")
        || TextUtils.equals(items.get(position).getDataClfy(), "confirm_receipt")){
            // The order search is sent with an empty first argument, and the notice's relate code
            // is passed as the second.
            RequestHelper.sendRequest(context,
                    new ReqSearchOrder(context, "", items.get(position).getRelateCode()),
                    new RequestCallback(context) {

                        @Override
                        public void onSuccess(ResponseData pResponse) {
                            RespSearchOrder respSearchOrder = (RespSearchOrder) pResponse;
                            List<Order> resultList = respSearchOrder.getResultList();
                            // An empty or null result opens nothing. Otherwise the first order
                            // found is sent to the details screen with FLAG set to true.
                            if(resultList == null || resultList.size() == 0) return;
                            Intent intent = new Intent(context, OrderDetailsActivity.class);
                            intent.putExtra("ORDER", resultList.get(0));
                            intent.putExtra("FLAG", true);
                            context.startActivity(intent);
                        }
                    });
        }else {
            AppUtils.ShareBuilder.create()
                    .setShareable(true)
                    .setUrl(items.get(position).getDataShowUrl().startsWith("http") ?items.get(position).getDataShowUrl() : AppUtils.getFullUrl(items.get(position).getDataShowUrl()))
                    .setTitle(items.get(position).getDataContent())
                    .setType("article")
                    .start((Activity) context);
        }
    }

    class ViewHolder {
        @ViewInject(R.id.tv_title)
        TextView titleView;
        @ViewInject(R.id.content)
        TextView contentView;
        @ViewInject(R.id.tv_time)
        TextView timeView;
        @ViewInject(R.id.tv_more)
        TextView moreView;

        public ViewHolder(View v){
            InjectUtils.injectViews(v, this);
        }
    }
}
