/*
 * Shows the device's pictures in a grid through PhotoPickerAdapter, starting from the paths
 * already chosen, and keeps the choice in the adapter. The adapter reports camera taps and
 * selection changes back here. The camera result is saved as a JPEG and treated as a pick, and
 * every change updates the count on the title bar's done button. Tapping done, or taking a photo,
 * ends the screen with the selected paths.
 */
package com.brivivel.club.android.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.adapter.PhotoPickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：本机图片的网格（第一格拍照），完成后以 RESULT_OK 返回所选路径 "PATH"（ArrayList&lt;String&gt;）。
 * 传入的 "PATH" 为已选中的路径。由 AppUtils.openPhotoPicker 以请求码 551 启动。
 */
@ContentView(R.layout.activity_photo_picker)
public class PhotoPickerActivity extends BaseActivity
        implements PhotoPickerAdapter.OnPhotoSelectedListener, View.OnClickListener {

    public static final String EXTRA_PATH = "PATH";
    /**
     * Request code for the camera app, checked in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    @ViewInject(R.id.gv_photos)
    private GridView gridView;

    private PhotoPickerAdapter adapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.choose_photos);
    }

    @Override
    protected void initTitleBarRight() {
        rightIcon.setText(getString(R.string.done));
        rightIcon.setMode(IconTextView.MODE_TEXT);
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PhotoPickerAdapter(this);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_PATH);
        // A missing extra becomes an empty list, so the adapter always starts with a non-null
        // selection.
        adapter.setSelectedPhotos(selected == null ? new ArrayList<String>() : selected);
        adapter.setPhotoSelectedListener(this);
        adapter.setItems(loadLocalPhotos());
        gridView.setAdapter(adapter);
    }

    /**
     * The pictures of the device, newest first.
     */
    private List<String> loadLocalPhotos() {
        List<String> paths = new ArrayList<>();
        // Only the DATA column is asked for, so column 0 of each row is the file path; sorting by
        // DATE_ADDED descending puts the newest first. A null cursor gives an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    @Override
    public void onTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle the capture intent, a toast is shown instead of starting one.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            ToastUtil.show(this, R.string.no_camera);
        }
    }

    @Override
    public void onPhotoSelectionChanged(List<String> selected) {
        // With three picked, the label reads the done text followed by "(3)".
        rightIcon.setText(getString(R.string.done) + "(" + selected.size() + ")");
    }

    /** 完成 */
    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATH, adapter.getSelectedPhotos()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera hands back its picture in the "data" extra; it is kept as a file and returned
        // with the other picks.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The file goes in the app's cache directory and is named by the current time, so each
            // capture gets its own name; it is written as JPEG at quality 90.
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                adapter.getSelectedPhotos().add(file.getAbsolutePath());
                // The picker ends at once, as if done were tapped; on a write failure the error is
                // logged and the screen stays open.
                onClick(null);
            } catch (Exception e) {
                logger.error("photo not kept, " + e);
            }
        }
    }
}
