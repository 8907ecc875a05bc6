/*
 * Lists saved collection entries, each with a type title, name, info and an image sized by type. A
 * tap opens the entry's page through ShareBuilder when it has a show URL, and otherwise opens an
 * image browser over its single image. A long press shows a TextDialog asking for confirmation.
 * Once the server accepts a delete request for the entry's data code, the row is removed and the
 * dialog dismissed.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ScreenUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.DeleteCollect;
import com.brivivel.club.android.network.response.innerentity.Collection;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.helper.AppUtils;

import java.util.ArrayList;

/**
 * 健康成长收藏adapter
 * 
 */
public class CollectionAdapter extends BaseListAdapter<Collection> implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public CollectionAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectionHolder holder = null;
		Collection collection = items.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collection, null);
			holder = new CollectionHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (CollectionHolder) convertView.getTag();
		}

		holder.titleText.setText(AppUtils.ShareBuilder.getTypeTitle(collection
				.getDataType()));

		ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
		// Types containing "photo" get a wide 137x70 dp image and all others a square 70x70 dp
		// one. The params object is changed in place, and both branches set width and height, so a
		// reused view does not keep a size from another type.
		if (collection.getDataType().contains("photo")) {
			layoutParams.width = ScreenUtil.dip2px(context, 137.0F);
			layoutParams.height = ScreenUtil.dip2px(context, 70.0F);
		} else {
			layoutParams.width = ScreenUtil.dip2px(context, 70.0F);
			layoutParams.height = ScreenUtil.dip2px(context, 70.0F);
		}

		holder.contentText.setText(collection.getDataName());
		holder.descText.setText(collection.getDataInfo());
		// Values starting with "http" (which also covers https) are loaded as given. Other values
		// are resolved with AppUtils.getImageUrl and fall back to the app logo on error.
		if (collection.getImageInfo() != null && collection.getImageInfo().startsWith("http")) {
			Glide.with(context).load(collection.getImageInfo())
					.error(R.drawable.bg_loading).into(holder.imageView);

		} else {
			Glide.with(context)
					.load(AppUtils
							.getImageUrl(context, collection.getImageInfo()))
					.error(R.mipmap.logo).into(holder.imageView);
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!TextUtils.isEmpty(items.get(position).getDataShowUrl())) {
			AppUtils.ShareBuilder
					.create()
					.setShareable(true)
					.setUrl(items.get(position).getDataShowUrl().startsWith("http") ? items
							.get(position).getDataShowUrl() : AppUtils
							.getFullUrl(items.get(position).getDataShowUrl()))
					.setTitle(items.get(position).getDataName())
					.setLabel(items.get(position).getDataLable())
					.setImageInfo(items.get(position).getImageInfo())
					.setSummary(items.get(position).getDataInfo())
					.setType(items.get(position).getDataType())
					.start(context);

		} else {
			// Entries without a show URL open the image browser with one-element lists of image
			// and code, marked as already collected.
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> codes = new ArrayList<String>();
			list.add(items.get(position).getImageInfo());
			codes.add(items.get(position).getDataCode());
			AppUtils.ImageBrowserBuilder.create().setImages(list).setCodes(codes).setCollected(true).start(context);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		TextDialog dialog = TextDialog.getInstance(context);
		dialog.setMessage(R.string.do_you_delete_me);
		dialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener() {

			@Override
			public void onRightClick(View v, final BaseDialog dialog) {
				// The right button confirms the delete, and the entry's data code identifies it to
				// the server.
				RequestHelper
						.sendRequest(context, new ReqBaseDataProc(context, new DeleteCollect(
								items.get(position).getDataCode())),
								new RequestCallback(context) {

									@Override
									public void onSuccess(
											ResponseData pResponse) {
										// Removal uses the position captured at long-press time,
										// and only runs after the request succeeds, so a failed
										// delete leaves the row and the dialog in place.
										items.remove(position);
										notifyDataChanged();

										dialog.dismissDialog();

										ToastUtil.show(
												context,
												context.getString(R.string.delete_success));
									}
								});
			}

			@Override
			public void onLeftClick(View v, BaseDialog dialog) {
				// The left button cancels and sends nothing.
				dialog.dismissDialog();
			}
		});
		// Returning true consumes the long press.
		return true;
	}

	class CollectionHolder {
		@ViewInject(R.id.iv_collect_image)
		ImageView imageView;

		@ViewInject(R.id.tv_collect_title)
		TextView titleText;

		@ViewInject(R.id.tv_collect_content)
		TextView contentText;

		@ViewInject(R.id.tv_collect_desc)
		TextView descText;

		public CollectionHolder(View v) {
			InjectUtils.injectViews(v, this);
		}
	}
}
