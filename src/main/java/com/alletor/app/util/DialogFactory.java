/*
 * Builds two alert dialogs, a one-button notice and a two-button confirmation, with default texts
 * for missing strings. The caller gets a Dialog that is not yet shown and must call show() on it.
 */
package com.alletor.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alletor.refresh.R;

public class DialogFactory {
	
	public static Dialog getTagDialog(Context context,String title,String msg){
		// Only null is replaced by the default title; an empty string is kept.
		if(title == null)
			title = "提示";
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title).setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	     Dialog dialog = builder.create();
		 // Not cancelable, so back presses and outside taps are ignored and the single button is
		 // the only way to close it.
		 dialog.setCancelable(false);
		 return dialog;
	}
	
	
	/**
	 * @param context
	 * @param title 对话框标题
	 * @param conent 对话框内容
	 * @param leftBtnName 对话框取消按钮名称
	 * @param rightBtnName 对话框确定按钮名称
	 * @param okListener 确定事件监听
	 * @param cancelListener 取消事件监听
	 * @param isTouchCanCancle 对话框是否可取消
	 * @return
	 */
	public static Dialog getConfirmDialog(Context context,String title,String conent,
			String leftBtnName,String rightBtnName,final DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener,boolean isTouchCanCancle){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringUtil.getRealStr(title, "提示"));
		builder.setMessage(StringUtil.getRealStr(conent, "未知"));
		
		// A null cancel listener is replaced by one that just dismisses; a null okListener is
		// passed on unchanged.
		if(cancelListener == null)
			cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		
		// The left (cancel) label and listener fill the positive-button slot, and the right
		// (confirm) ones fill the negative slot.
		builder.setPositiveButton(StringUtil.getRealStr(leftBtnName, "取消"), cancelListener);
		builder.setNegativeButton(StringUtil.getRealStr(rightBtnName, "确定"), okListener);
     	Dialog dialog = builder.create();
     	dialog.setCancelable(isTouchCanCancle);
		return dialog;
	}
	
	

}
