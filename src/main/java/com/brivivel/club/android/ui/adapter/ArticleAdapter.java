/*
 * Keeps three separate article lists, one per mode, and points the base adapter's items at
 * whichever list the current mode selects, so switching modes swaps the visible list without
 * reloading. setArticles replaces a mode's list, addArticles appends to it, and clear empties only
 * the current mode's list; each one then re-points items and notifies. getView binds title,
 * summary, image and a heart color for the collected state. It also tags the share and heart
 * buttons with their row position so the shared ArticleClickListener can find the article. Tapping
 * a row opens the article page through ShareBuilder, and the heart sends a collect request that
 * marks the article once it succeeds.
 */
package com.brivivel.club.android.ui.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectArticle;
import com.brivivel.club.android.network.response.innerentity.Article;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.ShareHelper;

import java.util.List;

/**
 * 健康成长文章展示adapter
 * 
 */
public class ArticleAdapter extends BaseListAdapter<Article> implements AdapterView.OnItemClickListener {

	/**
	 * These mode values both pick the list shown and serve as keys for the three stored lists.
	 */
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;

	private int currentMode;

	/**
	 * Each list stays null until setArticles or addArticles supplies data for its mode.
	 */
	private List<Article> firstArticles;
	private List<Article> secondArticles;
	private List<Article> thirdArticles;
	
	private ArticleClickListener clickListener = new ArticleClickListener();
	
	private Fragment fragment;

	public ArticleAdapter(Fragment mFragment, int mode) {
		super(mFragment.getActivity());
		currentMode = mode;
		
		fragment = mFragment;
		
		// firstArticles is still null at this point, so items starts as null until data for the
		// current mode arrives.
		items = firstArticles;
	}
	
	public ArticleAdapter(Context context, int mode) {
		super(context);
		currentMode = mode;
		
		items = firstArticles;
	}

	/**
	 * An unknown mode is still recorded and notified, but it leaves items pointing at the previous
	 * list.
	 */
	public void setMode(int mode) {
		currentMode = mode;
		switch (mode) {
		case MODE_FIRST:
			items = firstArticles;
			break;
		case MODE_SECOND:
			items = secondArticles;
			break;
		case MODE_THIRD:
			items = thirdArticles;
			break;
		}

		notifyDataChanged();
	}

	public void setArticles(int mode, List<Article> datas) {
		// A null or empty batch is ignored, so a mode's list cannot be replaced with an empty one
		// here; clear does that instead.
		if (datas == null || datas.size() < 1) {
			return;
		}

		switch (mode) {
		case MODE_FIRST:
			firstArticles = datas;
			break;
		case MODE_SECOND:
			secondArticles = datas;
			break;
		case MODE_THIRD:
			thirdArticles = datas;
			break;
		}

		// items is re-read for the current mode because the list just stored may be the one on
		// screen. For example, setArticles(MODE_SECOND, x) while in MODE_SECOND makes items x.
		switch (currentMode) {
		case MODE_FIRST:
			items = firstArticles;
			break;
		case MODE_SECOND:
			items = secondArticles;
			break;
		case MODE_THIRD:
			items = thirdArticles;
			break;
		}

		notifyDataChanged();
	}
	
	@Override
	public void clear() {
		// Only the current mode's list is emptied, in place, so the list object handed in earlier
		// by the caller is emptied as well.
		switch (currentMode) {
		case MODE_FIRST:
			if (firstArticles != null) {
				firstArticles.clear();
			}
			break;

		case MODE_SECOND:
			if (secondArticles != null) {
				secondArticles.clear();
			}
			break;

		case MODE_THIRD:
			if (thirdArticles != null) {
				thirdArticles.clear();
			}
			break;
		}

		notifyDataChanged();
	}

	public List<Article> getArticles(int mode) {
		List<Article> articles;
		switch (mode) {
		case MODE_SECOND:
			articles = secondArticles;
			break;
		case MODE_THIRD:
			articles = thirdArticles;
			break;
		// Any mode other than the second or third returns the first list.
		default:
			articles = firstArticles;
			break;
		}
		return articles;

	}

