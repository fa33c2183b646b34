/*
 * An immutable entry that holds an id, a display name, a count and a limit, together with its
 * owning Container. The constructors that take a name id resolve it through
 * LocaleStrings.getString, and when no limit is given the limit defaults to -1.
 */
package unnamed;

public class LayoutItem {
	private final int id;
	private final String name;
	private final int count;
	private final int limit;
	private final Container owner;

	public LayoutItem(Container owner, int id, int nameId, int count) {
		this(owner, id, LocaleStrings.getString(nameId), count);
	}

	public LayoutItem(Container owner, int id, String name, int count) {
		// -1 is the limit used when the caller gives none.
		this(owner, id, name, count, -1);
	}

	public LayoutItem(Container owner, int id, int nameId, int count, int limit) {
		this(owner, id, LocaleStrings.getString(nameId), count, limit);
	}

	public LayoutItem(Container owner, int id, String name, int count,
			int limit) {
		this.owner = owner;
		this.id = id;
		this.name = name;
		this.count = count;
		this.limit = limit;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int getLimit() {
		return limit;
	}
}
