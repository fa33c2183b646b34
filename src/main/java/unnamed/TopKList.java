/*
 * Keeps up to capacity labelled entries, each with a score, a priority and a 2D position, and lets
 * a new label displace the weakest entry once every slot is taken. Entries are ranked by priority
 * first and by score second. The extra slot at index capacity in the scalar arrays holds a
 * candidate so it can be compared before it is stored. computeScore is independent: it maps a
 * point in a width-by-height area to a piecewise-linear weight.
 */
package unnamed;

import java.util.Enumeration;

public class TopKList {
	protected final int capacity;
	protected final String[] names;
	protected final float[] scores;
	protected final short[] priorities;
	protected final float[][] positions;
	/**
	 * Breakpoint buffers are reused on every computeScore call, and index 0 stays 0.
	 */
	private final float[] xThresholds = new float[xCurve.length];
	private final float[] yThresholds = new float[yCurve.length];
	protected int minIndex = -1;
	/**
	 * The weights sit at 0, 1/4, 1/2, 3/4 and the full extent. They are 0 at the edges, 0.5 at the
	 * quarter points and 0.25 at the centre.
	 */
	private static final float[] xCurve = { 0F, 0.5F, 0.25F, 0.5F, 0F };
	private static final float[] yCurve = { 0F, 0.5F, 0.25F, 0.5F, 0F };

	public TopKList(int capacity) {
		this.capacity = capacity;
		this.names = new String[capacity + 1];
		this.scores = new float[capacity + 1];
		this.priorities = new short[capacity + 1];
		this.positions = new float[capacity][2];
	}

	public void clear() {
		for (int index = 0; index < this.capacity; index++) {
			this.names[index] = null;
			this.scores[index] = -1F;
		}
	}

	/**
	 * The result is positive when i1 outranks i2. The priority difference decides the order
	 * whatever the scores are, so priority 2 against priority 1 gives 1.
	 */
	public float compareEntries(int i1, int i2) {
		if (this.priorities[i1] != this.priorities[i2]) {
			return this.priorities[i1] - this.priorities[i2];
		} else {
			return this.scores[i1] - this.scores[i2];
		}
	}

	private void setEntry(int index, float score, String name, short priority, float x, float y) {
		this.scores[index] = score;
		this.names[index] = name;
		this.priorities[index] = priority;

		this.positions[index][0] = x;
		this.positions[index][1] = y;

		this.minIndex = 0;
		// Slot 0 is the starting baseline, and empty slots are skipped in the search for the
		// lowest-ranked entry.
		for (int i = 1; i < this.capacity; i++) {
			if (this.names[i] != null) {
				if (compareEntries(i, this.minIndex) < 0F) {
					this.minIndex = i;
				}
			}
		}
	}

	public void addEntry(short priority, float score, String label, float x, float y) {
		// The loop ends with the last empty slot it saw. It still scans every slot so that a
		// duplicate label is caught before a free slot is used.
		int existingSlot = -1;
		for (int i = 0; i < this.capacity; i++) {
			// For a label already present, only a higher score replaces the stored entry, and a
			// priority change alone does not.
			if (label.equals(this.names[i])) {
				if (score > this.scores[i]) {
					setEntry(i, score, label, priority, x, y);
				}
				return;
			}

			if (this.names[i] == null) {
				existingSlot = i;
			}
		}
		if (existingSlot != -1) {
			setEntry(existingSlot, score, label, priority, x, y);
		} else {
			// The candidate is staged in the extra slot so compareEntries can rank it against
			// minIndex.
			this.scores[this.capacity] = score;
			this.priorities[this.capacity] = priority;

			// The candidate enters only if it strictly outranks the entry at minIndex; otherwise
			// it is dropped.
			if (compareEntries(this.capacity, this.minIndex) > 0F) {
				setEntry(this.minIndex, score, label, priority, x, y);
			}
		}
	}

	public final String getName(int index) {
		return this.names[index];
	}

	public float getX(int index) {
		return this.positions[index][0];
	}

	public float getY(int index) {
		return this.positions[index][1];
	}

	public Enumeration enumerateEntries() {
		return new FilteredIndexEnumeration(this);
	}

	public float computeScore(int x, int y, int width, int height) {

		double score = 0.0;
		this.xThresholds[1] = 0.25F * width;
		this.xThresholds[2] = 0.5F * width;
		this.xThresholds[3] = 0.75F * width;
		this.xThresholds[4] = 1F * width;

		this.yThresholds[1] = 0.25F * height;
		this.yThresholds[2] = 0.5F * height;
		this.yThresholds[3] = 0.75F * height;
		this.yThresholds[4] = 1F * height;

		for (int i = 1; i < this.xThresholds.length; i++) {
			if (x <= this.xThresholds[i]) {
				// Linear interpolation inside the first segment whose upper breakpoint is at or
				// above x. With width 100 and x 60, i is 3, which gives 0.25 + 0.25 × (60 − 50) /
				// 25 = 0.35. An x beyond the width adds nothing.
				score += (double) (xCurve[i - 1] + (xCurve[i] - xCurve[i - 1]) * (x - this.xThresholds[i - 1]) / (this.xThresholds[i] - this.xThresholds[i - 1]));
				break;
			}
		}
		for (int i = 1; i < this.yThresholds.length; i++) {
			if (y <= this.yThresholds[i]) {
				score += (double) (yCurve[i - 1] + (yCurve[i] - yCurve[i - 1]) * (y - this.yThresholds[i - 1]) / (this.yThresholds[i] - this.yThresholds[i - 1]));
				break;
			}
		}

		// The result is the sum of the two axis weights, so it is at most 1.0.
		return (float) score;
	}
}
