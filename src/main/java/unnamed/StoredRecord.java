package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A stored record that is linked to a geo position.
 */
public class StoredRecord {
    protected String name;
    protected GeoPoint2 coordinate;
    protected int ci;
    protected int si;
    protected int di;
    protected byte[] imageData;
    protected String alias;
    protected byte[] mediaData;
    protected String hint;

    /** The child records */
    protected PropertySet[] children;

    protected Vector childList = new Vector();

    /** The raw image bytes of this record */
    protected byte[] imageBytes;

    /** The raw sounds bytes of this record */
    protected byte[] soundBytes;

    /** The country code */
    protected String country;

    /** The file id */
    protected Long fileId;

    public void write(OutputStream os) throws IOException {
        PropertySet props = new PropertySet();
        props.putString("n", name);
        props.putObject("c", coordinate);
        props.putInt("ci", ci);
        props.putInt("si", si);
        props.putInt("di", di);

        if (imageData != null) props.putByteArray("i", imageData);
        if (mediaData != null) props.putByteArray("m", mediaData);
        if (alias != null) props.putString("a", alias);
        if (hint != null) props.putString("h", hint);
        if (country != null) props.putString("cou", country);
        if (fileId != null) props.putLong("fid", fileId.longValue());

        if (getImageBytes() != null) props.putByteArray(
                "img",
                imageBytes);
        if (getSoundStream() != null) props.putByteArray(
                "snd",
                soundBytes);

        if (childList.size() > 0) {
            children = new PropertySet[childList.size()];
            childList.copyInto(children);
        }

        if (children != null) props.putObjectArray("pdo", children);
        props.writeTo(os);
    }

    public StoredRecord() {
    }

    public StoredRecord(PropertySet p) {
        name = p.getString("n");
        coordinate = (GeoPoint2) p.getObject("c");
        ci = p.getInteger("ci").intValue();
        si = p.getInteger("si").intValue();
        di = p.getInteger("di").intValue();
        imageData = p.getByteArray("i");
        mediaData = p.getByteArray("m");
        alias = p.getString("a");
        hint = p.getString("h");
        country = p.getString("cou");
        fileId = p.getLong("fid");
        setSoundBytes(p.getByteArray("snd"));
        setImageBytes(p.getByteArray("img"));

        ResourceHandler[] items = p.getObjectArray("pdo");
        if (items != null) {
            children = new PropertySet[items.length];
            for (int i = 0; i < items.length; i++) {
                children[i] = (PropertySet) items[i];
            }
        }
    }

    public static StoredRecord read(InputStream is) throws IOException {
        try {
            return new StoredRecord(PropertySet.readFrom(is));
        } catch (InstantiationException ie) {
            throw new IOException(ie.toString());
        }
    }

    public void setName(String n) {
        name = n;
    }

    public void setCoordinate(final GeoPoint2 q) {
        coordinate = q;
    }

    public void setCi(final int v) {
        ci = v;
    }

    public void setSi(final int v) {
        si = v;
    }

    public void setDi(final int v) {
        di = v;
    }

    public String getName2() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public int getCi() {
        return ci;
    }

    public int getSi() {
        return si;
    }

    public byte[] getImageData() {
        return imageData;
    }

    /**
     * Returns optional data in a binary format associated with this
     * record.
     *
     * @return byte array with data
     */
    public byte[] getMediaData() {
        return mediaData;
    }

    /**
     * Returns optional string associated with the record (label)
     *
     * @return label of record
     */
    public String getHint() {
        return hint;
    }

    /**
     * Sets the image bytes
     *
     * @param imageBytes The ImageBytes to set.
     */
    public void setImageBytes(final byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    /**
     * Returns the raw bytes of an image associated with this record.
     *
     * @return  byte[]
     */
    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    /**
     * Sets the sound bytes
     *
     * @param soundBytes The soundBytes to set.
     */
    public void setSoundBytes(byte[] soundBytes) {
        this.soundBytes = soundBytes;
    }

    /**
     * Returns a source over the sound bytes of this record, or null if
     * there are none.
     *
     * @return  ByteStreamSource
     */
    public ByteStreamSource getSoundStream() {
        if (soundBytes == null) return null;
        return new ByteStreamSource(soundBytes);
    }

    /**
     * Returns an array of optional records in this record.
     *
     * @return  PropertySet[] with child records
     */
    public PropertySet[] getChildren() {
        return this.children;
    }

    /**
     * Read item type from {@link PropertySet}.
     *
     * @return integer with item type
     */
    public int readCode(PropertySet p) {
        return p.getInteger("t").intValue();
    }

    /**
     * Read label to show from {@link PropertySet}.
     *
     * @return label string
     */
    public String readLabel(PropertySet p) {
        return p.getString("lbl");
    }

    /**
     * Read value from {@link PropertySet}.
     *
     * @return value string
     */
    public String readValue(PropertySet p) {
        return p.getString("val");
    }

    public String toString() {
        return new StringBuffer().append(getClass().getName()).append(
                "[").append(coordinate).append(
                "; ").append(name).append(
                "; (").append(ci).append(
                ".").append(si).append(
                ")]").toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        StoredRecord other = (StoredRecord) obj;
        if (this.ci == other.ci && this.si == other.si && this.di == other.di && this.fileId == other.fileId && this.name.equals(
                other.name) && this.coordinate.equals(
                other.coordinate) && this.alias.equals(
                other.alias)) {
            if (imageData == null) {
                if (other.imageData != null) return false;
            } else if (!imageData.equals(other.imageData)) {
                return false;
            }
            if (mediaData == null) {
                if (other.mediaData != null) return false;
            } else if (!mediaData.equals(other.mediaData)) {
                return false;
            }
            if (hint == null) {
                if (other.hint != null) return false;
            } else if (!hint.equals(other.hint)) {
                return false;
            }
            if (this.country == null) {
                if (other.country != null) return false;
            } else if (!this.country.equals(other.country)) {
                return false;
            }
            if (this.children == null) {
                if (other.children != null) return false;
            } else if (!this.children.equals(other.children)) {
                return false;
            }
            if (this.imageBytes == null) {
                if (other.imageBytes != null) return false;
            } else if (!this.imageBytes.equals(other.imageBytes)) {
                return false;
            }
            if (this.soundBytes == null) {
                if (other.soundBytes != null) return false;
            } else if (!this.soundBytes.equals(other.soundBytes)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Converts a {@link StoredRecord} into a {@link GeoPoint}
     *
     * @return a point
     */
    public GeoPoint toRecord() {
        GeoPoint p = new GeoPoint(this.name);
        p.setFromLatLon(coordinate);
        return p;
    }

    /**
     * Returns the country code.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Returns the file id.
     */
    public Long getFileId() {
        return fileId;
    }
}
