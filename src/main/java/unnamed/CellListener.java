package unnamed;

/**
 * Notified by a {@link CellInfoSource} of the cell properties that changed.
 */
public interface CellListener {
   void onChanges(PropertyChange[] changes);
}
