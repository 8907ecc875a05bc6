/*
 * Shows knowledge articles with a title, a summary, a heart for collecting and a share icon. The
 * heart sends a collect request for the row's article, and on success it refreshes the list and
 * shows a toast. A row click opens the article page through AppUtils.ShareBuilder, and the share
 * icon hands the page to ShareHelper. markCollected is the only place here that sets an article's
 * collected flag, which getView then shows as the primary colour. The context is cast to Activity
 * for sharing and opening pages, so the adapter must be built with an Activity.
 */
package com.brivivel.club.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.ShareHelper;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectArticle;
import com.brivivel.club.android.network.response.innerentity.Article;

/**
 * 知识库列表 adapter
 */
public class KnowledgeListAdapter extends BaseListAdapter<Article> implements
        AdapterView.OnItemClickListener {


    public KnowledgeListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The article is final so the anonymous click listeners below can capture the row's own
        // item.
        final Article article = items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_knowledge_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(article.getDataName());
        holder.contentView.setText(article.getDataSummary());
        // A collected article gets the primary colour on its heart; any other article gets the
        // secondary text colour.
        if (article.isCollected()) {
            holder.heartView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.heartView.setTextColor(context.getResources().getColor(R.color.textColorSecondary));
            holder.heartView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The collect request carries the article's name, label, image info, relative
                    // show URL and summary, and is wrapped in ReqBaseDataProc before sending.
                    CollectArticle req = new CollectArticle(article.getDataName(), article.getDataLable(), article.getImageInfo(), article.getDataShowUrl(), article.getDataSummary());
                    RequestHelper.sendRequest(context,
                            new ReqBaseDataProc(context, req),
                            new RequestCallback(context) {

                                @Override
                                public void onSuccess(ResponseData pResponse) {
                                    // A successful collect refreshes the list and shows a toast,
                                    // but it does not change the article's collected flag; that is
                                    // left to markCollected.
                                    notifyDataChanged();
                                    ToastUtil.show(context, context.getString(R.string.collect_success));
                                }
                            });

                }
            });
        }
        holder.shareView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        // Every row, collected or not, ends up with this listener, which replaces any listener set
        // in the branch above.
        holder.heartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectArticle req = new CollectArticle(article.getDataName(), article.getDataLable(), article.getImageInfo(), article.getDataShowUrl(), article.getDataSummary());
                RequestHelper.sendRequest(context,
                        new ReqBaseDataProc(context, req),
                        new RequestCallback(context) {

                            @Override
                            public void onSuccess(ResponseData pResponse) {
                                notifyDataChanged();
                                ToastUtil.show(context, context.getString(R.string.collect_success));
                            }
                        });

            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The relative show URL is expanded with AppUtils.getFullUrl before sharing, and
                // the share type is "knowledge".
                ShareHelper.shareWebPage((Activity) context, AppUtils.getFullUrl(article.getDataShowUrl()), article.getDataName(), article.getDataSummary(), "knowledge");
            }
        });
        return convertView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose article has no show URL ignore clicks. Other rows open the full URL as a
        // shareable page and pass the article's metadata, so the page can offer collect and share.
        if(!TextUtils.isEmpty(items.get(position).getDataShowUrl())){
            AppUtils.ShareBuilder.create()
                    .setShareable(true)
                    .setUrl(AppUtils.getFullUrl(items.get(position).getDataShowUrl()))
                    .setTitle(items.get(position).getDataName())
                    .setLabel(items.get(position).getDataLable())
                    .setImageInfo(items.get(position).getImageInfo())
                    .setSummary(items.get(position).getDataSummary())
                    .setType("knowledge")
                    .start((Activity) context);
        }
    }

    /**
     * 收藏后, 将条目颜色更改
     */
    public void markCollected(String url){
        // Matches by suffix, so a full URL finds the article whose relative show URL ends it. Only
        // the first match is marked, an article without a show URL matches none; with no match
        // nothing changes and no refresh happens.
        for(Article answer : items){
            if(!TextUtils.isEmpty(answer.getDataShowUrl()) && url.endsWith(answer.getDataShowUrl())){
                answer.setCollected(true);
                // The refresh makes getView redraw the matched row's heart in the primary colour.
                notifyDataSetChanged();
                break;
            }
        }
    }

    class ViewHolder {
        @ViewInject(R.id.tv_knowledge_list_title)
        TextView titleView;
        @ViewInject(R.id.tv_knowledge_list_content)
        TextView contentView;
        @ViewInject(R.id.iv_knowledge_list_heart)
        IconTextView heartView;
        @ViewInject(R.id.iv_knowledge_list_share)
        IconTextView shareView;

        public ViewHolder(View v){
            InjectUtils.injectViews(v, this);
        }
    }
}
