/*
 * Carries a reminder's name and content for the crm_vaccine_item_my model, which ReqSearchVaccine
 * lists and DeleteVaccine removes.
 */
package com.brivivel.club.android.network.request.dataproc;

import android.text.TextUtils;

/**
 * 添加或修改疫苗（吃药）提醒：dataCode 为空时新建
 */
public class AddVaccine extends BaseDataEntity {

    private String dataName;
    private String dataContent;
    private String dataCode;

    public AddVaccine(String dataName, String dataContent, String dataCode) {
        this.dataName = dataName;
        this.dataContent = dataContent;
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }

    public String getDataContent() {
        return dataContent;
    }

    public String getDataCode() {
        return dataCode;
    }

    @Override
    public String getDataModel() {
        return "crm_vaccine_item_my";
    }

    @Override
    protected OperateType getOperateType() {
        // A null or "" dataCode gives "create"; a non-empty code such as "7" gives "update" on
        // that reminder.
        return TextUtils.isEmpty(dataCode) ? OperateType.CREATE : OperateType.UPDATE;
    }
}
