package com.ds.enovia.XPG.Event;

import com.ds.enovia.XPG.AdaptorInfra.Util.LoggerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.Logger;

public class XPGEventUtil {

	private static Logger _logger = LoggerUtil.getAdaptorInfraServerLogger(XPGEventUtil.class);

	public static final String CONFIG_FILE = "XPGAdapterConfig.properties";
	public static final String GATEWAY_SERVER_URL = "GatewayServerURL";
	public static final String MAPPING_CONTEXT = "MappingContext";
	public static final String ID_SEPARATOR = "XPGIDSEPARATOR";
	//milliseconds to connect to the Gateway Server and to wait for its answer
	public static final int GATEWAY_TIMEOUT = 60000;

	/**
	 * finds the object of each external id (within the mapping context) and of each XID,
	 * and adds its physical id to pids, and its type to types when the physical id is new.
	 * @throws XPGServerException when some of the ids match no object
	 */
	public static void getPIDsAndTypesFromExtIDsAndXIDs(Context ctx, String[] extIds, String mappingCtx,
			String[] xids, HashSet<String> pids, List<String> types)
	throws XPGServerException
	{
		// notFound collects the result of every lookup, and |= always evaluates its right side, so
		// each id is looked up and each found object is added before the single throw at the end.
		boolean notFound = false;

		// A null array is skipped. Empty or null arrays on both sides throw nothing and add
		// nothing.
		if (null != extIds)
			for (String extId : extIds)
				notFound |= !addPIDAndType(ctx, ctx.findObject("ExternalID." + mappingCtx, extId), extId, pids, types);

		if (null != xids)
			for (String xid : xids)
				notFound |= !addPIDAndType(ctx, ctx.findObject("XID", xid), xid, pids, types);

		// pids and types already hold the found objects when this throws, so a caller can still
		// use them.
		if (notFound)
			throw new XPGServerException(XPGError.SendToXPDMError_1011);
	}

	private static boolean addPIDAndType(Context ctx, String pid, String id, HashSet<String> pids, List<String> types)
	{
		if (null == pid)
		{
			_logger.warn("No object corresponding to id "+id);
			return false;
		}
		// pids is a set, so an object named by both an external id and an XID adds its type only
		// once.
		if (pids.add(pid))
			types.add(ctx.getValue(pid, "type"));
		return true;
	}

	/**
	 * keeps the objects whose type has a mapping context in the configuration.
	 * @return true when some object was left out
	 */
	public static boolean filterNonSupportedObjs(Context ctx, HashSet<String> pids, List<String> types,
			HashSet<String> filteredPIDs, List<String> filteredTypes, StringBuilder updatedMapCtx)
	throws XPGServerException
	{
		// The configuration is re-read on every call. A missing file gives an empty configuration,
		// which leaves every object out.
		Properties config = getConfig();

		for (String pid : pids)
			if (null != config.getProperty(MAPPING_CONTEXT + "." + ctx.getValue(pid, "type")))
				filteredPIDs.add(pid);

		//types in the order of filteredPIDs, so that the two are sent in step
		Set<String> mapCtxs = new LinkedHashSet<String>();
		for (String pid : filteredPIDs)
		{
			String type = ctx.getValue(pid, "type");
			filteredTypes.add(type);
			// The set keeps each mapping context once, in first-seen order. For example, types
			// mapped to A, B and A give "A,B".
			mapCtxs.add(config.getProperty(MAPPING_CONTEXT + "." + type));
		}
		updatedMapCtx.append(String.join(",", mapCtxs));

		// This assumes filteredPIDs, filteredTypes and updatedMapCtx start empty. Entries already
		// there would skew the count.
		return filteredPIDs.size() < pids.size();
	}

	public static void getEventDescriptionFromPID(Context ctx, String pid, StringBuilder name)
	{
		String objName = ctx.getValue(pid, "name");
		// An object with no name appends nothing.
		if (null != objName)
			name.append(objName);
	}

	/**
	 * sends the pull event to the Gateway Server for X-PDM, and appends the id it gives the event to resultingEventID.
	 */
	public static void sendEvent(String mapCtx, String[] pids, String[] types, String queue, String sourceSiteID,
			Properties customParams, StringBuilder resultingEventID)
	throws XPGServerException
	{
		String url = getConfig().getProperty(GATEWAY_SERVER_URL);
		// A missing or blank URL fails with 445 before any request is made.
		if (null == url || "".equals(url.trim()))
		{
			_logger.error(XPGError.SendToXPDMError_445.getErrorIDandMsgForLogging());
			throw new XPGServerException(XPGError.SendToXPDMError_445);
		}

		Properties params = new Properties();
		// Custom parameters go in first, so the fixed keys set below override any of the same
		// name. customParams must not be null, since putAll throws on null.
		params.putAll(customParams);
		params.setProperty(XPGConstants.ACTION_KEY, XPGConstants.EVENT);
		params.setProperty(XPGConstants.EVENT_NAME, "PullEvent");
		params.setProperty(MAPPING_CONTEXT, mapCtx);
		// For example, ids {"a","b"} are sent as "aXPGIDSEPARATORb".
		params.setProperty("PIDs", String.join(ID_SEPARATOR, pids));
		params.setProperty("Types", String.join(ID_SEPARATOR, types));
		if (null != queue)
			params.setProperty("QueueName", queue);
		if (null != sourceSiteID)
			params.setProperty("SourceSiteId", sourceSiteID);

		HttpResponse response = null;
		try
		{
			response = new HttpRequester(new URL(url.trim())).sendGetRequest(params, GATEWAY_TIMEOUT);
		}
		catch (IOException e)
		{
			_logger.error("Exception:", e);
			throw new XPGServerException(XPGError.SendToXPDMError_442);
		}

		// No response, a non-OK status, or a missing or empty event id all give 441.
		if (null == response || !response.isResponseStatusOK()
				|| null == response.getEventID() || "".equals(response.getEventID()))
		{
			_logger.error(XPGError.SendToXPDMError_441.getErrorIDandMsgForLogging()+" "+response);
			throw new XPGServerException(XPGError.SendToXPDMError_441);
		}

		resultingEventID.append(response.getEventID());
	}

	//the adapter's configuration, read from the classpath
	static Properties getConfig() throws XPGServerException
	{
		Properties config = new Properties();
		// A missing file is not an error. Only a failed read gives 445.
		try (InputStream in = XPGEventUtil.class.getClassLoader().getResourceAsStream(CONFIG_FILE))
		{
			if (null != in)
				config.load(in);
		}
		catch (IOException e)
		{
			_logger.error("Exception:", e);
			throw new XPGServerException(XPGError.SendToXPDMError_445);
		}
		return config;
	}

}
