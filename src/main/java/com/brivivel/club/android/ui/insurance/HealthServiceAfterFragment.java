/*
 * Postpartum health screen that draws line charts for the mother's weight, chest, waist and hips
 * and for one baby's weight and height, plus a list of baby illness records. onActivityCreated
 * builds the illness adapter and binds every chart and selector listener once. The role selector
 * then swaps the mother and baby forms and fixes which baby index the baby charts and their
 * listeners read. onResume calls the four inherited mother loaders, and the on...Loaded overrides
 * copy the inherited result lists into the charts through setChartValues. Baby results are drawn
 * only for the selected baby; the others wait in their lists until refreshBabyCharts picks them
 * up.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanratix.android.ui.view.LineChatView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.RespSearchHealthData;
import com.brivivel.club.android.ui.activity.ActivitysActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoAfterActivity;
import com.brivivel.club.android.ui.activity.question.KnowledgeActivity;
import com.brivivel.club.android.ui.adapter.IllnessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 产后的健康监控界面，包含妈妈和宝宝的图表
 */
@ContentView(R.layout.fragment_health_service_after_layout)
public class HealthServiceAfterFragment extends BaseHealthChartFragment {
    @ViewInject(R.id.lcv_mother_weight)
    private LineChatView weightChart;

    @ViewInject(R.id.tv_mother_value_chest)
    private TextView chestValueText;

    @ViewInject(R.id.tv_mother_date_chest)
    private TextView chestDateText;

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

    @ViewInject(R.id.tv_baby_value_weight)
    private TextView babyWeightValueText;

    @ViewInject(R.id.tv_baby_date_weight)
    private TextView babyWeightDateText;

    @ViewInject(R.id.rg_baby_selector_weight)
    private RadioGroup babyWeightSelector;

    @ViewInject(R.id.lcv_baby_weight)
    private LineChatView babyWeightChart;

    @ViewInject(R.id.tv_baby_value_height)
    private TextView babyHeightValueText;

    @ViewInject(R.id.tv_baby_date_height)
    private TextView babyHeightDateText;

    @ViewInject(R.id.rg_baby_selector_height)
    private RadioGroup babyHeightSelector;

    @ViewInject(R.id.lcv_baby_height)
    private LineChatView babyHeightChart;

    @ViewInject(R.id.tv_illness_title)
    private TextView illnessTitle;

    @ViewInject(R.id.lv_listview)
    private ListView listView;

    /**
     * Created in onActivityCreated, so onBabyRecordLoaded relies on that having run before it
     * calls setItems.
     */
    private IllnessAdapter adapter;

    @ViewInject(R.id.tv_health_desc)
    private TextView healthDesc;

    @ViewInject(R.id.im_more)
    private View imMore;

    @ViewInject(R.id.tv_more)
    private View moreText;

    @ViewInject(R.id.ll_form_container)
    private View formContainer;

    /**
     * Role selector, read in three ways: to pick the visible form, to pick the baby index through
     * getSelectedBabyIndex, and as the raw id sent to the detail activity and returned by
     * getCheckedRoleId.
     */
    @ViewInject(R.id.rg_selector)
    private RadioGroup selector;

    @ViewInject(R.id.form_mother)
    private View motherForm;

    @ViewInject(R.id.form_baby)
    private View babyForm;

    @ViewInject(R.id.tv_mother_value_weight)
    private TextView motherWeightValueText;

    @ViewInject(R.id.tv_mother_date_weight)
    private TextView motherWeightDateText;

    @ViewInject(R.id.rg_mother_selector_weight)
    private RadioGroup motherWeightSelector;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before any listener is bound, so the list view has an adapter by
        // the time illness items arrive.
        adapter = new IllnessAdapter(getActivity());
        listView.setAdapter(adapter);
        // Bound once per activity creation; the listeners read the inherited lists when an event
        // fires, so they still work when the data arrives later.
        bindChartListeners();
        selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not named here fall through and change nothing, so the current form stays
                // visible.
                switch (checkedId) {
                    case R.id.rb_mother:
                        motherForm.setVisibility(View.VISIBLE);
                        babyForm.setVisibility(View.GONE);
                        break;
                    // All four baby buttons share one branch; which baby is meant is worked out
                    // later from the same checked id by getSelectedBabyIndex.
                    case R.id.rb_baby0:
                    case R.id.rb_baby1:
                    case R.id.rb_baby2:
                    case R.id.rb_baby3:
                        motherForm.setVisibility(View.GONE);
                        babyForm.setVisibility(View.VISIBLE);
                        // Redraws from lists already held, because a baby's onBaby...Loaded may
                        // have run while another role was selected and skipped drawing.
                        refreshBabyCharts();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the four mother series are requested again after returning from
        // a detail screen.
        loadMotherWeight();
        loadMotherChest();
        loadMotherWaist();
        loadMotherHips();
    }

