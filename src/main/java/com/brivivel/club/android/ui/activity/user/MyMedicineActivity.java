/*
 * Lists the user's medicine reminders and offers an add button in the title bar. The list is
 * reloaded on every resume, so returning from the add screen shows the current list. Item taps and
 * long presses go to the adapter.
 */
package com.brivivel.club.android.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchVaccine;
import com.brivivel.club.android.network.response.RespSearchVaccine;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.MedicineAdapter;

/**
 * @Description:放药提醒的页面类
 */
@ContentView(R.layout.activity_my_medicine)
public class MyMedicineActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lv_medicine)
    private ListView listView;
    @ViewInject(R.id.tv_no_remind)
    private TextView emptyView;

    private MedicineAdapter adapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.vaccine);
    }

    /**
     * Builds the title bar's right control as a text-mode icon view labelled with the add string
     * and sized to wrap its text.
     */
    @Override
    protected void initTitleBarRight() {
        rightIcon = new IconTextView(this);
        rightButton.addView(rightIcon);
        // Read after addView, which is when the parent assigns the params. The cast assumes
        // rightButton is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightIcon.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rightIcon.setText(getString(R.string.add));
        rightIcon.setMode(IconTextView.MODE_TEXT);
        // The click listener is set on the whole right button container, not only on the label.
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new MedicineAdapter(this);
        listView.setAdapter(adapter);
        // The no-reminder text shows whenever the adapter is empty, including before the first
        // reply.
        listView.setEmptyView(emptyView);
        listView.setOnItemLongClickListener(adapter);
        listView.setOnItemClickListener(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded here rather than in onCreate, so reminders added or changed on other screens
        // appear when this one returns.
        loadReminders();
    }

    private void loadReminders() {
        RequestHelper.sendRequest(this, new ReqSearchVaccine(this), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchVaccine response = (RespSearchVaccine) pResponse;
                // Each reply replaces the whole list.
                adapter.setItems(response.getResultList());
            }
        },false);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, AddMedicineRemindActivity.class));
    }
}
