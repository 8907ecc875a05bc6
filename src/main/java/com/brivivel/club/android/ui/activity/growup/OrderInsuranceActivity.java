/*
 * Runs a paged insurance order form whose pages are fragments: four pages, or five when the
 * product has clause info. A new order shows the first page and loads the product's additional
 * risks. An existing order, named by the ORDER_CODE extra, first fills the shared fields from
 * three server requests or from a cached copy. Each part sets its flag and calls checkAllLoaded,
 * which runs loadAdditionalRisk once all three are in; that callback shows the current page. Pages
 * move through nextPage and onBackPressed, one back-stack entry each, and buildInsuranceOrder
 * gathers the fields into insuranceOrder.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.Manifest;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.entity.InsurancePageTwo;
import com.brivivel.club.android.network.request.dataproc.InsuranceOrder;
import com.brivivel.club.android.network.request.dataproc.VerifyInsuranceInfo;
import com.brivivel.club.android.network.request.search.ReqSearchAdditionalRisk;
import com.brivivel.club.android.network.request.search.ReqSearchOrder;
import com.brivivel.club.android.network.request.search.ReqSearchOrderEditor;
import com.brivivel.club.android.network.request.search.ReqSearchOrderPerson;
import com.brivivel.club.android.network.response.RespSearchAdditionalRisk;
import com.brivivel.club.android.network.response.RespSearchAttachInsurance;
import com.brivivel.club.android.network.response.RespSearchOrder;
import com.brivivel.club.android.network.response.RespSearchOrderEditor;
import com.brivivel.club.android.network.response.RespSearchOrderPerson;
import com.brivivel.club.android.network.response.innerentity.AdditionalRisk;
import com.brivivel.club.android.network.response.innerentity.AttachInsurance;
import com.brivivel.club.android.network.response.innerentity.Order;
import com.brivivel.club.android.network.response.innerentity.OrderEditor;
import com.brivivel.club.android.network.response.innerentity.OrderPerson;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.insurance.FillOilCardBalanceFragment;
import com.brivivel.club.android.ui.insurance.InsuranceAttachFragment;
import com.brivivel.club.android.ui.insurance.InsuranceDetailFragment;
import com.brivivel.club.android.ui.insurance.InsuranceInfoFragment;
import com.brivivel.club.android.ui.insurance.InsuranceInfoOneFragment;
import com.brivivel.club.android.ui.insurance.VideoRecordFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrderInsuranceActivity extends BaseActivity {

    public static final String EXTRA_PRODUCT_INFO = "PRODUCT_INFO";

    public static final String EXTRA_ORDER_CODE = "ORDER_CODE";

    /**
     * Also serves as the prefix of the cache key for a whole cached order.
     */
    public static final String EXTRA_INSURANCE_INFO = "INSURANCE_INFO";

    public static final String EXTRA_INSURANCE_PAGE_TWO = "INSURANCE_PAGE_TWO";
    /**
     * Non-empty for an existing order; it is also appended to every cache key.
     */
    public String orderCode;
    public String[] permissions;
    /**
     * Index of the page on screen. onBackPressed can take it to -1, which closes the screen.
     */
    @SaveInstance
    private int currentPage;

    /**
     * 4 without clause info, 5 with it. showCurrentPage closes the screen when currentPage falls
     * outside 0..pageCount-1.
     */
    private int pageCount;

    /**
     * Indexed by page; a slot may stay null until its page is first shown.
     */
    private List<InsuranceInfoFragment> fragments = new ArrayList<>();

    @SaveInstance
    public ProductInfo productInfo;

    @SaveInstance
    public VerifyInsuranceInfo applicantInfo = new VerifyInsuranceInfo("applicant");

    @SaveInstance
    public VerifyInsuranceInfo insuredInfo = new VerifyInsuranceInfo("insured");

    @SaveInstance
    public InsurancePageTwo pageTwo = new InsurancePageTwo();

    @SaveInstance
    public RespSearchAttachInsurance attachInsurance = new RespSearchAttachInsurance();

    @SaveInstance
    public InsuranceOrder insuranceOrder = new InsuranceOrder();

    /*是否已加载各页数据*/
    private AtomicBoolean policyLoaded = new AtomicBoolean(false);
    /**
     * Each flag is set by one request callback, or all three are set at once when a cached order
     * is found.
     */
    private AtomicBoolean insuredLoaded = new AtomicBoolean(false);
    private AtomicBoolean attachLoaded = new AtomicBoolean(false);

    /**
     * Set to the order code only when the order is not a repeat purchase.
     */
    public String dataCode;
    public float amount;

    @Override
    protected String getTitleText() {
        return getString(R.string.edit_insurance_info);
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // READ_EXTERNAL_STORAGE is requested only from API 16 on, the level that introduced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // The Runnable passed here finishes the activity whenever checkPermissions runs it; the
        // code below does not wait on it.
        checkPermissions(permissions, null, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        if (productInfo == null) {
            productInfo = getIntent().getParcelableExtra(EXTRA_PRODUCT_INFO);
        }
        if (productInfo == null) {
            finish();
        } else {
            // For example, empty clause info gives the pages info, detail, video and oil card.
            // Otherwise the attach page is inserted at index 2, giving five pages.
            pageCount = TextUtils.isEmpty(productInfo.getClauseInfo()) ? 4 : 5;
            orderCode = getIntent().getStringExtra(EXTRA_ORDER_CODE);
            if (!TextUtils.isEmpty(orderCode)) {
                showLoading();
                // A repeat purchase asks the cache for applicant, insured and attach data without
                // blocking. Each result arrives in onCacheDataUpdated, keyed by name plus order
                // code.
                if (productInfo.isBuyAgain()) {
                    CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id), buildCacheKey("POLICY_DATA"));
                    CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id), buildCacheKey("INSURED_DATA"));
                    CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id), buildCacheKey("ATTACH_INSURANCE"));
                } else {
                    // Otherwise the existing order itself is edited, so its code becomes
                    // insuranceOrder's data code.
                    dataCode = orderCode;
                    insuranceOrder.setDataCode(orderCode);
                }

                // Unlike the async reads above, this is a synchronous lookup of a whole cached
                // order stored under INSURANCE_INFO plus the order code.
                CacheDataEntity cacheData = CacheDataDAO.getInstance(null).getCacheData(PreferencesUtils.getString(this, R.string.shared_preference_user_id), buildCacheKey(EXTRA_INSURANCE_INFO));
                if (cacheData == null) {
                    // The three callbacks may return in any order; whichever sets the last flag
                    // starts loadAdditionalRisk.
                    loadOrderEditors(orderCode);
                    loadOrderPersons(orderCode);
                    loadOrder(orderCode);
                } else {
                    // A cached order skips the three requests. Setting all flags lets
                    // checkAllLoaded go straight to loadAdditionalRisk.
                    policyLoaded.set(true);
                    insuredLoaded.set(true);
                    attachLoaded.set(true);
                    checkAllLoaded();
                }
            } else {
                showCurrentPage();
                // An existing order runs it once its parts are in (checkAllLoaded); its callback
                // dismisses the loading dialog and shows the current page.
                loadAdditionalRisk();
            }
        }
    }

    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
        super.onCacheDataUpdated(pCacheDataEntity);
        // Each entry is matched by its full name, so only entries for this order code are applied.
        // A match replaces the field with a newly parsed object instead of updating the existing
        // one.
        if (TextUtils.equals(pCacheDataEntity.getmName(), buildCacheKey("POLICY_DATA"))) {
            applicantInfo = JSON.parseObject(pCacheDataEntity.getmData(), VerifyInsuranceInfo.class);
        }

        if (TextUtils.equals(pCacheDataEntity.getmName(), buildCacheKey("INSURED_DATA"))) {
            insuredInfo = JSON.parseObject(pCacheDataEntity.getmData(), VerifyInsuranceInfo.class);
        }

        if (TextUtils.equals(pCacheDataEntity.getmName(), buildCacheKey("ATTACH_INSURANCE"))) {
            attachInsurance = JSON.parseObject(pCacheDataEntity.getmData(), RespSearchAttachInsurance.class);
        }
        if (TextUtils.equals(pCacheDataEntity.getmName(), buildCacheKey(EXTRA_INSURANCE_INFO))) {
            insuranceOrder = JSON.parseObject(pCacheDataEntity.getmData(), InsuranceOrder.class);
        }
        // Every fragment slot is told to refresh. A null slot throws inside the try and, like any
        // other failure, is only logged, so the remaining fragments still refresh.
        for (InsuranceInfoFragment fragment : fragments) {
            try {
                fragment.onDataLoaded();
            } catch (Exception e) {
                logger.error("fill view failed", e);
            }
        }
    }


    /**
     * For example, key "POLICY_DATA" with order code "A7" gives "POLICY_DATAA7".
     */
    private String buildCacheKey(String key) {
        return key + orderCode;
    }

    private InsuranceInfoFragment getCurrentFragment() {
        // The size test comes first so get never reads past the end of the list.
        if (fragments.size() <= currentPage || (fragments.get(currentPage) == null)) {
            createCurrentFragment();
        }
        return fragments.get(currentPage);
    }

    private void createCurrentFragment() {
        logger.info("mCurrentPage======>>>>>>" + currentPage);
        // A page restored after recreation comes before the pages below it are made again, so
        // their places are kept empty until they are reached.
        while (fragments.size() <= currentPage) {
            fragments.add(null);
        }
        // Page index to fragment: 0 is info and 1 is detail. With clause info, 2 is attach, 3 is
        // video and 4 is oil card; without it, 2 is video and 3 is oil card.
        switch (currentPage) {
            case 0:
                fragments.set(currentPage, new InsuranceInfoOneFragment());
                break;
            case 1:
                fragments.set(currentPage, new InsuranceDetailFragment());
                break;
            case 2:
                if (!TextUtils.isEmpty(productInfo.getClauseInfo())) {
                    fragments.set(currentPage, new InsuranceAttachFragment());
                } else {
                    fragments.set(currentPage, new VideoRecordFragment());
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(productInfo.getClauseInfo())) {
                    fragments.set(currentPage, new VideoRecordFragment());
                } else {
                    fragments.set(currentPage, new FillOilCardBalanceFragment());
                }
                break;
            case 4:
                fragments.set(currentPage, new FillOilCardBalanceFragment());
                break;
            // Any other index leaves the slot null. showCurrentPage keeps currentPage within the
            // page count before it asks for a fragment.
            default:
                break;
        }
    }

    private void showCurrentPage() {
        // Calling nextPage on the last page also lands here (for example, currentPage 4 with 4
        // pages) and closes the screen.
        if (currentPage < 0 || currentPage > pageCount - 1) {
            finish();
        } else {
            hideKeyboard();

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_view, getCurrentFragment());
            // Each page is pushed under its index, so the framework's back handling pops back to
            // the previous page.
            transaction.addToBackStack(String.valueOf(currentPage));
            transaction.commit();
            // Returns the same fragment just placed, since its slot is now filled.
            titleText.setText(getCurrentFragment().getTitle(this));

        }
    }

    public void nextPage() {
        currentPage++;
        showCurrentPage();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onBackPressed() {
        // Decremented before the pop so the title below comes from the page being returned to.
        // From page 0 it becomes -1 and the activity finishes.
        currentPage--;
        super.onBackPressed();
        if (currentPage < 0) {
            finish();
        } else {
            titleText.setText(getCurrentFragment().getTitle(this));
        }
    }

    public void loadOrderEditors(String relateId) {
        // One editor response feeds both the attach clauses and the additional risks, so it sets
        // only the attach flag.
        RequestHelper.sendRequest(this, new ReqSearchOrderEditor(this, relateId), new RequestCallback(this) {

            @Override
            public void onSuccess(ResponseData pResponse) {
                List<OrderEditor> orderEditors = ((RespSearchOrderEditor) pResponse).getResultList();
                fillAttachInsurance(orderEditors);
                fillAdditionalRisks(orderEditors);
                attachLoaded.set(true);
                checkAllLoaded();
            }
        });
    }

    private void fillAttachInsurance(List<OrderEditor> orderEditors) {
        List<AttachInsurance> resultList = new ArrayList<>();
        AttachInsurance lAttachInsurance;
        for (OrderEditor lOrderEditor : orderEditors) {
            // Only "clauseitem" entries count. dataValue must be a decimal integer string such as
            // "1"; anything else makes Integer.valueOf throw NumberFormatException inside the
            // callback.
            if (TextUtils.equals(lOrderEditor.getDataClfy(), "clauseitem")) {
                lAttachInsurance = new AttachInsurance();
                lAttachInsurance.setDataName(lOrderEditor.getDataName());
                lAttachInsurance.setCheckFlag(Integer.valueOf(lOrderEditor.getDataValue()));
                resultList.add(lAttachInsurance);
            }
        }
        // Replaces the whole list, so clauses from an earlier fill do not remain.
        attachInsurance.setResultList(resultList);
    }

    private void fillAdditionalRisks(List<OrderEditor> orderEditors) {
        List<AdditionalRisk> resultList = new ArrayList<>();
        AdditionalRisk lAdditionalRisk;
        for (OrderEditor lOrderEditor : orderEditors) {
            // "attachinsura" entries become additional risks marked as checked. loadAdditionalRisk
            // later sets pageTwo's list again from its own response.
            if (TextUtils.equals(lOrderEditor.getDataClfy(), "attachinsura")) {
                lAdditionalRisk = new AdditionalRisk();
                lAdditionalRisk.setDataName(lOrderEditor.getDataName());
                lAdditionalRisk.setDataFlag(lOrderEditor.getDataValue());
                lAdditionalRisk.setDataId(lOrderEditor.getDataCode());
                lAdditionalRisk.setCheck(true);
                resultList.add(lAdditionalRisk);
            }
        }
        pageTwo.setmDataList(resultList);
    }

    public void loadOrderPersons(String relateId) {
        RequestHelper.sendRequest(this, new ReqSearchOrderPerson(this, relateId), new RequestCallback(this) {

            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchOrderPerson respSearchOrderPerson = (RespSearchOrderPerson) pResponse;
                // Persons are applied only when exactly two arrive: the one typed "applicant"
                // fills applicantInfo and the other fills insuredInfo. Any other count leaves both
                // untouched, but the flag is still set so loading continues.
                if (respSearchOrderPerson.getResultList() != null && respSearchOrderPerson.getResultList().size() == 2) {
                    VerifyInsuranceInfo lInsuranceInfo;
                    for (OrderPerson lOrderPerson : respSearchOrderPerson.getResultList()) {
                        if (TextUtils.equals(lOrderPerson.getDataType(), "applicant")) {
                            lInsuranceInfo = applicantInfo;
                        } else {
                            lInsuranceInfo = insuredInfo;
                        }
                        lInsuranceInfo.setRelationCode(lOrderPerson.getRelationCode());
                        lInsuranceInfo.setDataName(lOrderPerson.getDataName());
                        lInsuranceInfo.setGenderCode(lOrderPerson.getGenderCode());
                        lInsuranceInfo.setBirthdate(lOrderPerson.getBirthdate());
                        lInsuranceInfo.setMobileNum(lOrderPerson.getMobileNum());
                        lInsuranceInfo.setRelateCode(lOrderPerson.getRelateCode());
                    }
                }
                insuredLoaded.set(true);
                checkAllLoaded();
            }
        });
    }

    public void loadOrder(String relateId) {
        RequestHelper.sendRequest(this, new ReqSearchOrder(this, "", relateId), new RequestCallback(this) {

            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchOrder respSearchOrder = (RespSearchOrder) pResponse;
                List<Order> resultList = respSearchOrder.getResultList();
                // Only a single matching order is applied. Its amount1 goes into pageTwo's
                // amount4, which buildInsuranceOrder maps back to amount1.
                if (resultList != null && resultList.size() == 1) {
                    Order order = resultList.get(0);
                    pageTwo.setPayLong(order.getPayLong());
                    pageTwo.setAmount2(order.getAmount2());
                    pageTwo.setAmount4(order.getAmount1());
                }
                policyLoaded.set(true);
                checkAllLoaded();
            }
        });
    }


    private void checkAllLoaded() {
        // Reached after each part arrives; only the last part to arrive finds all three flags set
        // and starts the risk request.
        if (policyLoaded.get() && insuredLoaded.get() && attachLoaded.get()) {
            loadAdditionalRisk();
        }
    }

    public void buildInsuranceOrder() {
        // Cleared first so items from an earlier build are not added twice. The order then
        // receives the attach clauses, pay term and amounts, the risk items for the insured's
        // relation code, and finally the applicant and the insured.
        insuranceOrder.reset();
        insuranceOrder.addDataItems(attachInsurance.getResultList());
        insuranceOrder.setPayLong(pageTwo.getPayLong());
        insuranceOrder.setAmount1(pageTwo.getAmount4());
        insuranceOrder.setAmount2(pageTwo.getAmount2());
        insuranceOrder.addDataItems(pageTwo.getAdditionalRiskInfo(insuredInfo.getRelationCode()));
        insuranceOrder.addDataItem(applicantInfo);
        insuranceOrder.addDataItem(insuredInfo);
    }


    /*加载附加条款*/
    private void loadAdditionalRisk() {
        // Risks are looked up by the product's data code. On success the response list replaces
        // pageTwo's list, and the dialog is dismissed before the current page is shown.
        ReqSearchAdditionalRisk mReqSearchAdditionalRisk = new ReqSearchAdditionalRisk(this, productInfo.getDataCode());
        RequestHelper.sendRequest(this, mReqSearchAdditionalRisk, new RequestCallback(this) {

            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchAdditionalRisk mRespSearchAdditionalRisk = (RespSearchAdditionalRisk) pResponse;
                pageTwo.setmDataList(mRespSearchAdditionalRisk.getResultList());
                dismissLoading();
                showCurrentPage();
            }
        });

    }
}
