/*
 * Tracks the difference between the local clock and a server clock, along with a separate
 * elapsed-time counter. When a location arrives from a GPS callback or from setLocationOrDefault,
 * it stops listening to the connection manager, stores the fix and joins the network listeners.
 * The network then calls handle, which sends the position, local time and time zone, and reads
 * back an optional offset.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

public class ServerTimeSync implements TripListener, ResultHandler2 {
	private final MainController app;
	/**
	 * volatile makes a write from one thread visible to readers on other threads.
	 */
	private volatile long serverTimeOffset;
	private long elapsedBase;
	private volatile LocationFix2 location;
	public ServerTimeSync(MainController app2) {
		app = app2;
	}
	public final long getServerTimeOffset() {
		return serverTimeOffset;
	}
	public final void setServerTimeOffset(long serverTimeOffset2) {
		serverTimeOffset = serverTimeOffset2;
	}
	public final long getServerTime() {
		return System.currentTimeMillis() + getServerTimeOffset();
	}
	public void resetElapsed(long elapsed) {
		// Stores a base so that getElapsed starts at elapsed: with 5000 it returns 5000 right away
		// and then grows with the clock.
		elapsedBase = System.currentTimeMillis() - elapsed;
	}
	public long getElapsed() {
		return System.currentTimeMillis() - elapsedBase;
	}
	public void clearServerTimeOffset() {
		serverTimeOffset = 0L;
	}
	public void onUpdate(boolean valid, GeoPoint2 point, float speedBest, float speedInstant, GpsDataSource source) {
		app.getConnectionManager().removeListener(this);
		setLocation(point);
	}
	public void onKey(int commandType, GpsDataSource source) {
	}
	public void onText(String commandString, GpsDataSource source) {
	}
	public void onProgress(float percentComplete) {
	}
	public void onEvent(LocationFix2 fix) {
		app.getConnectionManager().removeListener(this);
		setLocation(fix);
	}
	private void setLocation(LocationFix2 fix) {
		location = fix;
		app.getNetwork().addListener(this);
	}
	public void setLocationOrDefault(LocationFix2 fix) {
		LocationFix2 fix2 = fix;
		// An invalid fix is replaced by a point filled in from the starting position.
		if (!fix2.isValid()) {
			GeoPoint2 loc = new GeoPoint2();
			app.applyInitialPosition(loc);
			fix2 = loc;
		}
		setLocation(fix2);
	}
	public boolean handle(SyncSession session) throws IOException,
			ProtocolException {
		// Undoes the registration made in setLocation.
		app.getNetwork().removeListener(this);
		LocationFix2 fix2 = location;
		{
			PropertySet properties = new PropertySet();
			properties.putDouble("lat", fix2.getLatitude());
			properties.putDouble("lon", fix2.getLongitude());
			properties.putLong("utc", System.currentTimeMillis());
			TimeZone tz = TimeZone.getDefault();
			properties.putString("tzid", tz.getID());
			properties.putInt("tz.off", tz.getRawOffset());
			properties.putBoolean("tz.dst", tz.useDaylightTime());
			properties.writeTo(session.getOutput());
			// Any other response leaves the offset as it was, and the method returns true either
			// way.
			byte responseId = session.exchange((byte) -27);
			DataInputStream in = session.getInput();
			if (responseId == -26) {
				try {
					PropertySet properties2 = PropertySet.readFrom((InputStream) in);
					if (properties2.containsKey("offset"))
						setServerTimeOffset(properties2.getLong("offset").longValue());
				} catch (InstantiationException e) {
					// A parse failure comes out as an IOException carrying the same message.
					throw new IOException(e.getMessage());
				}
			}
		}
		return true;
	}
	public boolean isReady() {
		return true;
	}
}
