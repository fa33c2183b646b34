/*
 * Reports the element count and replaces the element stored at an index.
 */
package unnamed;

public interface IndexedContainer {
    int getSize();
    
    void setElementAt(final int index, final Object element);
}
