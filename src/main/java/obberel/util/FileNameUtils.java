/*
 * Turns a url into a file name, for example a/b/c.mp3?v=2 gives c.mp3.
 */
package obberel.util;

public class FileNameUtils {

	// url最后一个"/"之后、"?"之前的部分作为文件名
	public static String toFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		return name.indexOf('?') >= 0 ? name.substring(0, name.indexOf('?')) : name;
	}
}
