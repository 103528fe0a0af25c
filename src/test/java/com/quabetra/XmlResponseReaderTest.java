package com.quabetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpServer;

public class XmlResponseReaderTest {

	/**
	 * The &amp; entity must come back as & from getValue.
	 */
	private static final String ANSWER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<response><company><user_id>12</user_id><company_name>Lee &amp; Sons</company_name>"
			+ "<profile_image></profile_image></company></response>";

	// A company answer is parsed and each child's text is read; an empty child gives "", a missing
	// one null, and text that is not XML gives no document.
	@Test
	public void parsesAnswerAndReadsChildText() {
		XmlResponseReader parser = new XmlResponseReader();
		Document doc = parser.parseXml(ANSWER);
		Element company = (Element) doc.getElementsByTagName("company").item(0);
		assertEquals("12", parser.getValue(company, "user_id"));
		assertEquals("Lee & Sons", parser.getValue(company, "company_name"));
		assertEquals("", parser.getValue(company, "profile_image"));
		assertNull(parser.getValue(company, "auth_no"));
		assertNull(parser.parseXml("Invalid"));
	}

	// The fetch returns the body the server sends for the URL.
	@Test
	public void fetchReturnsTheAnswerBody() throws Exception {
		// Port 0 lets the system pick a free port, read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/users/rest_send_gallery_images.xml", exchange -> {
			byte[] body = ANSWER.getBytes("UTF-8");
			// The length is the byte count of the UTF-8 body, not the character count.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort()
					+ "/users/rest_send_gallery_images.xml?event_id=3&user_id=5";
			// The whole body is compared, so the fetch must return it unchanged, XML declaration
			// included.
			assertEquals(ANSWER, new XmlResponseReader().fetchXml(url));
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}
}
