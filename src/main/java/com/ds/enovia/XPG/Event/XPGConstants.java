/*
 * Shared string keys and attribute names for X-PDM gateway events, plus the HTTP success code.
 */
package com.ds.enovia.XPG.Event;

public class XPGConstants {

	public static final String EVENT_TRIGGERED_BY_USER = "EventTriggeredByUser";
	public static final String ACTION_KEY = "action";
	public static final String EVENT = "event";
	public static final String EVENT_NAME = "EventName";
	public static final String EVENT_SHADOW_DIR = "EventShadowDir";
	public static final String DATA_FILE_NAME = "DataFileName";
	public static final String ATTACHMENT_FILE_NAME = "AttachmentsFileName";


	public static final String TARGET_SITE_ID = "TargetSiteIds";
	
	/**
	 * HttpRequester also reads this as an attribute of the root element of an XML gateway reply.
	 */
	public static final String EVENT_ID = "EventId";
	public static final String SHADOW_DIRECTORY = "ShadowDir";
	/**
	 * Compared with the stored status code in HttpResponse.isResponseStatusOK.
	 */
	public static final Integer HTTP_RESPONSE_OK = new Integer(200);


	public static final String ATTR_GATEWAY_RESPONSE_CODE="code";
	/**
	 * Name of the root-element attribute from which HttpRequester takes the gateway's reply
	 * message.
	 */
	public static final String ATTR_GATEWAY_RESPONSE_MESSAGE="message";
	public static final String TRANSFER_OPTION = "TransferOption";
	
	
	public static final String PULL_EVENT_RESULTING_QUEUENAME = "Resulting_QueueName";
	public static final String PULL_EVENT_RESULTING_TRANSFEROPTION = "Resulting_TransferOption";
	public static final String PULL_EVENT_RESULTING_DESCRIPTION =  "Resulting_Description";
	public static final String ORIGINAL_Event_ID = "OriginalEventID";
	
	
}