    /**
     * 绑定图表的数值改变事件.
     */
    private void bindChartListeners() {
        // position is the chart point index and is used directly as an index into
        // motherWeightList's result list, so the chart points and the list entries must line up
        // one to one, with the list at least as long as the chart.
        weightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                // Value text is built from the weight_string format and the stat value; the date
                // text is the record's stat time as given.
                motherWeightValueText.setText(String.format(getString(R.string.weight_string), motherWeightList.getResultList().get(position).getStatValue()));
                motherWeightDateText.setText(motherWeightList.getResultList().get(position).getStatTime());
            }
        });
        motherWeightSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Week selects 8 points and month selects MAX_DAY_OF_MONTH points; any other id
                // leaves the chart's point count as it was.
                switch (checkedId) {
                    case R.id.rb_mother_weight_date_week:
                        weightChart.setPointCount(8);
                        break;
                    case R.id.rb_mother_weight_date_month:
                        weightChart.setPointCount(MAX_DAY_OF_MONTH);
                        break;
                }
            }
        });
        // Same indexing rule as the weight chart, but against motherChestList and with the
        // length_string format.
        chestChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                chestValueText.setText(String.format(getString(R.string.length_string), motherChestList.getResultList().get(position).getStatValue()));
                chestDateText.setText(motherChestList.getResultList().get(position).getStatTime());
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
        // The list is looked up again on each event using the current selection, so after
        // switching from baby 0 to baby 1 the text reads babyWeightLists.get(1); that list must
        // already hold an entry at the selected index.
        babyWeightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                babyWeightValueText.setText(String.format(getString(R.string.weight_string), babyWeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatValue()));
                babyWeightDateText.setText(babyWeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatTime());
            }
        });
        babyWeightSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
        // Same per-event lookup as baby weight, against babyHeightLists and with the length_string
        // format.
        babyHeightChart.setOnValueChangedListener(new LineChatView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position, float value) {
                babyHeightValueText.setText(String.format(getString(R.string.length_string), babyHeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatValue()));
                babyHeightDateText.setText(babyHeightLists.get(getSelectedBabyIndex()).getResultList().get(position).getStatTime());
            }
        });
        babyHeightSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
    }

    @Override
    protected void onMotherDataLoaded() {
        // Reads only the first result, so the result list must not be empty; onUserInfoLoaded
        // writes the same text view, and whichever runs last decides what is shown.
        healthDesc.setText(motherData.getResultList().get(0).getDataInfo1());
    }

    @Override
    protected void onMotherWeightLoaded() {
        // The mother chart callbacks need no role check because the mother charts have no
        // per-person choice.
        setChartValues(weightChart, motherWeightList);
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

    @Override
    protected void onBabyHeightLoaded(int index) {
        // super runs first; the chart is then drawn only for the selected baby. Example: with
        // rb_baby1 checked the index is 1, so a load for index 0 stays in its list without being
        // drawn.
        super.onBabyHeightLoaded(index);
        if (index == getSelectedBabyIndex())
            setChartValues(babyHeightChart, babyHeightLists.get(index));
    }

    @Override
    protected void onBabyWeightLoaded(int index) {
        super.onBabyWeightLoaded(index);
        if (index == getSelectedBabyIndex())
            setChartValues(babyWeightChart, babyWeightLists.get(index));
    }

    @Override
    protected void onUserInfoLoaded() {
        // After super, the description is replaced with the base info, baby loading is started and
        // one selector button is revealed per child.
        super.onUserInfoLoaded();
        healthDesc.setText(userInfo.getBaseInfo());
        loadBabyData();
        if (userInfo.getChildrenInfo() != null) {
            for (int i = 0; i < userInfo.getChildrenInfo().size(); i++) {
                // Buttons are revealed from the end of the group: child i reveals position 4 - i.
                // Example: two children reveal positions 4 and 3. The group therefore needs at
                // least five children, and a null children list reveals none.
                selector.getChildAt(4 - i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The illness list shows each baby's latest record that names an illness.
     */
    @Override
    protected void onBabyRecordLoaded(int index) {
        // The index argument is ignored; the whole list is rebuilt from every entry in
        // babyDataList each time any baby's record arrives, and setItems then replaces the
        // adapter's items.
        List<IllnessAdapter.IllnessItem> items = new ArrayList<>();
        for (RespSearchHealthData reply : babyDataList) {
            // Short-circuit order keeps get(0) from running on a null reply, a null result list or
            // an empty one; records whose statValue35 is null or empty are skipped as well.
            if (reply != null && reply.getResultList() != null && reply.getResultList().size() != 0
                    && !TextUtils.isEmpty(reply.getResultList().get(0).getStatValue35())) {
                IllnessAdapter.IllnessItem item = new IllnessAdapter.IllnessItem();
                // From the first result only: relateCode becomes the item id, statValue36 the time
                // and statValue35 the description.
                item.setItemId(reply.getResultList().get(0).getRelateCode());
                item.setTime(reply.getResultList().get(0).getStatValue36());
                item.setDescription(reply.getResultList().get(0).getStatValue35());
                items.add(item);
            }
        }
        adapter.setItems(items);
    }

    /**
     * 如果早期已经加载了宝宝的数据，直接显示.
     */
    private void refreshBabyCharts() {
        // Draws only when that baby's list already has an entry. Example: with one height list
        // loaded and baby 2 selected, size 1 is not greater than 2, so the chart keeps what it
        // showed before until onBabyHeightLoaded(2) draws it.
        if (babyHeightLists.size() > getSelectedBabyIndex()) {
            setChartValues(babyHeightChart, babyHeightLists.get(getSelectedBabyIndex()));
        }
        if (babyWeightLists.size() > getSelectedBabyIndex()) {
            setChartValues(babyWeightChart, babyWeightLists.get(getSelectedBabyIndex()));
        }
    }

    /**
     * 当前选中的宝宝序号，未选中宝宝时为0.
     */
    private int getSelectedBabyIndex() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and that case reaches default;
        // the mother and baby 0 also give 0, so the baby charts then use the first baby's lists.
        switch (selector.getCheckedRadioButtonId()) {
            case R.id.rb_baby1:
                return 1;
            case R.id.rb_baby2:
                return 2;
            case R.id.rb_baby3:
                return 3;
            case R.id.rb_mother:
            case R.id.rb_baby0:
            default:
                return 0;
        }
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
        // moreText is left GONE here, so after saving only the icon can reopen the form.
        formContainer.setVisibility(View.GONE);
        imMore.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_mother_chest_card, R.id.ll_mother_weight_card, R.id.ll_mother_waist_card, R.id.ll_mother_hips_card, R.id.ll_baby_height_card, R.id.ll_baby_weight_card})
    private void openHealthInfo() {
        Intent intent = new Intent(getActivity(), HealthInfoAfterActivity.class);
        // The raw checked resource id is sent as the role extra, or -1 when nothing is checked,
        // not the baby index.
        intent.putExtra("role", selector.getCheckedRadioButtonId());
        startActivity(intent);
    }

    @Override
    public int getCheckedRoleId() {
        // Returns the raw checked id, not the 0 to 3 index from getSelectedBabyIndex.
        return selector.getCheckedRadioButtonId();
    }

    @OnClick(R.id.ll_activities)
    private void openActivities() {
        Intent intent = new Intent(getActivity(), ActivitysActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_article)
    private void shareArticle() {
        // Shares only once user info has loaded, because the URL comes from it; the title and
        // summary are both the month_food string.
        if (userInfo != null)
            AppUtils.ShareBuilder.create().setShareable(true).setUrl(userInfo.getFoodUrl(getActivity()))
                    .setTitle(getString(R.string.month_food))
                    .setSummary(getString(R.string.month_food)).setType("article").start(this);
    }

    @OnClick(R.id.ll_knowledge)
    private void openKnowledge() {
        // Opens the knowledge screen with no extras.
        Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
        startActivity(intent);
    }
}
