/*
 * Stand-in for the remote update server of the Updater plugin (the real server is not
 * available): a small HTTP server on the loopback address that serves the files of a local
 * folder. The Updater uses it when no update server is configured, so connection checks and
 * downloads never leave this machine.
 */
package com.st.microxplorer.updateserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.log4j.Logger;

public class LocalUpdateServer {
	static final Logger log = Logger.getLogger(LocalUpdateServer.class.getName());

	private static HttpServer server = null;
	private static String baseUrl = null;

	private LocalUpdateServer() {
	}

	/**
	 * Starts the server on a free port of the loopback address, once per application.
	 *
	 * @param root folder whose files are served ("/a/b.json" is root/a/b.json)
	 * @return base URL of the server, ending with "/"
	 */
	public static synchronized String start(final File root) throws IOException {
		if (server == null) {
			root.mkdirs();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> serve(root, exchange));
			server.setExecutor(null);
			server.start();
			baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/";
			log.info("Local update server " + baseUrl + " serves " + root.getAbsolutePath());
		}
		return baseUrl;
	}

	private static void serve(File root, HttpExchange exchange) throws IOException {
		try {
			File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
			boolean inRoot = file.getPath().startsWith(root.getCanonicalPath());
			byte[] body;
			int status;
			if (inRoot && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				status = 200;
				exchange.getResponseHeaders().add("Last-Modified",
						java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
								java.time.ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(file.lastModified()),
										java.time.ZoneOffset.UTC)));
			} else if (inRoot && file.isDirectory()) {
				StringBuilder list = new StringBuilder();
				String[] names = file.list();
				for (String name : names) {
					list.append(name).append('\n');
				}
				body = list.toString().getBytes("UTF-8");
				status = 200;
			} else {
				body = new byte[0];
				status = 404;
			}
			boolean head = "HEAD".equals(exchange.getRequestMethod());
			exchange.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
			if (!head && body.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		} finally {
			exchange.close();
		}
	}
}
