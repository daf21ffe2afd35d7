/*
 * Shows the snooze single-choice dialog and the repeat multi-choice dialog. Callers pass in the
 * item labels and listeners.
 */
package com.pelvaria.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norbelia.ttclock.R;

public class ChoiceDialogs {
	
	// 单选项对话框
	public static void showSingleChoiceDialog(Context context,
			String[] singleChoiceItems, android.content.DialogInterface.OnClickListener choiceListener, android.content.DialogInterface.OnClickListener confirmListener) {
		// The first item is preselected. The cancel label sits on the positive button with no
		// listener, so it only closes the dialog, and confirmListener runs from the negative
		// button.
		new AlertDialog.Builder(context).setTitle(R.string.snooze)
				.setSingleChoiceItems(singleChoiceItems, 0, choiceListener)
				.setPositiveButton("取消", null).setNegativeButton("确定", confirmListener)
				.show();
	}
	
	// 多选项对话框
	public static void showMultiChoiceDialog(Context context,
			String[] multiChoiceItems, boolean[] checkedItems, 
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener, android.content.DialogInterface.OnClickListener confirmListener) {
		// The dialog writes each toggle back into checkedItems, so confirmListener can read the
		// final choices from that array.
		new AlertDialog.Builder(context)
		.setTitle("重复")
		.setMultiChoiceItems(multiChoiceItems, checkedItems, onMultiChoiceClickListener)
		.setPositiveButton("取消", null)
		.setNegativeButton("确定", confirmListener)
		.show();
	}
}