	/**
	 * The first batch becomes the stored list itself, so later batches are appended into the
	 * caller's list object; items then shows the current mode's list.
	 */
	public void addArticles(int mode, List<Article> datas) {
		if (datas == null || datas.size() < 1) {
			return;
		}

		switch (mode) {
		case MODE_FIRST:
			if (firstArticles == null) {
				firstArticles = datas;
			} else {
				firstArticles.addAll(datas);
			}
			break;
		case MODE_SECOND:
			if (secondArticles == null) {
				secondArticles = datas;
			} else {
				secondArticles.addAll(datas);
			}
			break;
		case MODE_THIRD:
			if (thirdArticles == null) {
				thirdArticles = datas;
			} else {
				thirdArticles.addAll(datas);
			}
			break;
		}
		// This is needed because a first batch for the current mode replaces a null list that
		// items could not have pointed at.
		items = getArticles(currentMode);

		notifyDataChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_growup, null);
			holder = new ArticleViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}

		// Collected articles show the heart in the primary color and others in the secondary text
		// color. The color is set on every bind, so reused views do not keep a stale color.
		if (items.get(position).isCollected()) {
			holder.heartButton.setTextColor(context.getResources().getColor(
					R.color.colorPrimary));
		} else {
			holder.heartButton.setTextColor(context.getResources().getColor(
					R.color.textColorSecondary));
		}
		holder.shareButton.setTextColor(context.getResources().getColor(
				R.color.colorPrimary));
		holder.titleText.setText(items.get(position).getDataName());
		holder.contentText.setText(items.get(position).getDataSummary());
		
		// Each button carries its row position under its own key, and the key is rewritten on
		// every bind because row views are reused for other positions.
		holder.shareButton.setTag(R.id.share, position);
		holder.heartButton.setTag(R.id.collect, position);
		
		holder.shareButton.setOnClickListener(clickListener);
		holder.heartButton.setOnClickListener(clickListener);
		
		// When the image fails to load, bg_loading is shown instead.
		Glide.with(context).load(AppUtils.getImageUrl(context, items
				.get(position).getImageInfo())).error(R.drawable.bg_loading).into(holder.picImage);
		
		return convertView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row without a show URL does nothing.
		if (!TextUtils.isEmpty(items.get(position).getDataShowUrl())) {
			AppUtils.ShareBuilder builder = AppUtils.ShareBuilder
					.create()
					.setShareable(true)
					.setUrl(AppUtils.getFullUrl(items.get(position).getDataShowUrl()))
					.setTitle(items.get(position).getDataName())
					.setLabel(items.get(position).getDataLable())
					.setImageInfo(items.get(position).getImageInfo())
					.setSummary(items.get(position).getDataSummary())
					.setPageTitle(context.getResources().getString(R.string.grow_up))
					.setType("growup")
					.setCollectable(true);
			// fragment is set only by the Fragment constructor, so the builder starts from it in
			// that case and from the context otherwise.
			if (fragment != null) {
				builder.start(fragment);
			} else {
				builder.start(context);
			}
		}
	}

	/**
	 * Matches by suffix, since the given URL may be a full address while articles keep relative
	 * ones. Only the first match is marked; an article without a show URL matches none.
	 */
	public void markCollected(String url) {
		for (Article article : items) {
			if (!TextUtils.isEmpty(article.getDataShowUrl()) && url.endsWith(article.getDataShowUrl())) {
				article.setCollected(true);
				notifyDataSetChanged();
				break;
			}
		}
	}

	class ArticleViewHolder {
		@ViewInject(R.id.iv_item_pic)
		ImageView picImage;

		@ViewInject(R.id.iv_item_heart)
		IconTextView heartButton;

		@ViewInject(R.id.iv_item_share)
		IconTextView shareButton;

		@ViewInject(R.id.tv_item_title)
		TextView titleText;

		@ViewInject(R.id.tv_item_content)
		TextView contentText;

		public ArticleViewHolder(View v) {
			InjectUtils.injectViews(v, this);
		}
	}
	
	class ArticleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_item_share:
				// This position is the one getView stored on the share button.
				final int position = (Integer) v.getTag(R.id.share);
				Article article = items.get(position);
				// The context is cast to Activity, so sharing requires the adapter to be built
				// with an Activity context; the Fragment constructor passes getActivity().
				ShareHelper.shareWebPage(
						(Activity) context,
						AppUtils.getFullUrl(article.getDataShowUrl()),
						article.getDataName(), 
						article.getDataSummary(), 
						"growup"
						);
				break;
			case R.id.iv_item_heart:
				final int collectPosition = (Integer) v.getTag(R.id.collect);
				final Article articleToCollect = items.get(collectPosition);
				// A heart tap on an already collected article sends nothing, so there is no way to
				// un-collect from here.
				if (!articleToCollect.isCollected()) {
					CollectArticle req = new CollectArticle(
							articleToCollect.getDataName(),
							articleToCollect.getDataLable(),
							articleToCollect.getImageInfo(),
							articleToCollect.getDataShowUrl(),
							articleToCollect.getDataSummary());
					RequestHelper
							.sendRequest(context, new ReqBaseDataProc(context, req),
									new RequestCallback(context) {

										@Override
										public void onSuccess(
												ResponseData pResponse) {
											// The position captured at tap time is marked, and
											// redrawing turns that row's heart to the primary
											// color.
											items.get(collectPosition).setCollected(true);
											notifyDataChanged();
											
											ToastUtil
													.show(context,
															context.getString(R.string.collect_success));
										}
									});
				}
				break;
			}
		}
	}
}
