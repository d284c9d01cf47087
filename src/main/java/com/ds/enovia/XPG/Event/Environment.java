/*
 * Reads the process environment by running the OS shell's variable-listing command and parsing
 * each NAME=value output line into a static Properties table. getEnv runs this load on first use
 * and afterwards answers from the table.
 */
package com.ds.enovia.XPG.Event;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

public class Environment {

	private static Properties envVars = new Properties();
	private static boolean isInitialized = false;
	
	public static String getEnv(String envVarName)
	{
		if(!isInitialized)
			 readEnvVars();

		return envVars.getProperty(envVarName);
	}

	public static void readEnvVars() throws RuntimeException
	{
		try {
			String line = null;
			Process process = null;
			Runtime runtime = Runtime.getRuntime();
			String os = System.getProperty("os.name").toLowerCase();

			// Checked before the general Windows test, because a "windows 9x" name also contains
			// "windows".
			if (os.indexOf("windows 9") > -1) {
				process = runtime.exec("command.com /c set");
			} else if ( (os.indexOf("nt") > -1) || (os.indexOf("windows") > -1) ) {
				process = runtime.exec("cmd.exe /c set");
			}else{
				try {
					process = runtime.exec("env");
				} catch(Exception e){
					process = runtime.exec("printenv");
				}
			}

			BufferedReader bufferedReader = new BufferedReader( 
				new InputStreamReader( process.getInputStream() ) );
			while( ( line = bufferedReader.readLine() ) != null ) {
				int idx = line.indexOf( '=' );
				// idx > 0 skips lines with no '=' or that begin with it, and splitting at the
				// first '=' keeps any later '=' inside the value.
				if ( idx > 0 ) {
					String key = line.substring( 0, idx );
					String value = line.substring( idx + 1 );
					envVars.setProperty ( key, value );
				}
			}

			// Set only after the whole output is read, so a failed read leaves getEnv to retry on
			// its next call.
			isInitialized = true;

		} catch( Exception e ) {
			throw new RuntimeException ("Exception in reading the system environment."+e.getLocalizedMessage());
		}
	}
}
