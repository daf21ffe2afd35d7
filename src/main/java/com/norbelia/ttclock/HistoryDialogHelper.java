/*
 * Handles the delete button of a clock list row. Each tap builds a confirm dialog: its confirm
 * listener acts on this row's alarm, and its cancel listener closes the dialog.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelvaria.model.Alarm;

/**
 * Delete button of a row: asks before its alarm, and the selected ones, go to the history.
 */
class HistoryDialogHelper implements View.OnClickListener {
	final ClockListController controller;
	private final Alarm item;

	HistoryDialogHelper(ClockListController controller, Alarm item) {
		this.controller = controller;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every tap, using the controller's context.
		Dialog dialog = new Dialog(controller.context);
		dialog.setTitle("删除闹钟");
		dialog.setContentView(R.layout.clock_delete_dialog);
		((TextView) dialog.findViewById(R.id.deleteMessage)).setText(controller.multiSelect
				? "确定删除选中的闹钟吗？删除的闹钟可在历史中恢复" : "确定删除该闹钟吗？删除的闹钟可在历史中恢复");
		// The message above is chosen when the dialog opens: controller.multiSelect switches it to
		// the wording for the selected alarms. The confirm listener receives this row's alarm and
		// the dialog.
		dialog.findViewById(R.id.deleteConfirm).setOnClickListener(new DeleteHistoryConfirmListener(this, item, dialog));
		dialog.findViewById(R.id.deleteCancel).setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}
}
