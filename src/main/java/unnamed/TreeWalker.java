/*
 * Walks a tree packed into a short array, reporting leaf indices whose nodes contain a query box.
 * The root offset sits in the first two shorts; visitNode decodes each node's bounds, prunes nodes
 * not containing the box, recurses into subtrees, and for each leaf loads the element through the
 * output container before asking the filter. The filter returning false stops the whole walk.
 */
package unnamed;

public class TreeWalker implements FeatureVisitor {
	public final short[] data;
	private final IndexedContainer output;
	private final int firstOffset;

	public TreeWalker(short[] data, IndexedContainer output) {
		this.data = data;
		this.output = output;
		// Masking the low short stops sign extension: data[0]=0, data[1]=-1 gives offset 65535,
		// not -1.
		this.firstOffset = (data[0] << 16) | (data[1] & 0xFFFF);
	}

	public boolean visit(BoundingBox mbr, EventFilter filter, int base,
			SelectionListener listener, Object source) {
		return this.visitNode(this.firstOffset, mbr, filter,
				new BoundingBox(), listener, base, source);
	}

	// Node layout: header (subtree count in the low byte, leaf count in the
	// high byte), four packed bounds, then subtree offsets and leaf indices.
	private final boolean visitNode(int offset, BoundingBox mbr,
			EventFilter filter, BoundingBox tmp, SelectionListener listener,
			int base, Object source) {
		// Each bound takes two shorts, so the four values span offsets +1 to +8 and children start
		// at +9.
		tmp.set(this.decodeValue(offset + 1), this.decodeValue(offset + 3),
				this.decodeValue(offset + 5), this.decodeValue(offset + 7));

		if (!tmp.containsBox(mbr)) {
			// Returning true prunes only this subtree; the walk continues with siblings.
			return true;
		}

		int subTrees = this.data[offset] & 0xFF;
		int leafCount = (this.data[offset] >> 8) & 0xFF;
		int placement;
		offset += 9;

		for (; subTrees > 0; --subTrees) {
			placement = this.data[offset++];
			// A negative short marks a two-short offset: 0x8001 then 0x0002 gives (1 << 16) | 2 =
			// 65538.
			if (placement < 0) {
				placement = (placement & 0x7FFF) << 16
						| (this.data[offset++] & 0xFFFF);
			}

			// A single scratch box tmp is passed down and overwritten at every level rather than
			// allocating per node.
			if (!this.visitNode(placement, mbr, filter, tmp, listener, base,
					source)) {
				return false;
			}
		}

		for (; leafCount > 0; --leafCount) {
			// Leaf indices are unsigned 16-bit, so up to 65535 per node.
			placement = this.data[offset++] & 0xFFFF;

			this.output.setElementAt(placement, listener);
			listener.onSelected(tmp);
			// Containment is tested on tmp after the listener has been handed it, and the event
			// index is offset by base.
			if (tmp.containsBox(mbr)) {
				if (!filter.onEvent(listener, base + placement, source)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Joins two shorts into a 32-bit fixed-point value converted by Numbers.fromFixed.
	 */
	private final double decodeValue(int index) {
		return Numbers
				.fromFixed((this.data[index] << 16) | (this.data[index + 1] & 0xFFFF));
	}

	public void setElementAt(int index, Object receiver) {
		output.setElementAt(index, receiver);
	}

	public int getSize() {
		return output.getSize();
	}
}
