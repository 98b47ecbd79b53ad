// Server replacement (see StubServer): the home screen and the question library.
package pdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Home {

	/** Slots of the home carousel. */
	private static final int BANNER_SLOTS = 4;

	private Home() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/jzww/admin/home/getImages.slh", req -> banners(store));
		server.route("/jzww/admin/message/getUnReadMessage.slh", req -> unread(store, req));
		server.route("/jzww/admin/content/getExpertByChannel.slh", req -> expertByChannel(store, req));
		// The pictures the seed's banners and experts name: a plain coloured square each.
		int shade = 0;
		for (JsonObject banner : store.table("banners")) {
			image(server, "/" + banner.get("image_url").getAsString(), shade++);
		}
		for (JsonObject user : store.where("users", "group_id", 2)) {
			JsonElement img = user.get("user_img");
			if (img != null && !img.isJsonNull() && !img.getAsString().startsWith("http")) {
				image(server, "/jzww/" + img.getAsString(), shade++);
			}
		}
	}

	/** The banners by sortNum, at most four, each with the article it opens. */
	private static JsonObject banners(Store store) {
		List<JsonObject> rows = new ArrayList<>(store.table("banners"));
		rows.sort((a, b) -> Integer.compare(a.get("sortNum").getAsInt(), b.get("sortNum").getAsInt()));
		JsonArray result = new JsonArray();
		for (JsonObject banner : rows) {
			JsonObject article = store.find("contents", "content_id", banner.get("aid").getAsInt());
			if (article == null || result.size() == BANNER_SLOTS) {
				continue;
			}
			JsonObject row = banner.deepCopy();
			row.add("cmodel", Store.pick(article, "content_id", "title", "description", "title_img"));
			result.add(row);
		}
		return Store.answer(0, result);
	}

	/** The unread answers to the user's questions, summed over them. */
	private static JsonObject unread(Store store, Req req) {
		int count = 0;
		for (JsonObject question : store.where("contents", "user_id", req.num("userId", -1))) {
			if ("question".equals(question.get("kind").getAsString())) {
				count += Content.count(question, "unReadj");
			}
		}
		return Store.answer(0, count);
	}

	/** A channel's answered questions, newest first, each with its first expert answer, as a page. */
	private static JsonObject expertByChannel(Store store, Req req) {
		List<JsonObject> list = new ArrayList<>();
		List<JsonObject> questions = store.where("contents", "channel_id", req.num("channelId", -1));
		questions.sort((a, b) -> Long.compare(b.get("sort_date").getAsLong(), a.get("sort_date").getAsLong()));
		for (JsonObject question : questions) {
			if (!"question".equals(question.get("kind").getAsString()) || Content.count(question, "is_finish") != 1) {
				continue;
			}
			JsonObject answer = expertAnswer(store, question.get("content_id").getAsInt());
			if (answer == null) {
				continue;
			}
			JsonObject expert = store.find("users", "user_id", answer.get("comment_user_id").getAsInt());
			JsonObject asker = store.find("users", "user_id", Content.count(question, "user_id"));
			list.add(qa(question, asker, expert, answer));
		}
		int pageSize = Math.max(1, req.num("pageCount", 10));
		int pageNo = Math.max(1, req.num("page", 1));
		int totalPage = Math.max(1, (list.size() + pageSize - 1) / pageSize);
		JsonObject page = new JsonObject();
		page.addProperty("totalCount", list.size());
		page.addProperty("pageSize", pageSize);
		page.addProperty("pageNo", pageNo);
		page.addProperty("firstResult", (pageNo - 1) * pageSize);
		page.addProperty("lastPage", pageNo >= totalPage);
		page.addProperty("firstPage", pageNo == 1);
		page.addProperty("nextPage", Math.min(pageNo + 1, totalPage));
		page.addProperty("prePage", Math.max(pageNo - 1, 1));
		page.addProperty("totalPage", totalPage);
		page.add("list", Store.page(list, pageNo, pageSize));
		return Store.answer(0, page);
	}

	/** A question as the question lists show it: the asker's text and the expert's answer, if any. */
	static JsonObject qa(JsonObject question, JsonObject asker, JsonObject expert, JsonObject answer) {
		JsonObject qa = new JsonObject();
		qa.add("mid", expert == null ? null : expert.get("user_id"));
		qa.add("comment", answer == null ? null : answer.get("text"));
		qa.add("title", question.get("title"));
		qa.add("content", question.get("txt"));
		qa.add("contentTxt", question.get("txt"));
		qa.add("username", asker == null ? null : asker.get("username"));
		qa.add("contentId", question.get("content_id"));
		qa.add("realName", expert == null ? null : expert.get("realname"));
		qa.add("expertImg", expert == null ? null : expert.get("user_img"));
		return qa;
	}

	/** The earliest answer an expert gave to the content, or null. */
	private static JsonObject expertAnswer(Store store, int contentId) {
		JsonObject first = null;
		for (JsonObject c : store.where("comments", "content_id", contentId)) {
			if (Content.count(c, "is_zhuanjia") == 1
					&& (first == null || c.get("create_time").getAsLong() < first.get("create_time").getAsLong())) {
				first = c;
			}
		}
		return first;
	}

	private static void image(StubServer server, String path, int shade) {
		byte[] png = png(64, 27, Color.getHSBColor((shade * 0.13f) % 1f, 0.4f, 0.9f));
		server.route(path, req -> new StubServer.Page("image/png", png));
	}

	/** A one-colour PNG: the placeholder pictures the seed's rows name. */
	static byte[] png(int width, int height, Color color) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
