/*
 * Describes the upload request: it targets path resfileup.htm, is run by UploadTask, and its reply
 * is parsed as BaseResponse.
 */
package com.brivivel.club.android.network.request.base;

import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.task.BaseTask;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.task.UploadTask;

public class ReqUpload extends BmRequest {
    @Override
    public String getPath() {
        return "resfileup.htm";
    }

    @Override
    public Class<? extends BaseTask> getTaskClass() {
        return UploadTask.class;
    }

    @Override
    public Class<? extends ResponseData> getResponseClass() {
        return BaseResponse.class;
    }
}
