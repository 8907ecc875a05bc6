/*
 * Shows a grid of photo paths passed in by the caller and, on upload, hands them to UploadManager
 * under a new task id, which it returns to the caller as the activity result. Paths and relate
 * code from the intent are used only when no values are already present, and the grid is set up
 * only when a relate code exists. Tapping the cell after the last photo opens the photo picker,
 * and a result for request 551 replaces the shown paths.
 */
package com.brivivel.club.android.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.UploadManager;
import com.brivivel.club.android.network.request.upload.ReqUploadFile;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.UploadPhotoGridAdapter;

import java.util.ArrayList;

/**
 * @description 疾病照片上传界面
 */
@ContentView(R.layout.activity_upload_photo_activity)
public class UploadCaseOfIllnessActivity extends BaseActivity 
				implements AdapterView.OnItemClickListener {
	
	/**
	 * 相片路径作为extra
	 */
	public static final String EXTRA_PATH = "PATH";
	
	/**
	 * 任务id作为extra
	 */
	public static final String EXTRA_TASK = "TASK";

	/**
	 * 关联编码
	 */
	public static final String EXTRA_RELATE_CODE = "RELATE_CODE";
	
	public static int REQUEST_CODE = 545616;
	
	@ViewInject(R.id.gv_photo_container)
	private GridView photoGrid;
	
	@ViewInject(R.id.ed_tab)
	private EditText editText;
	
	@ViewInject(R.id.v_divider)
	private View divider;
	
	/**
	 * 相片路径
	 */
	@SaveInstance
	private ArrayList<String> photoPaths;

	/**
	 * 任务id
	 */
	@SaveInstance
	private long taskId;
	
	/**
	 * 关联编码
	 */
	@SaveInstance
	private String relateCode;
	

	UploadPhotoGridAdapter photoAdapter;

	@Override
	protected String getTitleText() {
		return getString(R.string.upload);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The text box and its divider are hidden, yet the upload still sends whatever text the
		// box holds.
		editText.setVisibility(View.GONE);
		
		divider.setVisibility(View.GONE);
		
		// Values already present, such as restored ones, take precedence over the intent extras.
		if ((null == photoPaths) || (0 == photoPaths.size()))
		{
			photoPaths = getIntent().getStringArrayListExtra(EXTRA_PATH);
		}
		
		if (TextUtils.isEmpty(relateCode))
		{
			relateCode = getIntent().getStringExtra(EXTRA_RELATE_CODE);
		}

		// Without a relate code no adapter is created, so the grid stays empty and item clicks are
		// not handled.
		if (!TextUtils.isEmpty(relateCode))
		{
			photoAdapter = new UploadPhotoGridAdapter(this);
			photoAdapter.setData(photoPaths);
			photoGrid.setAdapter(photoAdapter);
			photoGrid.setOnItemClickListener(this);
		}
	}
	
	@OnClick(R.id.left)
	private void onBackClick() {
		finish();
	}
	
	@OnClick(R.id.btn_upload)
	private void onUploadClick() {
		// The current time serves as the task id; the same id goes to UploadManager and back to
		// the caller in EXTRA_TASK.
		taskId = System.currentTimeMillis();
		UploadManager.getInstance().upload(getApplicationContext(),
				ReqUploadFile.UploadType.CRM_PHOTO_DETAIL,
				editText.getText().toString(),
				photoPaths,
				taskId,
				relateCode);
		
		Intent intent = new Intent();
		intent.putExtra(EXTRA_TASK, taskId);
		setResult(RESULT_OK, intent);
		// The activity finishes right away; the upload was handed over with the application
		// context, not this activity.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker answers with the whole selection, which replaces the paths shown.
		if (requestCode == 551 && resultCode == RESULT_OK && photoAdapter != null) {
			photoPaths = data.getStringArrayListExtra(EXTRA_PATH);
			photoAdapter.setData(photoPaths);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (photoPaths != null)
		{
			// 点击了“添加”按钮
			if (position == photoPaths.size())
			{
				// The current path list is passed to the picker.
				AppUtils.openPhotoPicker(
						this,
						photoPaths);
			}
		}
	}
}
