package obberel.util;

public class FileNameUtils {
}
