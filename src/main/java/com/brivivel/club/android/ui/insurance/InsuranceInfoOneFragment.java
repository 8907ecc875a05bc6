/*
 * Collects the policy holder's and the insured person's details on the first step of the insurance
 * flow, then saves them as a new order or an update. The views are copied into
 * activity.applicantInfo and activity.insuredInfo only when next is pressed. onDataLoaded works
 * the other way, filling the views from those objects, including after onCacheDataLoaded has
 * parsed them back from the cache. The option and date pickers are single shared popups, and their
 * listeners fill whichever view was last passed to setTarget, so setTarget must run before each
 * popup is shown. Text watchers recolor the card and phone containers while the user types.
 */
package com.brivivel.club.android.ui.insurance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.ScreenUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.common.DateUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.base.Sex;
import com.brivivel.club.android.network.request.dataproc.VerifyInsuranceInfo;
import com.brivivel.club.android.network.request.dataproc.VerifyInsuranceInfo.CardType;
import com.brivivel.club.android.network.request.dataproc.VerifyInsuranceInfo.RelationType;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.adapter.OptionAdapter;
import com.brivivel.club.android.ui.adapter.OptionAdapter.OnOptionSelectListener;
import com.brivivel.club.android.ui.popup.DatePopupWindow;
import com.brivivel.club.android.ui.popup.DatePopupWindow.OnDateSelectListener;
import com.brivivel.club.android.ui.popup.OptionPopupWindow;
import com.brivivel.club.android.ui.view.ProcessHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投保信息一.
 */
@ContentView(R.layout.fragment_insurace_information_one)
public class InsuranceInfoOneFragment extends InsuranceInfoFragment {	
	/**
	 * Cache keys for the holder and insured details. Like the other steps, they are passed as is
	 * to loadCache and cacheValue but matched in their prefixKey form.
	 */
	public static final String POLICY_DATA = "POLICY_DATA";
	public static final String INSURED_DATA = "INSURED_DATA";
	
	@ViewInject(R.id.phv_head)
	private ProcessHeadView processHead;
	
	@ViewInject(R.id.tv_insurance_name)
	private TextView insuranceNameView;
	
	@ViewInject(R.id.policy_holder_name_edtext)
	private EditText policyHolderNameEdit;
	@ViewInject(R.id.policy_holder_sex_edtext)
	private TextView policyHolderSexView;
	@ViewInject(R.id.policy_holder_card_name_edtext)
	private TextView policyHolderCardTypeView;
	@ViewInject(R.id.policy_holder_card_number_edtext)
	private EditText policyHolderCardNumEdit;
	@ViewInject(R.id.policy_holder_card_number_edtext_container)
	private View policyHolderCardContainer;
	@ViewInject(R.id.policy_holder_brithday_edtext)
	private TextView policyHolderBirthdayView;
	@ViewInject(R.id.policy_holder_phone_edtext)
	private EditText policyHolderPhoneEdit;

	@ViewInject(R.id.insured_person_and_policy_holder_edtext)
	private TextView relationView;
	@ViewInject(R.id.insured_person_name_edtext)
	private EditText insuredNameEdit;
	@ViewInject(R.id.insured_person_sex_edtext)
	private TextView insuredSexView;
	@ViewInject(R.id.insured_person_card_name_edtext)
	private TextView insuredCardTypeView;
	@ViewInject(R.id.insured_person_card_number_edtext)
	private EditText insuredCardNumEdit;
	@ViewInject(R.id.insured_person_card_number_edtext_container)
	private View insuredCardContainer;
	@ViewInject(R.id.insured_person_brithday_edtext)
	private TextView insuredBirthdayView;
	@ViewInject(R.id.insured_person_phone_edtext)
	private EditText insuredPhoneEdit;
	
	@ViewInject(R.id.policy_holder_phone_edtext_container)
	private View policyHolderPhoneContainer;
	@ViewInject(R.id.insured_person_phone_edtext_container)
	private View insuredPhoneContainer;
	
	/**
	 * One option popup serves card type, sex and relation; showOptions swaps its adapter content
	 * before each showing.
	 */
	private OptionPopupWindow optionPopup;
	private OptionAdapter optionAdapter;
	private DatePopupWindow datePopup;

