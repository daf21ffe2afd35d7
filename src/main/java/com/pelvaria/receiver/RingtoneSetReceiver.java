/*
 * Forwards to the IntentHandler given at construction every broadcast whose action has the suffix
 * checked below, and ignores all other broadcasts.
 */
package com.pelvaria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvaria.ui.IntentHandler;

/**
 * <p>
 * Description:<br />
 * 该类主要用于动态注册接收wowo客户端铃声设置成功的广播，当wowo客户端将闹钟铃声替换成天天闹钟
 * 的铃声后，会发送该广播。
 * <p>
 */
public class RingtoneSetReceiver extends BroadcastReceiver {
	
	private IntentHandler callback;
	
	public RingtoneSetReceiver(IntentHandler handler) {
		this.callback = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the end of the action is compared, so any prefix before the suffix matches.
		if (intent.getAction().endsWith("WOWORINGTONE_SET")) {
			callback.handleIntent(intent);
		}
	}

}
