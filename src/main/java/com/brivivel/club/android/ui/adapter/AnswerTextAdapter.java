/*
 * Shows a list of Answers as text rows where one row at a time can be highlighted. A click stores
 * the clicked item's id as selectedPosition and refreshes the list, and bindHolder then draws the
 * selection background only on the row whose position matches. getSelectedAnswer reads the chosen
 * entry back from dataList, and getDefaultAnswer returns the first answer flagged "1". Title and
 * data code are only held for the caller.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.Answers;

/**
 * 简单文本问题类型adapter
 *
 */
public class AnswerTextAdapter extends ViewHolderAdapter<AnswerTextAdapter.AnswerTextHolder, Answers> {
	/**
	 * -1 means nothing is selected, and getSelectedAnswer returns null in that case.
	 */
	private int selectedPosition = -1;
	private String title;
	private String dataCode;
	
	public AnswerTextAdapter(Context mContext) {
		super(mContext);
	}
	
	public String getDataCode() {
		return dataCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_simple_answer_text;
	}

	@Override
	protected AnswerTextHolder createHolder() {
		return new AnswerTextHolder();
	}

	@Override
	protected void bindHolder(AnswerTextHolder holder, Answers data, int position) {
		holder.contentText.setText(data.getDataName());
		// Rows other than the selected one have their background cleared, so a reused row view
		// does not keep an earlier highlight.
		if (position == selectedPosition) {
			holder.contentText.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_corner_green_additional_risk_select));

		} else {
			holder.contentText.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// An id of -1 is ignored and the previous selection stays.
		if (id == -1) {
			return;
		}
		// The id is used directly as a list index by bindHolder and getSelectedAnswer, so item ids
		// must equal list positions for the highlight to land on the clicked row.
		selectedPosition = (int) id;
		refreshOnUiThread();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Answers getSelectedAnswer() {
		return selectedPosition == -1 ? null : dataList.get(selectedPosition);
	}

	public Answers getDefaultAnswer() {
		for (Answers answer : dataList) {
			// A null flag simply does not match. The first flagged answer wins, and null is
			// returned when none is flagged or the list is empty.
			if (TextUtils.equals(answer.getDataFlag(), "1")) {
				return answer;
			}
		}
		return null;
	}

	class AnswerTextHolder {

		@ViewInject(R.id.tv_content)
		TextView contentText;
	}
}
