/*
 * Builds the body of a dataproc.htm request from a BaseDataEntity. The entity supplies dataModel
 * and opType through getDataModel and getOpType, and getData serialises the whole payload as JSON
 * when the parameters are read.
 */
package com.brivivel.club.android.network.request.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.lanratix.android.util.net.response.ResponseData;

import java.util.List;

/**
 * Sends one entity (or a list of them) to be processed: dataModel and opType of the (first)
 * entity, and data = the entity or the list as JSON.
 */
public class ReqBaseDataProc<T extends BaseDataEntity> extends BmRequest {
    private final BaseDataEntity entity;
    private final Object data;

    public ReqBaseDataProc(Context context, T entity) {
        super(context);
        this.entity = entity;
        this.data = entity;
    }

    public ReqBaseDataProc(Context context, List<BaseDataEntity> entities) {
        super(context);
        // The list must not be empty, or get(0) throws. dataModel and opType come from the first
        // entity alone, so every entity in the list is sent under them.
        this.entity = entities.get(0);
        this.data = entities;
    }

    @Override
    public String getPath() {
        return "dataproc.htm";
    }

    public String getDataModel() {
        return entity.getDataModel();
    }

    public String getOpType() {
        return entity.getOpType();
    }

    public String getData() {
        // Serialised when called rather than when built, so changes to the entities before sending
        // are included.
        return JSON.toJSONString(data);
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return BaseResponse.class;
    }
}
