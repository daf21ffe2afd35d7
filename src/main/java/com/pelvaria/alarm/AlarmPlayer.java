/*
 * Plays alarm sounds on a MediaPlayer supplied by the caller, and reads or sets the ring stream
 * volume. playSound plays a file path. It switches to playDefaultRingtone for a null or empty
 * path, for the system Beep path, or when playback throws. The static helpers pull the title and
 * the path out of a stored ringtone string.
 */
package com.pelvaria.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class AlarmPlayer {
	
	private Context context;
	private MediaPlayer player;  
	private AudioManager audioManager;
	
	public AlarmPlayer(Context context, MediaPlayer player) {
		super();
		this.context = context;
		this.player = player;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	// 铃声字符串以"|"分隔各部分
	public static String getRingtoneTitle(String ringtone){
		// "Song|/sdcard/a.mp3" gives "Song". An empty ringtone gives the default title, and a null
		// ringtone throws.
		return ringtone.equals("") ? "默认响铃" : ringtone.split("\\|")[0];
	}
	
	public static String getRingtonePath(String ringtone){
		// Both branches return the last part, so "Song|/a.mp3" gives "/a.mp3" and a string with no
		// "|" comes back whole.
		return ringtone.equals("") ? "" : ringtone.split("\\|").length==2 ? ringtone.split("\\|")[1] : ringtone.split("\\|")[ringtone.split("\\|").length-1];
	}
	
	public void stop(){
		if(player != null) {
			player.stop();
		}
	}
	
	public void setVolume(int volume){
		audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
	}
	
	public void playSound(String url, boolean repeat){
		if(url == null || url.equals("/system/media/audio/alarms/Beep.ogg") || url.equals("")){			//默认的提示音
			playDefaultRingtone(repeat);
			return;
		}
		try{
			// reset returns the player to its idle state, so it can take a new data source after
			// an earlier sound.
			player.reset();
			player.setDataSource(url);
			// Custom files play on the music stream, so setVolume, which changes only the ring
			// stream, does not affect them.
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setLooping(repeat);
			player.prepare();
			player.start();
		}catch(Exception e){
			// The fallback keeps the same repeat choice.
			playDefaultRingtone(repeat);
			e.printStackTrace();
		}
	}
	
	public void playDefaultRingtone(boolean repeat){  
		try {       
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);  
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
			// Plays only when the ring stream, which the sound goes to, has a nonzero volume.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {  
				player.reset();
				player.setDataSource(context, alert);
				player.setAudioStreamType(AudioManager.STREAM_RING);
				player.setLooping(repeat);
				player.prepare();
				player.start();
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
	}
	
	public void release(){
		if(player != null){
			player.release();
		}
	}
	
	public boolean isPlaying(){
		return player == null ? false : player.isPlaying();
	}
	
	public int getMaxVolume(){
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
	}
	
	public int getVolume(){
		return audioManager.getStreamVolume(AudioManager.STREAM_RING);
	}
}
