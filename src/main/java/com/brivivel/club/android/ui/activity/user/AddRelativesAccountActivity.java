/*
 * Adds or edits a linked account. The form has a relation picker, name, mobile number and four
 * access check boxes, and the Save text in the title bar sends them as one AddRelation data
 * request. The mode extra decides both the title and whether onCreate prefills the form. Relation
 * labels and relation codes come from two parallel resource arrays, so the spinner's selected
 * position indexes both; the arrays must keep the same length and order.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.AddRelation;
import com.brivivel.club.android.ui.activity.BaseActivity;

import java.util.Arrays;

/**
 * 添加或修改关联账号。extras 由 RelateAccountAdapter 给出：mode（false 添加 / true 修改）、dataCode，
 * 修改时还有 relationCode、dataName、mobileNum、accessAuth1/2/5/6。
 */
@ContentView(R.layout.activity_add_relatives_account)
public class AddRelativesAccountActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sp_relation)
    private Spinner relationSpinner;
    @ViewInject(R.id.et_relate_name)
    private EditText nameInput;
    @ViewInject(R.id.et_relate_mobile)
    private EditText mobileInput;
    @ViewInject(R.id.cb_access_auth1)
    private CheckBox auth1Box;
    @ViewInject(R.id.cb_access_auth2)
    private CheckBox auth2Box;
    @ViewInject(R.id.cb_access_auth5)
    private CheckBox auth5Box;
    @ViewInject(R.id.cb_access_auth6)
    private CheckBox auth6Box;

    /**
     * These codes run parallel to relation_labels. The spinner shows the labels, and the request
     * sends the code at the same position.
     */
    private String[] relationCodes;

    @Override
    protected String getTitleText() {
        // The mode extra is read from the intent on each call, so the title follows the same flag
        // that drives prefilling.
        return getString(getIntent().getBooleanExtra("mode", false) ? R.string.edit_relaccount : R.string.add_relaccount);
    }

    @Override
    protected void initTitleBarRight() {
        rightIcon.setText(getString(R.string.save));
        rightIcon.setMode(IconTextView.MODE_TEXT);
        // The activity itself handles the Save tap in onClick below.
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relationCodes = getResources().getStringArray(R.array.relation_codes);
        String[] labels = getResources().getStringArray(R.array.relation_labels);
        relationSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));

        if (getIntent().getBooleanExtra("mode", false)) {
            // The list hands on the relation's label (Account.getRelationCode(Context)); a code
            // is taken as well.
            String relation = getIntent().getStringExtra("relationCode");
            // For example, a value found at index 2 of either array selects row 2. A missing or
            // unknown value leaves index -1, which Math.max turns into the first row.
            int index = Arrays.asList(labels).indexOf(relation);
            if (index < 0) {
                index = Arrays.asList(relationCodes).indexOf(relation);
            }
            relationSpinner.setSelection(Math.max(index, 0));
            nameInput.setText(getIntent().getStringExtra("dataName"));
            mobileInput.setText(getIntent().getStringExtra("mobileNum"));
            // Each box is checked only for the exact string "1"; null or any other value leaves it
            // unchecked.
            auth1Box.setChecked("1".equals(getIntent().getStringExtra("accessAuth1")));
            auth2Box.setChecked("1".equals(getIntent().getStringExtra("accessAuth2")));
            auth5Box.setChecked("1".equals(getIntent().getStringExtra("accessAuth5")));
            auth6Box.setChecked("1".equals(getIntent().getStringExtra("accessAuth6")));
        }
    }

    @Override
    public void onClick(View v) {
        // Name and mobile must both be non-empty. No format check is made on the mobile number.
        if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(mobileInput.getText())) {
            ToastUtil.show(this, R.string.please_complete_info);
            return;
        }
        // flag() turns each box into "1" or "0", the same strings that are read back when
        // prefilling. The dataCode extra is sent for adds and edits alike.
        AddRelation relation = new AddRelation(relationCodes[relationSpinner.getSelectedItemPosition()],
                nameInput.getText().toString(), mobileInput.getText().toString(), flag(auth1Box), flag(auth2Box),
                flag(auth5Box), flag(auth6Box), getIntent().getStringExtra("dataCode"));
        // Only success finishes the screen; on failure the form stays open with its input intact.
        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, relation), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                // RelateListActivity reloads in onResume.
                finish();
            }
        });
    }

    private static String flag(CheckBox box) {
        return box.isChecked() ? "1" : "0";
    }
}
