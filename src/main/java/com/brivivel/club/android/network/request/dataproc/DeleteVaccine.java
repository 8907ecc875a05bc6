/*
 * Sends a delete on crm_vaccine_item_my for the reminder whose code is given. AddVaccine writes
 * this model and ReqSearchVaccine lists it.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 删除疫苗（吃药）提醒
 */
public class DeleteVaccine extends BaseDataEntity {

    private String dataCode;

    public DeleteVaccine(String dataCode) {
        this.dataCode = dataCode;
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
        return OperateType.DELETE;
    }
}
