/*
 * Stand-in for matrix.db.Context, the session of the 3DEXPERIENCE server, which is not to be had here.
 * A session on the server's business objects, read from a properties file named in its constructor,
 * one line per value: <physical id>.<selectable>=<value>,
 * where the selectables are type, name, XID and ExternalID.<mapping context>.
 */
package matrix.db;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class Context {

	private Properties objects = new Properties();

	public Context(String objectsFile) throws IOException
	{
		try (Reader reader = new FileReader(objectsFile)) {
			objects.load(reader);
		}
	}

	//value of a selectable of an object, null when it has none
	public String getValue(String pid, String selectable)
	{
		return objects.getProperty(pid + "." + selectable);
	}

	//physical id of the object whose selectable has the given value, null when none
	public String findObject(String selectable, String value)
	{
		for (String key : objects.stringPropertyNames()) {
			int idx = key.indexOf('.');
			if (key.substring(idx + 1).equals(selectable) && objects.getProperty(key).equals(value))
				return key.substring(0, idx);
		}
		return null;
	}

}
