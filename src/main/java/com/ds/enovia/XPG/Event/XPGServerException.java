/*
 * A checked exception that carries an XPGError to report which X-PDM failure occurred, with an
 * optional message.
 */
package com.ds.enovia.XPG.Event;

public class XPGServerException extends Exception
{

	public XPGError mXPGError;

	public XPGServerException(XPGError xpgError) 
	{		
		// Without a message, getMessage returns null.
		super();
		this.mXPGError = xpgError;
	}	
	
	public XPGServerException(XPGError xpgError, String errorMessage)
    {
        super(errorMessage);
		this.mXPGError = xpgError;
	}

	public XPGError getXPGError()
	{
	    return this.mXPGError;
	}      
	
}
