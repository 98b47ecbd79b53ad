/*
 * Checks what the network layer gives back when nothing listens at the server's address.
 * RequestSender's listener must get type 8 and a null result, and HttpUtil.httpPost must give an
 * empty string.
 */
package com.welrera.pd.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.net.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** The HTTP layer's failures: a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	@Test
	public void requestSenderHandsBackNullWhenTheServerIsDown() throws Exception {
		int port;
		// Port 0 lets the system pick a free port, and the socket closes at the end of the block,
		// so the URL points at a port with no listener.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = closed.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/x.slh";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// One-element arrays let the lambda store what it receives; result starts as "" so
		// assertNull shows that the listener stored null.
		final String[] result = { "" };
		final int[] type = new int[1];
		final boolean[] done = new boolean[1];
		RequestSender sender = RequestSender.getInstance();
		sender.setListener((t, r) -> {
			type[0] = t;
			result[0] = r;
			done[0] = true;
		});
		Map<String, Object> params = new HashMap<>();
		params.put("username", "13800000000");
		sender.sendRequest(8, params, url, activity, "", RequestSender.PROGRESS_NONE);
		// Waits up to 500 times 10 ms, about 5 seconds; each pass runs the tasks queued on
		// Robolectric's main looper, where an answer posted to the main thread would otherwise
		// wait.
		for (int i = 0; i < 500 && !done[0]; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("no answer arrived", done[0]);
		assertEquals(8, type[0]);
		assertNull(result[0]);
		assertEquals("", HttpUtil.httpPost(url, "{}"));
	}
}
