/*
 * Offers two fixed options, collect and share, for a page whose name, label, image, URL, summary
 * and type are set through the setters before the user clicks. Each row is a plain TextView built
 * in code. A click first notifies the optional listener. A collect click then sends a question or
 * an article collect request, depending on the question flag, and calls onCollectSucceeded when it
 * succeeds. A share click passes the stored URL, name, summary and type to ShareHelper, which
 * needs an Activity context.
 */
package com.brivivel.club.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanratix.android.util.ScreenUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.ShareHelper;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectArticle;
import com.brivivel.club.android.network.request.dataproc.CollectQuestion;

import java.util.ArrayList;

/**
 * 收藏/分享选项
 */
public class ShareOptionAdapter extends ViewHolderAdapter<ShareOptionAdapter.TextViewHolder, String> implements AdapterView.OnItemClickListener {

    /**
     * These labels are both the displayed text and the keys that onItemClick compares against, so
     * changing one changes both.
     */
    public static final String ACTION_COLLECT = "收藏"; // 收藏
    public static final String ACTION_SHARE = "分享"; // 分享
    /**
     * The listener is optional; each call to it is guarded by a null check.
     */
    private OnOptionActionListener optionListener;
    private String name; // 分享产品标题
    private String label; // 分享产品分类
    private String imageInfo; // 分享产品图片
    private String url; // 分享产品收藏介绍网址
    private String summary; // 分享产品介绍摘要
    /**
     * When true, a collect click sends CollectQuestion instead of CollectArticle; it defaults to
     * article.
     */
    private boolean question = false; // 是否是知识库问题
    /**
     * The share type is passed unchanged to ShareHelper.shareWebPage.
     */
    private String type;

    @Override
    protected TextViewHolder createHolder() {
        // This holder is used only by the base class's inflate path, which this class's own
        // getView replaces.
        return newHolder();
    }

    public void setOptionListener(OnOptionActionListener mListener) {
        optionListener = mListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public String getUrl() {
		return url;
	}

    public void setQuestion(boolean question) {
        this.question = question;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setSummary(String dataSummary) {
        this.summary = dataSummary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ShareOptionAdapter(Context mContext) {
        super(mContext);
        // The constructor replaces the data list with exactly two entries, so position 0 is always
        // collect and position 1 is always share.
        dataList = new ArrayList<>();
        dataList.add(ACTION_COLLECT);
        dataList.add(ACTION_SHARE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        if (convertView == null) {
            // The row is built in code rather than inflated. The text size is read in pixels and
            // set with COMPLEX_UNIT_PX so it is not scaled a second time. The padding is 27, 10,
            // 78 and 10 dp, converted to pixels.
            TextView tv = new TextView(context);
            tv.setBackgroundColor(Color.WHITE);
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.primary_text_size);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int color = context.getResources().getColor(R.color.textColorPrimary);
            tv.setTextColor(color);
            tv.setPadding(ScreenUtil.dip2px(context, 27), ScreenUtil.dip2px(context, 10),
                    ScreenUtil.dip2px(context, 78), ScreenUtil.dip2px(context, 10));
            convertView = tv;
            holder = new TextViewHolder();
            // The holder takes the TextView directly, because no injection runs on this path and
            // @ViewInject is not applied here.
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        bindHolder(holder, dataList.get(position), position);
        return convertView;
    }

    @Override
    protected int getLayoutId() {
        // This layout id is read only by the base class getView, which is overridden here.
        return R.layout.item_simple_text;
    }

    static class TextViewHolder {
        @ViewInject(R.id.tv_content)
        TextView textView;
    }

    protected TextViewHolder newHolder() {
        return new TextViewHolder();
    }

    @Override
    protected void bindHolder(TextViewHolder holder, String data, int position) {
        // The label is read from the list again by position, which yields the same string as the
        // data argument.
        holder.textView.setText(dataList.get(position));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // onItemSelected fires on every click, before either action starts.
        if (optionListener != null) {
            optionListener.onItemSelected();
        }
        if (TextUtils.equals(dataList.get(position), ACTION_COLLECT)) {
            if (question) {
                // The question collect request is built from the same five stored fields as the
                // article request, so the setters must be called before the click.
                CollectQuestion req = new CollectQuestion(name, label, imageInfo, url, summary);
                RequestHelper.sendRequest(context,
                        new ReqBaseDataProc(context, req),
                        new RequestCallback(context) {
                            @Override
                            public void onSuccess(ResponseData pResponse) {
                                if (optionListener != null) {
                                    optionListener.onCollectSucceeded();
                                }
                                ToastUtil.show(context, context.getString(R.string.collect_success));
                            }
                        });
            } else {
                ReqBaseDataProc req = new ReqBaseDataProc(context, new CollectArticle(name, label, imageInfo, url, summary));
                RequestHelper.sendRequest(context, req, new RequestCallback(context) {
                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        if (optionListener != null) {
                            optionListener.onCollectSucceeded();
                        }
                        ToastUtil.show(context, context.getString(R.string.collect_success));
                    }
                });
            }
        }

        if (TextUtils.equals(dataList.get(position), ACTION_SHARE)) {
            // The stored URL is shared as given, with no expansion, and the context is cast to
            // Activity.
            ShareHelper.shareWebPage((Activity) context, url, name, summary, type);
        }
    }

    /**
     * onItemSelected reports any click, while onCollectSucceeded reports only a successful collect
     * response.
     */
    public interface OnOptionActionListener {
        public void onItemSelected();

        public void onCollectSucceeded();
    }
}
