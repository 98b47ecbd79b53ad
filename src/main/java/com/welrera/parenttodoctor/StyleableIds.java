/*
 * Holds twenty-six public int arrays named attrSetA through attrSetZ, read by index. Seven of
 * them, B, F, I, P, Q, S and U, have length zero, so any index into them throws
 * ArrayIndexOutOfBoundsException. attrSetF, built with new int[0], behaves just like the {}
 * literals. final fixes only the array references; the elements can still be written, and every
 * reader would see the change. Some values appear in more than one array, for example 16842964 in
 * both attrSetM and attrSetV.
 */
package com.welrera.parenttodoctor;

public final class StyleableIds {

	/**
	 * attrSetA is the longest array, with nine entries at indexes 0 to 8, in consecutive ascending
	 * order.
	 */
	public static final int[] attrSetA = { 2130772108, 2130772109, 2130772110,
			2130772111, 2130772112, 2130772113, 2130772114, 2130772115,
			2130772116 };

	public static final int[] attrSetB = {};

	public static final int[] attrSetC = { 16842931 };

	public static final int[] attrSetD = { 2130771968, 2130771969, 2130771970 };

	public static final int[] attrSetE = { 16843071 };

	public static final int[] attrSetF = new int[0];

	public static final int[] attrSetG = { 2130772002, 2130772006, 2130772007,
			2130772011, 2130772013 };

	public static final int[] attrSetH = { 2130772070, 2130772071 };

	public static final int[] attrSetI = {};

	public static final int[] attrSetJ = { 2130772073 };

	public static final int[] attrSetK = { 2130772107 };

	public static final int[] attrSetL = { 2130772105, 2130772106 };

	public static final int[] attrSetM = { 16842964, 2130772080, 2130772081,
			2130772082, 2130772083, 2130772089, 2130772090 };

	public static final int[] attrSetN = { 2130772010, 2130772049, 2130772050 };

	public static final int[] attrSetO = { 16842766, 16842960, 16843156,
			16843230, 16843231, 16843232 };

	public static final int[] attrSetP = {};

	public static final int[] attrSetQ = {};

	public static final int[] attrSetR = { 16843039, 16843296, 16843364,
			2130772054, 2130772055 };

	public static final int[] attrSetS = {};

	public static final int[] attrSetT = { 2130772035, 2130772036, 2130772037,
			2130772038, 2130772039, 2130772040 };

	public static final int[] attrSetU = {};

	public static final int[] attrSetV = { 16842964, 2130772081, 2130772102,
			2130772103, 2130772104 };

	public static final int[] attrSetW = { 16842970, 2130772020, 2130772021 };

	public static final int[] attrSetX = { 2130772074, 2130772075, 2130772076,
			2130772077, 2130772078, 2130772079 };

	public static final int[] attrSetY = { 2130772118 };

	public static final int[] attrSetZ = { 2130772117 };

}
