/*
 * Holds a named position as eight short components, longitude then latitude, each split into
 * degrees, minutes, seconds and subseconds, plus a validity flag and an optional extra type/value
 * pair. Setters notify one registered ChangeListener before storing the new value. Text output
 * picks a hemisphere letter from the sign of the first nonzero component. The binary forms pair
 * up: saveVersioned with readTyped (type byte, name, extra, coordinates), writeTyped with
 * readTypedBase (no extra), and writeTypedVersioned with readTypedExtended (extra after the
 * coordinates). In each pair, createOfType maps the leading type byte to a subclass.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;

public class GeoPoint {
    /**
     * May be null after the default constructor; nonNull substitutes an empty string when the name
     * is written, hashed or filtered.
     */
    private String name;
    /**
     * Each coordinate uses four components. The sign may sit in any of them, and
     * isNegativeCoordinate takes it from the first nonzero one.
     */
    private short lonDegrees;
    private short lonMinutes;
    private short lonSeconds;
    private short lonSubseconds;
    private short latDegrees;
    private short latMinutes;
    private short latSeconds;
    private short latSubseconds;
    /**
     * When false, the eight components are not written, read, compared or hashed.
     */
    private boolean valid;
    /**
     * The extra pair is serialized only for format versions 1 to 3; reset leaves it untouched.
     */
    private byte extraType;
    private int extraValue;
    /**
     * Single listener slot, replaced by each addListener call.
     */
    private ChangeListener listener;

    /**
     * Leaves the name null and valid false.
     */
    public GeoPoint() {
        this.extraType = 0;
    }

    public GeoPoint(final String name) {
        this.extraType = 0;
        setName(name);
    }

    /**
     * Sets the name to an empty string, and setFromDoubles makes the point valid. No listener is
     * registered yet, so no notification happens.
     */
    public GeoPoint(final GeoPoint2 otherPoint) {
        this.extraType = 0;
        setName("");
        setFromDoubles(otherPoint.longitude, otherPoint.latitude);
    }

    public GeoPoint(final LocationFix2 locationFix) {
        this.extraType = 0;
        setName("");
        setFromDoubles(locationFix.getLongitude(), locationFix.getLatitude());
    }

    /**
     * Clears the name and coordinates without notifying the listener and without touching the
     * extra pair.
     */
    protected void reset() {
        this.name = "";
        this.valid = false;
        this.lonDegrees = 0;
        this.lonSubseconds = 0;
        this.lonMinutes = 0;
        this.lonSeconds = 0;
        this.latDegrees = 0;
        this.latSubseconds = 0;
        this.latMinutes = 0;
        this.latSeconds = 0;
    }

    public final boolean isValid() {
        return this.valid;
    }

    /**
     * Reads the validity flag and, only when it is true, eight shorts in longitude-then-latitude
     * order, matching writeFields. An invalid record leaves the old components in place.
     */
    private void readFields(final DataInput in) throws IOException {
        this.valid = in.readBoolean();

        if (this.valid) {
            this.lonDegrees = in.readShort();
            this.lonMinutes = in.readShort();
            this.lonSeconds = in.readShort();
            this.lonSubseconds = in.readShort();
            this.latDegrees = in.readShort();
            this.latMinutes = in.readShort();
            this.latSeconds = in.readShort();
            this.latSubseconds = in.readShort();
        }
    }

    private void writeFields(final DataOutputStream out) throws IOException {
        out.writeBoolean(this.valid);

        if (this.valid) {
            out.writeShort((int)this.lonDegrees);
            out.writeShort((int)this.lonMinutes);
            out.writeShort((int)this.lonSeconds);
            out.writeShort((int)this.lonSubseconds);
            out.writeShort((int)this.latDegrees);
            out.writeShort((int)this.latMinutes);
            out.writeShort((int)this.latSeconds);
            out.writeShort((int)this.latSubseconds);
        }
    }

    /**
     * Layout is type byte, UTF name, version-dependent extra, then coordinates. readTyped consumes
     * the type byte and hands the rest to loadVersioned, so both sides must use the same version.
     */
    public void saveVersioned(final DataOutputStream out, final short version) throws IOException {
        out.writeByte((int)this.getType());
        out.writeUTF(nonNull(this.name));
        writeExtra(out, version);
        writeFields(out);
    }

    protected void loadVersioned(final DataInput in, final short version) throws IOException {
        this.name = in.readUTF();
        readExtra(in, version);
        readFields(in);
    }

    /**
     * Utils.packDegrees fills four slots per coordinate, longitude from offset 0 and latitude from
     * offset 4. setAllFields then stores them, marks the point valid and notifies once.
     */
    public final void setFromDoubles(final double lon, final double lat) {
        final short[] packed = new short[8];
        Utils.packDegrees(lon, packed, 0);
        Utils.packDegrees(lat, packed, 4);
        setAllFields(packed[0], packed[1], packed[2], packed[3], packed[4], packed[5], packed[6], packed[7]);
    }

    public final void setFromLatLon(final LocationFix2 locData) {
        final short[] packed = new short[8];
        Utils.packDegrees(locData.getLongitude(), packed, 0);
        Utils.packDegrees(locData.getLatitude(), packed, 4);
        setAllFields(packed[0], packed[1], packed[2], packed[3], packed[4], packed[5], packed[6], packed[7]);
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Puts latitude first, separated by ", ", whereas toDisplayString puts longitude first with ";
     * ".
     */
    public final String toShortString() {
        return this.appendLongitude(this.appendLatitude(new StringBuffer()).append(", ")).toString();
    }

    public StringBuffer appendLatitude(final StringBuffer buffer) {
        // The letter comes from the first nonzero component, and an all-zero latitude gets no
        // letter. For example, components (0, -30, 0, 0) give "S", and every component is then
        // printed as its absolute value.
        if (isNegativeCoordinate(this.latDegrees, this.latMinutes, this.latSeconds, this.latSubseconds)) {
            buffer.append('S');
        }
        else if (!isZeroCoordinate(this.latDegrees, this.latMinutes, this.latSeconds, this.latSubseconds)) {
            buffer.append('N');
        }

        buffer.append(Math.abs(this.latDegrees)).append('\u00b0');
        Utils.appendTwoDigits(buffer, Math.abs(this.latMinutes)).append('\'');
        Utils.appendTwoDigits(buffer, Math.abs(this.latSeconds)).append('.');
        Utils.appendTwoDigits(buffer, Math.abs(this.latSubseconds)).append('\"');
        return buffer;
    }

    public StringBuffer appendLongitude(final StringBuffer buffer) {
        if (isNegativeCoordinate(this.lonDegrees, this.lonMinutes, this.lonSeconds, this.lonSubseconds)) {
            buffer.append('W');
        }
        else if (!isZeroCoordinate(this.lonDegrees, this.lonMinutes, this.lonSeconds, this.lonSubseconds)) {
            buffer.append('E');
        }

        buffer.append(Math.abs(this.lonDegrees)).append('\u00b0');
        Utils.appendTwoDigits(buffer, Math.abs(this.lonMinutes)).append('\'');
        Utils.appendTwoDigits(buffer, Math.abs(this.lonSeconds)).append('.');
        Utils.appendTwoDigits(buffer, Math.abs(this.lonSubseconds)).append('\"');
        return buffer;
    }

    /**
     * A null or invalid source only clears validity, and the name is never copied. A valid source
     * notifies the listener twice: once in setValid and once in setAllFields.
     */
    public final void copyFrom(final GeoPoint other) {
        this.setValid((other == null) ? false : other.valid);

        if (this.valid) {
            this.setAllFields(other.lonDegrees, other.lonMinutes, other.lonSeconds, other.lonSubseconds, other.latDegrees, other.latMinutes, other.latSeconds, other.latSubseconds);
        }
    }

    public final void setValid(final boolean valid) {
        // The listener runs before the field changes, so it observes the previous state.
        this.fireChanged();
        this.valid = valid;
    }

    public byte getType() {
        return 1;
    }

    public int hashCode() {
        return this.computeHash();
    }

    /**
     * Starts from 17 + 37 × hash(name, or "" when null), then folds in the eight components only
     * for a valid point. Invalid points with the same name therefore hash alike, in line with
     * equals ignoring their components.
     */
    private int computeHash() {
        int hash = 17 + 37 * nonNull(this.name).hashCode();

        if (this.valid) {
            hash = 37 * hash + this.lonDegrees;
            hash = 37 * hash + this.lonMinutes;
            hash = 37 * hash + this.lonSeconds;
            hash = 37 * hash + this.lonSubseconds;
            hash = 37 * hash + this.latDegrees;
            hash = 37 * hash + this.latMinutes;
            hash = 37 * hash + this.latSeconds;
            hash = 37 * hash + this.latSubseconds;
        }

        return hash;
    }

    /**
     * Names must match exactly, with null equal only to null. After that, two invalid points are
     * equal, and two valid points are equal only when all eight components match.
     */
    public boolean equals(final Object other) {
        if (this == other)
            return true;

        if (other instanceof GeoPoint) {
            final GeoPoint otherPoint = (GeoPoint)other;
            final String otherName = otherPoint.name;

            if (this.name != otherName && (this.name == null || !this.name.equals(otherName)))
                return false;

            if (this.valid) {
                if (otherPoint.valid && this.lonDegrees == otherPoint.lonDegrees && this.lonMinutes == otherPoint.lonMinutes && this.lonSeconds == otherPoint.lonSeconds && this.lonSubseconds == otherPoint.lonSubseconds && this.latDegrees == otherPoint.latDegrees && this.latMinutes == otherPoint.latMinutes && this.latSeconds == otherPoint.latSeconds && this.latSubseconds == otherPoint.latSubseconds)
                    return true;
            }
            else if (!otherPoint.valid)
                return true;
        }
        else
            return super.equals(other);

        return false;
    }

    /**
     * Like every single-component setter, this notifies first, so the listener sees the old value;
     * it does not change the valid flag.
     */
    public final void setLonDegrees(final short lonDegrees) {
        this.fireChanged();
        this.lonDegrees = lonDegrees;
    }

    public final short getLonDegrees() {
        return this.lonDegrees;
    }

    public final void setLonMinutes(final short lonMinutes) {
        this.fireChanged();
        this.lonMinutes = lonMinutes;
    }

    public final short getLonMinutes() {
        return this.lonMinutes;
    }

    public final void setLonSeconds(final short lonSeconds) {
        this.fireChanged();
        this.lonSeconds = lonSeconds;
    }

    public final short getLonSeconds() {
        return this.lonSeconds;
    }

    public final void setLonSubseconds(final short lonSubseconds) {
        this.fireChanged();
        this.lonSubseconds = lonSubseconds;
    }

    public final short getLonSubseconds() {
        return this.lonSubseconds;
    }

    public final void setLatDegrees(final short latDegrees) {
        this.fireChanged();
        this.latDegrees = latDegrees;
    }

    public final short getLatDegrees() {
        return this.latDegrees;
    }

    public final void setLatMinutes(final short latMinutes) {
        this.fireChanged();
        this.latMinutes = latMinutes;
    }

    public final short getLatMinutes() {
        return this.latMinutes;
    }

    public final void setLatSeconds(final short latSeconds) {
        this.fireChanged();
        this.latSeconds = latSeconds;
    }

    public final short getLatSeconds() {
        return this.latSeconds;
    }

    public final void setLatSubseconds(final short latSubseconds) {
        this.fireChanged();
        this.latSubseconds = latSubseconds;
    }

    public final short getLatSubseconds() {
        return this.latSubseconds;
    }

    /**
     * Notifies once, then replaces all eight components and sets valid to true, even if it was
     * false before.
     */
    protected final void setAllFields(final short lonDegrees, final short lonMinutes, final short lonSeconds, final short lonSubseconds, final short latDegrees, final short latMinutes, final short latSeconds, final short latSubseconds) {
        this.fireChanged();
        this.lonDegrees = lonDegrees;
        this.lonMinutes = lonMinutes;
        this.lonSeconds = lonSeconds;
        this.lonSubseconds = lonSubseconds;
        this.latDegrees = latDegrees;
        this.latMinutes = latMinutes;
        this.latSeconds = latSeconds;
        this.latSubseconds = latSubseconds;
        this.valid = true;
    }

    /**
     * Longitude first, then "; " and latitude. getDisplayName uses this string when the name is
     * null or empty.
     */
    protected String toDisplayString() {
        final StringBuffer buffer = new StringBuffer();
        this.appendLongitude(buffer).append(';').append(' ');
        this.appendLatitude(buffer);
        return buffer.toString();
    }

    protected String getDefaultDescription() {
        return "";
    }

    /**
     * Writes the name and coordinates without a type byte or extra pair; readBase reads the same
     * layout.
     */
    public void writeBase(final DataOutputStream out) throws IOException {
        out.writeUTF(nonNull(this.name));
        this.writeFields(out);
    }

    public void readBase(final DataInput in) throws IOException {
        this.name = in.readUTF();
        this.readFields(in);
    }

    /**
     * The bitwise OR of the four ints is zero only when every one is zero, since any nonzero
     * value, negatives included, sets some bit.
     */
    public static boolean isZeroCoordinate(final int degree, final int minutes, final int sec, final int subsec) {
        return (degree | minutes | sec | subsec) == 0;
    }

    /**
     * For example, (0, 0, -5, 20) skips the zero degrees and minutes and returns true from the
     * seconds. All zeros return false.
     */
    public static boolean isNegativeCoordinate(final int degree, final int minutes, final int sec, final int subsec) {
        if (degree != 0)
            return degree < 0;
        if (minutes != 0)
            return minutes < 0;
        if (sec != 0)
            return sec < 0;
        if (subsec != 0)
            return subsec < 0;
        return false;
    }

    protected final void fireChanged() {
        // Reads the field into a local once, so the null test and the call use the same listener.
        final ChangeListener l = this.listener;

        if (l != null)
            l.onChanged(this);
    }

    public final void setName(final String name) {
        this.fireChanged();
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    protected static final String nonNull(final String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public synchronized void addListener(final ChangeListener l) {
        this.listener = l;
    }

    /**
     * Clears the slot only when l is the currently registered listener, so removing a listener
     * that was already replaced does nothing.
     */
    public synchronized void removeListener(final ChangeListener l) {
        if (this.listener == l) {
            this.listener = null;
        }
    }

    /**
     * Falls back to the formatted coordinates when the name is null or empty.
     */
    public String getDisplayName() {
        if (this.name != null && !this.name.equals(""))
            return this.name;

        return this.toDisplayString();
    }

    public String getDescription() {
        return this.getDefaultDescription();
    }

    /**
     * Unlike getDisplayName, this falls back to getDefaultDescription rather than to the
     * coordinates. Truncation applies only when maxLength is greater than 0.
     */
    public String getTruncatedName(final int maxLength) {
        String displayName;

        if (this.name != null && !this.name.equals("")) {
            displayName = this.name;
        }
        else {
            displayName = this.getDefaultDescription();
        }

        if (maxLength > 0 && displayName != null && displayName.length() > maxLength) {
            final String suffix = "...";
            // For example, maxLength 10 with a 17-character name keeps 7 characters plus "...", 10
            // in all. maxLength 2 keeps 0 characters and returns "...".
            displayName = displayName.substring(0, Math.max(maxLength - "...".length(), 0)) + "...";
        }

        return displayName;
    }

    /**
     * Sets the name without notifying the listener.
     */
    public final void setNameSilently(final String name) {
        this.name = name;
    }

    final void setExtra(final byte type, final int value) {
        this.extraType = type;
        this.extraValue = value;
    }

    final byte getExtraType() {
        return this.extraType;
    }

    final int getExtraValue() {
        return this.extraValue;
    }

    /**
     * Versions below 2 carry a boolean that is read and discarded. Versions 1 to 3 carry a byte
     * type and an int value, and from version 4 on nothing is stored. So version 0 reads 1 byte,
     * version 1 reads 6, version 3 reads 5 and version 4 reads none.
     */
    private final void readExtra(final DataInput in, final short version) throws IOException {
        if (version < 2) {
            in.readBoolean();
        }

        if (1 <= version && version < 4) {
            this.extraType = in.readByte();
            this.extraValue = in.readInt();
        }
    }

    /**
     * Mirrors readExtra byte for byte, always writing the boolean slot as false.
     */
    private final void writeExtra(final DataOutputStream out, final short version) throws IOException {
        if (version < 2) {
            out.writeBoolean(false);
        }

        if (1 <= version && version < 4) {
            out.writeByte((int)this.extraType);
            out.writeInt(this.extraValue);
        }
    }

    /**
     * Maps type bytes 1 to 4 to GeoPoint, Link, ContactRecord and TypeCodeEntry; any other value
     * yields null.
     */
    public static final GeoPoint createOfType(final byte objType) {
        switch (objType) {
            case 4:
                return new TypeCodeEntry();
            case 3:
                return new ContactRecord();
            case 2:
                return new Link();
            default:
                if (objType != 1)
                    return null;

                return new GeoPoint();
        }
    }

    /**
     * Returns null for an unknown type byte. The stream is then left just past that byte, with the
     * rest of the record unread.
     */
    public static final GeoPoint readTyped(final DataInput in, final short version) throws IOException {
        try {
            final GeoPoint gp = createOfType(in.readByte());

            if (gp != null) {
                gp.loadVersioned(in, version);
            }

            return gp;
        }
        catch (IOException ex) {
            throw ex;
        }
    }

    private static final GeoPoint readTypedBase(final DataInput in, final short version) throws IOException {
        try {
            final GeoPoint gp = createOfType(in.readByte());

            if (gp != null) {
                gp.readBase(in);
            }

            return gp;
        }
        catch (IOException ex) {
            throw ex;
        }
    }

    public final void writeTyped(final DataOutputStream out) throws IOException {
        out.writeByte((int)this.getType());
        this.writeBase(out);
    }

    /**
     * Reads the type byte, name and coordinates, then the extra pair, matching
     * writeTypedVersioned. This order differs from saveVersioned, which puts the extra before the
     * coordinates.
     */
    static final GeoPoint readTypedExtended(final DataInput in, final short version) throws IOException {
        final GeoPoint gp = readTypedBase(in, version);
        if (gp != null) {
            gp.readExtra(in, version);
        }
        return gp;
    }

    final void writeTypedVersioned(final DataOutputStream out, final short version) throws IOException {
        this.writeTyped(out);
        this.writeExtra(out, version);
    }

    /**
     * Tests only the name, treating a null name as an empty string.
     */
    public boolean matchesFilter(final RabinKarpMatcher filter) {
        return filter.matchesAnyOf(nonNull(this.name));
    }

    /**
     * Matches when any space-separated word of any search text starts with the lowercased query.
     * For example, "Str" matches the name "Main Street" through "street".
     */
    public final boolean matchesSearch(final String text) {
        final String query = text.toLowerCase();
        final String[] words = this.getSearchTexts();
        for (int i = 0; i < words.length; ++i) {
            final String[] parts = StringUtil.split(words[i], ' ');
            for (int j = 0; j < parts.length; ++j) {
                if (parts[j].toLowerCase().startsWith(query))
                    return true;
            }
        }

        return false;
    }

    /**
     * The name is the only search text here.
     */
    protected String[] getSearchTexts() {
        return new String[] { this.name };
    }
}
