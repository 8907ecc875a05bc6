/*
 * Loads one album's photos by its id into a grid and switches between browsing and deleting. The
 * adapter reports each photo marked or unmarked through DeletePhotoListener, which keeps
 * selectedCodes in step. The right button first turns on select mode, then sends one batch delete
 * for every marked code, after which the album is fetched again. A tap on a photo opens the image
 * browser over the whole album at that position.
 */
package com.brivivel.club.android.ui.activity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.request.dataproc.DeletePhoto;
import com.brivivel.club.android.network.request.search.ReqSearchAlbumPhoto;
import com.brivivel.club.android.network.response.ResSearchPhotos;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.AlbumPhotoAdapter;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册照片：AlbumAdapter 以 "DATA_ID"（相册 id）和 "TIME"（已格式化的日期）启动。
 * 点击照片进入图片浏览；标题栏右侧进入选择模式，再点删除所选照片。
 */
@ContentView(R.layout.activity_album_photo)
public class AlbumPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Told by AlbumPhotoAdapter when a photo is marked or unmarked in select mode.
     */
    public interface DeletePhotoListener {
        void onPhotoSelected(String code);

        void onPhotoUnselected(String code);
    }

    @ViewInject(R.id.tv_album_time)
    private TextView timeText;
    @ViewInject(R.id.gv_album_photos)
    private GridView gridView;

    private AlbumPhotoAdapter adapter;
    /**
     * Codes of the photos marked in select mode, in marking order; filled and emptied through the
     * listener and cleared after a successful delete.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeText.setText(getIntent().getStringExtra("TIME"));
        adapter = new AlbumPhotoAdapter(this, new DeletePhotoListener() {
            @Override
            public void onPhotoSelected(String code) {
                selectedCodes.add(code);
            }

            @Override
            public void onPhotoUnselected(String code) {
                // Only the first matching code is removed, so each code is expected to be marked
                // at most once.
                selectedCodes.remove(code);
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadPhotos();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.club_album);
    }

    @Override
    protected void initTitleBarRight() {
        rightIcon.setMode(IconTextView.MODE_TEXT);
        rightIcon.setText(R.string.select_photo);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters select mode and relabels the button; the next tap deletes,
                // so the label always tells which action comes next.
                if (!adapter.getSelectMode()) {
                    adapter.setSelectMode(true);
                    rightIcon.setText(R.string.delete_photo);
                } else {
                    deleteSelected();
                }
            }
        });
    }

    private void loadPhotos() {
        RequestHelper.sendRequest(this, new ReqSearchAlbumPhoto(this, getIntent().getStringExtra("DATA_ID")),
                new RequestCallback(this) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        // The grid is replaced with the fetched list each time, so a reload after
                        // a delete drops the removed photos.
                        adapter.setItems(((ResSearchPhotos) response).getResultList());
                    }
                });
    }

    private void endSelectMode() {
        adapter.setSelectMode(false);
        rightIcon.setText(R.string.select_photo);
    }

    private void deleteSelected() {
        // With nothing marked, a tap on delete only shows a hint and leaves select mode.
        if (selectedCodes.isEmpty()) {
            ToastUtil.show(this, R.string.please_select_photo);
            endSelectMode();
            return;
        }
        List<BaseDataEntity> photos = new ArrayList<>();
        // One DeletePhoto per marked code, all sent in a single request: three marked photos give
        // a list of three.
        for (String code : selectedCodes) {
            photos.add(new DeletePhoto(code));
        }
        // Only success is handled here, so on failure the marks and select mode stay as they were
        // for another try.
        RequestHelper.sendRequest(this, new ReqBaseDataProc<>(this, photos), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData response) {
                ToastUtil.show(AlbumPhotoActivity.this, R.string.delete_success);
                selectedCodes.clear();
                endSelectMode();
                loadPhotos();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The three lists are filled in step, so index i in each describes the same photo and the
        // tapped position lines up with all of them.
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> descs = new ArrayList<>();
        for (PhotoInfo photo : adapter.getItems()) {
            images.add(photo.getImageInfo());
            codes.add(photo.getDataCode());
            descs.add(photo.getDataLabel());
        }
        AppUtils.ImageBrowserBuilder.create().setImages(images).setCodes(codes).setDescs(descs)
                .setPosition(position).start(this);
    }
}
