/*
 * Stand-in for the Gateway Server for X-PDM, which is not to be had here.
 * A small HTTP server on localhost: a GET with action=event gets the next event id of its counter,
 * is printed with that id and its parameters, and is answered with <response code message EventId>;
 * any other action is answered with a non-zero code, a message and no EventId.
 */
package gateway;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GatewayServer {

	private static AtomicInteger lastEventId = new AtomicInteger();

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
		System.out.println("Gateway Server stand-in listening on port " + args[0]);
	}

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", GatewayServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> params = new TreeMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (null != query)
			for (String pair : query.split("&")) {
				int idx = pair.indexOf('=');
				if (idx > 0)
					params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
			}

		String answer;
		if ("GET".equals(exchange.getRequestMethod()) && "event".equals(params.get("action"))) {
			int eventId = lastEventId.incrementAndGet();
			System.out.println("Event " + eventId + ": " + params);
			answer = "<response code=\"0\" message=\"Event created\" EventId=\"" + eventId + "\"/>";
		} else {
			answer = "<response code=\"22\" message=\"Unsupported action\"/>";
		}

		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}
