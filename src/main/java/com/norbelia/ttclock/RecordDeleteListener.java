package com.norbelia.ttclock;

import android.content.DialogInterface;

import java.io.File;

class RecordDeleteListener implements DialogInterface.OnClickListener {
	final RecordRingtoneActivity activity;
	
	RecordDeleteListener(RecordRingtoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without an SD card, nothing is deleted.
		if (activity.hasSdCard) {
			File[] listFiles = activity.recordDir.listFiles();
			if (listFiles == null) {
				return;
			}
			
			// delete every .amr recording in the directory
			for (int i = 0; i < listFiles.length; i++) {
				// The extension starts at the last dot and is compared in lower case, so "A.AMR"
				// and "a.b.amr" both match.
				if (listFiles[i].getName().indexOf(".") >= 0
						&& listFiles[i]
								.getName()
								.substring(
										listFiles[i].getName().lastIndexOf(
												"."))
								.toLowerCase().equals(".amr")) {
					// recordPath must end with a separator, because the name is appended directly.
					activity.recordFile = new File(activity.recordPath
							+ listFiles[i].getName());
					if (activity.recordFile.exists()) {
						activity.recordFile.delete();
						// The list is reloaded after each deletion.
						activity.loadRecords();
					}
				}
			}
		}
	}
}
