/*
 * Prenatal health screen that charts only the mother's weight, chest, waist and hips. onResume
 * calls the four inherited mother loaders, and each onMother...Loaded override passes its
 * inherited list to setChartValues for the matching chart. Chart and selector listeners are bound
 * in onLoadData rather than at creation, and they read those same lists by chart position when a
 * value changes. With no role selector on this screen, getCheckedRoleId reports 0 and the detail
 * screen is opened without a role.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanratix.android.ui.view.LineChatView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.ui.activity.ActivitysActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoBeforeActivity;
import com.brivivel.club.android.ui.activity.question.KnowledgeActivity;

/**
 * 产前的健康监控界面，只包含妈妈的图表
 */
@ContentView(R.layout.fragment_health_service_before_layout)
public class HealthServiceBeforeFragment extends BaseHealthChartFragment {
    @ViewInject(R.id.rg_mother_selector_chest)
    private RadioGroup chestSelector;

    @ViewInject(R.id.lcv_mother_chest)
    private LineChatView chestChart;

    @ViewInject(R.id.tv_mother_value_waist)
    private TextView waistValueText;

    @ViewInject(R.id.tv_mother_date_waist)
    private TextView waistDateText;

    @ViewInject(R.id.rg_mother_selector_waist)
    private RadioGroup waistSelector;

    @ViewInject(R.id.lcv_mother_waist)
    private LineChatView waistChart;

    @ViewInject(R.id.tv_mother_value_hips)
    private TextView hipsValueText;

    @ViewInject(R.id.tv_mother_date_hips)
    private TextView hipsDateText;

    @ViewInject(R.id.rg_mother_selector_hips)
    private RadioGroup hipsSelector;

    @ViewInject(R.id.lcv_mother_hips)
    private LineChatView hipsChart;

    @ViewInject(R.id.tv_health_desc)
    private TextView healthDesc;

    @ViewInject(R.id.im_more)
    private View imMore;

    @ViewInject(R.id.tv_more)
    private View moreText;

    @ViewInject(R.id.ll_form_container)
    private View formContainer;

    @ViewInject(R.id.tv_mother_value_weight)
    private TextView motherWeightValueText;

    @ViewInject(R.id.tv_mother_date_weight)
    private TextView motherWeightDateText;

    @ViewInject(R.id.rg_mother_selector_weight)
    private RadioGroup motherWeightSelector;

    @ViewInject(R.id.lcv_mother_weight)
    private LineChatView motherWeightChart;

    @ViewInject(R.id.tv_mother_value_chest)
    private TextView motherChestValueText;

    @ViewInject(R.id.tv_mother_date_chest)
    private TextView motherChestDateText;

    @Override
    public void onResume() {
        // Called on every resume, so the mother series are requested again each time the screen
        // comes back.
        super.onResume();
        loadMotherWeight();
        loadMotherChest();
        loadMotherWaist();
        loadMotherHips();
    }

    /**
     * Listeners are bound after the base implementation runs, not in a lifecycle callback. They
     * are set again each time onLoadData runs.
     */
    @Override
    protected void onLoadData() {
        // super runs first; until this override has run once, chart value changes and selector
        // taps have no handler and change nothing.
        super.onLoadData();
        bindChartListeners();
    }

