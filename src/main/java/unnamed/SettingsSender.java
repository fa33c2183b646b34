package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sends a setting request to the server.
 * <p>
 * Request:<tt>
 * <ul>byte type</ul>
 * <ul>long arg1, origin longitude</ul>
 * <ul>long arg2, origin latitude</ul>
 * <ul>boolean arg3, if the zone point follows</ul>
 * <ul>long arg4, zone point long</ul>
 * <ul>long arg5, zone point lat</ul>
 * <ul>int arg6, count</ul>
 * </tt><br>
 * Response:<tt>
 * <ul>64 when confirmed</ul>
 * </tt>
 * @opt attributes
 * @opt operations
 * @opt types
 * @pattern command
 */
public class SettingsSender extends SyncTask2 {

	private final byte type;
	private final GeoPoint2 origin;
	private final float threshold;
	private final float count;

	public SettingsSender(byte type, GeoPoint2 origin, float threshold, float count) {
		this.type = type;
		this.origin = origin;
		this.threshold = threshold;
		this.count = count;
	}

	protected boolean runSync() throws IOException, ProtocolException, ChainedException {
		try {
			setMessage(LocaleStrings.getString(576));
			DataOutputStream dos = transport.getOutput();
			dos.writeByte(type);
			dos.writeLong(Numbers.toFixed(origin.longitude));
			dos.writeLong(Numbers.toFixed(origin.latitude));
			boolean zoneEnabled = !Float.isNaN(threshold);
			dos.writeBoolean(zoneEnabled);
			if(zoneEnabled) {
				GeoPoint2 co = GeoUtils.offsetPoint(origin, threshold, 10, new GeoPoint2());
				dos.writeLong(Numbers.toFixed(co.longitude));
				dos.writeLong(Numbers.toFixed(co.latitude));
			}
			dos.writeInt((int)count);
			byte head = transport.exchange((byte) 57);
			switch (head) {
			case 64:
				return true;
			default:
				ProtocolErrors.readError(transport.getInput(), head);
			}
		} catch (SessionException sessionException) {
			ProtocolErrors.wrapIoError(sessionException);
		}
		return false;
	}
}
