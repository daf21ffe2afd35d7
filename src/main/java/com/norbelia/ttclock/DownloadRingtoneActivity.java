/*
 * Shows a list of ringtones read from the bundled ringtone.xml asset, lets the user delete a
 * stored ringtone file through a context menu, and stops playback whenever the screen leaves the
 * foreground. While loaded is false, onResume sends message 3 to the HandlerCallback and starts a
 * RingtoneLoaderThread. loadRingtones builds ringtoneList with one map per ringtone, then posts
 * message 4 on success or 5 on failure. The static helpers take the activity as an argument so
 * that other classes can reach its fields. ringtoneList and adapter must be set before onPause or
 * the delete menu can use them with a row selected or playing.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.sdk.util.SpaceUtils;
import com.pelvaria.bean.Ringtone;
import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.xml.RingtoneXmlHandler;
import obberel.config.AppConfig;
import obberel.config.download.DownloadStatusStore;
import obberel.util.FileNameUtils;

public class DownloadRingtoneActivity extends Activity {

	
	ListView downloadListView;
	List ringtoneList;
	RingtoneListAdapter adapter;

	public static Hashtable ringtoneCache = new Hashtable();
	
	/**
	 * Read once in onCreate from SpaceUtils and not refreshed afterwards.
	 */
	long freeSpace = 0;
	ProgressDialog progressDialog;
	boolean loaded = false;
	
	MediaPlayer mediaPlayer;
	/**
	 * -1 means no row is playing; otherwise it holds the index of the row whose image shows
	 * playback, and onPause resets it.
	 */
	int playingPosition = -1;
	
	DownloadStatusStore statusStore;
	
	Handler handler = new HandlerCallback(this);
	AlarmDatabaseHelper databaseHelper;
	
	/**
	 * Taken from the intent extra "mode", with 0 when the extra is absent.
	 */
	int mode;
	int selectedPosition = -1;
	
	AlarmPlayer ringtonePlayer;
	
	
	/**
	 * The same URL always maps to the same file under AppConfig.basePath's Download/Ringtones
	 * folder, which is how the delete menu finds a row's file.
	 */
	static String getRingtonePath(String url){
		return AppConfig.basePath + "Download/Ringtones/" + FileNameUtils.toFileName(url);
	}

	/**
	 * Builds a new adapter instead of refreshing the old one, and it touches views, so it must run
	 * on the main thread.
	 */
	static void showRingtoneList(DownloadRingtoneActivity activity){
		activity.adapter = new RingtoneListAdapter(activity, activity, activity.ringtoneList);
		activity.downloadListView.setAdapter(activity.adapter);
	}

	static void setLoaded(DownloadRingtoneActivity activity){
		activity.loaded = true;
	}

	// 从assets中的ringtone.xml读取铃声列表
	static void loadRingtones(DownloadRingtoneActivity activity){
		// Reset before parsing, so a failed parse leaves an empty list rather than an old one.
		activity.ringtoneList = new ArrayList();
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			InputStream in = activity.getAssets().open("ringtone.xml");
			List ringtones = new ArrayList();
			reader.setContentHandler(new RingtoneXmlHandler(ringtones));
			reader.parse(new InputSource(in));
			in.close();
			// Each map's keys are what other code reads; isSelect starts false and image starts as
			// yyf, the same icon onPause restores.
			for (Ringtone ringtone : (List<Ringtone>) ringtones) {
				Map map = new HashMap();
				map.put("id", ringtone.getId());
				map.put("name", ringtone.getName());
				map.put("artist", ringtone.getArtist());
				map.put("duration", ringtone.getDuration());
				map.put("size", ringtone.getSize());
				map.put("url", ringtone.getUrl());
				map.put("isSelect", false);
				map.put("image", R.drawable.yyf);
				activity.ringtoneList.add(map);
			}
			// Sent only after every ringtone is added, so the handler sees the complete list.
			activity.handler.obtainMessage(4).sendToTarget();
		} catch (Exception e) {
			// 在子线程中显示Toast需要Looper
			Looper.prepare();
			// The thread's looper runs while the toast shows, then quits, so the thread ends.
			activity.handler.obtainMessage(5).sendToTarget();
			Toast.makeText(activity, "读取失败！", 1400).show();
			// After 3.5 seconds this quits the looper, which lets Looper.loop below return.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Looper.myLooper().quit();
				}
			}, 3500);
			Looper.loop();
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	        case R.id.delete:
	        	// The path and the status are both keyed by the row's url, so they refer to the
	        	// same ringtone.
	        	String filePath = getRingtonePath(((Map)ringtoneList.get(info.position)).get("url").toString());
	        	String url = ((Map)ringtoneList.get(info.position)).get("url").toString();
	        	int status = statusStore.getStatus(url);
	        	
	        	// Only status 3 allows deletion; any other status shows a refusal toast.
	        	if(status == 3){
	        		// The row at playingPosition is refused, so the file being played is never
	        		// removed.
	        		if(playingPosition == info.position){
	        			Toast.makeText(this, "正在播放无法删除", Toast.LENGTH_SHORT).show();
	        		}else{
	        			new File(filePath).delete();
			        	// The status goes back to 0 once the file is deleted, and the adapter
			        	// redraws the row.
			        	statusStore.setStatus(url, 0);
			        	adapter.notifyDataSetChanged();
			            Toast.makeText(this, "删除完毕", Toast.LENGTH_SHORT).show();
	        		}
		        	
	        	}else{
	        		Toast.makeText(this, "该状态下无法删除", Toast.LENGTH_SHORT).show();
	        	}
	            return true;
	        default:
	            return super.onContextItemSelected(item);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android requires window features to be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.download_ringtone);

		// 获取空闲磁盘空间
		freeSpace = SpaceUtils.getFreeSpace(this);

		downloadListView = (ListView)this.findViewById(R.id.donwloadLV);
		downloadListView.setOnItemClickListener(new ItemClickListener(this));
		databaseHelper = new AlarmDatabaseHelper(this);
		statusStore = new DownloadStatusStore(this);

		// One MediaPlayer serves the whole activity: it is shared with AlarmPlayer, stopped in
		// onPause and released in onDestroy.
		mediaPlayer = new MediaPlayer();
		ringtonePlayer = new AlarmPlayer(this,mediaPlayer);

		mode = this.getIntent().getIntExtra("mode", 0);
		// 创建右键上下文菜单
		this.registerForContextMenu(downloadListView);
		
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.download_ringtone_menu, menu);
	}

	@Override
	protected void onPause() {
		//停止播放
		super.onPause();
		
		mediaPlayer.stop();
		
		// Restores the playing row's icon and clears playingPosition, so the list shows nothing
		// playing on return.
		if(playingPosition != -1){
			Map bean = (Map)ringtoneList.get(playingPosition);
			bean.put("image", R.drawable.yyf);
			playingPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}

	// 我们的Activity在回到前台的时候,我们重新开始检查
	@Override
	protected void onResume() {
		super.onResume();
		// loaded stays false until setLoaded is called, so each resume before then starts another
		// loader thread.
		if(!loaded){
			// 更新Pane里的铃声列表
			handler.obtainMessage(3).sendToTarget();
			Thread thread = new Thread(new RingtoneLoaderThread(this));
			thread.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}


}
