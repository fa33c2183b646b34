/*
 * Defines access to segment data: four int arrays to read, setters for entries, codes, screens and
 * sizes, indexed lookups and a theme.
 */
package unnamed;

public interface SegmentStore {
   int[] getIndices();

   int[] getOffsets();

   int[] getWidths();

   int[] getHeights();

   void setEntries(RouteSegment[] entries);

   void setCodes(int[] codes);

   void setSegments(ScreenBase[] segments);

   void setSizes(int[] sizes);

   RouteSegment getEntry(int index);

   ScreenBase getSegment(int index);

   ResultMatcher getTheme();
}
