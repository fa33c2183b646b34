/*
 * Interface for a started source that collects map content inside bounding boxes into a Vector.
 */
package unnamed;

import java.util.Vector;

public interface MapSource {
   void start();

   boolean collect(BoundingBox area, BoundingBox previous, boolean force, Vector result);

   SegmentView getSegmentView();

   MapModel getModel();

   void stop();

   MapModel getModel(GeoPoint2 point);
}
