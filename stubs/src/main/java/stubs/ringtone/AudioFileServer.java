/*
 * Stand-in for the ringtone server, which can't be had: a small HTTP server on this machine that
 * serves the audio files of one folder (GET /<path in the folder>). The urls in assets/ringtone.xml
 * are such paths; AppConfig.ringtoneServer points the downloads at the server. Run it with
 *   java -cp target/classes stubs.ringtone.AudioFileServer <folder> <port>
 * and set AppConfig.ringtoneServer to http://localhost:<port>/ ; tests start it on a free port (0).
 */
package stubs.ringtone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class AudioFileServer implements HttpHandler {
	private final File folder;
	private final HttpServer server;

	public AudioFileServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			String type = URLConnection.guessContentTypeFromName(file.getName());
			exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			exchange.sendResponseHeaders(200, file.length());
			Files.copy(file.toPath(), exchange.getResponseBody());
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		AudioFileServer server = new AudioFileServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " at http://localhost:" + server.getPort() + "/");
	}
}
