package com.brivivel.club.android.ui.activity.growup;

import android.graphics.Canvas;
import android.os.Bundle;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lanratix.android.util.EncodeUtil;
import com.lanratix.android.util.FileUtil;
import com.lanratix.android.util.LoadingDialog;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.DownloadHelper;
import com.lanratix.android.util.net.download.DownloadRequest;
import com.lanratix.android.util.net.download.DownloadTask;
import com.lanratix.android.util.net.response.download.DownloadResponse;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.activity.BaseActivity;

import java.io.File;

@ContentView(R.layout.activity_remote_pdf_layout)
public class RemotePdfActivity extends BaseActivity implements OnDrawListener,
        OnLoadCompleteListener, OnPageChangeListener {
    @ViewInject(R.id.pdfView)
    private PDFView pdfView;
    private DownloadRequest<String> downloadRequest;

    @Override
    protected String getTitleText() {
        return getString(R.string.artical_content);
    }

    private File pdfFile;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache file name comes from the encoded remote URL plus ".pdf", so the same URL maps
        // to the same file and reopening it skips the download.
        final String path =  FileUtil.getCacheDir() + EncodeUtil.encode(getIntent().getStringExtra(getString(R.string.remote_url_name)), "UTF-8") + ".pdf";
        loadingDialog = LoadingDialog.getInstance(this);
        // The dialog is shown before either branch and is hidden in loadComplete(int) at the end of this
        // class, or when the download fails.
        loadingDialog.show(true);
        pdfFile = new File(path);
        FileUtil.checkDirs();
        if (!pdfFile.exists()) {
            downloadRequest = new DownloadRequest<>(getIntent().getStringExtra(getString(R.string.remote_url_name)), null, null, null, -1, true, path, true);
            downloadPdf(path,downloadRequest);
        } else {
            showPdf(pdfFile);
        }
    }
    /**
     * Downloads to the cache path and shows the file once the status code is 200; a failure is
     * reported and ends the loading.
     */
    private void downloadPdf(final String path ,final DownloadRequest<String> req){
        DownloadHelper.getInstance(1).download(req, new DownloadTask.Callback() {
            @Override
            public void updateProgress(int progress) {

            }
            @Override
            public void doInMainThread(DownloadResponse result) {
                if (result == null) {
                    //下载失败时提示并结束加载
                    ToastUtil.show(RemotePdfActivity.this, getString(R.string.remote_refresh));
                    loadingDialog.dismiss();
                } else {
                    if (result.getStatusCode() == 200) {
                        //下载成功时加载pdf
                        pdfFile = new File(path);
                        showPdf(pdfFile);
                    } else {
                        ToastUtil.show(RemotePdfActivity.this, getString(R.string.remote_refresh));
                        // A partial file is removed, so a later open does not find it at the
                        // exists() check and try to show it.
                        if (pdfFile.exists()) {
                            pdfFile.delete();
                        }
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * 加载pdf。
     */
    private void showPdf(File file) {
        pdfView.fromFile(file).onLoad(this).onDraw(this).showMinimap(false).enableSwipe(true).swipeVertical(true).load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * The loading dialog opened in onCreate is dismissed here once the file has loaded.
     */
    @Override
    public void loadComplete(int nbPages) {
        loadingDialog.dismiss();
    }

}
