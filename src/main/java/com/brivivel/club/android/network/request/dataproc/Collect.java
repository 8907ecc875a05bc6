/*
 * Base for favourite items, which are always sent as a create on ext_favorite_item_my. Subclasses
 * only supply the type string through initDataType, and getDataType forwards to it on every call.
 * DeleteCollect removes such a favourite by its code on the same model.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * Adds an item to the user's favourites; the subclass names the kind of item.
 */
public abstract class Collect extends BaseDataEntity {

    protected String dataName;
    protected String dataLable;
    protected String imageInfo;
    protected String dataShowUrl;
    protected String dataInfo;

    /**
     * Leaves every field null, for subclasses that fill the protected fields themselves.
     */
    public Collect() {
    }

    public Collect(String dataName, String dataLable, String imageInfo, String dataShowUrl, String dataInfo) {
        this.dataName = dataName;
        this.dataLable = dataLable;
        this.imageInfo = imageInfo;
        this.dataShowUrl = dataShowUrl;
        this.dataInfo = dataInfo;
    }

    /**
     * The favourite's type, for example "photo".
     */
    protected abstract String initDataType();

    public String getDataType() {
        return initDataType();
    }

    public String getDataName() {
        return dataName;
    }

    public String getDataLable() {
        return dataLable;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public String getDataShowUrl() {
        return dataShowUrl;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    @Override
    public String getDataModel() {
        return "ext_favorite_item_my";
    }

    @Override
    protected OperateType getOperateType() {
        // Fixed, so setOpType is the only way to send a different operation on a favourite.
        return OperateType.CREATE;
    }
}
