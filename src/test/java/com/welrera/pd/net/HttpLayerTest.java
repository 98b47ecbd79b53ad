package com.welrera.pd.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import app.net.FileUploadTask;
import app.net.HttpUtil;

import com.sun.net.httpserver.HttpServer;
import com.welrera.pd.Entity.FormFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The HTTP layer: a JSON body posted through RequestSender, multipart uploads, and failures. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	private HttpServer server;
	private String received;
	private String receivedType;
	private String url;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received = read(exchange.getRequestBody());
			receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] answer = ("{\"state\":0,\"echo\":" + received.length() + "}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x.slh";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static void waitFor(boolean[] done) throws InterruptedException {
		for (int i = 0; i < 500 && !done[0]; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("no answer arrived", done[0]);
	}

	@Test
	public void requestSenderPostsJsonAndHandsBackAnswerOrNull() throws Exception {
		final String[] result = new String[1];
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
		sender.sendRequest(7, params, url, activity, "加载中", RequestSender.TYPE_1);
		waitFor(done);
		assertEquals("{\"username\":\"13800000000\"}", received);
		assertTrue(receivedType.startsWith("application/json"));
		assertEquals(7, type[0]);
		assertTrue(result[0].startsWith("{\"state\":0"));
		assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());

		done[0] = false;
		server.stop(0);
		sender.sendRequest(8, params, url, activity, "", RequestSender.TYPE_3);
		waitFor(done);
		assertEquals(8, type[0]);
		assertNull(result[0]);
		assertEquals("", HttpUtil.httpPost(url, "{}"));
	}

	@Test
	public void fileUploadCarriesFieldsAndFiles() throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
		out.close();
		Map<String, Object> params = new HashMap<>();
		params.put("text", "孩子发烧[image0]");
		params.put("mid", 12);
		final String[] result = new String[1];
		final boolean[] done = new boolean[1];
		FileUploadTask task = new FileUploadTask(url, params,
				new FormFile[] { new FormFile("a.jpg", file, "fileKey0", "image/pjpeg") }, activity);
		task.setListener(r -> {
			result[0] = r;
			done[0] = true;
		});
		task.execute();
		waitFor(done);
		assertTrue(receivedType.startsWith("multipart/form-data"));
		assertTrue(received.contains("name=\"text\"") && received.contains("孩子发烧[image0]"));
		assertTrue(received.contains("name=\"mid\"") && received.contains("12"));
		assertTrue(received.contains("name=\"fileKey0\"; filename=\"a.jpg\""));
		assertTrue(received.contains("image/pjpeg") && received.contains("JPEGDATA"));
		assertTrue(result[0].startsWith("{\"state\":0"));
	}
}
