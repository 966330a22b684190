package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the ringtone site and the config endpoint, which can't be reached here. The app's
 * URLs stay as written: useAsProxy() points the JVM's HTTP proxy setting at this server. It serves
 * /r/nhacchuongios.php          {"serviceon": ...} from the settings file, read on each request;
 * /(kind)/chu-de/(category id)/(page)/(name).html  that page of the category, PAGE_SIZE rows,
 *                               where a page past the end has the container and no rows;
 * /listenMP3/(name).mp3?id=(id) the audio bytes of that ringtone.
 * Catalogue lines are: category id, ringtone id, title, artist, tab-separated.
 */
public class SiteServer {
	public static final int PAGE_SIZE = 8;

	private final List<String[]> catalogue = new ArrayList<>();
	private final Path settings;
	private final HttpServer server;

	public SiteServer(Path catalogue, Path settings) throws IOException {
		for (String line : Files.readAllLines(catalogue)) {
			if (!line.isEmpty()) {
				this.catalogue.add(line.split("\t"));
			}
		}
		this.settings = settings;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public SiteServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The bytes served as ringtone id's audio. */
	public static byte[] audio(String id) {
		return ("ID3 ringtone " + id + "\n").repeat(100).getBytes(StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		byte[] body = null;
		if (path.equals("/r/nhacchuongios.php")) {
			Properties properties = new Properties();
			try (Reader reader = Files.newBufferedReader(settings)) {
				properties.load(reader);
			}
			body = ("{\"serviceon\": \"" + properties.getProperty("serviceon") + "\"}")
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/listenMP3/") && query.startsWith("id=")) {
			for (String[] row : catalogue) {
				if (row[1].equals(query.substring(3))) {
					body = audio(row[1]);
				}
			}
		} else if (parts.length == 6 && parts[2].equals("chu-de")) {
			body = page(parts[3], Integer.parseInt(parts[4])).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	private String page(String category, int number) {
		StringBuilder html = new StringBuilder("<html><body><div class=\"omauxam2\">");
		int index = 0;
		for (String[] row : catalogue) {
			if (row[0].equals(category) && index++ / PAGE_SIZE == number - 1) {
				html.append("<div class=\"albumhot\">").append(row[2]).append("  ").append(row[3])
						.append("93").append(row[1]).append("</div>");
			}
		}
		return html.append("</div></body></html>").toString();
	}
}