    /**
     * 绑定图表的数值改变事件.
     */
    private void bindChartListeners() {
        // RadioGroup setters replace any earlier listener, so rebinding does not stack handlers
        // for the selectors.
        motherWeightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // position indexes motherWeightList's result list directly, so the chart's points
                // must match the list entries one to one.
                motherWeightValueText.setText(String.format(getString(R.string.weight_string), motherWeightList.getResultList().get(position).getStatValue()));
                motherWeightDateText.setText(motherWeightList.getResultList().get(position).getStatTime());
            }
        });
        motherWeightSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Week selects 8 points and month selects MAX_DAY_OF_MONTH points; other ids leave
                // the point count unchanged.
                switch (checkedId) {
                    case R.id.rb_mother_weight_date_week:
                        motherWeightChart.setPointCount(8);
                        break;
                    case R.id.rb_mother_weight_date_month:
                        motherWeightChart.setPointCount(MAX_DAY_OF_MONTH);
                        break;
                }
            }
        });
        chestChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // Writes the mother chest text views with the length_string format, indexing
                // motherChestList by chart position.
                motherChestValueText.setText(String.format(getString(R.string.length_string), motherChestList.getResultList().get(position).getStatValue()));
                motherChestDateText.setText(motherChestList.getResultList().get(position).getStatTime());
            }
        });
        chestSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mother_chest_date_week:
                        chestChart.setPointCount(8);
                        break;
                    case R.id.rb_mother_chest_date_month:
                        chestChart.setPointCount(MAX_DAY_OF_MONTH);
                        break;
                }
            }
        });
        waistChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // Same position-to-entry rule, against motherWaistList.
                waistValueText.setText(String.format(getString(R.string.length_string), motherWaistList.getResultList().get(position).getStatValue()));
                waistDateText.setText(motherWaistList.getResultList().get(position).getStatTime());
            }
        });
        waistSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mother_waist_date_week:
                        waistChart.setPointCount(8);
                        break;
                    case R.id.rb_mother_waist_date_month:
                        waistChart.setPointCount(MAX_DAY_OF_MONTH);
                        break;
                }
            }
        });
        hipsChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // Same position-to-entry rule, against motherHipsList.
                hipsValueText.setText(String.format(getString(R.string.length_string), motherHipsList.getResultList().get(position).getStatValue()));
                hipsDateText.setText(motherHipsList.getResultList().get(position).getStatTime());
            }
        });
        hipsSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mother_hips_date_week:
                        hipsChart.setPointCount(8);
                        break;
                    case R.id.rb_mother_hips_date_month:
                        hipsChart.setPointCount(MAX_DAY_OF_MONTH);
                        break;
                }
            }
        });
    }

    @Override
    protected void onMotherDataLoaded() {
        // Reads the first result, so the list must not be empty; onUserInfoLoaded also writes
        // healthDesc, and the later call wins.
        healthDesc.setText(motherData.getResultList().get(0).getDataInfo1());
    }

    @Override
    protected void onMotherWeightLoaded() {
        // Redraws the weight chart from the list that the inherited loader filled.
        setChartValues(motherWeightChart, motherWeightList);
    }

    @Override
    protected void onMotherChestLoaded() {
        setChartValues(chestChart, motherChestList);
    }

    @Override
    protected void onMotherWaistLoaded() {
        setChartValues(waistChart, motherWaistList);
    }

    @Override
    protected void onMotherHipsLoaded() {
        setChartValues(hipsChart, motherHipsList);
    }

    @OnClick({R.id.tv_more, R.id.im_more})
    private void showForm() {
        // The more icon stays visible while the text link is hidden.
        formContainer.setVisibility(View.VISIBLE);
        imMore.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_save_health)
    private void hideForm() {
        // moreText is not shown again here, so the text link stays hidden after saving.
        formContainer.setVisibility(View.GONE);
        imMore.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_mother_chest_card, R.id.ll_mother_weight_card, R.id.ll_mother_waist_card, R.id.ll_mother_hips_card})
    private void openHealthInfo() {
        // No role extra is added, because this screen covers only the mother.
        Intent intent = new Intent(getActivity(), HealthInfoBeforeActivity.class);
        startActivity(intent);
    }

    @Override
    public int getCheckedRoleId() {
        // A fixed 0, because there is no selector to read.
        return 0;
    }

    @OnClick(R.id.ll_activities)
    private void openActivities() {
        Intent intent = new Intent(getActivity(), ActivitysActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_article)
    private void shareArticle() {
        // Shares only when userInfo is present, because the URL is built from it; the title and
        // summary are both the month_food string.
        if (userInfo != null)
            AppUtils.ShareBuilder.create().setShareable(true).setUrl(userInfo.getFoodUrl(getActivity()))
                    .setTitle(getString(R.string.month_food))
                    .setSummary(getString(R.string.month_food)).setType("article").start(this);
    }

    @OnClick(R.id.ll_knowledge)
    private void openKnowledge() {
        Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onUserInfoLoaded() {
        // super runs before the description is replaced with the user's base info.
        super.onUserInfoLoaded();
        healthDesc.setText(userInfo.getBaseInfo());
    }
}
