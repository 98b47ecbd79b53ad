// Stand-in for the JPush push SDK's JPushInterface (not the real SDK): no push service is reached;
// it keeps the stopped/resumed state and the alias and tags it is given, for this process.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static volatile boolean stopped;
	private static volatile String alias;
	private static volatile Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** A null alias or null tags leave the kept value as it is; the answer (code 0) comes on the main looper. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The tags last given (null if none). */
	public static Set<String> getTags() {
		return tags;
	}
}
