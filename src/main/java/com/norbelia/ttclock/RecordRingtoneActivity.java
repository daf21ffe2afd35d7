/*
 * Records microphone audio to timestamped .amr files in the Record folder under
 * AppConfig.basePath, and lists those files for preview, renaming and deletion. recording,
 * mediaRecorder and recordButton are fields so that the toggle listener and onPause work on the
 * same session. loadRecords rebuilds recordList after every change. Previews share one AlarmPlayer
 * over a single MediaPlayer. Context menu actions find their row by its list position.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.ringtone.RingtoneAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obberel.config.AppConfig;

/**
 * 录音铃声：录下.amr文件存到SD卡的录音目录，列出它们，点击试听，长按可试听、重命名、删除。
 */
public class RecordRingtoneActivity extends Activity {

	List recordList = new ArrayList();
	RingtoneAdapter adapter;
	MediaPlayer mediaPlayer;
	AlarmPlayer recordPlayer;
	MediaRecorder mediaRecorder;
	int mode;
	int selectedPosition = -1;
	/**
	 * True while a session is active. onPause uses it to end the session the same way the button
	 * does.
	 */
	boolean recording = false;
	Button recordButton;
	View hintView;
	/**
	 * Checked once, on create. Storage mounted later is not seen until the activity is created
	 * again.
	 */
	boolean hasSdCard;
	File recordDir;
	/**
	 * recordDir's path with a trailing slash, used as the prefix of new file names.
	 */
	String recordPath;
	File recordFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_ringtone);
		mode = getIntent().getIntExtra("mode", 0);
		mediaPlayer = new MediaPlayer();
		recordPlayer = new AlarmPlayer(this, mediaPlayer);
		hasSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		recordDir = new File(AppConfig.basePath + "Record");
		recordPath = recordDir.getPath() + "/";

		recordButton = (Button) findViewById(R.id.recordButton);
		hintView = findViewById(R.id.recordHint);
		recordButton.setOnClickListener(new RecordToggleClickListener(this));
		ListView listView = (ListView) findViewById(R.id.recordLV);
		adapter = new RingtoneAdapter(this, recordList, mode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		registerForContextMenu(listView);

		// Without external storage the record button is disabled and loadRecords lists nothing.
		if (!hasSdCard) {
			recordButton.setEnabled(false);
			Toast.makeText(this, "未检测到SD卡，无法录音", Toast.LENGTH_SHORT).show();
		}
		loadRecords();
	}

	// 列出录音目录下的.amr文件
	void loadRecords() {
		// selectedPosition is reset as well, because positions change when the list is rebuilt.
		recordList.clear();
		selectedPosition = -1;
		// listFiles returns null when the folder does not exist yet, and storage being absent is
		// mapped to null here. Both cases leave the list empty.
		File[] files = hasSdCard ? recordDir.listFiles() : null;
		if (files != null) {
			// Files sort by path. Names made by the timestamp format therefore come oldest first,
			// but renamed files sort by their new names.
			Arrays.sort(files);
			for (File file : files) {
				// The suffix is matched case-insensitively, so .AMR files are listed too.
				if (file.getName().toLowerCase().endsWith(".amr")) {
					Map map = new HashMap();
					map.put("isImage", R.drawable.yyf);
					map.put("FileName", file.getName());
					map.put("isSelect", false);
					map.put("path", file.getPath());
					recordList.add(map);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	void startRecording() {
		// mkdirs creates the folder on first use and does nothing when it already exists.
		recordDir.mkdirs();
		// Names are precise to the second, so two recordings started in the same second get the
		// same file name.
		recordFile = new File(recordPath + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".amr");
		mediaRecorder = new MediaRecorder();
		// The source, format and encoder are set in this order, before the output file and
		// prepare, as MediaRecorder requires.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(recordFile.getPath());
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
		}
	}

	void stopRecording() {
		// Expects mediaRecorder to be non-null. The recorder is stopped, released and cleared,
		// then the list reloads to show the new file.
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
		loadRecords();
	}

	// 离开时停止试听并恢复图标；正在录音则像再按一次录音键那样结束，录音保留
	@Override
	protected void onPause() {
		super.onPause();
		recordPlayer.stop();
		// Every row goes back to the idle icon, because the context menu preview may have changed
		// any of them.
		for (Object record : recordList) {
			((Map) record).put("isImage", R.drawable.yyf);
		}
		adapter.notifyDataSetChanged();
		if (recording) {
			new RecordToggleClickListener(this).onClick(recordButton);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 0, 0, "试听");
		menu.add(0, 1, 1, "重命名");
		// Item ids 0, 1 and 2 are the cases handled in onContextItemSelected.
		menu.add(0, 2, 2, "删除所有录音");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position is the long-pressed row. It indexes recordList directly, because the
		// adapter shows the list in its own order.
		Map record = (Map) recordList.get(info.position);
		switch (item.getItemId()) {
		case 0:
			record.put("isImage", R.drawable.localstop);
			recordPlayer.playSound(record.get("path").toString(), false);
			// The completion listener receives the menu info, which carries the position of the
			// row to reset.
			mediaPlayer.setOnCompletionListener(new RecordItemCompletionListener(this, info));
			adapter.notifyDataSetChanged();
			return true;
		case 1:
			EditText text = new EditText(this);
			String name = record.get("FileName").toString();
			// The edit field starts with the name minus its last four characters, the ".amr"
			// suffix, so "memo.amr" shows as "memo".
			text.setText(name.substring(0, name.length() - 4));
			new AlertDialog.Builder(this).setTitle("重命名").setView(text)
					.setPositiveButton("确定", new RecordRenameListener(this, info, text))
					.setNegativeButton("取消", new DismissClickListener(this)).show();
			return true;
		case 2:
			// Item 2 deletes every recording, not only the pressed one, after a confirmation.
			new AlertDialog.Builder(this).setTitle("删除").setMessage("确定删除所有录音吗？")
					.setPositiveButton("确定", new RecordDeleteListener(this))
					.setNegativeButton("取消", new DismissClickListener(this)).show();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
