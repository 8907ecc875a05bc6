/*
 * Shows a product's name, price, image, activity period and maximum amount from the ProductInfo
 * extra, and submits an order for it. onCreate fills the views and sets the goods code. The submit
 * click copies quantity, message, phone and price into commonProduct and sends it. On a successful
 * reply the screen returns RESULT_OK to its caller, opens OrderActivity and closes. A failed reply
 * goes to onFailure with the server's message.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.util.PreferencesUtils;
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
import com.brivivel.club.android.network.request.dataproc.CommonProduct;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.order.OrderActivity;
import com.brivivel.club.android.helper.AppUtils;

@ContentView(R.layout.activity_product_details_layout)
public class ProductDetailsActivity extends BaseActivity {

    /**
     *产品详情
     */
    @ViewInject(R.id.text_product1)
    private TextView productNameText;
    @ViewInject(R.id.image_product)
    ImageView productImage;/*产品图片*/
    @ViewInject(R.id.text_product2)
    TextView unitPriceText;
    @ViewInject(R.id.text_distribution_value)
    TextView distributionText;/*配送方式*/
    @ViewInject(R.id.text_activities_time_value)
    TextView activityTimeText;/*活动时间*/

    @ViewInject(R.id.text_phone_value)
    EditText phoneInput;/*手机号*/
    @ViewInject(R.id.text_messag_value)
    EditText messageInput;/*留言*/
    /**
     * Shows maxAmount truncated to an int, and only when it is non-zero.
     */
    @ViewInject(R.id.multiplebet)
    TextView maxAmountText;

    @SaveInstance
    public ProductInfo productInfo;

    /**提交订单*/
    private CommonProduct commonProduct = new CommonProduct();

    /**
     * Request code for OrderActivity; this screen finishes right after starting it.
     */
    private int orderRequestCode = 2002;

    @Override
    protected String getTitleText() {
        return getString(R.string.title_no_instur_commit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (productInfo == null) {
            // Used only when no saved value was restored.
            productInfo = getIntent().getParcelableExtra("PRODUCT_INFO");
        }
        // The period is shown only when both bounds are positive; otherwise the layout's text
        // stays.
        if (productInfo.getStartValue() > 0 && productInfo.getEndValue() > 0) {
            activityTimeText.setText(DateFormatUtil.formatDate(productInfo.getStartValue()) + "  " + getString(R.string.product_details_dao) + "  " + DateFormatUtil.formatDate(productInfo.getEndValue()));
        }
        if (productInfo.getMaxAmount() != 0) {
            maxAmountText.setText(String.valueOf((int) productInfo.getMaxAmount()));
        }

        productNameText.setText(productInfo.getDataName());
        unitPriceText.setText(DateFormatUtil.formatAmount(productInfo.getUnitAmount()));
        commonProduct.setGoodsCode(productInfo.getDataCode());

        showImageAndPhone();
    }

    private void showImageAndPhone() {
        Glide.with(this).load(AppUtils.getImageUrl(this, productInfo.getImageInfo())).placeholder(R.drawable.order_18pic2).into(productImage);
        // The phone field is prefilled with the value stored under the shared_preference_user_id
        // key.
        String phone = PreferencesUtils.getString(this, R.string.shared_preference_user_id);
        phoneInput.setText(phone);
    }

    @OnClick(R.id.dialog_confirm)
    private void onSubmitClick() {
        // The quantity sent is maxAmount truncated to an int, not a number the user enters.
        int goodsNum = (int) productInfo.getMaxAmount();
        commonProduct.setGoodsNum(goodsNum);/*产品份数*/
        if (!TextUtils.isEmpty(messageInput.getText())) {
            commonProduct.setDataDesc(messageInput.getText().toString());
        }
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            commonProduct.setDataItemList(phoneInput.getText().toString());
        }
        // The unit price is sent as amount1 unchanged, not multiplied by the quantity.
        commonProduct.setAmount1(productInfo.getUnitAmount());
        RequestHelper.sendRequest(this, new ReqBaseDataProc<CommonProduct>(this, commonProduct), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                BaseResponse resp = (BaseResponse) pResponse;
                // Success is judged by the return message; a refused order goes to onFailure with
                // the server's text.
                if (resp.getReturnMsg().isSuccess()) {

                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK,new Intent(ProductDetailsActivity.this, GrowGoodDetailActivity.class));
                    AppUtils.startActivityForResult(ProductDetailsActivity.this, new Intent(ProductDetailsActivity.this, OrderActivity.class), orderRequestCode);
                    finish();

                } else {
                    onFailure(resp.getReturnMsg().getMessage());
                }
            }

            @Override
            public void onFailure(String pErrorMessage) {
                super.onFailure(pErrorMessage);
            }
        });
    }
}
