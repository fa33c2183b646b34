package unnamed;

import java.io.IOException;

public class RouteSegmentFactory {

    public static RouteSegment readEntry(PropertySet data)
            throws IOException {

        Integer type = PropertyView.readType(data);
        if (type == null) {
            throw new IOException(
                    "Route segment metadata type could not be null value!");
        }
        switch (type.intValue()) {
            case 1:
            case 2:
                return new PropertyRouteSegment(data);
            default:
                throw new IOException(
                        new StringBuffer().append(
                                "Not supported type of route segment metadata: ").append(
                                type.intValue()).toString());
        }
    }

    public static RouteSegment[] readEntryArray(
            ResourceHandler[] dataArray)
            throws IOException {
        RouteSegment[] array =
                new RouteSegment[dataArray.length];
        for (int i = 0; i < dataArray.length; ++i) {
            array[i] = readEntry((PropertySet) dataArray[i]);
        }
        return array;
    }
}
