/*
 * A Collect whose type string is "article". The dataSummary argument goes to the parent
 * constructor and is read back through getDataInfo.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * Collects an article: its name, label, picture, page and summary.
 */
public class CollectArticle extends Collect {

    public CollectArticle(String dataName, String dataLable, String imageInfo, String dataShowUrl, String dataSummary) {
        super(dataName, dataLable, imageInfo, dataShowUrl, dataSummary);
    }

    @Override
    protected String initDataType() {
        return "article";
    }
}
