/*
 * Base for map download tasks. writeRequest serializes a map request built from preferences,
 * current heading, speed and trip data. transfer reads the server's route reply through wrapping
 * streams that can copy it to an output stream, hash it with SHA-1 and report progress to this
 * task. Failures become ChainedException with localized messages, and a cancelled task makes
 * transfer return false.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class MapRequestBase extends SyncTask2 {
    /**
     * Passed to buildTrips when writeRequest gets no explicit trip options.
     */
    protected final boolean includeTrips;

    public MapRequestBase(boolean includeTrips) {
        this.includeTrips = includeTrips;
    }

    protected boolean transfer(AppCore app, OutputStream output, DataInputStream in, TileKey tile, byte[][] hashHolder, MapListener listener) throws IOException, ChainedException {
        try {
            HashingOutputStream hasher = null;
            InputStream stream = null;
            // With output, raw bytes are copied there as they are read; with hashHolder, the
            // hasher sees the same bytes after that tee.
            if (output != null) {
                stream = new TeeInputStream(in, output);
            } else {
                stream = in;
            }

            if (hashHolder != null) {
                hasher = new HashingOutputStream(new DigestSha1());
                stream = new TeeInputStream(stream, hasher);
            }

            ProgressInputStream progressStream = new ProgressInputStream(stream, this);
            in = null;
            RouteReader reader = null;

            try {
                reader = new RouteReader(tile, MainController.getInstance().getEventBus().getServerTime());
                reader.readRoute(progressStream, listener, true, 512);
            } catch (OutOfMemoryError error) {
                if (reader != null) {
                    reader.cancel();
                }

                this.cancel();
                throw error;
            } finally {
                // The digest is stored even when reading failed, and then covers only the bytes
                // consumed so far.
                if (hasher != null) {
                    hasher.close();
                    hashHolder[0] = hasher.getDigest();
                }

                Codec.closeQuietly(progressStream);
            }
        } catch (StaleRouteException e) {
            Codec.closeQuietly(in);
            return true;
        } catch (CodecException e) {
            throw new ChainedException(LocaleStrings.getString(299));
        } catch (OutOfMemoryError error) {
            Codec.closeQuietly(in);
            throw new ChainedException(LocaleStrings.getString(770));
        } catch (SessionException e) {
            Codec.closeQuietly(in);
            throw e;
        } finally {
            Codec.closeQuietly(in);
            // Returning from finally discards any pending exception or return value, so a
            // cancelled task always reports false.
            if (this.cancelled) {
                return false;
            }

        }

        return true;
    }

    /**
     * Removes the name from the store and ignores a SessionException.
     */
    protected void invokeSafely(String value, MapListStore sync) {
        try {
            sync.removeName(value);
        } catch (SessionException e) {
            ;
        }

    }

    void writeRequest(DataOutputStream out, PropertySet tripOptions) throws IOException {
        AppCore app = MainController.getInstance().getUserStore();
        // The layer mask starts with bits 0 to 4; landscape adds 32 and traffic colour adds 64, so
        // both enabled gives 127 and neither gives 31.
        int layers = 31;
        if (app.getPreferences().getBoolean("map.landscape.enabled", true)) {
            layers |= 32;
        }

        if (app.getPreferences().getBoolean("traffic.color.enabled", true)) {
            layers |= 64;
        }

        Codec.writeInt(out, -1);
        PropertySet fuel = new PropertySet();
        this.putFuelConsumption(app.getPreferences(), fuel);
        float cdValue = MainController.getInstance().getConnectionManager().getHeading();
        // Heading and speed are sent only when known, that is, not NaN.
        if (!Float.isNaN(cdValue)) {
            fuel.putFloat("cd", cdValue);
        }

        float sValue = MainController.getInstance().getConnectionManager().getSpeed();
        if (!Float.isNaN(sValue)) {
            fuel.putFloat("s", sValue);
        }

        fuel.putBoolean("s.n", false);
        PropertySet request = new PropertySet();
        request.putInt("layr", layers);
        request.putObject("poi.prop", (ResourceHandler) this.buildPois(app));
        request.putObject("lnd.prop", (ResourceHandler) this.buildLandscape(app));
        request.putObject("fuel", (ResourceHandler) fuel);
        // Explicit trip options take priority over options built from the stored trip type.
        request.putObject("trip.ops", tripOptions != null ? (ResourceHandler) tripOptions : (ResourceHandler) this.buildTrips(app, this.includeTrips));
        PropertySet.saveTo("map req: ", request);
        request.writeTo(out);
    }

    private PropertySet buildTrips(AppCore app, boolean includeTrips) {
        // The stored trip type defaults to 0 and is narrowed from long to int.
        int tripType = (int) app.getPreferences().getLong("user.trip_type", 0L);
        Form3[] forms = app.getTripData().getRouteSegments(tripType);
        PropertySet propertyReference = new PropertySet();
        PropertySet props = new PropertySet();
        ItemFactory itemFactory = new ItemFactory(app);

        // Each route segment writes into both sets; only propertyReference is returned, while
        // props goes to the navigator's setDates.
        for (int i = 0; i < forms.length; ++i) {
            itemFactory.copyValues(forms[i], propertyReference, props, includeTrips);
        }

        try {
            // A failed sensor save is printed and does not stop the request.
            app.getSensors().save();
        } catch (SessionException e) {
            e.printStackTrace();
        }

        app.getSensorReading();
        app.getNavigator().setDates(props);

        return propertyReference;
    }


    private PropertySet buildPois(AppCore app) {
        PropertySet pset = new PropertySet();
        CategorySettings settings = app.getTracker();
        pset.putBoolean("inc.all", false);

        RecordEntry[] items = settings.getVisibleItems();
        int[] ids = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = items[i].getId();
        }

        pset.putIntArray("sub.ids", ids);
        pset.putStringArray("pri.nam", app.getRouteDisplay().getFilterNames());
        return pset;
    }

    private PropertySet buildLandscape(AppCore app) {
        PropertySet props = new PropertySet();
        app.getWaypoints().transfer(props, false);
        return props;
    }

    private void putFuelConsumption(PrefStore prefs, PropertySet props) {
        // Stored preferences are renamed to short request keys, with defaults of 9, 6 and 8.
        props.putFloat("fc.it", prefs.getFloat("fuel.consumption.max", 9.0F));
        props.putFloat("fc.oot", prefs.getFloat("fuel.consumption.min", 6.0F));
        props.putFloat("fc.oh", prefs.getFloat("fuel.consumption.hws", 8.0F));
    }
}
