/*
 * Runs image uploads in the background and broadcasts each outcome to the registered Observers as
 * an android.os.Message whose obj is an UploadMessage. One shared instance comes from getInstance;
 * observers register through Observable.addObserver before calling upload. Each upload call queues
 * one task on AsyncTask.SERIAL_EXECUTOR, which sends every file in turn through a synchronous
 * request and calls send after each file and once at the end.
 */
package com.brivivel.club.android.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.lanratix.android.util.log.Logger;
import com.lanratix.android.util.net.RequestHelper;
import com.brivivel.club.android.entity.UploadMessage;
import com.brivivel.club.android.network.request.upload.ReqUploadFile;
import com.brivivel.club.android.network.response.base.BaseResponse;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * 上传图片并通知观察者：每个文件上传成功发 2（obj 为带服务器地址的 UploadMessage），失败发 3，
 * 整个任务结束后发 4。消息的 timestamp 为调用者给出的任务时间。
 */
public class UploadManager extends Observable {

    private static UploadManager instance;
    private Logger logger = new Logger(UploadManager.class);

    /**
     * Creates the shared instance the first time it is asked for; every later call returns that
     * same instance.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public void upload(Context context, ReqUploadFile.UploadType type, String text, String path, long taskTime,
                       String relateCode) {
        // A single path is wrapped in a one-element list, so it gets the same per-file messages
        // followed by the end message.
        upload(context, type, text, Collections.singletonList(path), taskTime, relateCode);
    }

    /**
     * Uploads the files one after another off the calling thread, so observers are told on that
     * background thread.
     */
    public void upload(final Context context, final ReqUploadFile.UploadType type, final String text,
                       final List<String> paths, final long taskTime, final String relateCode) {
        // The serial executor runs queued tasks one at a time in the order they were submitted, so
        // one batch's end message comes before the next batch's first message.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    String url = null;
                    try {
                        BaseResponse response = (BaseResponse) RequestHelper.requestSync(context,
                                new ReqUploadFile(context, type, new File(path), relateCode), false);
                        // A session that needs login leaves url null, so the file is also reported
                        // as failed. The login screen is started from this background thread with
                        // the given context.
                        if (response.isNeedLogin()) {
                            AppUtils.goToLogin(context);
                        } else if (response.getReturnMsg().isSuccess()) {
                            url = response.getReturnMsg().getResultValue();
                        }
                    } catch (Exception e) {
                        logger.error("upload failed, " + path + " " + e);
                    }
                    // Code 2 on success, 3 otherwise, sent once per path in list order.
                    send(url == null ? 3 : 2, new UploadMessage(path, url, taskTime));
                }
                // The end message is sent even for an empty list.
                send(4, new UploadMessage(null, null, taskTime));
            }
        });
    }

    private void send(int what, UploadMessage uploadMessage) {
        // The message is never sent through a Handler: notifyObservers runs the observers directly
        // on the executor thread, so they must post any view work to the main thread.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = uploadMessage;
        // Without setChanged, Observable.notifyObservers does nothing.
        setChanged();
        notifyObservers(msg);
    }
}
