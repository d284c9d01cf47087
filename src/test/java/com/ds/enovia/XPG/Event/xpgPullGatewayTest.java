/*
 * Runs pull end to end against the local GatewayServer, which is started before each test on the
 * port of the configured URL so that XPGEventUtil.sendEvent reaches it. Each test then checks the
 * return code and the event id that pull yields.
 */
package com.ds.enovia.XPG.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

import matrix.db.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import gateway.GatewayServer;

// pull end to end, with the Gateway Server stand-in at the port of the configured URL
public class xpgPullGatewayTest {

	private HttpServer gateway;
	private HashMap<String, String> args = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		gateway = GatewayServer.start(new URL(XPGEventUtil.getConfig().getProperty(XPGEventUtil.GATEWAY_SERVER_URL)).getPort());
		args.put("MappingContext", "ERP");
		args.put("EventTriggeredByUser", "alice");
	}

	@After
	public void tearDown() {
		gateway.stop(0);
	}

	private Hashtable<String, Object> pull(XPGError expected) throws Exception {
		Hashtable<String, Object> result = new xpgPullHandler().pull(new Context("stubs/objects.properties"), args);
		// A null expected error stands for success, which is return code 0.
		assertEquals(null == expected ? 0 : expected.getStatusCode(), result.get("returnCode"));
		return result;
	}

	@Test
	public void exportableObjectsGiveEventId() throws Exception {
		args.put("ExternalIDs", "ERP-PRT-0001");
		args.put("XIDs", "XID-DOC-0002");
		assertNotEquals("", pull(null).get("resultingEventID"));
	}

	@Test
	public void someIdsMatchingNoObject() throws Exception {
		// One id is found and one is not. The test expects error 1011, yet still expects an event
		// id for the found object.
		args.put("ExternalIDs", "ERP-PRT-0001XPGIDSEPARATORunknown");
		assertNotEquals("", pull(XPGError.SendToXPDMError_1011).get("resultingEventID"));
	}

	@Test
	public void someObjectsNotExportable() throws Exception {
		args.put("XIDs", "XID-DOC-0002XPGIDSEPARATORXID-WSP-0003");
		assertNotEquals("", pull(XPGError.SendToXPDMError_1013).get("resultingEventID"));
	}

	@Test
	public void gatewayStopped() throws Exception {
		// With the server stopped the connection fails, and sendEvent turns that into error 442.
		gateway.stop(0);
		args.put("XIDs", "XID-PRT-0001");
		pull(XPGError.SendToXPDMError_442);
	}

	@Test(timeout = 10000, expected = SocketTimeoutException.class)
	public void gatewaySlowToAnswer() throws Exception {
		// Nothing ever answers on this socket, though the connection can complete in its backlog.
		// The 500 ms read therefore times out well before the 10 s test limit.
		try (ServerSocket silent = new ServerSocket(0)) {
			new HttpRequester(new URL("http://localhost:" + silent.getLocalPort() + "/XPGServer")).sendGetRequest(null, 500);
		}
	}

}
