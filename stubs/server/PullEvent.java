/*
 * Stand-in for the 3DEXPERIENCE server's call of the pull event, which is not to be had here:
 * makes the Context stand-in from the data file of the first argument, puts the other arguments
 * (name=value) into the input arguments, calls the pull handler and prints what it returns.
 */
package server;

import java.util.HashMap;

import matrix.db.Context;

import com.ds.enovia.XPG.Event.xpgPullHandler;

public class PullEvent {

	public static void main(String[] args) throws Exception
	{
		Context ctx = new Context(args[0]);
		HashMap<String, String> inputArgs = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			int idx = args[i].indexOf('=');
			inputArgs.put(args[i].substring(0, idx), args[i].substring(idx + 1));
		}
		System.out.println(new xpgPullHandler().pull(ctx, inputArgs));
	}

}
