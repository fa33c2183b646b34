/*
 * Declares what the trip menu needs from a destination-entry dialog: command checks, reading and
 * replacing Integer-keyed results, adding a picked point and the chosen trip type.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;

public interface TripDialog extends CommandHost
{
	public abstract void reset();

	public abstract boolean checkCommand(Command command);

	public abstract void addResult(GeoPoint result);

	public abstract Hashtable getResults();

	public abstract Byte getTripType();

	public abstract void setResults(Hashtable results);
}
