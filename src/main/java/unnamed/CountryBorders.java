/*
 * Loads polygon rings from a resource and answers whether a point lies inside any of them. The
 * constructor reads the whole stream once; after that the rings are only read, through
 * containsPoint, fillVertex and the size getters. Each ring keeps its X values (used as longitude)
 * and Y values (used as latitude) in parallel float arrays indexed by point.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class CountryBorders {
   private float[][] ringsY;
   private float[][] ringsX;
   private int ringCount;
   private int[] ringSizes;

   public CountryBorders() throws IOException {
      this("/res/homeCountry.border");
   }

   public CountryBorders(String path) throws IOException {

      DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
      this.readRings(in);
      in.close();
   }

   /**
    * The stream holds a ring count, then for each ring a point count followed by that many X,Y
    * pairs. Each coordinate is an int turned into a double by Numbers.fromFixed and then narrowed
    * to float.
    */
   private void readRings(DataInputStream in) throws IOException {

      int count = in.readInt();
      this.ringCount = count;
      this.ringSizes = new int[count];
      this.ringsX = new float[count][];
      this.ringsY = new float[count][];

      for(int ring = 0; ring < count; ++ring) {
         int size = in.readInt();
         float[] xs = new float[size];
         float[] ys = new float[size];

         for(int point = 0; point < size; ++point) {
            xs[point] = (float)Numbers.fromFixed(in.readInt());
            ys[point] = (float)Numbers.fromFixed(in.readInt());
         }

         this.ringSizes[ring] = size;
         this.ringsX[ring] = xs;
         this.ringsY[ring] = ys;
      }
   }

   public boolean containsCoordinate(GeoPoint2 point) {
      return this.containsPoint(point.longitude, point.latitude);
   }

   public boolean containsPoint(double x, double y) {
      // A point at exactly 0,0, or with a NaN coordinate, is reported as inside without testing
      // any ring.
      if ((x != 0.0 || y != 0.0) && !Double.isNaN(x) && !Double.isNaN(y)) {
         for(int ring = 0; ring < this.ringCount; ++ring) {
            if (this.ringContains(ring, x, y)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   // even-odd ray casting test against one ring
   private boolean ringContains(int ring, double x, double y) {
      int size = this.ringSizes[ring];
      float[] ys = this.ringsY[ring];
      float[] xs = this.ringsX[ring];
      boolean inside = false;
      int current = 0;

      // previous starts at the last vertex, so the first pass tests the closing edge from the last
      // point back to the first.
      for(int previous = size - 1; current < size; ++current) {
         float currentY = ys[current];
         float previousY = ys[previous];
         // The half-open y test counts a vertex lying on the ray only once and ensures previousY
         // differs from currentY before dividing. Take the square 0..10 and the point 5,5: only
         // the left edge crosses at x below 5, so inside ends true.
         if ((currentY < y && y <= previousY || previousY < y && y <= currentY)
            && (double)xs[current] + (y - (double)currentY) / (double)(previousY - currentY) * (double)(xs[previous] - xs[current]) < x) {
            inside = !inside;
         }

         previous = current;
      }

      return inside;
   }

   public void fillVertex(int ring, int index, GeoPoint2 point) {
      point.latitude = (double)this.ringsY[ring][index];
      point.longitude = (double)this.ringsX[ring][index];
   }

   public int getRingCount() {
      return this.ringCount;
   }

   public int getRingSize(int ring) {
      return this.ringSizes[ring];
   }
}
