/*
 * Lists X-PDM send outcomes, and each one pairs a numeric code with a fixed message. The code
 * alone decides whether an entry counts as an error or a warning, and that choice sets the wording
 * of its log text.
 */
package com.ds.enovia.XPG.Event;

public enum XPGError
{
    SendToXPDMError_1(1, "Input object not supported"), 
    SendToXPDMError_3(3, "Object to export has not been set"), 
    SendToXPDMError_6(6, "No object corresponding to provided object IDs"), 
    SendToXPDMError_20(20, "BOM data cannot be pulled along with data from other domains in a single event"), 
    SendToXPDMError_21(21, "Pull of BOM data with multiple roots is not supported in a single event"), 
    SendToXPDMError_22(22, "Improper Event Parameters"),
    /**
     * Codes 50 to 54 share one message, so only the code tells them apart.
     */
    SendToXPDMError_50(50, "Internal Error, please contact support"),
    SendToXPDMError_51(51, "Internal Error, please contact support"),
    SendToXPDMError_52(52, "Internal Error, please contact support"),
    SendToXPDMError_53(53, "Internal Error, please contact support"),
    SendToXPDMError_54(54, "Internal Error, please contact support"),
    SendToXPDMError_441(441, "Gateway Server returned error response"),
    SendToXPDMError_442(442, "3DEXPERIENCE server to Gateway Server communication failed"),    
    SendToXPDMError_443(443, "3DEXPERIENCE Server Internal Error"),
    SendToXPDMError_445(445, "XPGAdapterConfig.properties file is blank in 3DEXPERIENCE server.Write URL of Gateway Server for X-PDM into the file"),
    /**
     * Codes of 1000 and above, such as 1011 and 1013, count as warnings under isError.
     */
    SendToXPDMError_1011(1011, "Some of the objects corresponding to provided object IDs not found"), 
    SendToXPDMError_1013(1013, "Export of some of the objects corresponding to provided object IDs is not supported");
   

    private int statusCode;
    private String statusMessage;

    private XPGError(int errorCode, String errorMessage)
    {
        statusCode = errorCode;        
        statusMessage = errorMessage;
    }


    public int getStatusCode()
    {
        return statusCode;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public String getErrorIDandMsgForLogging()
    {
        // SendToXPDMError_22 gives "Error ID: 22 Error Message: Improper Event Parameters", while
        // code 1011 gives text that begins "Warning ID: 1011".
        if(isError())
        {
            return "Error ID: " + statusCode + " Error Message: " + statusMessage;
        }
        return "Warning ID: " + statusCode + " Warning Message: " + statusMessage;
    }

    public boolean isError()
    {
        // Only codes 1 to 999 are errors; zero, negative codes and codes of 1000 and above are
        // treated as warnings.
        if(statusCode > 0 && statusCode < 1000)            
        {
            return true;
        }
        return false;
    }

}
