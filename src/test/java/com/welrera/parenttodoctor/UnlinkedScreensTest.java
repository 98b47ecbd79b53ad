/*
 * Robolectric test that starts screens directly, as the system could, and checks each one's title,
 * the page its WebView loads, or the intent its tap starts.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welrera.pd.net.ApiUrls;

import org.junit.Test;

/** The screens nothing in the app opens: each started as the system would, showing what its code shows. */
public class UnlinkedScreensTest extends AppTest {

	@Test
	public void eachScreenShowsItsContent() {
		WebViewActivity index = start(WebViewActivity.class);
		assertTrue(screenText(index).contains("家长问问"));
		assertEquals(ApiUrls.indexUrl, shadowOf((WebView) index.findViewById(R.id.showWebView)).getLastLoadedUrl());

		VersionUpdateActivity update = start(VersionUpdateActivity.class);
		assertTrue(screenText(update).contains("版本更新"));
		WebView store = update.findViewById(R.id.versionUpdateWebView);
		// The update screen shows a store web page named by this package.
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.welrera.parenttodoctor",
				shadowOf(store).getLastLoadedUrl());

		assertTrue(screenText(start(ExpertTopicActivity.class)).contains("专家话题"));
		assertTrue(screenText(start(SendSomeMoneyActivity.class)).contains("送心意"));

		CommonProblemActivity problems = start(CommonProblemActivity.class);
		assertTrue(screenText(problems).contains("常见问题"));
		// The first common-problem row opens the question list for channel 108 with a question
		// library object attached.
		Intent list = tap(problems, R.id.zylbjzRel, QuestionlistActivity.class);
		assertEquals("108", list.getStringExtra("channelId"));
		assertNotNull(list.getSerializableExtra("questionLibReduce"));
	}
}
