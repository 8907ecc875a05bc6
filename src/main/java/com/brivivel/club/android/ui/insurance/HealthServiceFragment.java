/*
 * Shows health charts and status marks for a mother and up to four babies, switching between a
 * mother form and a baby form with a role radio group. Loading goes through members inherited from
 * BaseHealthChartFragment: onResume starts the mother weight and temperature loads,
 * onUserInfoLoaded starts the baby loads, and each on...Loaded callback passes its result list to
 * setChartValues for the matching chart. Baby data is kept per baby index, and
 * getSelectedBabyIndex, worked out from the checked role button, picks which baby's lists feed the
 * charts and the labels under them. Each chart's value listener reads the same list back by point
 * position, so a chart and the list it was drawn from must stay matched. Card clicks open detail,
 * activity, article and knowledge screens.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanratix.android.ui.view.LineChatView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.adapter.TabFragmentPagerAdapter;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.HealthData;
import com.brivivel.club.android.ui.activity.ActivitysActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoInActivity;
import com.brivivel.club.android.ui.activity.question.KnowledgeActivity;

/**
 * Fields marked ViewInject are never assigned in this class, so they rely on the annotation
 * binding being done before onActivityCreated first uses them.
 */
@ContentView(R.layout.fragment_health_service_in_layout)
public class HealthServiceFragment extends BaseHealthChartFragment {

    /**
     * Status blocks whose background turns to the unnormal colour when refreshSelectedBaby finds
     * the selected baby's record out of its expected state.
     */
    @ViewInject(R.id.ll_mother_sleep)
    private View motherSleepLayout;

    @ViewInject(R.id.ll_baby_food)
    private View babyFoodLayout;

    @ViewInject(R.id.ll_baby_excretion)
    private View babyExcretionLayout;

    @ViewInject(R.id.ll_baby_physiology)
    private View babyPhysiologyLayout;

    /**
     * Value and date labels under each chart are rewritten by that chart's value listener from the
     * point the user picks.
     */
    @ViewInject(R.id.tv_mother_value_weight)
    private TextView motherWeightValue;

    @ViewInject(R.id.tv_mother_date_weight)
    private TextView motherWeightDate;

    // 母亲体重
    @ViewInject(R.id.rg_mother_selector_weight)
    private RadioGroup motherWeightSelector;

    // 母亲体重图表
    @ViewInject(R.id.lcv_mother_weight)
    private LineChatView motherWeightChart;

    // 母亲体温
    @ViewInject(R.id.tv_mother_value_temperature)
    private TextView motherTemperatureValue;

    @ViewInject(R.id.tv_mother_date_temperature)
    private TextView motherTemperatureDate;

    // 母亲体温
    @ViewInject(R.id.rg_mother_selector_temperature)
    private RadioGroup motherTemperatureSelector;

    // 母亲体温图表
    @ViewInject(R.id.lcv_mother_temperature)
    private LineChatView motherTemperatureChart;

    // 宝宝体重
    @ViewInject(R.id.tv_baby_value_weight)
    private TextView babyWeightValue;

    @ViewInject(R.id.tv_baby_date_weight)
    private TextView babyWeightDate;

    @ViewInject(R.id.rg_baby_selector_weight)
    private RadioGroup babyWeightSelector;

    // 宝宝体重图表
    @ViewInject(R.id.lcv_baby_weight)
    private LineChatView babyWeightChart;

    // 宝宝身高长度
    @ViewInject(R.id.tv_baby_value_height)
    private TextView babyHeightValue;

    @ViewInject(R.id.tv_baby_date_height)
    private TextView babyHeightDate;

    @ViewInject(R.id.rg_baby_selector_height)
    private RadioGroup babyHeightSelector;

    // 宝宝身高图表
    @ViewInject(R.id.lcv_baby_height)
    private LineChatView babyHeightChart;

    // 宝宝头围
    @ViewInject(R.id.tv_baby_value_head)
    private TextView babyHeadValue;

    @ViewInject(R.id.tv_baby_date_head)
    private TextView babyHeadDate;

