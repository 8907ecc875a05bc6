/*
 * Uploads a video file in the background and tells observers the outcome through a Message.
 * uploadVideo queues a task on AsyncTask.SERIAL_EXECUTOR, so uploads run one at a time behind any
 * other serial tasks. Each task sends exactly one Message: `what` is 2 for success or 3 for
 * failure, and `obj` is an UploadMessage holding the path and the caller's time. Observers are
 * notified on the executor thread, not the main thread.
 */
package com.brivivel.club.android.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanratix.android.util.log.Logger;
import com.lanratix.android.util.net.RequestHelper;
import com.brivivel.club.android.entity.UploadMessage;
import com.brivivel.club.android.network.request.upload.ReqUploadFile;
import com.brivivel.club.android.network.response.base.BaseResponse;

import java.io.File;
import java.util.Observable;

/**
 * 当监测上传文件状态时，由本类帮助监控
 */
public class UploadNotifier extends Observable {

    private static UploadNotifier instance;
    private Logger logger = new Logger(UploadNotifier.class);

    public static UploadNotifier getInstance() {
        if (instance == null) {
            synchronized (UploadNotifier.class) {
                if (instance == null) {
                    instance = new UploadNotifier();
                }
            }
        }
        return instance;
    }

    public void uploadVideo(@NonNull final Context context, @NonNull final String videoPath, @Nullable final String code, final long time) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File videoFile = new File(videoPath);
                    // A missing file is reported as failed (3) by the catch below.
                    if (videoFile.exists()) {
                        ReqUploadFile reqUploadFile = new ReqUploadFile(context, ReqUploadFile.UploadType.ORDERS_MAIN,
                                videoFile, code);
                        // This call blocks the executor thread until the server answers. A null
                        // response throws here and is reported as failed by the catch below.
                        BaseResponse response = (BaseResponse) RequestHelper.requestSync(context, reqUploadFile, false);
                        // A need-login response opens login; it and a rejection count as failed.
                        if (response.isNeedLogin()) {
                            AppUtils.goToLogin(context);
                        }
                        Message msg = Message.obtain();
                        // 2: upload succeeded, 3: failed
                        msg.what = !response.isNeedLogin() && response.getReturnMsg().isSuccess() ? 2 : 3;
                        // The caller's time is passed back unchanged, so observers can match this
                        // result to the upload they started.
                        msg.obj = new UploadMessage(videoPath, null, time);
                        // Observable.notifyObservers does nothing unless the changed flag is set,
                        // and it clears the flag afterwards, so each notification needs its own
                        // setChanged.
                        setChanged();
                        notifyObservers(msg);
                        logger.info("upload video success");
                    } else {
                        throw new java.io.FileNotFoundException(videoPath);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing file, a failed request or a null
                    // response, ends up here. The same UploadMessage is then sent with `what` 3,
                    // so observers always get exactly one message per upload.
                    Message msg = Message.obtain();
                    // 3: upload failed
                    msg.what = 3;
                    msg.obj = new UploadMessage(videoPath, null, time);
                    setChanged();
                    notifyObservers(msg);
                    logger.error("upload video failed, " + msg.obj.toString() + " " + e);
                }
            }
        });
    }

}
