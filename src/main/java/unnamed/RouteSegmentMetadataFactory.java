/*
 * Turns PropertySet records into route segment metadata, choosing the class from the type that
 * ScreenBase.readType reads. Type 1 builds a SpeedLimit and type 2 a TimeRange; a null or any
 * other type throws IOException. readMetadataArray applies this to each element in order.
 */
package unnamed;

import java.io.IOException;

public class RouteSegmentMetadataFactory {

    public static ScreenBase readMetadata(PropertySet data)
            throws IOException {

        Integer type = ScreenBase.readType(data);
        if (type == null) {
            throw new IOException(
                    "Route segment matadata type could not be null value!");
        }
        switch (type.intValue()) {
            case 1:
                return new SpeedLimit(data);
            case 2:
                return new TimeRange(data);
            default:
                throw new IOException(
                        new StringBuffer().append(
                                "Not supported type of route segment metadata: ").append(
                                type.intValue()).toString());
        }
    }

    public static ScreenBase[] readMetadataArray(
            ResourceHandler[] dataArray)
            throws IOException {
        ScreenBase[] array =
                new ScreenBase[dataArray.length];
        for (int i = 0; i < dataArray.length; ++i) {
            // An element that is not a PropertySet throws ClassCastException, and the first
            // failure aborts the whole array.
            array[i] = readMetadata((PropertySet) dataArray[i]);
        }
        return array;
    }
}
