/*
 * Presents the consecutive integers from start to end inclusive as an indexed sequence of strings,
 * defaulting to 0 through 9.
 */
package com.welrera.pd.Tools;

public final class NumberSequence implements IndexedSequence {
	private int	start;
	private int	end;
	private String format;

	public NumberSequence() {
		this(0, 9);
	}

	public NumberSequence(int start, int end) {
		this.start = start;
		this.end = end;
		format = null;
	}

	@Override
	public final int size() {
		return end - start + 1;
	}

	@Override
	public final String valueAt(int index) {
		String str = null;

		// Out-of-range indices give null; for 5..9, index 2 gives "7".
		if (index >= 0 && index < size()) {
			int value = start + index;
			str = (format != null)
					? String.format(format, value)
					: Integer.toString(value);
		}

		return str;
	}

	@Override
	public final int width() {
		// For -12..5 the larger magnitude 12 has 2 digits, plus 1 for the sign, giving width 3.
		int maxLength = Integer.toString(Math.max(Math.abs(end), Math.abs(start))).length();
		// one extra character for the minus sign
		return maxLength + (start < 0 ? 1 : 0);
	}
}
