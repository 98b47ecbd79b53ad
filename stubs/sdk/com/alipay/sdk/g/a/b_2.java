// Stand-in for the Alipay SDK's pay result parser (not the real SDK; obfuscated name b_2): reads
// resultStatus out of resultStatus={…};memo={…};result={…}.
package com.alipay.sdk.g.a;

public class b_2 {
	private final String resultStatus;

	public b_2(String rawResult) {
		resultStatus = field(rawResult, "resultStatus");
	}

	/** The resultStatus, or null when the answer has none. */
	public String a() {
		return resultStatus;
	}

	private static String field(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String start = key + "={";
		int from = raw.indexOf(start);
		if (from < 0) {
			return null;
		}
		from += start.length();
		int end = raw.indexOf('}', from);
		return end < 0 ? null : raw.substring(from, end);
	}
}
