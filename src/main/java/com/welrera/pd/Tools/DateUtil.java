/*
 * Converts between date strings, millisecond timestamps and Unix seconds with SimpleDateFormat,
 * compares day-level dates, and turns the gap between two minute-precision times into short
 * relative labels. Parse failures are printed and replaced by a fallback value instead of being
 * thrown.
 */
package com.welrera.pd.Tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

	public static String formatTimestamp(String timestamp, String format) {
		// The timestamp string is read as milliseconds since the epoch; non-numeric text throws
		// NumberFormatException.
		long longStamp = Long.parseLong(timestamp);
		return new SimpleDateFormat(format).format(new Date(longStamp));
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String toUnixSeconds(String datetime, String format) {
		String result = "";
		try {
			// Dividing the parsed milliseconds by 1000 gives whole seconds; any failure leaves the
			// empty string.
			result = String.valueOf(new SimpleDateFormat(format).parse(datetime).getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static int compareDates(String first, String second) {
		// Stays 0 both for equal days and for unparseable input, so 0 cannot tell the two apart; 1
		// means first is later, -1 means earlier.
		int compare = 0;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = format.parse(first);
			Date dt2 = format.parse(second);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				compare = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				compare = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return compare;
	}

	public static String describeRelativeMinutes(String datetime, String currentdatetime) {
		// Differences above 30 minutes return the input unchanged
		String result = datetime;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long se = 0;

		try {
			Date one = format.parse(datetime);
			Date two = format.parse(currentdatetime);
			long time1 = one.getTime();
			long time2 = two.getTime();
			if (time1 < time2) {
				se = time2 - time1;
			} else {
				se = time1 - time2;
			}
			se = se / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A parse failure leaves se at 0 and so also gives the empty string; a gap from 10:00 to
		// 10:12 is 720 seconds, shown as 12 minutes.
		if (se < 300) {
			result = "";
		} else if (se >= 300 && se <= 1800) {
			long minutes = se / 60;
			result = minutes + "分钟前";
		}

		return result;
	}

	public static String describeRelativeTime(String datetime, String currentdatetime) {
		String result = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long se = 0;

		try {
			Date one = format.parse(datetime);
			Date two = format.parse(currentdatetime);
			long time1 = one.getTime();
			long time2 = two.getTime();
			if (time1 < time2) {
				se = time2 - time1;
			} else {
				se = time1 - time2;
			}
			se = se / 1000;
			System.out.println("se:" + se + ",one:" + one + ",two" + two);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Buckets are checked in order, so exactly 3600 seconds lands in the minutes branch as 60
		// and exactly 86400 in the hours branch as 24. A month counts as 30 days (2592000
		// seconds), and a parse failure yields the under-five-minutes label.
		if (se < 300) {
			result = "刚刚";
		} else if (se >= 300 && se <= 3600) {
			long minutes = se / 60;
			result = minutes + "分钟前";
		} else if (se >= 3600 && se <= 86400) {
			long hours = se / 3600;
			result = hours + "小时前";
		} else if (se >= 86400 && se <= 2592000) {
			long days = se / 86400;
			result = days + "天前";
		} else if (se >= 2592000) {
			long months = se / 2592000;
			result = months + "月前";
		}

		return result;
	}

	public static String reformatDate(String datetime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
			Date one = sdf.parse(datetime);
			// Parsing and re-formatting with the same pattern normalizes the text; unparseable
			// input comes back unchanged.
			datetime = sdf.format(one);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datetime;
	}
}
