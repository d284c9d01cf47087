package com.ds.enovia.XPG.AdaptorInfra.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerUtil {

	//logger of the adaptor infrastructure on the 3DEXPERIENCE server
	public static Logger getAdaptorInfraServerLogger(Class clazz)
	{
		// The logger is named after clazz, so each class logs under its own name.
		return LoggerFactory.getLogger(clazz);
	}

}
