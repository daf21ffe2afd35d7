/*
 * Callback for a newly installed package, given a Context and its PackageInfo.
 */
package obberel.app.receiver.listener;

import android.content.Context;
import android.content.pm.PackageInfo;

public interface PackageAddedListener {
	void onPackageAdded(Context context, PackageInfo packageInfo);
}
