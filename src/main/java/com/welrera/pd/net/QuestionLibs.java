/*
 * Holds a static table of nine question-library entries, along with some text helpers. load()
 * fills the shared map from string resources, and it must run before getLibrary can return
 * anything. The other helpers parse strings in which text is followed by a bracketed,
 * comma-separated link list. They also turn relative links into addresses under ApiUrls.jzwwUrl
 * and check phone numbers.
 */
package com.welrera.pd.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.Entity.QuestionLibReduce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 专家提问库基本数据一览
 */
public final class QuestionLibs {

	private static QuestionLibs instance = null;

	private static Map<Integer, QuestionLibReduce> libraries = new HashMap<Integer, QuestionLibReduce>();

	/**
	 * Returns null before load() has run, and for any id other than the nine that load registers:
	 * 83, 85, 99, 100, 101, 102, 108, 109 and 110.
	 */
	@SuppressLint("UseSparseArrays")
	public static QuestionLibReduce getLibrary(int id) {
		return libraries.get(id);
	}

	/**
	 * Keeps at most eight characters and then adds an ellipsis. A ten-character title becomes its
	 * first eight characters followed by ..., while an eight-character title is returned
	 * unchanged.
	 */
	public static String abbreviate(String s) {
		return s.length() > 8 ? (s.substring(0, (8)) + "...") : s;
	}

	/**
	 * Needs the Context only to read string resources. Each call rebuilds all nine entries,
	 * replacing any earlier ones under the same ids.
	 */
	public static void load(Context context) {
		libraries.put(
				108,
				new QuestionLibReduce("注意力不集中", context.getResources()
						.getString(R.string.question_lib_zylbjz_reduce),
						"常见原因", context.getResources().getString(
								R.string.question_lib_zylbjz_ression),
						"解决方法", context.getResources().getString(
								R.string.question_lib_zylbjz_rolve), true, true,
						true));
		libraries.put(
				109,
				new QuestionLibReduce("作业拖拉", context.getResources()
						.getString(R.string.question_lib_zytl_reduce), "常见原因",
						context.getResources().getString(
								R.string.question_lib_zytl_ression), "解决方法",
						context.getResources().getString(
								R.string.question_lib_zytl_rolve), true, true,
						true));
		libraries.put(
				99,
				new QuestionLibReduce("胆小", context.getResources().getString(
						R.string.question_lib_dx_reduce), "常见原因", context
						.getResources().getString(
								R.string.question_lib_dx_ression), "解决方法",
						context.getResources().getString(
								R.string.question_lib_dx_rolve), true, true,
						true));
		libraries.put(
				102,
				new QuestionLibReduce("发脾气", context.getResources().getString(
						R.string.question_lib_fpq_reduce), "常见原因", context
						.getResources().getString(
								R.string.question_lib_fpq_ression), "解决方法",
						context.getResources()
								.getString(R.string.question_lib_fpq_rolve),
						true, true, true));

		libraries.put(
				110,
				new QuestionLibReduce("不爱学习", context.getResources()
						.getString(R.string.question_lib_baxx_reduce), "常见原因",
						context.getResources()
								.getString(R.string.question_lib_baxx_ression),
						"解决方法", context.getResources().getString(
								R.string.question_lib_baxx_rolve), true, true,
						true));

		/*
		 * id:83 name: 粗心 reduce: 专家粗心简述 ression: 专家粗心常见原因 rolve:专家粗心 解决方法
		 */
		libraries.put(
				83,
				new QuestionLibReduce("粗心", context.getResources().getString(
						R.string.question_lib_cx_reduce), "常见原因", context
						.getResources()
						.getString(R.string.question_lib_cx_ression),
						"解决方法", context.getResources().getString(
								R.string.question_lib_cx_rolve), true, true,true));

		/*
		 * id:100 name: 玩手机 reduce:专家玩手机简述 ression:专家玩手机常见原因 rolve:专家玩手机解决方法
		 */
		libraries.put(
				100,
				new QuestionLibReduce("玩手机", context.getResources()
						.getString(R.string.question_lib_wsj_reduce), "常见原因",
						context.getResources().getString(
								R.string.question_lib_wsj_ression), "解决方法",
						context.getResources().getString(
								R.string.question_lib_wsj_rolve), true, true,
						true));

		/*
		 * id:85 name: 早恋 reduce: 专家早恋简述 ression: 专家早恋常见原因 rolve:专家早恋 解决方法
		 */
		libraries.put(
				85,
				new QuestionLibReduce("早恋", context.getResources().getString(
						R.string.question_lib_zl_reduce), "常见原因", context
						.getResources()
						.getString(R.string.question_lib_zl_ression),
						"解决方法", context.getResources().getString(
								R.string.question_lib_zl_rolve), true, true,
						true));

		/*
		 * id:101 name: 说谎 reduce: 专家说谎简述 ression: 专家说谎常见原因
		 * rolve:专家说谎解决方法
		 */
		libraries.put(
				101,
				new QuestionLibReduce("说谎", context.getResources().getString(
						R.string.question_lib_sh_reduce), "常见原因", context
						.getResources()
						.getString(R.string.question_lib_sh_ression),
						"解决方法", context.getResources().getString(
								R.string.question_lib_sh_rolve), true, true,
						true));

	}

	public static String getTextBeforeUrl(String src) {
		String s = null;
		if (src == null || src.equals("")) {
			return "暂无数据";
		}
		int start = src.indexOf("[http");
		if (start != -1) {
			s = src.substring(0, start);
		} else {
			start = src.indexOf("[]");
			s = start != -1 ? src.substring(0, start) : "暂无数据";
		}

		return s;
	}

	public static String[] getUrls(String src) {
		int start;
		String[] s = null;
		if (!src.equals("")) {
			start = src.indexOf("[http");
			if (start != -1) {
				s = src.substring(start + 1, src.length() - 1).split(",");
			}
		}
		return s;
	}

	/**
	 * Uses the same parsing as getUrls, but returns an empty list instead of null when there is
	 * nothing to parse.
	 */
	public static List<String> getUrlList(String src) {
		int start;
		List<String> list = new ArrayList<String>();
		if (!src.equals("")) {
			start = src.indexOf("[http");
			if (start != -1) {
				String[] s = src.substring(start + 1, src.length() - 1).split(
						",");
				for (int i = 0; i < s.length; i++) {
					list.add(s[i]);
				}
			}
		}
		return list;
	}

	/**
	 * 判断是否含有links
	 */
	public static boolean containsUrl(String src) {
		int start = src.indexOf("http://");
		if (start == -1) {
			return false;
		} else
			return true;
	}

	public static String toAbsoluteUrl(String link) {
		if (link == null) {
			return ApiUrls.jzwwUrl + link;
		}
		return link.indexOf("http://") == -1 ? ApiUrls.jzwwUrl + link : link;
	}

	public static boolean isPhoneNumber(String src) {
		// The whole input must be 11 digits starting with 1 and then 3, 4, 5 or 8. The pattern is
		// compiled again on every call.
		Pattern p = Pattern.compile("^[1][3458][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(src);
		return m.matches();
	}

}
