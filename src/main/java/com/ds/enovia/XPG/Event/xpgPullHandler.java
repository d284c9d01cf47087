package com.ds.enovia.XPG.Event;

import com.ds.enovia.XPG.AdaptorInfra.Util.LoggerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import matrix.db.Context;

import org.slf4j.Logger;

public class xpgPullHandler {

	private static Logger _logger = LoggerUtil.getAdaptorInfraServerLogger(xpgPullHandler.class);
	
    //This method is the entry point for PULL EVENT.
  //It takes a context object and Input arguments hash map(name-value couples),
    //and returns a hash table with the return code, the return message and the resulting event id.
	public Hashtable<String, Object> pull(Context ctx, HashMap inputArgs)
	{

		final String METHODNAME = "pull";
		_logger.debug("Start of method "+METHODNAME);

		// hash table that we will return.
		Hashtable<String,Object> returnHash = new Hashtable<String,Object>();
		
		try
		{

			Properties sendtoXPDMCustomParams = new Properties();

			//set all the custom parameters.
			setPullEventCustomParameters(inputArgs, sendtoXPDMCustomParams);

			//get external ids
			String extIds = (String) inputArgs.get("ExternalIDs");

			//get XIDS
			String xIds = (String) inputArgs.get("XIDs");

			String externalIds[] = null;
			String xids[] = null;

			// The separator is a literal word, e.g. "AXPGIDSEPARATORB" gives ["A","B"]; trailing
			// empty parts are dropped by split.
			if (null != extIds && !"".equalsIgnoreCase(extIds)) {
				externalIds = extIds.split("XPGIDSEPARATOR");
			}

			if (null != xIds && !"".equalsIgnoreCase(xIds)) {
				xids = xIds.split("XPGIDSEPARATOR");
			}

			_logger.debug("Ext IDs:"+Arrays.toString(externalIds));
			_logger.debug("XIDs:"+Arrays.toString(xids));

			//if both are empty, fail
			if (null == externalIds || 0 == externalIds.length)
				if (null == xids || 0 == xids.length)  throw new XPGServerException(XPGError.SendToXPDMError_3);

			//get mapping context
			String mappingctx = (String) inputArgs.get("MappingContext");
			_logger.debug("MappingContext- Mapping context found:"+mappingctx);

			if(null == mappingctx || "".equalsIgnoreCase(mappingctx))
				throw new XPGServerException(XPGError.SendToXPDMError_53);

			//get source site id
			String sourceSiteID = (String) inputArgs.get("SourceSiteId");

			//get queue name
			String queue = (String) inputArgs.get("Resulting_QueueName");

			//if not set use the user triggered event
			if(null == queue || 0 >= queue.length())
			{
				//get the user name
				queue = (String) inputArgs.get("EventTriggeredByUser");

			}
			StringBuilder resultingEventID = new StringBuilder();

			XPGError xpgError = sendEventToXPDM(ctx, externalIds, xids,
					mappingctx, queue, sourceSiteID , sendtoXPDMCustomParams, resultingEventID);

			if(null != xpgError)
			{
				// A warning with status code 0 or below leaves returnCode unset, while
				// resultingEventID is still returned.
				if (xpgError.getStatusCode() > 0)
				{
					//set the non zero return code
					returnHash.put("returnCode", xpgError.getStatusCode());
					returnHash.put("returnMsg", xpgError.getStatusMessage());
				}
			}
			else
			{
				returnHash.put("returnCode", 0);
			}

			returnHash.put("resultingEventID", resultingEventID.toString());
			_logger.debug("resultingEventID"+"="+ resultingEventID.toString());

		}//end of big try block.
		
		catch (XPGServerException exp)
		{
			// isError only picks the log level; errors and warnings both return their status code
			// and message.
			if(exp.getXPGError().isError())
			{
				_logger.error("Error in PullEvent handler. "+exp.mXPGError.getErrorIDandMsgForLogging() );	
				_logger.error("Exception:", exp);
			}
			else
			{
				_logger.warn("Warning in PullEvent handler. "+ exp.mXPGError.getErrorIDandMsgForLogging());
			}
			
			returnHash.put("returnCode", exp.mXPGError.getStatusCode());
			returnHash.put("returnMsg", exp.mXPGError.getStatusMessage());

			// Early returns skip the end-of-method debug log and leave resultingEventID unset.
			return returnHash;

		}
		catch (Exception ex)
		{
			_logger.error("Error in PullEvent handler" , ex);
			
			XPGError err = XPGError.SendToXPDMError_52;
			returnHash.put("returnCode", err.getStatusCode());
			returnHash.put("returnMsg", err.getStatusMessage());
		    _logger.error("Error in PullEvent handler. "+err.getErrorIDandMsgForLogging());
		    _logger.error("Exception:", ex);
				
			return returnHash;

		}
	
		
		_logger.debug("End of method "+METHODNAME);
		return returnHash;

	}//end of method


