package unnamed;

/**
 * An entry with type code 4.
 */
public final class TypeCodeEntry extends GeoPoint
{
    public TypeCodeEntry() {
    }

    public TypeCodeEntry(String name) {
        super(name);
    }

    public byte getType() {
        return 4;
    }
}
