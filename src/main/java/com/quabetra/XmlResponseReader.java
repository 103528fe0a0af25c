package com.quabetra;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the XML answers: fetches a URL's text, parses it and reads the text of a child element.
 */
public class XmlResponseReader {

	/**
	 * GETs the URL and returns the body, "timeout" when the connection times out and null on any
	 * other I/O failure. A URL that is not a valid URI, such as one with spaces, throws
	 * IllegalArgumentException.
	 */
	public String fetchXml(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
			// 40 s for connecting and 40 s for each read; either expiry throws
			// SocketTimeoutException and gives "timeout".
			connection.setConnectTimeout(40000);
			connection.setReadTimeout(40000);
			try {
				// An HTTP error status makes getInputStream throw IOException, so the caller gets
				// null, not the error body.
				return ReverseGeocoder.readAll(new InputStreamReader(connection.getInputStream(),
						Charset.forName("UTF-8")));
			} finally {
				connection.disconnect();
			}
		} catch (SocketTimeoutException e) {
			// Not XML: passed on to parseXml, it gives null.
			return "timeout";
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses XML text; null when the text is not well-formed.
	 */
	public Document parseXml(String xml) {
		try {
			// A null xml makes StringReader throw NullPointerException, which none of these
			// catches take.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Text of the first child element of parent named tag, "" when it is empty and null when
	 * there is none.
	 */
	public String getValue(Element parent, String tag) {
		// Only direct children are searched. getTextContent joins the text of all nodes nested in
		// the match.
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tag)) {
				return child.getTextContent();
			}
		}
		return null;
	}
}
