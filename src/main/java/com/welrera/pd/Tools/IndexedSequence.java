/*
 * Indexes run from 0 to size() - 1; DateWheelPicker copies every value into picker labels.
 */
package com.welrera.pd.Tools;

/**
 * 滚轮上可选的一列值
 */
public interface IndexedSequence {

	int size();

	String valueAt(int index);

	/** 最长值的字符数 */
	int width();
}
