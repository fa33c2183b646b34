/*
 * Wraps one GPS-related value (a status code, a position, an orientation or an estimated position)
 * with a numeric type code and the creation time in milliseconds. dispatchTo later uses that code
 * to cast the payload back and call the matching TripListener method. The code a constructor sets
 * decides which listener method is called.
 */
package unnamed;

final class GpsEvent {

    private final int type;
    private final Object payload;
    public final long timestamp;
    public final boolean active;
    private String[] typeNames;

    /**
     * All public constructors funnel through here, so every event gets its timestamp at
     * construction, not at dispatch.
     */
    private GpsEvent(int type, Object payload, boolean active) {
        typeNames = new String[]{"TYPE_STATUS_CHANGED", "TYPE_POSITION_UPDATED", "TYPE_UNSUPPORTED_SENTENCE", "TYPE_ESTIMATED_POSITION", "TYPE_ORIENTATION"};
        this.type = type;
        this.payload = payload;
        this.active = active;
        timestamp = System.currentTimeMillis();
    }

    public GpsEvent(int state) {
        // The event is inactive only for state 5; for example, state 3 gives active = true.
        this(0, new Integer(state), state != 5);
    }

    public GpsEvent(boolean valid, GpsFix fix) {
        // Packs the position as {Boolean, double[]{lat, lon, accuracy, bearing}}, and case 1 of
        // dispatchTo relies on this order. Accuracy and bearing are widened to double here and
        // narrowed back to float on dispatch.
        this(1, new Object[]{valid ? Boolean.TRUE : Boolean.FALSE, new double[]{fix.coords.latitude, fix.coords.longitude, fix.accuracy, fix.bearing}}, false);
    }

    public GpsEvent(float orientation) {
        this(4, new Float(orientation), false);
    }

    public GpsEvent(LocationFix2 event) {
        this(3, event, true);
    }

    /**
     * The payload is cast according to the type code, so a payload that does not match its code
     * throws ClassCastException. A code outside 0–4 calls no listener.
     */
    protected void dispatchTo(TripListener listener, GpsDataSource source) {
        switch (type) {
            case 0: // status change
                listener.onKey(((Integer) payload).intValue(), source);
                break;
            case 1: // position update
                Object[] data = (Object[]) payload;
                Boolean valid = (Boolean) data[0];
                double[] values = (double[]) data[1];
                listener.onUpdate(valid.booleanValue(), new GeoPoint2(values[0], values[1]), (float) values[2], (float) values[3], source);
                break;
            case 2: // text message
                listener.onText((String) payload, source);
                break;
            case 3: // estimated position
                listener.onEvent((LocationFix2) payload);
                break;
            case 4: // orientation
                listener.onProgress(((Float) payload).floatValue());
                break;
        }
        return;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Static accessor for the otherwise private type code.
     */
    static int getType(GpsEvent event) {
        return event.type;
    }
}
