/*
 * Reports whether an active network exists and is available. It returns false when the
 * connectivity service or the network info is missing.
 */
package com.pelvaria.alarm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前手机是否有可用的网络
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectMgr == null) {
            return false;
        } else {
            try {
				// Any exception from the query is swallowed and counted as no network.
				NetworkInfo netWorkInfo = connectMgr.getActiveNetworkInfo();
				if (netWorkInfo != null && netWorkInfo.isAvailable()) {
				    return true;
				}
			} catch (Exception e) {
			}
        }
        return false;
    }
}
