package unnamed;

/**
 * Iterates over the container's items, or hands the iteration to the
 * {@link FeatureVisitor} when one is set and a bounding box is given.
 * 
 * @see FeatureVisitor
 */
public abstract class ItemDispatcher implements IndexedContainer {
	private FeatureVisitor handler;

	/**
	 * Visits the items with the given visitor; stops as soon as the visitor
	 * returns false.
	 */
	public final void dispatchItems(final BoundingBox context,
			final EventFilter visitor,
			final SelectionListener query,
			final Object context2) {
		if (context == null || handler == null) {
			final int size = getSize();
			for (int i = 0; i < size; ++i) {
				setElementAt(i, query);

				final boolean result = visitor.onEvent(query, i, context2);
				if (!result) {
					return;
				}
			}
		} else {
			handler.visit(context, visitor, 0, query,
					context2);
		}
	}

	FeatureVisitor getHandler() {
		return handler;
	}

	void setHandler(final FeatureVisitor handler) {
		this.handler = handler;
	}

	public abstract void setElementAt(int index, Object item);

	public abstract int getSize();
}