	/**
	 * Filled once in onCreate from string resources, then handed as given to
	 * optionAdapter.setOptions when the matching view is tapped.
	 */
	private List<String> cardTypeOptions = new ArrayList<>();
	private List<String> sexOptions = new ArrayList<>();
	private List<String> relationOptions = new ArrayList<>();
	
	/**
	 * Single shared listener instances; each tap retargets them with setTarget instead of creating
	 * new ones.
	 */
	private OptionListener optionListener = new OptionListener();
	private DateListener dateListener = new DateListener();
	private RelationOptionListener relationListener = new RelationOptionListener();
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both info objects get the product's data code before any field is edited.
		activity.applicantInfo.setGoodsCode(activity.productInfo.getDataCode());
		activity.insuredInfo.setGoodsCode(activity.productInfo.getDataCode());
		
		optionAdapter = new OptionAdapter(activity);
		
		cardTypeOptions.add(getString(R.string.id_card));
		cardTypeOptions.add(getString(R.string.official_card));
		cardTypeOptions.add(getString(R.string.passport));
		sexOptions.add(getString(R.string.male));
		sexOptions.add(getString(R.string.female));
		relationOptions.add(getString(R.string.my_self));
		relationOptions.add(getString(R.string.mate));
		relationOptions.add(getString(R.string.father_son));
		relationOptions.add(getString(R.string.father_daughter));
		relationOptions.add(getString(R.string.mother_son));
		relationOptions.add(getString(R.string.mother_daughter));

