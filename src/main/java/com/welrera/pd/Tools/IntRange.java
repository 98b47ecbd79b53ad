/*
 * Inclusive integer range given by a start and a count.
 */
package com.welrera.pd.Tools;

public final class IntRange {
	private int	start;
	private int	count;

	public IntRange() {
		this(0, 0);
	}

	public IntRange(int start, int count) {
		this.start = start;
		this.count = count;
	}

	public final int getStart() {
		return start;
	}

	public final boolean contains(int value) {
		return value >= start && value <= getEnd();
	}

	public final int getEnd() {
		// Start 3 with count 4 ends at 6; a count of 0 ends before start, so contains is false for
		// every value.
		return start + count - 1;
	}

	public final int getCount() {
		return count;
	}
}
