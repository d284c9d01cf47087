/*
 * Holds the HTTP status code, status message, body text and optional event ID that HttpRequester
 * produces, all fixed at construction.
 */
package com.ds.enovia.XPG.Event;

public class HttpResponse {

	private int _responseCode;
	private String _responseMessage;
	private String _responseString;
	private String _eventID;

	public HttpResponse(int responseCode, String responseMessage,
			String responseString) {
		// Leaves the event ID null; non-XML replies use this form.
		this(responseCode, responseMessage, responseString, null);
	}

	public HttpResponse(int responseCode, String responseMessage,
			String responseString, String eventID) {
		_responseCode = responseCode;
		_responseMessage = responseMessage;
		_responseString = responseString;
		_eventID = eventID;
	}

	public int getResponseCode() {
		return _responseCode;
	}

	public String getResponseMessage() {
		return _responseMessage;
	}

	public String getResponseString() {
		return _responseString;
	}

	public String getEventID() {
		return _eventID;
	}

	public boolean isResponseStatusOK() {
		// The Integer constant is unboxed, so this is true only for status 200.
		return _responseCode == XPGConstants.HTTP_RESPONSE_OK;
	}

	@Override
	public String toString() {
		// The event ID is not included in this text.
		StringBuffer sb = new StringBuffer();
		sb.append("RESPONSE CODE:").append(this._responseCode).append("\n");
		sb.append("RESPONSE MESSAGE:").append(this._responseMessage).append(
				"\n");
		sb.append("RESPONSE STRING:").append(this._responseString);
		return sb.toString();
	}

}
