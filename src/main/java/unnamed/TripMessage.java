package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class TripMessage extends MapRequestBase {
    protected final Filter trip;
    protected float radius;
    protected final RouteReader processor;
    protected final MapListener callback;
    protected boolean enabled = true;
    protected PropertySet sensorData;

    public TripMessage(NavigationHistory nav) {
        super(false);
        this.trip = nav;
        // The processor reads into a copy of nav, while trip keeps nav itself; radius stays 0 and
        // there is no listener.
        this.processor = new RouteReader(new NavigationHistory(nav), MainController.getInstance().getEventBus().getServerTime());
        this.callback = null;
    }

    public TripMessage(NavigationHistory nav, float radius, MapListener loadListener, boolean processIntersections, boolean useAdjustedRoute) {
        super(useAdjustedRoute);
        this.trip = new Filter(nav.takeRange());
        this.callback = loadListener;
        this.processor = new RouteReader(nav, MainController.getInstance().getEventBus().getServerTime());
        this.radius = radius;
        this.enabled = processIntersections;
    }

    public synchronized void cancel() {
        this.processor.cancel();
        super.cancel();
    }

    protected final boolean processResponse(MainController controller, AppCore appCore, PrefStore prefs, DataInputStream dataIn, MapListener loadListener, boolean skipVoiceTips, RouteReader processor) throws IOException, ChainedException {
        TripSettings info = appCore.getTripLog();
        AbstractStore recordStore = controller.getProfile();
        String mapId = info.getAlternateMapName();
        try {
            byte[] key = appCore.getDeviceInfo();
            // the received map is stored encrypted while it is being read
            EncryptingStream out = new EncryptingStream(recordStore.openOutput(mapId), key, 256);
            ProgressInputStream monitoredIn = new ProgressInputStream(new TeeInputStream(dataIn, out), this);
            dataIn = null;
            byte mapScale;
            try {
                mapScale = processor.readRoute(monitoredIn, loadListener, skipVoiceTips, 512);
            } finally {
                Codec.closeQuietly(monitoredIn);
            }
            // A cancel during reading leaves a partial map, so it is deleted and false is returned
            // instead of switching maps.
            if (this.cancelled) {
                recordStore.delete(mapId);
                return false;
            }
            appCore.getNavigator().save();
            info.switchMap(0, mapScale);
            return true;
        } catch (StaleRouteException e) {
            recordStore.delete(mapId);
            throw ChainedException.fatal(LocaleStrings.getString(388));
        } catch (CodecException e2) {
            throw new ChainedException(LocaleStrings.getString(299));
        } catch (SessionException e3) {
            throw e3;
        } catch (IOException e4) {
            Codec.closeQuietly(dataIn);
            recordStore.delete(mapId);
            if (this.cancelled) {
                return false;
            }
            throw e4;
        } finally {
            Codec.closeQuietly(dataIn);
        }
    }

    protected final byte writeRequest(DataOutputStream out, PrefStore prefs, boolean simulated, Filter waypoints, float radius, int extra) throws IOException {
        byte replyType;
        // In simulated mode nothing is written to the stream, only the message is set.
        if (!simulated) {
            out.writeInt((int) prefs.getLong("user.trip_type", 0));
            out.writeShort(3);
            waypoints.writeTo(out, (short) 3);
            // A NaN radius means no start location is sent; otherwise the point is derived from
            // the first waypoint and the radius.
            boolean hasStartLocation = !Float.isNaN(radius);
            out.writeBoolean(hasStartLocation);
            if (hasStartLocation) {
                GeoPoint2 location = GeoUtils.offsetPoint(new GeoPoint2(waypoints.itemAt(0)), radius, 10, new GeoPoint2());
                out.writeLong(Numbers.toFixed(location.longitude));
                out.writeLong(Numbers.toFixed(location.latitude));
            }
            // A negative extra writes no int here yet still takes the -106 reply type below; only
            // zero adds the empty string and -76.
            if (extra > 0) {
                out.writeInt(extra);
            }
            writeRequest(out, this.sensorData);
            if (extra == 0) {
                out.writeUTF("");
                replyType = (byte) -76;
            } else {
                replyType = (byte) -106;
            }
            Codec.writeBoolean(out, false);
        } else {
            replyType = (byte) 51;
        }
        StringBuffer message = new StringBuffer();
        if (simulated) {
            message.append(LocaleStrings.getString(803));
        } else {
            message.append(LocaleStrings.getString(804));
            if (!MainController.getInstance().getMapLayer().isConnected()) {
                message.append(' ');
                message.append(LocaleStrings.getString(754));
            }
        }
        setMessage(message.toString());
        return replyType;
    }

    public void setSensorData(PropertySet beacon) {
        this.sensorData = beacon;
    }

    public byte getMessageType() {
        return (byte) 127;
    }
}
