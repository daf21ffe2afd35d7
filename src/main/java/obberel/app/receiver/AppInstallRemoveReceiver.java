/*
 * Receives package added, replaced and removed broadcasts, works out the package name, looks up
 * its PackageInfo and passes the result to the listener set for that action. Listeners are
 * installed through the static setters, and an action with no listener is ignored. The added
 * listener gets the PackageInfo, which is null when the package manager can't find the package;
 * the removed listener gets only the name.
 */
package obberel.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import obberel.app.receiver.listener.PackageAddedListener;
import obberel.app.receiver.listener.PackageRemovedListener;
import obberel.app.receiver.listener.PackageReplacedListener;


public class AppInstallRemoveReceiver extends BroadcastReceiver {
		
		// The system makes a new receiver for each broadcast, so the listeners are set on the class.
		private static PackageAddedListener installListener;
		private PackageReplacedListener replaceListener;
		private static PackageRemovedListener removeListener;
	
		public static void setInstallListener(PackageAddedListener listener) {
			installListener = listener;
		}

		public static void setRemoveListener(PackageRemovedListener listener) {
			removeListener = listener;
		}
	
	
		@Override
		public void onReceive(Context context, Intent intent) {
			
			final String action = intent.getAction();
			
			// Broadcasts without an action are dropped before any lookup.
			if (action == null) return;

			// The data string is a "package:" URI; when it is absent, the name comes from the UID
			// extra.
			String packageName = intent.getDataString();
			PackageManager pm = context.getPackageManager();
			
			if(packageName == null){
				packageName = pm.getNameForUid(intent.getExtras().getInt(Intent.EXTRA_UID));
			}
			
			// Strips the scheme, so "package:com.example" becomes "com.example".
			packageName = packageName.replace("package:","");
			
			PackageInfo pi = null;
			// A removed package is no longer installed, so the lookup throws and pi stays null,
			// which is why the remove branch passes only the name.
			try{
				pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			}catch(PackageManager.NameNotFoundException e){
			}
			
			if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
				if(installListener != null){
					installListener.onPackageAdded(context,pi);
				}
			}else if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
				if(replaceListener !=null ){
					// PackageReplacedListener has no member to call.
				}
			}else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
				if(removeListener != null){
					removeListener.onPackageRemoved(context, packageName);
				}
			}
			
			
		}
	}
