/*
 * Pages through 366 days centred on today. Each page shows the HealthData entry whose stat time
 * matches that day's formatted date, plus a pair of backgrounds chosen by weekday. Page views are
 * pooled in recycledViews and reused once they have been detached from any parent. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages, which lets
 * a newly set data list show.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.HealthData;
import com.brivivel.club.android.helper.AppUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 按日期展示健康数据的page adapter
 * 
 */
public class HealthPagerAdapter extends PagerAdapter {

	private Context context;
	private List<HealthData> dataList;
	/**
	 * The pool grows by one inflated view whenever no detached view is free, and views are never
	 * taken out of it.
	 */
	private LinkedList<View> recycledViews = new LinkedList<View>();

	public HealthPagerAdapter(Context context) {
		this.context = context;
	}

	public List<HealthData> getDataList() {
		return dataList;
	}

	public void setDataList(List<HealthData> datas) {
		// A null or empty list is ignored and the previous data kept. Setting a list does not
		// notify, so the caller must call notifyDataSetChanged for pages to refresh.
		if (datas == null || datas.size() == 0)
			return;

		dataList = datas;
	}

	@Override
	public int getCount() {
		// The page count is fixed regardless of data. With 366 / 2 = 183, page 183 is today, page
		// 0 is 183 days back and page 365 is 182 days ahead.
		return 366;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page on a data change
		// instead of keeping old ones.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view detaches it, and a view with no parent becomes reusable by
		// instantiateItem.
		if (object != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		PageHolder holder = null;

		// 中间一页对应当天，每页相差一天
		int dayOffset = position - getCount() / 2;
		// The 24L factor forces long arithmetic, because 183 days in milliseconds (about 15.8
		// billion) overflows an int. For example, position 180 gives an offset of -3, which is
		// exactly three days before now.
		long currentTime = System.currentTimeMillis() + dayOffset
				* 24L * 60L * 60L * 1000L;
		HealthData dayData = null;
		if (dataList != null) {
			for (HealthData data : dataList) {
				// A day matches only when its stat time is exactly equal to this day's time
				// formatted with DATE_PATTERN, and the first match wins.
				if (TextUtils.equals(data.getStatTime(),
						TimeUtil.formatTime(currentTime, TimeUtil.DATE_PATTERN))) {
					dayData = data;
					break;
				}
			}
		}

		for (View pooledView : recycledViews) {
			// A view with no parent is not currently shown in the pager, so it can be reused.
			if (pooledView.getParent() == null) {
				view = pooledView;
				break;
			}
		}

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_breed_memory_layout, null);
			recycledViews.add(view);

			holder = new PageHolder(view);
			view.setTag(holder);

		} else {
			holder = (PageHolder) view.getTag();
		}

		container.addView(view);

		if (dayData != null) {
			holder.contentText.setText(dayData.getImageDesc());
			holder.dateText.setText(dayData.getDataSummary());

			if (TextUtils.isEmpty(dayData.getImageInfo())) {
				holder.picImage.setVisibility(View.GONE);
			} else {
				Glide.with(context)
						.load(AppUtils.getImageUrl(context, dayData.getImageInfo()))
						.centerCrop().into(holder.picImage);

				holder.picImage.setVisibility(View.VISIBLE);
			}
		} else {
			// For a day without data, the texts are cleared and the image hidden, so a reused view
			// does not show an earlier day's content.
			holder.picImage.setVisibility(View.GONE);
			holder.contentText.setText("");
			holder.dateText.setText("");
		}

		// These defaults stay if the weekday falls outside 1 to 7. Weekday 4 maps to the same pair
		// as the defaults.
		int bgResId = R.drawable.bg_01;
		int containerBgResId = R.drawable.bg_breed_memory_1;
		int dayOfWeek = TimeUtil.getDayOfWeek(currentTime);
		switch (dayOfWeek) {
		case 1:
			bgResId = R.drawable.bg_02;
			containerBgResId = R.drawable.bg_breed_memory_2;
			break;
		case 2:
			bgResId = R.drawable.bg_07;
			containerBgResId = R.drawable.bg_breed_memory_7;
			break;
		case 3:
			bgResId = R.drawable.bg_05;
			containerBgResId = R.drawable.bg_breed_memory_5;
			break;
		case 4:
			bgResId = R.drawable.bg_01;
			containerBgResId = R.drawable.bg_breed_memory_1;
			break;
		case 5:
			bgResId = R.drawable.bg_04;
			containerBgResId = R.drawable.bg_breed_memory_4;
			break;
		case 6:
			bgResId = R.drawable.bg_03;
			containerBgResId = R.drawable.bg_breed_memory_3;
			break;
		case 7:
			bgResId = R.drawable.bg_06;
			containerBgResId = R.drawable.bg_breed_memory_6;
			break;
		}

		holder.backgroundView.setBackgroundResource(bgResId);
		holder.containerBgView.setBackgroundResource(containerBgResId);

		return view;
	}

	class PageHolder {
		@ViewInject(R.id.iv_pic)
		ImageView picImage;

		@ViewInject(R.id.tv_content)
		TextView contentText;

		@ViewInject(R.id.tv_baby_date)
		TextView dateText;

		@ViewInject(R.id.rl_background)
		View backgroundView;

		@ViewInject(R.id.rl_container_bg)
		View containerBgView;

		public PageHolder(View v) {
			InjectUtils.injectViews(v, this);
		}
	}
}
