/*
 * Keeps the speech dialog settings as public static fields that are not final, so any code can
 * change them for the whole process.
 */
package com.welrera.pd.Tools;

/**
 * 语音输入对话框的设置
 */
public final class AppConfig {

	/** 对话框主题 */
	public static int DIALOG_THEME = 0;

	/** 识别的垂直领域：通用输入 */
	public static int SLOT_PROP = 20000;

	/** 开始、结束和提示音 */
	public static boolean PLAY_START_SOUND = true;
	public static boolean PLAY_END_SOUND = true;
	public static boolean PLAY_TIPS_SOUND = true;

	private AppConfig() {
	}

	/** 识别语言：普通话 */
	public static String getLanguage() {
		return "cmn-Hans-CN";
	}
}
