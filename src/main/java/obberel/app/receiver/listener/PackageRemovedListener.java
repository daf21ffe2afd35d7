/*
 * Callback for a removed package. It receives only the package name, not a PackageInfo.
 */
package obberel.app.receiver.listener;

import android.content.Context;

public interface PackageRemovedListener {
	void onPackageRemoved(Context context, String packageName);
}
