/*
 * Both fields are public and not final, so any code may replace these base paths at run time.
 */
package obberel.config;

import android.os.Environment;

public class AppConfig {
	// 应用文件的根目录，以"/"结尾
	public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/ttclock/";

	// 铃声服务器地址，ringtone.xml中的url相对于它，以"/"结尾
	public static String ringtoneServer = "http://localhost:8080/";
}
