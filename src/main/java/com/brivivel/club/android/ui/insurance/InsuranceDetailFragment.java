package com.brivivel.club.android.ui.insurance;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.ScreenUtil;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.entity.InsurancePageTwo;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CalculateInsuranceInfo;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.adapter.OptionAdapter;
import com.brivivel.club.android.ui.dialog.AdditionalRiskDialog;
import com.brivivel.club.android.ui.popup.OptionPopupWindow;
import com.brivivel.club.android.ui.view.ProcessHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Second form step. It edits activity.pageTwo, prices it through activity.insuranceOrder, and
 * caches it under "INSURANCE_PAGE_TWO".
 */
@ContentView(R.layout.fragment_insurace_information_two)
public class InsuranceDetailFragment extends InsuranceInfoFragment {

    @ViewInject(R.id.phv_head)
    private ProcessHeadView processHeadView;
    @ViewInject(R.id.tv_insurance_name)
    private TextView insuranceNameView;
    @ViewInject(R.id.product_name_edtext)
    private TextView productNameView;
    @ViewInject(R.id.the_sum_insured)
    private TextView sumInsuredView;
    @ViewInject(R.id.the_sum_insured_edtext)
    private EditText sumInsuredEdit;
    @ViewInject(R.id.insurance_period_edtext)
    private TextView insurancePeriodView;
    @ViewInject(R.id.payment_period_edtext)
    private TextView paymentPeriodView;
    @ViewInject(R.id.rl_pay_cycle)
    private RelativeLayout payCycleLayout;
    @ViewInject(R.id.payment_method_edtext)
    private TextView paymentMethodView;
    @ViewInject(R.id.additional_risk_edtext)
    private TextView additionalRiskView;
    @ViewInject(R.id.rela_insurace_information)
    private RelativeLayout insuranceLayout;
    @ViewInject(R.id.each_premium_edtext)
    private TextView premiumView;
    @ViewInject(R.id.tv_money_doc)
    private TextView moneyDocView;

    private OptionPopupWindow periodPopup;
    private OptionAdapter optionAdapter;

    private boolean hasPaymentMethod;

    private AdditionalRiskDialog relationDialog;

    private boolean isInitialized;

    private TextSelectListener textSelector = new TextSelectListener();

    private RelationChangeListener relationSelector = new RelationChangeListener();

    private List<String> periodOptions = new ArrayList<String>();

    private List<String> yearOptions = new ArrayList<String>();

    private List<String> relationCodes = new ArrayList<String>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is cleared before seeding so a recreated fragment does not keep stale relation
        // codes. It starts with the insured's relation code only.
        isInitialized = false;
        relationCodes.clear();
        activity.pageTwo.addRelationCode(relationCodes, activity.insuredInfo.getRelationCode());

        // The request must name the product before any premium calculation is sent.
        activity.insuranceOrder.setGoodsCode(activity.productInfo.getDataCode());
        activity.insuranceOrder.setDataName(activity.productInfo.getDataName());

        optionAdapter = new OptionAdapter(activity);

        periodOptions.clear();
        // These labels are compared as text with R.string.single_post and R.string.cycle_pay
        // elsewhere, so the options and those comparisons must use the same strings.
        periodOptions.add(activity.getString(R.string.single_post));
        periodOptions.add(getString(R.string.cycle_pay));

