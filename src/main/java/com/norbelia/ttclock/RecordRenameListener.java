/*
 * Confirm handler of a recording's rename dialog: renames that file in recordPath, sets the row's
 * "FileName" to the typed text plus ".amr", then redraws and reloads the list.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.util.Map;

class RecordRenameListener implements DialogInterface.OnClickListener {
	final RecordRingtoneActivity activity;
	
	private final AdapterView.AdapterContextMenuInfo info;
	private final EditText text;

	RecordRenameListener(RecordRingtoneActivity activity, AdapterView.AdapterContextMenuInfo info, EditText text) {
		this.activity = activity;
		this.info = info;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The old file is captured before "FileName" is overwritten, since both paths come from
		// that entry: "a.amr" renamed to "b" becomes "b.amr".
		activity.recordFile = new File(activity.recordPath
				+ ((Map) activity.recordList.get(info.position))
						.get("FileName"));
		((Map) activity.recordList.get(info.position)).put("FileName",
				text.getText().toString() + ".amr");
		activity.recordFile.renameTo(new File(activity.recordPath
				+ ((Map) activity.recordList.get(info.position))
						.get("FileName")));
		activity.adapter.notifyDataSetChanged();
		activity.loadRecords();
	}
}
