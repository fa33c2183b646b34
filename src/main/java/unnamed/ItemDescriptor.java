/*
 * Immutable description of an entry belonging to a TripInfoList: id, name, count limit and enabled
 * flag.
 */
package unnamed;

class ItemDescriptor {
	final int id;
	final String name;
	final int maxCount;
	final boolean enabled;
	private final TripInfoList owner;

	ItemDescriptor(TripInfoList list, int listId, String listName,
			int maxCount) {
		// This constructor always marks the entry enabled.
		this(list, listId, listName, maxCount, true);
	}

	private ItemDescriptor(TripInfoList list, int listId, String listName,
			int maxCount, boolean enabled) {
		this.owner = list;
		this.id = listId;
		this.name = listName;
		this.maxCount = maxCount;
		this.enabled = enabled;
	}

	ItemDescriptor(TripInfoList list, int listId, String listName,
			int maxCount, boolean enabled, AccessMarker marker) {
		this(list, listId, listName, maxCount, enabled);
	}
}
