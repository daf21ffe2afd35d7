/*
 * On each start it runs a backup through UserLogManager if one is due. It then checks that the
 * network is up, the user id is nonzero and the log directory exists; if any check fails it only
 * reschedules with argument 0. Otherwise a background thread posts the setting, times and clocks
 * logs as a URL-encoded form. The server's reply decides which sent counts are stored and whether
 * the logs are cleared, and the thread always reschedules with argument 1.
 */
package com.pelvaria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pelvaria.alarm.UserLogManager;
import com.android.content.UserInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description:<br />
 * 用户日志统计、自动备份<br />
 * 
 * 自动统计分析：网络是否可用，用户ID是否有效，日志目录是否存在
 *          若是为可统计，就获取数据并发送，
 *          若发送成功，清空原数据，并重启定时
 * */
public class UserLogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		UserLogManager userLogManager = UserLogManager
				.getInstance(UserLogService.this);
		
		userLogManager.backupIfDue(7L, UserLogService.this);

		long uid = UserInfo.getUserId(UserLogService.this);
		if (!userLogManager.isNetworkAvailable(UserLogService.this)
				|| uid == 0 || !userLogManager.logDirExists()) {
			userLogManager.scheduleUserLogService(UserLogService.this, 0);
			return;
		}

		final String URL = "http://cp.vendor.example/clock.php?userid=" + uid;
		// 网络请求在子线程中进行，主线程中不能访问网络
		new Thread(new Runnable() {
			public void run() {
				try {

					String settingData = userLogManager.getLogData("setting", UserLogService.this);
					// Keeps only the text before the first hyphen; with no hyphen, indexOf gives
					// -1 and substring throws, which the catch below absorbs before rescheduling.
					settingData = settingData.substring(0, settingData.indexOf("-"));
					String timesData = userLogManager.getLogData("times", UserLogService.this);
					// logCount is a static value set by the preceding getLogData call, so it has
					// to be read right after each call, before the next call replaces it.
					String timesCount = UserLogManager.logCount;
					String clocksData = userLogManager.getLogData("clocks", UserLogService.this);
					String clocksCount = UserLogManager.logCount;

					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

					params.add(new BasicNameValuePair("setting", settingData));
					params.add(new BasicNameValuePair("times", timesData));
					params.add(new BasicNameValuePair("clocks", clocksData));

					DefaultHttpClient client = new DefaultHttpClient();
					HttpPost request = new HttpPost(URL);
					request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						byte[] buffer = new byte[1024];
						int len = -1;
						String serverResponse = null;
						// Each read replaces serverResponse, so only the last chunk read is
						// compared below.
						while ((len = is.read(buffer)) != -1) {
							serverResponse = new String(buffer, 0, len);
						}
						is.close();
						// A reply of "1" stores both counts and clears the logs; "-7" stores only
						// the clocks count and "-8" only the times count; any other reply changes
						// nothing, so the logs remain for the next run.
						if ("1".equals(serverResponse)) {
							userLogManager.setSendCount("times", timesCount);
							userLogManager.setSendCount("clocks", clocksCount);
							userLogManager.clearLogDir();
						} else if ("-7".equals(serverResponse)) {
							userLogManager.setSendCount("clocks", clocksCount);
						} else if ("-8".equals(serverResponse)) {
							userLogManager.setSendCount("times", timesCount);
						}
					} else {
						Log.v("--------->", "服务器返回失败");
					}
					client.getConnectionManager().shutdown();

				} catch (Exception e) {
					// 未发送的日志保留，下次再发送
					e.printStackTrace();
				}
				// 无论发送成功与否，都安排下次发送
				userLogManager.scheduleUserLogService(UserLogService.this, 1);
			}
		}).start();
	}

}