    @ViewInject(R.id.rg_baby_selector_head)
    private RadioGroup babyHeadSelector;

    // 宝宝头围图表
    @ViewInject(R.id.lcv_baby_head)
    private LineChatView babyHeadChart;

    // 宝宝胸围
    @ViewInject(R.id.tv_baby_value_chest)
    private TextView babyChestValue;

    @ViewInject(R.id.tv_baby_date_chest)
    private TextView babyChestDate;

    // 宝宝胸围
    @ViewInject(R.id.rg_baby_selector_chest)
    private RadioGroup babyChestSelector;

    // 宝宝胸围图表
    @ViewInject(R.id.lcv_baby_chest)
    private LineChatView babyChestChart;

    // 健康建议
    @ViewInject(R.id.tv_health_desc)
    private TextView healthDescText;

    // 查看更多按钮 箭头
    @ViewInject(R.id.im_more)
    private View moreImage;

    // 查看更多按钮 文字
    @ViewInject(R.id.tv_more)
    private View moreText;

    // 列表容器
    @ViewInject(R.id.ll_form_container)
    private View formContainerLayout;

    // 确定角色选择
    @ViewInject(R.id.rg_selector)
    private RadioGroup roleSelector;

    // 孕妈或宝宝表单切换
    @ViewInject(R.id.fl_form_container)
    private FrameLayout formFrameContainer;

    // 孕妈表单
    @ViewInject(R.id.form_mother)
    private View motherForm;

    // 宝宝表单
    @ViewInject(R.id.form_baby)
    private View babyForm;

    // 孕妈或宝宝表单页
    @ViewInject(R.id.vp_in_form)
    private ViewPager formPager;

    /**
     * Blood sugar and blood pressure blocks are marked from the first mother record in
     * onMotherDataLoaded.
     */
    @ViewInject(R.id.ll_mother_blood_sugar)
    private View motherBloodSugarLayout;

