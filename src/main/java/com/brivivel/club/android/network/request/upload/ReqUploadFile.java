/*
 * Describes one file upload. The UploadType gives the kind of record as a string through
 * getFileType, and relateCode names the record the file belongs to. All three values are final and
 * set once in the constructor.
 */
package com.brivivel.club.android.network.request.upload;

import android.content.Context;

import com.brivivel.club.android.network.request.base.ReqUpload;

import java.io.File;

/**
 * Uploads one file for a record: fileType names the kind of record, relateCode the record.
 */
public class ReqUploadFile extends ReqUpload {
    private final UploadType uploadType;
    private final File file;
    private final String relateCode;

    public ReqUploadFile(Context context, UploadType uploadType, File file, String relateCode) {
        this.uploadType = uploadType;
        this.file = file;
        this.relateCode = relateCode;
    }

    public String getFileType() {
        // Reads uploadType on each call, so passing a null UploadType to the constructor makes
        // this throw a NullPointerException.
        return uploadType.getName();
    }

    public String getRelateCode() {
        return relateCode;
    }

    public File getFile() {
        return file;
    }

    public enum UploadType {
        /**
         * Each constant carries the string that getFileType returns; ORDERS_MAIN, for example,
         * gives "deal_orders_main".
         */
        ORDERS_MAIN("deal_orders_main"),
        CRM_HLDATA_ITEM_MY("crm_hldata_item_my"),
        CUSTOMER_PORTRAIT("customer_portrait"),
        CRM_PHOTO_DETAIL("crm_photo_detail");

        private final String name;

        UploadType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
