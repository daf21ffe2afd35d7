/*
 * Stores one download state per url in the helper's FileDownState table. Each call opens and
 * closes its own database. Both methods are synchronized on the store, so calls on one instance do
 * not interleave. A url with no row reads as 0, the same as not downloaded.
 */
package obberel.config.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvaria.database.AlarmDatabaseHelper;

/**
 * 铃声下载状态，存于FileDownState表（downpath为url，state 3 为已下载，0 为未下载）。
 */
public class DownloadStatusStore {
	private AlarmDatabaseHelper helper;

	public DownloadStatusStore(Context context) {
		helper = new AlarmDatabaseHelper(context);
	}

	public synchronized int getStatus(String url) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(AlarmDatabaseHelper.FileDownStateTB, new String[] { "state" },
				"downpath=?", new String[] { url }, null, null, null);
		// No row for the url gives 0.
		int status = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return status;
	}

	public synchronized void setStatus(String url, int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("state", status);
		// Update first. When no row matched, one is inserted with the url and its state, so this
		// path never writes two rows for the same url.
		if (db.update(AlarmDatabaseHelper.FileDownStateTB, values, "downpath=?", new String[] { url }) == 0) {
			values.put("downpath", url);
			db.insert(AlarmDatabaseHelper.FileDownStateTB, null, values);
		}
		db.close();
	}
}