	/**
	 * This method creates a new PullEvent and sends it to the event queue to be processed later by XPDM services
	 * 
	 * @param ctx
	 * @param extIds
	 * @param xids
	 * @param mappingCtx
	 * @param eventQueue
	 * @param sourceSiteID
	 * @param costumparamsProperty
	 * @param resultingEventID
	 * @return the warning raised while sending, or null
	 * @throws XPGServerException
	 */
	public static XPGError sendEventToXPDM(Context ctx, String[] extIds, String[] xids,
			String mappingCtx, String eventQueue, String sourceSiteID ,
			Properties costumparamsProperty, StringBuilder resultingEventID )
	throws XPGServerException
	{

		final String METHODNAME = "sendEventToXPDM";
		_logger.debug("Start of "+METHODNAME);

		String description = null;
		XPGError xpgError = null;
		
		int totalNoOfOjbs = 0;
		if (null != extIds) totalNoOfOjbs = extIds.length;

		int noOfXIds = 0;
		if (null != xids) noOfXIds = xids.length;

		totalNoOfOjbs = totalNoOfOjbs + noOfXIds;

		// The set drops duplicates, so an id given twice, or in both lists, leaves pids smaller
		// than totalNoOfOjbs and raises the 1011 warning below.
		HashSet<String> pids = new HashSet<String>(totalNoOfOjbs);
		List<String> types = new ArrayList<String>();

		try
		{
			//get the pids for the external ids
			XPGEventUtil.getPIDsAndTypesFromExtIDsAndXIDs(ctx, extIds, mappingCtx,
					xids, pids, types);
		}
		catch (XPGServerException xExp)
		{
			// A lookup error is only logged; whatever pids and types were gathered still go on,
			// and an empty result fails as SendToXPDMError_6.
			_logger.error(xExp.getXPGError().getErrorIDandMsgForLogging());

		}
		catch(Exception ex)
		{
			_logger.error("Error: Exception -", ex);
			throw new  XPGServerException(XPGError.SendToXPDMError_50);
		}

		if(null == pids || pids.size()<=0 || null == types || types.size() <=0)
		{
			_logger.error(XPGError.SendToXPDMError_6.getErrorIDandMsgForLogging());
			throw new XPGServerException(XPGError.SendToXPDMError_6);
		}

		//check if pids  and types less than the given input
		// for non existent, non supported objects
		if (totalNoOfOjbs > pids.size())
		{
		    xpgError = XPGError.SendToXPDMError_1011;
		    _logger.error(xpgError.getErrorIDandMsgForLogging() );
		}
		
		
		//check if we have a problem getting the corresponding types
		if(types.size() != pids.size()){
			_logger.error(XPGError.SendToXPDMError_51.getErrorIDandMsgForLogging());
			throw new XPGServerException(XPGError.SendToXPDMError_51);
		}

		
		//pid and types, only exists if its supported otherwise will be removed
		HashSet<String> filteredPIDs = new HashSet<String>(pids.size());
		List<String> filteredTypes = new ArrayList<String>();
		
		//updated mapping context
		StringBuilder updatedMapCtx = new StringBuilder();
		
		boolean removedPids = XPGEventUtil.filterNonSupportedObjs(ctx, pids, types, filteredPIDs, filteredTypes,
				updatedMapCtx);
		
		//check
		if (filteredPIDs.size() < 1  || 0 == updatedMapCtx.length()) {
			_logger.error(XPGError.SendToXPDMError_1.getErrorIDandMsgForLogging());
			throw new XPGServerException(XPGError.SendToXPDMError_1);
		}
		
		//check if some objects were removed
		if (removedPids)
		{
		   // This replaces any 1011 warning, so at most one warning reaches the caller, and the
		   // event is still sent.
		   xpgError = XPGError.SendToXPDMError_1013;
		   _logger.error(xpgError.getErrorIDandMsgForLogging() );
		
		}
		
		String pidsStr[] = filteredPIDs.toArray(new String[filteredPIDs.size()]);
		String typesStr[] = filteredTypes.toArray(new String[filteredTypes.size()]);

		String desc = costumparamsProperty.getProperty("Description");
		
		if (null == desc || "".equalsIgnoreCase(desc))
		{
			// The description is generated only when none was supplied, and is set only if not
			// empty.
			description = getPullEventDescription(ctx, pidsStr);
			
			if (null != description && !"".equalsIgnoreCase(description))
				costumparamsProperty.setProperty("Description", description);
			else
				_logger.error("ERROR:  Error in generating description");
		}

		//call the event util to send the event with the isssued objects
		XPGEventUtil.sendEvent(updatedMapCtx.toString(), pidsStr, typesStr, eventQueue, sourceSiteID, costumparamsProperty,
				resultingEventID);
		
		_logger.debug("End of "+METHODNAME+". "+(xpgError != null ? xpgError.getErrorIDandMsgForLogging() : null));
		
		return xpgError;
	}

