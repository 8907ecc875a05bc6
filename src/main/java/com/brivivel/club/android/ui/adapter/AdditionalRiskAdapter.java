/*
 * Binds additional-risk rows, each with a check box, name and summary, and lets a row tap flip the
 * risk's own check flag. Exclusion depends on shared state: setRelationShips replaces the relation
 * list and redraws. Binding and tapping both re-test each risk against that list, so a change of
 * relation disables the affected boxes at once. An excluded risk keeps whatever check state it
 * already had.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.AdditionalRisk;
import com.lanratix.android.util.ioc.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The additional risks a product offers, each with a check box. A tap checks or unchecks the risk
 * itself; a risk that the relationships exclude (self_exclude for the insured person being the
 * policy holder, oncepay_exclude for a single payment) can't be checked.
 */
public class AdditionalRiskAdapter extends ViewHolderAdapter<AdditionalRiskAdapter.RiskHolder, AdditionalRisk> {

    /**
     * It starts empty, so isExcluded works before setRelationShips is called. The caller's list is
     * kept, not copied.
     */
    private List<String> relationShips = new ArrayList<>();

    public AdditionalRiskAdapter(Context context) {
        super(context);
    }

    /** The insured person's relation code and the payment method's label. */
    public void setRelationShips(List<String> relationShips) {
        this.relationShips = relationShips;
        refreshOnUiThread();
    }

    private boolean isExcluded(AdditionalRisk risk) {
        // A null ctrlInfo counts as empty, so such a risk is never excluded.
        String ctrlInfo = risk.getCtrlInfo() == null ? "" : risk.getCtrlInfo();
        // ctrlInfo uses substring tests while the list needs exact element matches. The
        // single-payment text comes from a string resource, so it must equal what the caller put
        // in the list.
        return ctrlInfo.contains("self_exclude") && relationShips.contains("self")
                || ctrlInfo.contains("oncepay_exclude") && relationShips.contains(context.getString(R.string.single_post));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_additional_risk;
    }

    @Override
    protected RiskHolder createHolder() {
        return new RiskHolder();
    }

    @Override
    protected void bindHolder(RiskHolder holder, AdditionalRisk item, int position) {
        holder.checkBox.setChecked(item.isCheck());
        // An excluded box is disabled, not hidden, and still shows its stored check state.
        holder.checkBox.setEnabled(!isExcluded(item));
        holder.nameView.setText(item.getDataName());
        holder.summaryView.setText(item.getDataSummary());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdditionalRisk risk = dataList.get(position);
        // Taps on excluded risks do nothing. After a change the whole list redraws.
        if (!isExcluded(risk)) {
            risk.setCheck(!risk.isCheck());
            notifyDataSetChanged();
        }
    }

    static class RiskHolder {
        @ViewInject(R.id.cb_additional_risk)
        CheckBox checkBox;
        @ViewInject(R.id.tv_additional_risk_name)
        TextView nameView;
        @ViewInject(R.id.tv_additional_risk_summary)
        TextView summaryView;
    }
}