        yearOptions.clear();
        yearOptions.add(getString(R.string.three_years));
        yearOptions.add(getString(R.string.five_years));
        yearOptions.add(getString(R.string.ten_years));
        yearOptions.add(getString(R.string.fifth_years));
        yearOptions.add(getString(R.string.twenty_years));
        periodPopup = new OptionPopupWindow(activity, optionAdapter);
        periodPopup.setWidth(ScreenUtil.dip2px(activity, 275f));
        periodPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This undoes the 0.5 dimming set in showSelectPopup. The activity check covers a dismiss
        // that arrives after the fragment has lost its activity.
        PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//在dismiss中恢复透明度
                if (activity != null) {
                    periodPopup.setBackgroundAlpha(activity, 1f);
                }
                showFullWindow();
            }
        };
        periodPopup.setOnDismissListener(listener);

    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        processHeadView.highlightProcess(activity.getPageCount(), activity.getCurrentPage() + 1);
        // A cache exists only for an insurance that already has an id. Otherwise the page shows
        // what activity.pageTwo already holds.
        if (!TextUtils.isEmpty(activity.dataCode)) {
            loadCache("INSURANCE_PAGE_TWO");
        }
        // This runs at once with the current data, and onCacheDataLoaded runs it again when the
        // cache arrives, so it must be safe to repeat.
        onDataLoaded();

    }

    @Override
    protected void onCacheDataLoaded(CacheDataEntity pCacheDataEntity) {
        super.onCacheDataLoaded(pCacheDataEntity);

        // Cache callbacks may carry other keys. Only the prefixed page-two key replaces the model.
        if (TextUtils.equals(pCacheDataEntity.getmName(), prefixKey("INSURANCE_PAGE_TWO"))) {
            activity.pageTwo = JSON.parseObject(pCacheDataEntity.getmData(),
                    InsurancePageTwo.class);
            onDataLoaded();
        }
    }

    @Override
    public void onDataLoaded() {
        float amount = activity.pageTwo.getAmount2();
        // A zero or negative amount leaves the field empty so its hint stays visible.
        if (amount > 0) {
            sumInsuredEdit.setText(String.valueOf(activity.pageTwo.getAmount2()));
        }

        premiumView.setText(DateFormatUtil.formatAmount(activity.pageTwo.getAmount4()));
        
        // -1 means no payment method has been chosen yet, so the fields keep their current text. 0
        // is single payment and hides the cycle row. Any other value is mapped back to its period
        // label through PaymentStatus.
        if (activity.pageTwo.getPayLong() != -1) {
        	if(activity.pageTwo.getPayLong()==0){
                paymentMethodView.setText(R.string.single_post);
                payCycleLayout.setVisibility(View.GONE);
                paymentPeriodView.setText(null);
        	}else {
                payCycleLayout.setVisibility(View.VISIBLE);

                paymentMethodView.setText(R.string.cycle_pay);
        		paymentPeriodView.setText(CalculateInsuranceInfo.PaymentStatus.setValue(String.valueOf(activity.pageTwo.getPayLong())).getValue()); 
			}
        }
        additionalRiskView.setText(getString(R.string.has_choose)
                + activity.pageTwo.getAdditionalRiskCount(activity.insuredInfo.getRelationCode())
                + getString(R.string.individual));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        insuranceNameView.setText(activity.productInfo.getDataName());
        productNameView.setText(activity.productInfo.getDataName());
        sumInsuredView.setText(activity.productInfo.getSpecInfo());
        sumInsuredEdit.setHint(activity.productInfo.getSpecUnit());
        moneyDocView.setText(activity.productInfo.getDataDesc());
        if (TextUtils.isEmpty(activity.productInfo.getAttachInfo())) {
            insuranceLayout.setVisibility(View.GONE);
        } else {
            insuranceLayout.setVisibility(View.VISIBLE);
        }
        updatePeriodText();

    }

    /**
     * Shows the coverage term from dataVal1. Empty means whole life. 1 to 30 reads as a term: "20"
     * gives bao + "20" + nian. Anything else, including "0", reads as an age: "60" gives zhi +
     * "60" + zhousui. A non-numeric value makes parseInt throw.
     */
    private void updatePeriodText() {
        String dataVal1 = activity.productInfo.getDataVal1();
        if (TextUtils.isEmpty(dataVal1)) {
            insurancePeriodView.setText(getString(R.string.all_life));
        } else if (Integer.parseInt(dataVal1) <= 30 && Integer.parseInt(dataVal1) > 0) {
            insurancePeriodView.setText(getString(R.string.bao) + dataVal1
                    + getString(R.string.nian));
        } else {
            insurancePeriodView.setText(getString(R.string.zhi)
                    + dataVal1 + getString(R.string.zhousui));
        }
    }

    @OnClick(R.id.additional_risk_edtext)
    private void onAddRiskClick() {

        // An empty list leaves the relationships already stored in page two untouched.
        if (relationCodes != null && relationCodes.size() > 0) {
            activity.pageTwo.setRelationShips(relationCodes);
        }

        // The dialog is built once. Later opens only refresh its list, so the title and
        // relationships stay as first given.
        if (relationDialog == null) {
            relationDialog = new AdditionalRiskDialog(activity,
                    activity.pageTwo.getSelectableDataList(activity.insuredInfo.getRelationCode()),
                    activity.productInfo.getDataName(),
                    activity.pageTwo.getRelationShips());

            relationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else {
            relationDialog.setListData(activity.pageTwo.getSelectableDataList(activity.insuredInfo.getRelationCode()));
        }
        relationDialog.setCancelable(false);
        // The listener is replaced on every open. Confirming refreshes the chosen-risk count
        // before the dialog closes.
        relationDialog.setOnBtnsClickListener(new AdditionalRiskDialog.OnBtnsClickListener() {

            @Override
            public void onLeftClick() {
                relationDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                additionalRiskView.setText(getString(R.string.has_choose)
                        + activity.pageTwo.getAdditionalRiskCount(activity.insuredInfo.getRelationCode())
                        + getString(R.string.individual));

                relationDialog.dismiss();
            }
        });
        relationDialog.show();
    }

    @OnClick(R.id.payment_method_edtext)
    private void onPaymentMethodClick(View v) {
        // Payment method uses the relation listener because this choice also toggles the cycle row
        // and changes which additional risks are counted.
        relationSelector.setTarget((TextView) v);
        showSelectPopup(periodOptions, relationSelector);
    }

    @OnClick(R.id.payment_period_edtext)
    private void onPeriodClick(View v) {
        textSelector.setTarget((TextView) v);
        showSelectPopup(yearOptions, textSelector);
    }

    @OnClick(R.id.save_draft_button)
    private void onSaveDraftClick() {

        // A draft is priced only once a payment method is shown. Otherwise the tap does nothing.
        hasPaymentMethod = !TextUtils.isEmpty(paymentMethodView.getText());

        if (hasPaymentMethod) {
            saveInsurance(false);
        }
    }

    private void saveInsurance(final boolean isCommit) {

        // Taps are ignored while a previous request is still running.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            // The request is reset first so additional risk items from an earlier send are not
            // added twice.
            activity.insuranceOrder.reset();
            activity.insuranceOrder.addDataItems(activity.pageTwo.getAdditionalRiskInfo(activity.insuredInfo.getRelationCode()));

            String strSumInsured = sumInsuredEdit.getText().toString();
            if (TextUtils.isEmpty(strSumInsured)) {
                ToastUtil.show(activity, getString(R.string.please_complete_info));
            } else {
                // Non-numeric text makes Float.valueOf throw. Zero is treated as incomplete input.
                Float sum = Float.valueOf(strSumInsured);
                if (sum == 0) {
                    ToastUtil.show(activity, getString(R.string.please_complete_info));
                } else {

                    // payLong must be derived from the current labels before the request is built.
                    updatePaymentPeriod();

                    if (!TextUtils.isEmpty(strSumInsured)) {
                        float amount = Float.valueOf(strSumInsured);
                        activity.pageTwo.setAmount2(amount);
                    }
                    activity.showLoading();
                    activity.buildInsuranceOrder();

                    loadTask = RequestHelper.sendRequest(activity,
                            new ReqBaseDataProc(activity, activity.insuranceOrder.update()),
                            new RequestCallback(activity) {
                                @Override
                                public void onSuccess(ResponseData pResponse) {
                                    activity.dismissLoading();
                                    BaseResponse resp = (BaseResponse) pResponse;
                                    if (resp.getReturnMsg().isSuccess()) {
                                        if (resp.getReturnMsg() != null) {
                                            if (!TextUtils.isEmpty(resp.getReturnMsg().getResultDesc())) {
                                                // The computed premium comes back as text in
                                                // resultDesc and must parse as a float.
                                                float amount = Float.parseFloat(resp.getReturnMsg().getResultDesc());
                                                activity.insuranceOrder.setAmount4(amount);
                                                premiumView.setText(DateFormatUtil.formatAmount(activity.insuranceOrder.getAmount4()));
                                            }
                                            // Only a submit stores the premium in page two, caches
                                            // it and moves on. A draft only shows the new premium.
                                            if (isCommit) {
                                                activity.pageTwo.setAmount4(activity.insuranceOrder.getAmount4());
                                                cacheValue("INSURANCE_PAGE_TWO", activity.pageTwo);
                                                refreshActivity();
                                            }
                                        }
                                    } else {
                                        // A server rejection goes through onFailure so it shows
                                        // the same error as a network failure.
                                        onFailure(resp.getReturnMsg().getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    activity.dismissLoading();
                                    super.onFailure(msg);
                                }
                            });
                }
            }
        }
    }

    private void updatePaymentPeriod() {
        // Single payment stores 0. Otherwise the period label must be one that PaymentStatus
        // knows, and its name must parse as an integer.
        if (TextUtils.equals(paymentMethodView.getText(), getString(R.string.single_post))) {
            activity.pageTwo.setPayLong(0);
        } else {
            activity.pageTwo.setPayLong(Integer.valueOf(CalculateInsuranceInfo.PaymentStatus.setValueText(activity, paymentPeriodView.getText().toString()).getName()));
        }
    }

    @OnClick(R.id.btn_save)
    private void onSubmitClick() {
        saveInsurance(true);
    }

    /**
     * One popup serves both selectors. It dims the window, hides the keyboard, loads the options
     * with the listener that will receive the pick, then shows centred.
     */
    private void showSelectPopup(List<String> content, OptionAdapter.OnOptionSelectListener listener) {
        dimWindow();
        KeyboardUtil.hideSoftInput(insuranceNameView);
        optionAdapter.setOptions(content, listener);
        periodPopup.showAtLocation(additionalRiskView, Gravity.CENTER, 0, 0);
        periodPopup.setBackgroundAlpha(activity, 0.5f);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * After the label changes, this drops whichever payment-method label was in relationCodes. It
     * then adds the new one plus the insured's code, so the selectable additional risks and their
     * count follow the current method.
     */
    class RelationChangeListener extends TextSelectListener {

        @Override

        public void onOptionSelected(String str) {
            super.onOptionSelected(str);

            if (TextUtils.equals(paymentMethodView.getText(), getString(R.string.single_post))) {
                payCycleLayout.setVisibility(View.GONE);
            } else {
                payCycleLayout.setVisibility(View.VISIBLE);
            }
            if (relationCodes.contains(getString(R.string.single_post))) {
                relationCodes.remove(getString(R.string.single_post));
            }
            if (relationCodes.contains(getString(R.string.cycle_pay))) {
                relationCodes.remove(getString(R.string.cycle_pay));
            }

            updatePaymentPeriod();
            activity.pageTwo.addRelationCode(relationCodes, paymentMethodView.getText().toString());
            activity.pageTwo.addRelationCode(relationCodes, activity.insuredInfo.getRelationCode());
            additionalRiskView.setText(getString(R.string.has_choose)
                    + activity.pageTwo.getAdditionalRiskCount(activity.insuredInfo.getRelationCode())
                    + getString(R.string.individual));

        }
    }

    /**
     * Writes the picked option into the view given to setTarget. The popup is closed first, and a
     * null target only closes it.
     */
    class TextSelectListener implements OptionAdapter.OnOptionSelectListener {

        protected TextView target;

        public void setTarget(TextView textView) {
            this.target = textView;
        }

        @Override
        public void onOptionSelected(String str) {
            periodPopup.dismiss();
            if (target != null) {
                target.setText(str);
            }
        }
    }

}