		datePopup = new DatePopupWindow(activity, dateListener);
		// The picker starts on today's date in the yyyy-MM-dd pattern, which is also the pattern
		// onBirthdayClicked builds from an ID number.
		datePopup.setDate(DateUtils.formatNow("yyyy-MM-dd"));
		// One dismiss listener is shared by both popups. It resets the background alpha to 1.0,
		// undoing the 0.5 set in showOptions, and calls showFullWindow.
		PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The alpha reset needs the activity, so it is skipped when the activity is null;
				// showFullWindow is still called.
				if(activity != null){
					optionPopup.setBackgroundAlpha(activity, 1.0f);
				}
				showFullWindow();
			}
		};
		
		datePopup.setOnDismissListener(listener);
		optionPopup = new OptionPopupWindow(activity, optionAdapter);
		// The option popup is 275 dp wide, converted to pixels; its height wraps its content.
		optionPopup.setWidth(ScreenUtil.dip2px(activity, 275));
		optionPopup.setHeight(LayoutParams.WRAP_CONTENT);
		optionPopup.setOnDismissListener(listener);
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		processHead.highlightProcess(activity.getPageCount(), activity.getCurrentPage() + 1);
		// Cached details exist only after the first successful submit. onDataLoaded still runs
		// right away, so the views show the activity's current values first and are filled again
		// as each cached entry arrives.
		if(!TextUtils.isEmpty(activity.dataCode)){
			loadCache(POLICY_DATA);
			loadCache(INSURED_DATA);
		}
		onDataLoaded();
	}
	@Override
	protected void onCacheDataLoaded(CacheDataEntity pCacheDataEntity) {
		super.onCacheDataLoaded(pCacheDataEntity);
		// The two checks are separate ifs; each matching entry replaces its object and refills
		// every view.
		if(TextUtils.equals(pCacheDataEntity.getmName(), prefixKey(POLICY_DATA))){
			activity.applicantInfo = JSON.parseObject(pCacheDataEntity.getmData(), VerifyInsuranceInfo.class);
			onDataLoaded();
		}
		if(TextUtils.equals(pCacheDataEntity.getmName(), prefixKey(INSURED_DATA))){
			activity.insuredInfo = JSON.parseObject(pCacheDataEntity.getmData(), VerifyInsuranceInfo.class);
			onDataLoaded();
		}
	}
	@Override
	public void onDataLoaded() {
		policyHolderNameEdit.setText(activity.applicantInfo.getDataName());
		// Stored codes are turned into display text through setValue(...).getValue();
		// onNextClicked converts back with setValueText(...).getName().
		policyHolderSexView.setText(Sex.setValue(activity.applicantInfo.getGenderCode()).getValue());
		policyHolderCardTypeView.setText(CardType.setValue(activity.applicantInfo.getRelateType()).getValue());
		policyHolderCardNumEdit.setText(activity.applicantInfo.getRelateCode());
		policyHolderBirthdayView.setText(activity.applicantInfo.getBirthdate());
		policyHolderPhoneEdit.setText(activity.applicantInfo.getMobileNum());
		
		relationView.setText(RelationType.setValue(activity.insuredInfo.getRelationCode()).getValue());
		insuredNameEdit.setText(activity.insuredInfo.getDataName());
		insuredSexView.setText(Sex.setValue(activity.insuredInfo.getGenderCode()).getValue());
		insuredCardTypeView.setText(CardType.setValue(activity.insuredInfo.getRelateType()).getValue());
		// The insured card number is written only when one is stored, so an empty stored value
		// leaves the field's current text in place.
		if(!TextUtils.isEmpty(activity.insuredInfo.getRelateCode())){
			insuredCardNumEdit.setText(activity.insuredInfo.getRelateCode());
		}
		insuredBirthdayView.setText(activity.insuredInfo.getBirthdate());
		insuredPhoneEdit.setText(activity.insuredInfo.getMobileNum());
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		insuranceNameView.setText(activity.productInfo.getDataName());
		
		// Each watcher is bound to its own container and card type view, so one class serves both
		// the holder and the insured rows.
		policyHolderCardNumEdit.addTextChangedListener(new CardNumberWatcher(policyHolderCardContainer, policyHolderCardTypeView));
		insuredCardNumEdit.addTextChangedListener(new CardNumberWatcher(insuredCardContainer, insuredCardTypeView));
		policyHolderPhoneEdit.addTextChangedListener(new PhoneNumberWatcher(policyHolderPhoneContainer));
		insuredPhoneEdit.addTextChangedListener(new PhoneNumberWatcher(insuredPhoneContainer));
	}
	
	@OnClick({R.id.policy_holder_card_name_edtext, R.id.insured_person_card_name_edtext})
	private void onCardTypeClicked(View v){
		// The target must be set before the popup opens, so the chosen text lands in the tapped
		// view; with one shared listener, the last tap wins.
		optionListener.setTarget((TextView) v);
		showOptions(cardTypeOptions, optionListener);
	}
	
	@OnClick({R.id.policy_holder_sex_edtext, R.id.insured_person_sex_edtext})
	private void onSexClicked(View v){
		optionListener.setTarget((TextView) v);
		showOptions(sexOptions, optionListener);
	}
	
	@OnClick(R.id.insured_person_and_policy_holder_edtext)
	private void onRelationClicked(View v){
		// Relation uses its own listener because choosing a relation also rewrites the insured
		// fields.
		relationListener.setTarget((TextView) v);
		showOptions(relationOptions, relationListener);
	}
	
	@OnClick({R.id.policy_holder_brithday_edtext, R.id.insured_person_brithday_edtext})
	private void onBirthdayClicked(View v){
		dateListener.setTarget((TextView) v);
		dimWindow();
		KeyboardUtil.hideSoftInput(insuranceNameView);
		CharSequence lCardName = null, lCardNum = null;
		StringBuilder sb = new StringBuilder();
		// Picks the card number and card type of the same person whose birthday view was tapped.
		switch (v.getId()) {
			case R.id.policy_holder_brithday_edtext:
				lCardNum = policyHolderCardNumEdit.getText();
				lCardName = policyHolderCardTypeView.getText();
				break;
			case R.id.insured_person_brithday_edtext:
				lCardNum = insuredCardNumEdit.getText();
				lCardName = insuredCardTypeView.getText();
				break;
		}
		// 18位身份证号码中取出生日期
		if(!TextUtils.isEmpty(lCardNum)){
			// The date is taken only for the ID card type and an 18-character number: characters
			// 6–9, 10–11 and 12–13 give year, month and day. For example, characters 6–13 of
			// 19900115 give 1990-01-15, which presets the picker and fills the view at once.
			if(TextUtils.equals(activity.getString(R.string.id_card), lCardName) && lCardNum.length() == 18){
				sb.append(lCardNum.subSequence(6, 10)).append("-").append(lCardNum.subSequence(10, 12)).append("-").append(lCardNum.subSequence(12, 14));
				datePopup.setDate(sb.toString());
				((TextView) v).setText(sb.toString());
			}
		}
		
		// The picker opens even when a birthday was derived, so the user can still change it.
		datePopup.showAtLocation(insuredPhoneEdit, Gravity.BOTTOM, 0, 0);
	}
	
	@OnClick(R.id.next_button)
	private void onNextClicked(){
		if(validateInput()){
			// Same guard as elsewhere: no new request while an earlier one is pending or running.
			if(loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED){
				activity.applicantInfo.setDataName(policyHolderNameEdit.getText().toString());
				// Display texts are turned back into codes before they are stored in
				// applicantInfo.
				activity.applicantInfo.setGenderCode(Sex.setValueText(activity, policyHolderSexView.getText().toString()).getName());
				activity.applicantInfo.setRelateType(CardType.setValueText(activity, policyHolderCardTypeView.getText().toString()).getName());
				activity.applicantInfo.setRelateCode(policyHolderCardNumEdit.getText().toString());
				activity.applicantInfo.setBirthdate(policyHolderBirthdayView.getText().toString());
				activity.applicantInfo.setMobileNum(policyHolderPhoneEdit.getText().toString());
				
				activity.insuredInfo.setRelationCode(RelationType.setValueText(activity, relationView.getText().toString()).getName());
				activity.insuredInfo.setDataName(insuredNameEdit.getText().toString());
				activity.insuredInfo.setGenderCode(Sex.setValueText(activity, insuredSexView.getText().toString()).getName());
				activity.insuredInfo.setRelateType(CardType.setValueText(activity, insuredCardTypeView.getText().toString()).getName());
				
				// Stops with a toast when the insured birthday is empty; the holder and insured
				// fields already written above stay in the info objects.
				if(TextUtils.isEmpty(insuredBirthdayView.getText())){
					ToastUtil.show(activity, getString(R.string.insuredInfo_no));
				} else {
					if(!TextUtils.isEmpty(insuredCardNumEdit.getText())){
						activity.insuredInfo.setRelateCode(insuredCardNumEdit.getText().toString());
					} else {
						// An empty insured card number is stored as null, not as an empty string.
						activity.insuredInfo.setRelateCode(null);
					}
					activity.insuredInfo.setBirthdate(insuredBirthdayView.getText().toString());
					activity.insuredInfo.setMobileNum(insuredPhoneEdit.getText().toString());
					
					// Both the holder check and the insured check must pass; otherwise a toast
					// asks for complete details and nothing is sent.
					if(activity.applicantInfo.check() && activity.insuredInfo.checkInsuredInsuranceInfo()){
						// dataCode is set only by an earlier successful submit. When it is
						// present, the existing request is updated instead of a new one being
						// built.
						if(!TextUtils.isEmpty(activity.dataCode)){
							activity.insuranceOrder.update();
						}
						// The goods code is set again before every build, so the order always
						// carries the current product's code.
						activity.insuranceOrder.setGoodsCode(activity.productInfo.getDataCode());
						activity.buildInsuranceOrder();
						loadTask = RequestHelper.sendRequest(activity, new ReqBaseDataProc(activity, activity.insuranceOrder),
								new RequestCallback(activity){
							@Override
							public void onResponse(ResponseData pResponse) {
								BaseResponse resp = (BaseResponse) pResponse;
								if(resp.getReturnMsg().isSuccess()){
									// The returned result code becomes both dataCode and the
									// request's data code. Later loads then restore this step from
									// the cache.
									activity.dataCode =  resp.getReturnMsg().getResultCode();
									activity.insuranceOrder.setDataCode(resp.getReturnMsg().getResultCode());
									cacheValue(POLICY_DATA, activity.applicantInfo);
									cacheValue(INSURED_DATA, activity.insuredInfo);
									refreshActivity();
								} else {
									onFailure(resp.getReturnMsg().getMessage());
								}
							}
						});
					} else {
						ToastUtil.show(activity, getString(R.string.please_complete_info));
					}
				}
			}
		}
	}
	
	/**
	 * Returns false without a message when the relation or either sex is empty, and with a toast
	 * when either birthday is empty. Otherwise it compares the relation text against fixed
	 * literals and applies that case's sex and birthday checks. Each failed check shows its own
	 * toast.
	 */
	private boolean validateInput(){
		boolean isValidate = false;
		if(!TextUtils.isEmpty(relationView.getText())
				&& !TextUtils.isEmpty(policyHolderSexView.getText())
				&& !TextUtils.isEmpty(insuredSexView.getText())){
			if(!TextUtils.isEmpty(policyHolderBirthdayView.getText())
					&& !TextUtils.isEmpty(insuredBirthdayView.getText())){
				switch (relationView.getText().toString()) {
				
					// 配偶
					case "\u914d\u5076":
						// This case passes only when the two sex texts differ.
						if (TextUtils.equals(
								policyHolderSexView.getText().toString(),
								insuredSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else {
							isValidate = true;
						}
						break;

					// 父子
					case "\u7236\u5b50":
						// This case passes only when the sexes are equal, the holder's sex is not
						// the female text, and the two birthdays differ.
						if (!TextUtils.equals(
								policyHolderSexView.getText().toString(),
								insuredSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else if (TextUtils.equals(getString(R.string.female),
								policyHolderSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else if (TextUtils.equals(policyHolderBirthdayView
								.getText().toString(), insuredBirthdayView
								.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_brithday_error));
						} else {
							isValidate = true;
						}
						break;

					// 父女
					case "\u7236\u5973":
						// This case passes only when the sexes differ and the two birthdays
						// differ.
						if (TextUtils.equals(
								policyHolderSexView.getText().toString(),
								insuredSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else if (TextUtils.equals(policyHolderBirthdayView
								.getText().toString(), insuredBirthdayView
								.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_brithday_error));
						} else {
							isValidate = true;
						}
						break;

					// 母子
					case "\u6bcd\u5b50":
						// This case has the same rule as the previous one: the sexes and the
						// birthdays must both differ.
						if (TextUtils.equals(
								policyHolderSexView.getText().toString(),
								insuredSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else if (TextUtils.equals(policyHolderBirthdayView
								.getText().toString(), insuredBirthdayView
								.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_brithday_error));
						} else {
							isValidate = true;
						}
						break;

					// 母女
					case "\u6bcd\u5973":
						// This case passes only when the sexes are equal, the insured's sex is not
						// the male text, and the birthdays differ.
						if (!TextUtils.equals(
								policyHolderSexView.getText().toString(),
								insuredSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else if (TextUtils.equals(getString(R.string.male),
								insuredSexView.getText().toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_sex_error));
						} else if (TextUtils.equals(policyHolderBirthdayView
										.getText().toString(),
										insuredBirthdayView.getText()
												.toString())) {
							ToastUtil.show(activity,
									getString(R.string.one_brithday_error));
						} else {
							isValidate = true;
						}
						break;
					// Any other relation text, such as the self or spouse option from
					// relationOptions, passes with no further checks.
					default:
						isValidate = true;
						break;
					}
			} else {
				ToastUtil.show(activity, getString(R.string.one_brithday_error));
			}
		}
		return isValidate;
		
	}
	/**
	 * 判断证件是否合法.
	 * @param pCardType 证件类型
	 * @param pCardNum 证件号码
	 * @return 证件是否合法
	 */
	private boolean isCardValid(String pCardType, String pCardNum){
		boolean isValid = true;
		
		int num = pCardNum.length();
		if (TextUtils.equals(activity.getString(R.string.id_card), pCardType)) {
			if (num < 15 || num > 20) {
				isValid = false;
			}
		} else {
			isValid = (TextUtils.equals(activity.getString(R.string.official_card),
					pCardType) || TextUtils.equals(
					activity.getString(R.string.passport), pCardType))
					&& num >= 8 && num <= 15;
		}
		
		return isValid;
	}
	
	/**
	 * Dims the window and hides the keyboard before showing the popup centred; the shared dismiss
	 * listener restores the 0.5 alpha set here.
	 */
	private void showOptions(List<String> content, OnOptionSelectListener listener){
		dimWindow();
		KeyboardUtil.hideSoftInput(insuranceNameView);
		optionAdapter.setOptions(content, listener);
		optionPopup.showAtLocation(insuredPhoneEdit, Gravity.CENTER, 0, 0);
		optionPopup.setBackgroundAlpha(activity, 0.5f);
	}
	
	/**
	 * Checks the number against the type currently shown in its card type view. Changing the type
	 * alone does not recolor the container until the number is edited again.
	 */
	class CardNumberWatcher implements TextWatcher{

		View container;
		TextView cardTypeView;
		
		public CardNumberWatcher(View pContainer, TextView pCardTypeView){
			container = pContainer;
			cardTypeView = pCardTypeView;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			// afterTextChanged repeats this check on the same text, so both callbacks set the same
			// background.
			if(isCardValid(cardTypeView.getText().toString(), s.toString())){
				container.setBackgroundDrawable(getResources().getDrawable(R.drawable.block_bg));
			} else {
				container.setBackgroundDrawable(getResources().getDrawable(R.drawable.uncorrect_block_bg));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			final String value = s.toString();
			
			if(isCardValid(cardTypeView.getText().toString(), value)){
				container.setBackgroundDrawable(getResources().getDrawable(R.drawable.block_bg));
			} else {
				container.setBackgroundDrawable(getResources().getDrawable(R.drawable.uncorrect_block_bg));
			}
		}
		
	}
	
	/**
	 * Colors the phone container according to AppUtils.isPhoneNumber on the finished text.
	 */
	class PhoneNumberWatcher implements TextWatcher{
		View container;
		
		public PhoneNumberWatcher(View pContainer){
			container = pContainer;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any text that AppUtils.isPhoneNumber rejects, including an empty one, gets the error
			// background.
			if(AppUtils.isPhoneNumber(s.toString())){
				container.setBackgroundDrawable(getResources().getDrawable(R.drawable.block_bg));
			} else {
				container.setBackgroundDrawable(getResources().getDrawable(R.drawable.uncorrect_block_bg));
			}
		}
		
	}
	
	/**
	 * Dismisses the popup first, then writes the chosen text into the target view; with no target
	 * set, it only dismisses.
	 */
	class OptionListener implements OnOptionSelectListener {

		protected TextView selectedView;
		
		public void setTarget(TextView pTarget){
			selectedView = pTarget;
		}
		@Override
		public void onOptionSelected(String str) {
			optionPopup.dismiss();
			if(selectedView != null){
				selectedView.setText(str);
			}
		}
		
	}

	/**
	 * After the base class writes the relation text, the insured fields are rewritten to match the
	 * relation chosen.
	 */
	class RelationOptionListener extends OptionListener{

		@Override
		public void onOptionSelected(String str) {
			super.onOptionSelected(str);
			// For the self option, every insured field copies the holder's current text, card
			// number and phone included.
			if (TextUtils.equals(str, getString(R.string.my_self))) {
				insuredNameEdit.setText(policyHolderNameEdit.getText());
				insuredSexView.setText(policyHolderSexView.getText());
				insuredCardTypeView.setText(policyHolderCardTypeView.getText());
				insuredCardNumEdit.setText(policyHolderCardNumEdit.getText());
				insuredBirthdayView.setText(policyHolderBirthdayView.getText());
				insuredPhoneEdit.setText(policyHolderPhoneEdit.getText());
			} else if(TextUtils.equals(str, getString(R.string.mate))){
				// Any holder sex other than the female text, including an empty one, gives the
				// insured the female text.
				if(TextUtils.equals(policyHolderSexView.getText(), getString(R.string.female))){
					insuredSexView.setText(getString(R.string.male));
				} else {
					insuredSexView.setText(getString(R.string.female));
				}
				resetInsuredFields();
			} else {
				// For any other relation, the sex is cleared along with the other insured fields.
				insuredSexView.setText(getString(R.string.null_string));
				resetInsuredFields();
			}
		}
		
		/**
		 * Sets the insured name, card type, card number, birthday and phone to the null_string
		 * resource; the relation and sex are left to the caller.
		 */
		private void resetInsuredFields(){
			insuredNameEdit.setText(getString(R.string.null_string));
			insuredCardTypeView.setText(getString(R.string.null_string));
			insuredCardNumEdit.setText(getString(R.string.null_string));
			insuredBirthdayView.setText(getString(R.string.null_string));
			insuredPhoneEdit.setText(getString(R.string.null_string));
		}
	}
	
	/**
	 * Dismissing the date popup before writing the date also fires the shared dismiss listener,
	 * which undoes the dimming.
	 */
	class DateListener implements OnDateSelectListener{

		private TextView selectedView;
		
		public void setTarget(TextView pTarget){
			selectedView = pTarget;
		}
		@Override
		public void onDateSelected(String time) {
			datePopup.dismiss();
			if(selectedView != null){
				selectedView.setText(time);
			}
		}
		
	}
}
