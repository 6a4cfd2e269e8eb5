// STAND-IN: local replacement of the remote MCU-details web service of the cross selector
// (crossselector/core/CrossReferenceRemoteDb). It answers GET /api/mcus/{id} on 127.0.0.1 from its own
// data file (stubs/xsel-mcu-details.json), in the JSON form that McuDetailsAnswer reads, and the
// Updater's connection check (/). Point the program at it with UPDATER_SERVER=http://127.0.0.1:<port>
package com.st.microxplorer.mcufinder.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Map;

public final class XselWebServiceStub {

	public static final int DEFAULT_PORT = 8765;
	public static final String DEFAULT_DATA = "stubs/xsel-mcu-details.json";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private XselWebServiceStub() {
	}

	/**
	 * Starts the service on 127.0.0.1 (port 0 picks a free port).
	 */
	public static HttpServer start(int port, File data) throws IOException {
		JsonNode db = MAPPER.readTree(data);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/mcus/", exchange -> answer(exchange, db));
		server.createContext("/", exchange -> exchange.sendResponseHeaders(
				"/".equals(exchange.getRequestURI().getPath()) ? 200 : 404, -1));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, JsonNode db) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('/') + 1);
		ObjectNode answer = MAPPER.createObjectNode();
		answer.put("version", db.path("version").asText());
		JsonNode mcu = db.path("mcus").get(id);
		if (mcu == null) {
			answer.put("status", "ko");
			answer.put("message", "no such mcu");
		} else {
			answer.put("status", "ok");
			answer.put("message", "");
			ObjectNode mcuNode = answer.putObject("mcu");
			mcuNode.put("id", id);
			ArrayNode parametrics = mcuNode.putArray("parametrics");
			for (Iterator<Map.Entry<String, JsonNode>> it = mcu.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> field = it.next();
				parametrics.addObject().put("name", field.getKey()).put("value", field.getValue().asText());
			}
		}
		byte[] body = MAPPER.writeValueAsBytes(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Usage: XselWebServiceStub [port] [data file]
	 */
	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File((args.length > 1) ? args[1] : DEFAULT_DATA);
		HttpServer server = start(port, data);
		System.out.println("MCU-details service stand-in on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/api/mcus/{id} (" + data + ")");
	}
}
