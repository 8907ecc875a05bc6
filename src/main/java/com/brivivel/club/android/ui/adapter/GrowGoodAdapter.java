/*
 * Shows products with title, summary and image. A tapped product that has a first URL opens
 * GrowGoodDetailActivity, with its name, both URLs, summary and the ProductInfo object itself
 * passed as intent extras.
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
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.growup.GrowGoodDetailActivity;
import com.brivivel.club.android.helper.AppUtils;

/**
 * 成长商品adapter
 * 
 */
public class GrowGoodAdapter extends BaseListAdapter<ProductInfo> implements
		AdapterView.OnItemClickListener {

	public GrowGoodAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_grow_good_layout, null);
			holder = new GoodViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (GoodViewHolder) convertView.getTag();
		}

		holder.titleText.setText(items.get(position).getDataName());
		holder.contentText.setText(items.get(position).getDataSummary());
		// The image address is resolved through AppUtils.getImageUrl before Glide loads it into
		// the row.
		Glide.with(context)
				.load(AppUtils.getImageUrl(context,
						items.get(position).getImageInfo()))
				.into(holder.picImage);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The base class handling runs before the detail screen is considered.
		super.onItemClick(parent, view, position, id);
		// A product without a first URL gets only the base handling and opens no screen.
		if (!TextUtils.isEmpty(items.get(position).getDataUrl1())) {
			Intent intent = new Intent(context, GrowGoodDetailActivity.class);
			// The product name is sent under both TITLE and NAME.
			intent.putExtra("TITLE", items.get(position).getDataName());
			intent.putExtra("URL", items.get(position).getDataUrl1());
			intent.putExtra("URL2", items.get(position).getDataUrl2());
			intent.putExtra("NAME", items.get(position).getDataName());
			intent.putExtra("DATA_SUMMERY", items.get(position).getDataSummary());
			// Passing the whole ProductInfo as an extra requires it to be Serializable or
			// Parcelable for this putExtra call to compile.
			intent.putExtra("PRODUCT_INFO", items.get(position));
			context.startActivity(intent);
		}
	}

	class GoodViewHolder {
		@ViewInject(R.id.iv_good_pic)
		ImageView picImage;

		@ViewInject(R.id.tv_good_title)
		TextView titleText;

		@ViewInject(R.id.tv_good_content)
		TextView contentText;

		public GoodViewHolder(View v) {
			InjectUtils.injectViews(v, this);
		}
	}
}
