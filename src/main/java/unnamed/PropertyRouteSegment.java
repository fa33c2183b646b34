package unnamed;

/**
 * Route segment metadata whose values are read from its property set.
 * A missing value range is NaN, a missing sign image -1.
 */
public class PropertyRouteSegment extends RouteSegment {

    public PropertyRouteSegment(PropertySet props) {
        super(props);
    }

    public int getId() {
        return this.properties.getInteger("id").intValue();
    }

    public String getName() {
        return this.properties.getString("name");
    }

    public int getColor() {
        Integer color = this.properties.getInteger("color");
        return color == null ? 0 : color.intValue();
    }

    public float getMinValue() {
        Float value = this.properties.getFloat("min");
        return value == null ? Float.NaN : value.floatValue();
    }

    public float getMaxValue() {
        Float value = this.properties.getFloat("max");
        return value == null ? Float.NaN : value.floatValue();
    }

    public int[] getIds() {
        int[] ids = this.properties.getIntArray("cond");
        return ids == null ? new int[0] : ids;
    }

    public int getSignImage() {
        Integer image = this.properties.getInteger("img");
        return image == null ? -1 : image.intValue();
    }
}
