/*
 * Lists attached insurance notices, each with a positive/negative radio group whose answer is
 * stored in the AttachInsurance item and passed to the host OrderInsuranceActivity's
 * insuranceOrder. Each group keeps its row position in a tag, so the one shared check listener
 * knows which item changed, and isAllChecked reports whether every item has an answer.
 */
package com.brivivel.club.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.AttachInsurance;
import com.brivivel.club.android.ui.activity.growup.OrderInsuranceActivity;

public class InsuranceNoticeAdapter extends ViewHolderAdapter<InsuranceNoticeAdapter.InsuranceViewHolder, AttachInsurance> {
	private OrderInsuranceActivity activity;
	/**
	 * One listener instance serves every row; it tells rows apart only by the position tag.
	 */
	InsuranceCheckListener checkListener = new InsuranceCheckListener();

	public InsuranceNoticeAdapter(Activity activity,Context mContext) {
		super(mContext);
		// The cast requires the caller to pass an OrderInsuranceActivity.
		this.activity = (OrderInsuranceActivity) activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_insurance_notice;
	}

	@Override
	protected InsuranceViewHolder createHolder() {
		return new InsuranceViewHolder();
	}

	@Override
	protected void bindHolder(InsuranceViewHolder holder, AttachInsurance data,
			int position) {
		holder.textView.setText(data.getDataName());
		// The tag is set before the group is checked because the shared listener may still be
		// attached from an earlier bind and would then fire for this position.
		holder.radioGroup.setTag(R.id.rg_judge, position);
		// Restoring the stored answer on every bind keeps a recycled row from showing another
		// item's choice; clearCheck fires the listener with -1, which it skips.
		if (!data.hasChecked()) {
			holder.radioGroup.clearCheck();
		} else {
			holder.radioGroup.check(data.checkedTrue()?R.id.positive:R.id.negative);
		}
		holder.radioGroup.setOnCheckedChangeListener(checkListener);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

	/**
	 * Returns false for a null list but true for an empty one, since the loop then finds no
	 * unanswered item.
	 */
	public boolean isAllChecked() {
		if (dataList != null) {
			for (AttachInsurance data : dataList) {
				if (!data.hasChecked()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	static class InsuranceViewHolder {
		@ViewInject(R.id.tv_content)
		TextView textView;
		@ViewInject(R.id.rg_judge)
		RadioGroup radioGroup;
	}

	private class InsuranceCheckListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The position comes from the tag set in bindHolder, keyed by the group's id.
			int position = (int) group.getTag(R.id.rg_judge);
			// A -1 id comes from clearCheck, so clearing a row never changes its item's flag.
			if (checkedId != -1) {
				dataList.get(position).setCheckFlag(
						checkedId == R.id.positive);
				activity.insuranceOrder.addDataItem(dataList.get(position));
			}
		}

	}
}
