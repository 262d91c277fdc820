/*
 * Button listener that dismisses the dialog, finishes the game activity and then ends the whole
 * process with System.exit(0), so all static state is lost.
 */
package com.braveren.world;

import android.content.DialogInterface;

/**
 * 退出程序时弹出确认对话框的按钮监听器
 */
final class ExitDialogListener implements DialogInterface.OnClickListener{
		
	private GameActivity gameActivity;
	
	ExitDialogListener(GameActivity gameActivity){
		this.gameActivity=gameActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();//关闭对话框
		gameActivity.finish();//结束当前Activity			
		System.exit(0);//彻底退出程序，结束当前进程
}
}
