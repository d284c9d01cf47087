/*
 * Sends an HTTP GET to a fixed base URL, with query parameters built from Properties, and wraps
 * the reply in HttpResponse. A reply whose content type contains text/xml is parsed, and the
 * message and EventId attributes of its root element are kept. Any other reply is kept as raw
 * text. IOException from connecting or reading goes to the caller.
 */
package com.ds.enovia.XPG.Event;

import com.ds.enovia.XPG.AdaptorInfra.Util.LoggerUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class HttpRequester {

	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(HttpRequester.class);

	URL url = null;

	public HttpRequester(URL url) {
		this.url = url;
	}

	public HttpResponse sendGetRequest(Properties properties, int duration)
			throws IOException {
		HttpResponse httpResponse = null;
		String params = "";
		if (properties != null) {
			// A non-null but empty Properties still appends a bare "?".
			params = "?" + toEncodedString(properties);
		}
		URL completeUrl = new URL(this.url.toExternalForm() + params);
		if (null != completeUrl) {
			logger.debug("Http request is: [ {} }", completeUrl.toString());
		}

		HttpURLConnection http = (HttpURLConnection) completeUrl
				.openConnection();
		http.setUseCaches(false);
		// duration is in milliseconds and applies to connecting and to each blocking read
		// separately.
		http.setConnectTimeout(duration);
		http.setReadTimeout(duration);
		// Fetched before the status is read, because HttpURLConnection.getInputStream throws
		// IOException for statuses of 400 and above, so only non-error replies reach HttpResponse.
		InputStream responseStream = http.getInputStream();
		String responseContentType = http.getContentType();
		if (responseContentType != null
				&& responseContentType.contains("text/xml")) {

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Do not resolve external entities in the gateway response
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder parser = dbf.newDocumentBuilder();
				Document document = parser.parse(responseStream);
				Element element = document.getDocumentElement();
				// getAttribute returns an empty string when the attribute is absent.
				String message = element
						.getAttribute(XPGConstants.ATTR_GATEWAY_RESPONSE_MESSAGE);
				String eventIDInResponse = element
						.getAttribute(XPGConstants.EVENT_ID);
				httpResponse = new HttpResponse(http.getResponseCode(),
						http.getResponseMessage(), message, eventIDInResponse);
			} catch (SAXException e) {
				// On a parse failure the stack trace is printed and the method returns null, so
				// callers must handle a null response.
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		} else {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream));
			String line = reader.readLine();
			StringBuffer sb = new StringBuffer(500);
			while (line != null) {
				// Line terminators are dropped, so a multi-line body is joined with no separators.
				sb.append(line);
				line = reader.readLine();
			}
			httpResponse = new HttpResponse(http.getResponseCode(),
					http.getResponseMessage(), sb.toString());
		}

		return httpResponse;
	}

	/**
	 * Builds key=value pairs joined by '&', with each side URL-encoded as UTF-8; key "a" with
	 * value "x y" gives "a=x+y". propertyNames also includes keys from the Properties defaults.
	 */
	private String toEncodedString(Properties map) {
		StringBuffer sb = new StringBuffer();
		for (Enumeration<String> eKeys = (Enumeration<String>) map
				.propertyNames(); eKeys.hasMoreElements();) {
			String key = eKeys.nextElement();
			String value = map.getProperty(key);

			try {
				sb.append(URLEncoder.encode(key, "UTF-8") + "="
						+ URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				 for(StackTraceElement t: e.getStackTrace())
					   logger.error(t.toString());
			}
			if (eKeys.hasMoreElements()) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

}
