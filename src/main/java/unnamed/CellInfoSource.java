/*
 * Contract for a provider of the current cell identity that reports whether it has data and
 * notifies listeners of changes.
 */
package unnamed;

public interface CellInfoSource {
   CellIdentity getCellInfo();

   boolean isAvailable();

   void addListener(CellListener listener);
}