    @ViewInject(R.id.ll_mother_blood_pressure)
    private View motherBloodPressureLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Chart and selector listeners are installed once here, before the role listener below can
        // trigger a baby refresh.
        initChartListeners();
        // The adapter uses the child fragment manager, so the pager's pages are nested in this
        // fragment rather than in the activity.
        formPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager()));

        roleSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mother button shows the mother form and page 0; any of the four baby buttons
                // shows the baby form and page 1 and redraws for that baby, because the baby
                // charts and marks depend on which baby is checked while the mother charts do not.
                switch (checkedId) {
                    case R.id.rb_mother:
                        motherForm.setVisibility(View.VISIBLE);
                        babyForm.setVisibility(View.GONE);
                        formPager.setCurrentItem(0);
                        break;
                    case R.id.rb_baby0:
                    case R.id.rb_baby1:
                    case R.id.rb_baby2:
                    case R.id.rb_baby3:
                        motherForm.setVisibility(View.GONE);
                        babyForm.setVisibility(View.VISIBLE);
                        formPager.setCurrentItem(1);
                        refreshSelectedBaby();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the mother charts are reloaded each time
        // the fragment comes back to the front; the charts are filled in onBodyTemperatureLoaded
        // and onMotherWeightLoaded.
        loadBodyTemperature();
        loadMotherWeight();
    }

    /**
     * Wires each chart to a listener that shows the picked point's value and date, and to its week
     * or month selector that sets how many points the chart shows.
     */
    private void initChartListeners() {
        motherWeightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // The position indexes the result list of motherWeightList, the same list handed
                // to setChartValues in onMotherWeightLoaded, so the label shows the stored value
                // and time of that point rather than the chart's float.
                motherWeightValue.setText(String.format(getString(R.string.weight_string), motherWeightList.getResultList().get(position).getStatValue()));
                motherWeightDate.setText(motherWeightList.getResultList().get(position).getStatTime());
            }
        });

        motherWeightSelector
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The week option sets 8 points and the month option sets
                        // MAX_DAY_OF_MONTH; any other id leaves the count as it is. The selectors
                        // below follow the same pattern.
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
        motherTemperatureChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                motherTemperatureValue.setText(String.format(getString(R.string.temperature_string), bodyTemperatureList.getResultList().get(position).getStatValue()));
                motherTemperatureDate.setText(bodyTemperatureList.getResultList().get(position).getStatTime());
            }
        });

        motherTemperatureSelector
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_mother_temperature_date_week:
                                motherTemperatureChart.setPointCount(8);
                                break;
                            case R.id.rb_mother_temperature_date_month:
                                motherTemperatureChart.setPointCount(MAX_DAY_OF_MONTH);
                                break;
                        }
                    }
                });
        babyWeightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // The baby index is read when the user moves along the chart, so it matches the
                // list that onBabyWeightLoaded or refreshSelectedBaby last drew for the selected
                // baby.
                babyWeightValue.setText(String.format(getString(R.string.weight_string), babyWeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatValue()));
                babyWeightDate.setText(babyWeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatTime());
            }
        });

        babyWeightSelector
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_baby_weight_date_week:
                                babyWeightChart.setPointCount(8);
                                break;
                            case R.id.rb_baby_weight_date_month:
                                babyWeightChart.setPointCount(MAX_DAY_OF_MONTH);
                                break;
                        }
                    }
                });
        babyHeightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // Height, head and chest values are formatted with length_string, while weights
                // use weight_string.
                babyHeightValue.setText(String.format(getString(R.string.length_string), babyHeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatValue()));
                babyHeightDate.setText(babyHeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatTime());
            }
        });
        babyHeightSelector
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_baby_height_date_week:
                                babyHeightChart.setPointCount(8);
                                break;
                            case R.id.rb_baby_height_date_month:
                                babyHeightChart.setPointCount(MAX_DAY_OF_MONTH);
                                break;
                        }
                    }
                });
        babyHeadChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                babyHeadValue.setText(String.format(getString(R.string.length_string), babyHeadLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatValue()));
                babyHeadDate.setText(babyHeadLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatTime());
            }
        });
        babyHeadSelector
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_baby_head_date_week:
                                babyHeadChart.setPointCount(8);
                                break;
                            case R.id.rb_baby_head_date_month:
                                babyHeadChart.setPointCount(MAX_DAY_OF_MONTH);
                                break;
                        }
                    }
                });
        babyChestChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                babyChestValue.setText(String.format(getString(R.string.length_string), babyChestLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatValue()));
                babyChestDate.setText(babyChestLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatTime());
            }
        });
        babyChestSelector
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_baby_chest_date_week:
                                babyChestChart.setPointCount(8);
                                break;
                            case R.id.rb_baby_chest_date_month:
                                babyChestChart.setPointCount(MAX_DAY_OF_MONTH);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onMotherDataLoaded() {
        // Only the first record of motherData is read; a null value fails the equality checks
        // below and so is marked as unnormal too.
        healthDescText.setText(motherData.getResultList().get(0).getDataInfo1());
        if (!TextUtils.equals(motherData.getResultList().get(0).getStatValue05(), "normal")) {
            motherBloodSugarLayout.setBackgroundColor(getResources().getColor(R.color.unnormal));
        }

        if (!TextUtils.equals(motherData.getResultList().get(0).getStatValue06(), "normal")) {
            motherBloodPressureLayout.setBackgroundColor(getResources().getColor(R.color.unnormal));
        }

        // Sleep is judged against "good", unlike blood sugar and pressure, which are judged
        // against "normal".
        if (!TextUtils.equals(motherData.getResultList().get(0).getStatValue07(), "good")) {
            motherSleepLayout.setBackgroundColor(getResources().getColor(R.color.unnormal));
        }
    }

    @Override
    protected void onMotherWeightLoaded() {
        super.onMotherWeightLoaded();
        // The inherited handling runs first, then the chart is drawn from motherWeightList.
        setChartValues(motherWeightChart, motherWeightList);
    }

    @Override
    protected void onBodyTemperatureLoaded() {
        super.onBodyTemperatureLoaded();
        setChartValues(motherTemperatureChart, bodyTemperatureList);
    }

    @Override
    protected void onBabyHeightLoaded(int index) {
        super.onBabyHeightLoaded(index);
        // Only a result for the baby now checked reaches the chart; a result for another baby is
        // drawn later by refreshSelectedBaby from babyHeightLists when that baby is picked.
        if (index == getSelectedBabyIndex()) {
            setChartValues(babyHeightChart, babyHeightLists.get(index));
        }
    }

    @Override
    protected void onBabyWeightLoaded(int index) {
        super.onBabyWeightLoaded(index);
        if (index == getSelectedBabyIndex()) {
            setChartValues(babyWeightChart, babyWeightLists.get(index));
        }
    }

    @Override
    protected void onBabyHeadLoaded(int index) {
        // Unlike height and weight, the head and chest callbacks go straight to the chart check
        // without calling the inherited method.
        if (index == getSelectedBabyIndex()) {
            setChartValues(babyHeadChart, babyHeadLists.get(index));
        }
    }

    @Override
    protected void onBabyChestLoaded(int index) {
        if (index == getSelectedBabyIndex()) {
            setChartValues(babyChestChart, babyChestLists.get(index));
        }
    }

    /**
     * Maps the checked role button to a baby index, for example rb_baby3 gives 3. The default of 0
     * covers rb_baby0 and also the mother button or no button checked, so baby index 0 results are
     * drawn into the hidden baby charts while the mother form is shown.
     */
    private int getSelectedBabyIndex() {
        int selectedIndex = 0;
        switch (roleSelector.getCheckedRadioButtonId()) {
            case R.id.rb_baby0:
                break;
            case R.id.rb_baby1:
                selectedIndex = 1;
                break;
            case R.id.rb_baby2:
                selectedIndex = 2;
                break;
            case R.id.rb_baby3:
                selectedIndex = 3;
                break;
        }
        return selectedIndex;
    }

    @Override
    protected void onUserInfoLoaded() {
        super.onUserInfoLoaded();
        // Both this method and onMotherDataLoaded write healthDescText, so whichever of the two
        // runs later decides the text shown.
        healthDescText.setText(userInfo.getBaseInfo());
        loadBabyData();
        if (userInfo.getChildrenInfo() != null) {
            for (int childIndex = 0; childIndex < userInfo.getChildrenInfo().size(); childIndex++) {
                // Baby buttons are revealed counting back from position 4 of the group: one child
                // shows position 4, two children show 4 and 3. The loop needs a child view at each
                // position from 4 down to 4 minus one less than the child count.
                roleSelector.getChildAt(4 - childIndex).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCheckedRoleId() {
        // Returns the raw radio button id rather than a baby index; RadioGroup gives -1 when
        // nothing is checked.
        return roleSelector.getCheckedRadioButtonId();
    }

    @Override
    protected void onBabyRecordLoaded(int index) {
        // A record for a baby that is not checked is ignored here and applied when
        // refreshSelectedBaby runs after that baby is picked.
        if (index == getSelectedBabyIndex()) {
            refreshSelectedBaby();
        }
    }

    private void refreshSelectedBaby() {
        // Nothing is redrawn, neither marks nor charts, unless babyDataList reaches the selected
        // index and holds a non-empty result list there; for example rb_baby2 needs at least three
        // entries.
        if (babyDataList != null && babyDataList.size() > getSelectedBabyIndex() &&
                babyDataList.get(getSelectedBabyIndex()) != null &&
                babyDataList.get(getSelectedBabyIndex()).getResultList() != null &&
                babyDataList.get(getSelectedBabyIndex()).getResultList().size() > 0) {

            // The selected index picks the baby's "latest" reply, which holds that baby's one
            // record.
            HealthData data = babyDataList.get(getSelectedBabyIndex()).getResultList().get(0);
            if (data != null) {
                // A null or missing value is not equal to "normal", so it also marks feeding as
                // abnormal. Each block goes back to its plain background when its values are
                // normal, so a baby shown after another doesn't keep the other's marks.
                if (!TextUtils.equals(data.getStatValue21(), "normal")) {
                    babyFoodLayout.setBackgroundColor(getResources().getColor(R.color.unnormal));
                } else {
                    babyFoodLayout.setBackground(null);
                }

                // Only this exact value marks excretion as abnormal; null counts as normal.
                if (TextUtils.equals(data.getStatValue27(), "have")) {
                    babyExcretionLayout.setBackgroundColor(getResources().getColor(R.color.unnormal));
                } else {
                    babyExcretionLayout.setBackground(null);
                }

                // Physiology is marked when any of the three values is exactly "have"; null values
                // leave it unmarked.
                if (TextUtils.equals(data.getStatValue30(), "have") ||
                        TextUtils.equals(data.getStatValue31(), "have") ||
                        TextUtils.equals(data.getStatValue32(), "have")) {
                    babyPhysiologyLayout.setBackgroundColor(getResources().getColor(R.color.unnormal));
                } else {
                    babyPhysiologyLayout.setBackground(null);
                }
            }

            // Each chart list is checked against its own size, so one chart can be redrawn for the
            // selected baby while another, whose list is still shorter than the index, keeps what
            // it showed before.
            if (babyHeightLists.size() > getSelectedBabyIndex()) {
                setChartValues(babyHeightChart, babyHeightLists.get(getSelectedBabyIndex()));
            }
            if (babyWeightLists.size() > getSelectedBabyIndex()) {
                setChartValues(babyWeightChart, babyWeightLists.get(getSelectedBabyIndex()));
            }
            if (babyHeadLists.size() > getSelectedBabyIndex()) {
                setChartValues(babyHeadChart, babyHeadLists.get(getSelectedBabyIndex()));
            }
            if (babyChestLists.size() > getSelectedBabyIndex()) {
                setChartValues(babyChestChart, babyChestLists.get(getSelectedBabyIndex()));
            }
        }
    }

    /**
     * 查看更多界面
     */
    @OnClick({R.id.ll_more, R.id.tv_more})
    private void showFormContainer() {
        // Opening the list shows the arrow and hides the "more" text.
        formContainerLayout.setVisibility(View.VISIBLE);
        moreImage.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_form_card)
    private void hideFormContainer() {
        // Closing the list sets only the container and the arrow, so the "more" text keeps the
        // visibility showFormContainer left it with.
        formContainerLayout.setVisibility(View.GONE);
        moreImage.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_baby_data_card, R.id.ll_mother_temperature_card, R.id.ll_mother_weight_card, R.id.ll_mother_data_card, R.id.ll_baby_chest_card, R.id.ll_baby_head_card, R.id.ll_baby_weight_card, R.id.ll_baby_height_card})
    private void openHealthInfo() {
        // The "role" extra carries the checked button id, or -1 when none is checked, not the baby
        // index from getSelectedBabyIndex.
        Intent intent = new Intent(getActivity(), HealthInfoInActivity.class);
        intent.putExtra("role", roleSelector.getCheckedRadioButtonId());
        startActivity(intent);
    }

    @OnClick(R.id.ll_activity)
    private void openActivities() {
        startActivity(new Intent(getActivity(), ActivitysActivity.class));
    }

    @OnClick(R.id.ll_month_food)
    private void openFoodArticle() {
        // The article link comes from userInfo, so a tap before the user info has loaded does
        // nothing; the same string is used for both title and summary.
        if (userInfo != null) {
            AppUtils
                    .ShareBuilder
                    .create()
                    .setShareable(true)
                    .setUrl(userInfo.getFoodUrl(getActivity()))
                    .setTitle(getString(R.string.month_food))
                    .setSummary(getString(R.string.month_food))
                    .setType("article").start(this);
        }
    }

    @OnClick(R.id.ll_knowledge)
    private void openKnowledge() {
        startActivity(new Intent(getActivity(), KnowledgeActivity.class));
    }
}
