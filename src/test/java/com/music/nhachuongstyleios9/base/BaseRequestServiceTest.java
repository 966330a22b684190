/*
 * Tests BaseRequestService's static array GET and instance form POST against an in-process HTTP
 * server on a free loopback port, started before and stopped after each test.
 */
package com.music.nhachuongstyleios9.base;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaseRequestServiceTest {
	private HttpServer server;
	private String base;

	// /echo answers a JSON object with the method and the request body; /array a JSON array;
	// anything else 500.
	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			// Only /echo gets the object; every other path, /fail included, gets the two-element
			// array, and only the status tells /fail apart.
			byte[] reply = (path.equals("/echo")
					? "{\"method\": \"" + exchange.getRequestMethod() + "\", \"body\": \"" + body + "\"}"
					: "[1,\n\"two\"]").getBytes(StandardCharsets.UTF_8);
			// The 500 for /fail is what the IOException test relies on, since its body would
			// parse.
			exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getJSONArayFetchesAnArray() throws Exception {
		// The body spans a newline; index 1 is the string two.
		assertEquals("two", BaseRequestService.getJSONAray(base + "/array").getString(1));
	}

	@Test
	public void postRequestSendsTheFormAndParsesTheReply() throws Exception {
		List<NameValuePair> params = List.of(new BasicNameValuePair("q", "a b"), new BasicNameValuePair("n", "1"));
		JSONObject reply = new BaseRequestService().postRequest(base + "/echo", params);
		assertEquals("POST", reply.getString("method"));
		// The form is URL-encoded in list order: the space becomes + and pairs join with &.
		assertEquals("q=a+b&n=1", reply.getString("body"));
	}

	@Test(expected = IOException.class)
	public void aReplyOtherThan200IsAnIOException() throws Exception {
		BaseRequestService.getJSONAray(base + "/fail");
	}
}
