/*
 * Tests fill a path map with bodies through put, and can mark paths as chunked or failing or ask
 * for proxy credentials. The server's own threads read all of this state in handle, so it is kept
 * in concurrent collections and a volatile field. The constructor starts the server on a free
 * port, address reports that port, and close stops it.
 */
package com.rennovio.launcher.testutil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on loopback for tests: answers GET and HEAD for the paths put into it, with
 * Content-Length, 404 for the others, and 407 while proxy credentials are required and not sent.
 */
public final class LoopbackServer implements AutoCloseable {

	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/**
	 * The whole Proxy-Authorization value each request must carry; it is null until
	 * requireProxyCredentials is called.
	 */
	private volatile String proxyAuthorization;
	/** paths answered without Content-Length (chunked), and paths whose GET answers 500 */
	private final Set<String> chunked = ConcurrentHashMap.newKeySet(), failing = ConcurrentHashMap.newKeySet();

	public LoopbackServer() throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The root context takes every path, so handle looks each one up in the map itself.
		server.createContext("/", this::handle);
		server.start();
	}

	/** @return host and port, as an end point address: 127.0.0.1:port */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public LoopbackServer put(String path, byte[] body) {
		files.put(path, body);
		return this;
	}

	public LoopbackServer put(String path, String body) {
		// ISO-8859-1 turns each char below 256 into one byte, so the body's length equals the
		// string's length.
		return put(path, body.getBytes(StandardCharsets.ISO_8859_1));
	}

	public LoopbackServer chunked(String path) {
		chunked.add(path);
		return this;
	}

	public LoopbackServer failGet(String path) {
		failing.add(path);
		return this;
	}

	public void requireProxyCredentials(String user, String password) {
		// Basic scheme: base64 of user:password, so user a with password b gives "Basic YTpi".
		proxyAuthorization = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Closing the exchange on every return ends the response, including the early 407, 404 and
		// 500 ones.
		try (exchange) {
			// The credentials are checked first, so an unknown path without them gets 407, not
			// 404.
			if (proxyAuthorization != null
					&& !proxyAuthorization.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
				exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"test\"");
				exchange.sendResponseHeaders(407, -1);
				return;
			}
			byte[] body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			// HEAD is answered before the failing check, so a failGet path still reports 200 and
			// its length to HEAD.
			if ("HEAD".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			if (failing.contains(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(500, -1);
				return;
			}
			// A length of 0 makes the server send the body chunked; otherwise the exact length
			// goes into Content-Length.
			exchange.sendResponseHeaders(200, chunked.contains(exchange.getRequestURI().getPath()) ? 0 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	@Override
	public void close() {
		// Delay 0 stops at once, without waiting for exchanges in progress.
		server.stop(0);
	}
}
