package obberel.config.download;

public class DownloadStatusStore {
}
