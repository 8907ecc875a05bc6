/*
 * Builds dialogs from one shared layout with a title, a close image, a content area filled by
 * subclasses, and either a single centered button or a left and right pair. The constructor
 * inflates the layout, wraps it in a ContentDialog, finds the views and then calls inflateContent.
 * Subclass fields set there therefore exist before the subclass constructor body runs. The dialog
 * is shown only through the button setters. Each one picks single or double mode, dismisses the
 * dialog and shows it again through showWithWidth.
 */
package com.brivivel.club.android.ui.dialog;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.android.ui.view.MyButton;
import com.lanratix.android.util.ScreenUtil;
import com.brivivel.club.android.R;

import java.util.List;

/**
 * 对话框基类
 *
 */
public abstract class BaseDialog {
	/** 父对话框 */
	private ContentDialog dialog ;

	/** 标题 */
	private TextView      titleView ;

	/** 关闭按钮 */
	private ImageView closeButton ;

	/** 中心按钮 */
	private MyButton singleButton;

	/** 两个按钮 */
	private LinearLayout  doubleButtonLayout ;
	private MyButton      leftButton ;
	private MyButton      rightButton ;

	/** 上下文对象 */
	protected Context context;

	/**
	 * inflateContent runs last, after every base view is found, so subclasses can rely on them.
	 */
	public BaseDialog(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context) ;
		LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.dialog_layout, null) ;
		dialog = new ContentDialog(context, contentView) ;
		titleView        = (TextView) contentView.findViewById(R.id.tv_dialog_title) ;
		closeButton = (ImageView) contentView.findViewById(R.id.image_close) ;
		setCloseListener(closeButton) ;
		LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_dialog_content) ;
		singleButton = (MyButton) contentView.findViewById(R.id.bt_signle_btn) ;
		doubleButtonLayout = (LinearLayout) contentView.findViewById(R.id.ll_double_btn_layout) ;
		leftButton = (MyButton) contentView.findViewById(R.id.bt_left_btn) ;
		rightButton = (MyButton) contentView.findViewById(R.id.bt_right_btn) ;

		inflateContent(context, contentLayout, inflater) ;
	}

	/**
	 * Subclass getInstance methods compare this dialog's context to decide whether to rebuild.
	 */
	public ContentDialog getDialog(){
		return dialog;
	}
	/* 当前Activity在运行的任务中时，以屏幕宽度的79%显示对话框
	 *
	 */
	private void showWithWidth(){
		// Shows the dialog only when a running task's top activity, as a string, contains the
		// context's class name. This matches when the context is that activity, and with no match
		// nothing is shown.
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
		for(int i=0;i< taskInfo.size();i++){
			if(taskInfo.get(i).topActivity.toString().contains(context.getClass().getName())){
				dialog.show();
				@SuppressWarnings("deprecation")
                Window dialogWindow = dialog.getWindow();
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        // Sets the width to 79% of screen width, for example 1080 × 0.79 = 853.2, which
		        // becomes 853 pixels.
		        lp.width = (int)(ScreenUtil.getScreenSize(context)[0]*0.79);
		        dialogWindow.setAttributes(lp);
		        // Back cannot cancel it, so the buttons or the close image must dismiss it.
		        dialog.setCancelable(false);
			}
		}
	}
	/**
	 * 设置标题
	 *
	 * @param resid
	 *            字串资源id
	 */
	public void setTitle(int resid) {
		this.titleView.setText(resid);
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 *            标题文字
	 */
	public void setTitle(CharSequence title) {
		this.titleView.setText(title);
	}

	/**
	 * 设置标题文字位置
	 *
	 * @param gravity 对齐方式
	 */
	public void setTitleGravity(int gravity) {
		titleView.setGravity(gravity);
	}

	/**
	 * 内容部分填充,由子类实现
	 * @param context
	 * @param contentLayout 内容视图容器
	 * ，子类视图需加入容器中
	 * @param inflater
	 */
	protected abstract void inflateContent(Context context,
			LinearLayout contentLayout, LayoutInflater inflater) ;

	/**
	 * 关闭对话框
	 */
	public void dismissDialog() {
		// context stays, so the same dialog can be shown again with new buttons.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	/* 私有一个按钮去触发监听，外部调用的时候就写按钮上的内容吧 */
	private void showSingleButton(OnClickListener listener) {
		// Shows only the single button, and dismisses a dialog already showing before showing it
		// again at the set width.
		this.singleButton.setOnClickListener(listener);
		this.singleButton.setVisibility(View.VISIBLE);
		this.doubleButtonLayout.setVisibility(View.GONE);
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		showWithWidth();
	}
	/*触发监听*/
	public void setSingleButton(String btnContent, OnClickListener listener) {
		this.singleButton.setText(btnContent);
		showSingleButton(listener);
	}
	/*触发监听*/
	public void setSingleButton(int resid, OnClickListener listener) {
		this.singleButton.setText(resid);
		showSingleButton(listener);
	}
	/*显示确认按钮，点击关闭对话框*/
	public void showConfirm(){
		// A single commit button that only closes the dialog.
		setSingleButton(R.string.commit, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	/* 私有两个按钮去触发监听，外部调用的时候就写按钮上的内容吧 */
	private void bindDoubleButtons(
			final OnDialogBtnClickListener listener) {
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Callbacks receive this BaseDialog so a handler can dismiss it.
				listener.onLeftClick(v, BaseDialog.this) ;
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightClick(v, BaseDialog.this) ;
			}
		});
		this.singleButton.setVisibility(View.GONE);
		this.doubleButtonLayout.setVisibility(View.VISIBLE);
		// Dismisses without first checking whether the dialog is showing, then shows it again.
		this.dialog.dismiss();
		showWithWidth();
	}
	/* 设置两个按钮的文字及监听*/
	public void setDoubleButtons(String leftBtnContent,
			String rightBtnContent, OnDialogBtnClickListener listener) {
		leftButton.setText(leftBtnContent);
		rightButton.setText(rightBtnContent);
		bindDoubleButtons(listener);
	}
	/* 设置两个按钮的文字及监听*/
	public void setDoubleButtons(int leftResId, int rightResId, OnDialogBtnClickListener listener) {
		leftButton.setText(leftResId);
		rightButton.setText(rightResId);
		bindDoubleButtons(listener);
	}

	/* 默认的两个按钮：左边取消，右边确认*/
	public void setDefaultDoubleButtons(
			final OnDialogBtnClickListener listener) {
		// Cancel goes on the left and commit on the right.
		setDoubleButtons(R.string.cancel, R.string.commit, listener) ;
	}

	/* 点击关闭对话框*/
	private void setCloseListener(View v){
		// The close image dismisses the dialog. showClose and hideClose only change its
		// visibility.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	public void showClose() {
		closeButton.setVisibility(View.VISIBLE);
	}

	public void hideClose() {
		closeButton.setVisibility(View.GONE);
	}

	/**
	 * 按钮监听回调
	 *
	 */
	public interface OnDialogBtnClickListener{

		/**
		 * 左边按钮
		 */
		void onLeftClick(View v, BaseDialog dialog) ;

		/**
		 * 右边按钮
		 */
		void onRightClick(View v, BaseDialog dialog) ;
	}

}
