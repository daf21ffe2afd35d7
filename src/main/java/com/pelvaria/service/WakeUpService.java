/*
 * Keeps the screen on and the keyguard disabled for as long as the service lives. onCreate takes a
 * full wake lock that also turns the screen on, then disables the keyguard, and onDestroy releases
 * both. Any failure during setup is logged as a stack trace instead of being thrown.
 */
package com.pelvaria.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.pelvaria.alarm.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Description:<br />
 * 点亮屏幕，解锁屏幕<br />
 */
public class WakeUpService extends Service {

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Logger.log("电源管理启动");
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.
					newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"WoWoAlarm");
			wakeLock.acquire();//获得唤醒从而亮屏
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("WoWoAlarm");
			keyguardLock.disableKeyguard();//禁用锁屏从而解锁
		} catch (Exception e) {
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors, true));
			Logger.log(errors.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These calls pair with the acquire and disable in onCreate, so normal screen timeout and
		// locking return only when the service is stopped.
		wakeLock.release();//释放唤醒锁
		keyguardLock.reenableKeyguard();//恢复锁屏
		Logger.log("service销毁");
	}
}
