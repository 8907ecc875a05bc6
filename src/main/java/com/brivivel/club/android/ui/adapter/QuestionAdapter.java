/*
 * Shows answered questions with the question text, reply and date, plus two icon buttons. The
 * heart sends a collect request for questions that are not yet collected, and the share button
 * shares the question's page. Tapping a row, when the adapter is the list's item listener, opens
 * the question page through the share builder if the question has a show url. markCollected lets
 * outside code flag one answer as collected by its url and redraw.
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
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.ShareHelper;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectQuestion;
import com.brivivel.club.android.network.response.innerentity.Answer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionAdapter extends BaseListAdapter<Answer> implements AdapterView.OnItemClickListener {

    public QuestionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_question_list, null);
            holder = new QuestionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).getDataContent());
        holder.content.setText(items.get(position).getReplyInfo());
        // getCreateTime is read as epoch milliseconds and formatted as year-month-day in the
        // device's default time zone, with a new formatter made on each bind.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(items.get(position).getCreateTime())));
        // Collected questions show the heart in the primary color with no listener; clearing the
        // listener matters because a recycled row may still hold the one set for an uncollected
        // item.
        if (items.get(position).isCollected()) {
            holder.heart.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.heart.setOnClickListener(null);
        } else {
            holder.heart.setTextColor(context.getResources().getColor(R.color.textColorSecondary));
            holder.heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the heart is tapped, the request is built from the item at the captured
                    // position, with null passed as the second CollectQuestion argument.
                    ReqBaseDataProc data = new ReqBaseDataProc(context,
                            new CollectQuestion(items.get(position).getDataContent(),
                                    null,
                                    items.get(position).getImageInfo(),
                                    items.get(position).getDataShowUrl(),
                                    items.get(position).getReplyInfo()));
                    RequestHelper.sendRequest(context, data, new RequestCallback(context) {
                        @Override
                        public void onSuccess(ResponseData pResponse) {
                            // On success the list is redrawn and a collect-success toast is shown;
                            // this callback does not itself change the item's collected flag.
                            notifyDataChanged();
                            ToastUtil.show(context,context.getString(R.string.collect_success));
                        }
                    });
                }
            });
        }

        // The share button is rebound on every bind, so it always targets this row's position.
        holder.share.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so sharing needs the adapter to be built with
                // an Activity context; AppUtils expands the show url to a full url.
                ShareHelper.shareWebPage((Activity) context, AppUtils.getFullUrl(items.get(position).getDataShowUrl()),
                        items.get(position).getDataContent(),
                        items.get(position).getReplyInfo(), "question");
            }
        });
        return convertView;
    }

    class QuestionViewHolder {
        @ViewInject(R.id.tv_question_list_title)
        TextView title;
        @ViewInject(R.id.tv_question_list_content)
        TextView content;
        @ViewInject(R.id.tv_question_list_time)
        TextView time;
        @ViewInject(R.id.tv_question_list_answer)
        TextView answer;
        @ViewInject(R.id.iv_question_list_heart)
        IconTextView heart;
        @ViewInject(R.id.iv_question_list_share)
        IconTextView share;

        public QuestionViewHolder(View view) {
            InjectUtils.injectViews(view, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a show url do nothing on tap; otherwise the builder opens the page with
        // sharing and link display on, using the reply as author and the description as summary.
        if (!TextUtils.isEmpty(items.get(position).getDataShowUrl())) {
            AppUtils.ShareBuilder.create()
                    .setShareable(true)
                    .setUrl(AppUtils.getFullUrl(items.get(position).getDataShowUrl()))
                    .setTitle(items.get(position).getDataContent())
                    .setSummary(items.get(position).getDataDesc())
                    .setImageInfo(items.get(position).getImageInfo())
                    .setPageTitle(context.getResources().getString(R.string.question))
                    .setShowLink(true)
                    .setAuthor(items.get(position).getReplyInfo())
                    .setType("question")
                    .start(context);

        }
    }

    /**
     * Marks only the first answer whose show url ends the given url, then stops; url must not be
     * null, and an answer without a show url matches none. Example: a url ending in "/q/12"
     * matches an answer whose show url is "/q/12".
     */
    public void markCollected(String url) {
        for (Answer answer : items) {
            if (!TextUtils.isEmpty(answer.getDataShowUrl()) && url.endsWith(answer.getDataShowUrl())) {
                answer.setCollected(true);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
