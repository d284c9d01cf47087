/*
 * Calls pull with inputs that end before any request is sent and checks each error's return code
 * and message. Also checks the event description built from object names read through the Context
 * on stubs/objects.properties.
 */
package com.ds.enovia.XPG.Event;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Hashtable;

import matrix.db.Context;

import org.junit.Before;
import org.junit.Test;

// the paths of pull that end before the gateway
public class xpgPullHandlerTest {

	/**
	 * Physical ids used as keys in stubs/objects.properties; the description tests pass them
	 * directly.
	 */
	static final String PART = "6B3E0A1F00004C2D8E5F000000000001";
	static final String DOCUMENT = "6B3E0A1F00004C2D8E5F000000000002";
	static final String WORKSPACE = "6B3E0A1F00004C2D8E5F000000000003";

	private Context ctx;
	private HashMap<String, String> args = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		ctx = new Context("stubs/objects.properties");
		args.put("MappingContext", "ERP");
		args.put("EventTriggeredByUser", "alice");
	}

	private void assertPull(XPGError expected) {
		Hashtable<String, Object> result = new xpgPullHandler().pull(ctx, args);
		assertEquals(expected.getStatusCode(), result.get("returnCode"));
		assertEquals(expected.getStatusMessage(), result.get("returnMsg"));
	}

	@Test
	public void noIds() {
		args.put("ExternalIDs", "");
		assertPull(XPGError.SendToXPDMError_3);
	}

	@Test
	public void noMappingContext() {
		args.put("XIDs", "XID-PRT-0001");
		args.remove("MappingContext");
		assertPull(XPGError.SendToXPDMError_53);
	}

	@Test
	public void idsMatchingNoObject() {
		// an XID is no external id, nor the other way round
		args.put("ExternalIDs", "XID-PRT-0001XPGIDSEPARATORunknown");
		args.put("XIDs", "ERP-DOC-0002");
		// Every id matches nothing, which is expected to give error 6 rather than the 1011 given
		// when only some ids miss.
		assertPull(XPGError.SendToXPDMError_6);
	}

	@Test
	public void onlyObjectsNotExportable() {
		args.put("ExternalIDs", "ERP-WSP-0003");
		args.put("XIDs", "XID-WSP-0003");
		// Both ids find objects, but the test expects none to pass the mapping-context filter, so
		// it expects error 1 rather than 1013.
		assertPull(XPGError.SendToXPDMError_1);
	}

	@Test
	public void descriptionOfOneObject() throws Exception {
		assertEquals("Exchange triggered by XPDM on object Bracket",
				xpgPullHandler.getPullEventDescription(ctx, new String[] { PART }));
	}

	@Test
	public void descriptionOfThreeObjects() throws Exception {
		// The first object's name is followed by the count of the others, 3 - 1 = 2, and the
		// expected text keeps two spaces after "on".
		assertEquals("Exchange triggered by XPDM on object Bracket Drawing and on  2 more objects",
				xpgPullHandler.getPullEventDescription(ctx, new String[] { DOCUMENT, PART, WORKSPACE }));
	}

}
