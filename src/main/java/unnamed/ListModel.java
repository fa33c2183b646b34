/*
 * Declares a read-only list contract: item count, per-item width by index, and the selected index.
 */
package unnamed;

public interface ListModel {

	int getCount();

	int getItemWidth(int index);

	int getSelectedIndex();

}