	public static String getPullEventDescription(Context ctx, String physicalIDs[]) 
	throws XPGServerException {

		_logger.debug("Start of getPullEventDescription");
		
		String descrip = null;
		
		try
		{
			
			// Callers pass at least one id. With 3 ids the text reads "... on object N and on  2
			// more objects"; with 2 it ends "1 more object".
			int totalObjs = physicalIDs.length;
			if (totalObjs ==1 )
			{
				//get the name
				StringBuilder name  = new StringBuilder();
				XPGEventUtil.getEventDescriptionFromPID( ctx, physicalIDs[0], name);
				
				if (null != name && 0 != name.length())
				   descrip = "Exchange triggered by XPDM on object "+name.toString();

			}
			
			else
			{
				//more than one
				
				descrip = "Exchange triggered by XPDM on object ";
	
				//get the idx name and set to description
			    StringBuilder name  = new StringBuilder();
				XPGEventUtil.getEventDescriptionFromPID( ctx, physicalIDs[0], name);
				
				descrip = descrip + name.toString() + " and on  "+ (totalObjs-1);
			
				if(totalObjs > 2)
					descrip = descrip + " more objects"; 
				else
					descrip = descrip + " more object";
		
			}
		
		}
		catch (Exception e)
		{
			//the description built so far is returned
			_logger.error("Failed to generate description");
		}

		_logger.debug("End of getPullEventDescription."+" Description" + descrip);

	return descrip;

	}


	/**
	 * set some costum parameters. 
	 * @param inputArgs
	 * @param sendtoXPDMCustomParams
	 */
	public static void setPullEventCustomParameters(HashMap inputArgs, Properties sendtoXPDMCustomParams)
	{

		Iterator itr = inputArgs.entrySet().iterator();
		String key ="";
		String value = "";

		while(itr.hasNext()){
			Map.Entry entry = (Map.Entry) itr.next();
			key = (String) entry.getKey();
			value = (String) entry.getValue();

			// An empty value under one of the three renamed keys fails its test and is copied
			// under its own input name by the final else.
			if (key.equalsIgnoreCase("Resulting_TransferOption")
					&& null != value && !value.equalsIgnoreCase(""))
			{
				sendtoXPDMCustomParams.setProperty("TransferOption", value);
			}
			else if(key.equalsIgnoreCase("EventId")
					&& null != value && !value.equalsIgnoreCase(""))
			{
				sendtoXPDMCustomParams.setProperty("OriginalEventID", value);
			}
			else if (key.equalsIgnoreCase("Resulting_Description")
					&& null != value && !value.equalsIgnoreCase(""))
			{
				sendtoXPDMCustomParams.setProperty("Description", value);
			}
			//event description
			else if(key.equalsIgnoreCase("Description"))
			{
				// An input Description is never copied, so Description comes only from
				// Resulting_Description or from the text generated in sendEventToXPDM.
				continue;
			}
			else
			{
				// Properties rejects a null value with NullPointerException, so any other key with
				// a null value ends the pull through the generic catch as SendToXPDMError_52. Keys
				// must be Strings or the cast throws.
				sendtoXPDMCustomParams.setProperty(key, value);
			}
		}//end of while

	}//end of method

}
