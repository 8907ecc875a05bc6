/*
 * Lets the user cancel one order. The order comes from saved state or from the intent. The screen
 * shows the order's name, price and creation time, lets the user pick a reason from a popup list
 * and type details, and sends a cancel request after a confirmation dialog. The reason popup dims
 * the window when it opens, and its dismiss listener restores the window. On a successful reply
 * the screen returns RESULT_OK and closes, which also closes the details screen that opened it.
 */
package com.brivivel.club.android.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanratix.android.util.ScreenUtil;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CancelAndDeleteInfo;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.OptionAdapter;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.ui.popup.OptionPopupWindow;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_order_cancellation_layout)
public class OrderCancellationActivity extends BaseActivity {
    public static final String EXTRA_ORDER = "ORDER";
    @ViewInject(R.id.order_cancel_be_careful_textview)
    private TextView carefulTextView;

    @ViewInject(R.id.order_phone_values)
    private TextView phoneTextView;

    @ViewInject(R.id.tv_order_name_values)
    private TextView nameTextView;

    @ViewInject(R.id.tv_order_time_value)
    private TextView timeTextView;

    @ViewInject(R.id.tv_order_money_value)
    private TextView moneyTextView;

    @ViewInject(R.id.order_phone_values)
    private TextView phoneValueTextView;

    @ViewInject(R.id.order_cancellation_reason_textview)
    private TextView reasonTextView;

    @ViewInject(R.id.edittext_orider_detailed_des)
    private EditText detailEditText;

    private OptionAdapter reasonAdapter;
    // pop up window
    private OptionPopupWindow reasonPopup;
    @SaveInstance
    private Order order;
    private ReasonListener reasonListener = new ReasonListener();
    private List<String> reasonItems = new ArrayList<>();


    /**
     * Collects the code, reason and details, and is reused on each submit.
     */
    private CancelAndDeleteInfo cancelInfo = new CancelAndDeleteInfo();

    @Override
    protected String getTitleText() {
        return getString(R.string.order_cancellation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A restored order takes precedence, and the intent extra is read only on a fresh start.
        if (order == null) {
            order = getIntent().getParcelableExtra(EXTRA_ORDER);
        }

        // adapter
        reasonAdapter = new OptionAdapter(this);
        carefulTextView.setText(getString(R.string.order_cancel_be_careful));
        // The phone field shows the value stored under the user id preference.
        String phone = PreferencesUtils.getString(this, R.string.shared_preference_user_id);
        phoneTextView.setText(phone);
        // The popup lists these three reasons in this order, and the picked text is sent as the
        // reason.
        reasonItems.add(getString(R.string.no_like));
        reasonItems.add(getString(R.string.no_want));
        reasonItems.add(getString(R.string.other_reason));
        //  dismiss listener
        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (OrderCancellationActivity.this != null) {
                    reasonPopup.setBackgroundAlpha(OrderCancellationActivity.this, 1.0f);
                }
                restoreWindowAlpha();
            }
        };
        reasonPopup = new OptionPopupWindow(this, reasonAdapter);
        // The width is 275 dp converted to pixels for this screen's density, and the height
        // follows the list.
        reasonPopup.setWidth(ScreenUtil.dip2px(this, 275));
        reasonPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        reasonPopup.setOnDismissListener(onDismissListener);

        fillOrderInfo(order);
    }

    /**
     * The reason text, its arrow and the time label all open the same picker.
     */
    @OnClick({R.id.order_cancellation_reason_textview, R.id.order_cancellation_reason_arrow_imageview, R.id.tv_order_time_label})
    private void showReasonPicker(View v) {
        // The target view is set before each show, and the listener writes the chosen text into
        // it.
        reasonListener.setTargetView(reasonTextView);
        showReasonPopup(reasonItems, reasonListener);
    }

    @OnClick(R.id.order_cancel_yes_btn)
    private void showCancelPrompt() {
        TextDialog dialog = TextDialog.getInstance(this);
        dialog.setMessage(Html.fromHtml(getString(R.string.red_prompt)));
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setTitle(R.string.order_cancel_reason);
        // The left button only closes the dialog. The right button sends the request and closes
        // the dialog straight away, without waiting for the reply.
        dialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener() {

            @Override
            public void onLeftClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
            }

            @Override
            public void onRightClick(View v, BaseDialog dialog) {
                //发给接口判断
                submitCancellation();
                dialog.dismissDialog();
            }
        });
    }

    /**
     * Needs order to be non-null, since its data code is read first. Both texts are trimmed before
     * they are sent.
     */
    void submitCancellation() {
        cancelInfo.setDataCode(order.getDataCode());
        cancelInfo.setDataDesc(detailEditText.getText().toString().trim() == null ? "" :
                detailEditText.getText().toString().trim());
        cancelInfo.setDataInfo(reasonTextView.getText().toString().trim() == null ? "" :
                reasonTextView.getText().toString().trim());

        // cancelInfo.cancel() supplies the payload for the generic data request.
        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, cancelInfo.cancel()), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                BaseResponse resp = (BaseResponse) pResponse;
                // A reply that arrives but reports no success is passed to onFailure with the
                // server's message, so both kinds of failure are handled in the same place.
                if (resp.getReturnMsg().isSuccess()) {
                    ToastUtil.show(OrderCancellationActivity.this, R.string.order_submit_toast);
                    Intent data = new Intent(OrderCancellationActivity.this, OrderDetailsActivity.class);
                    // RESULT_OK is what makes the calling details screen finish as well.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    onFailure(resp.getReturnMsg().getMessage());
                }
            }
        });
    }

    protected void restoreWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * Fades the whole window to 0.52 alpha and dim amount while the popup is open, and
     * restoreWindowAlpha sets both back to 1.0.
     */
    protected void dimWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        float alphaValue = 0.52f;
        params.alpha = alphaValue;
        params.dimAmount = alphaValue;
        getWindow().setAttributes(params);
    }

    private void showReasonPopup(List<String> content, OptionAdapter.OnOptionSelectListener listener) {
        dimWindow();
        // Hides the keyboard first, so the popup is not shown over the details field while it is
        // being edited.
        KeyboardUtil.hideSoftInput(carefulTextView);
        reasonAdapter.setOptions(content, listener);
        // The popup is centered on the window. The phone view only provides the window token.
        reasonPopup.showAtLocation(phoneTextView, Gravity.CENTER, 0, 0);
        reasonPopup.setBackgroundAlpha(this, 0.5f);
    }

    class ReasonListener implements OptionAdapter.OnOptionSelectListener {
        protected TextView targetView;

        public void setTargetView(TextView textView) {
            this.targetView = textView;
        }

        @Override
        public void onOptionSelected(String content) {
            // The popup is closed before the text is set, which also runs the dismiss listener
            // that restores the window. With no target set, picking an option only closes the
            // popup.
            reasonPopup.dismiss();
            if (targetView != null) {
                targetView.setText(content);
            }
        }
    }

    void fillOrderInfo(Order mOrder) {
        if (mOrder != null) {
            nameTextView.setText(mOrder.getDataName());
            // The price is shown as Float.toString gives it, so 12f reads "12.0" and 12.5f reads
            // "12.5".
            moneyTextView.setText(Float.toString(mOrder.getPrice1()));
            timeTextView.setText(DateFormatUtil.formatDate(mOrder.getCreateTime()));
        }
    }
}
