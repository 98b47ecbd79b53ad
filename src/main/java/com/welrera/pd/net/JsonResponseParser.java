/*
 * Converts server response strings into the app's entity objects, one static method per response
 * shape. Each method parses the whole string into a JSONObject and then reads one of three
 * envelopes: "state" plus "result", where a state of 0 means success; "status" plus "data"; or
 * "data" alone. Required fields are read with getInt, getString or getLong, which throw
 * JSONException when the key is missing or the value can't be converted. Optional fields are
 * guarded by isJsonNull or JSONObject.isNull. Numeric timestamps are turned into display strings
 * through DateUtil.formatTimestamp.
 */
package com.welrera.pd.net;

import com.welrera.pd.Entity.ArcticalEntity;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.ArticleCollectEntity;
import com.welrera.pd.Entity.ArticleContentUrl;
import com.welrera.pd.Entity.ClassEntity;
import com.welrera.pd.Entity.GradeEntity;
import com.welrera.pd.Entity.JsonResult;
import com.welrera.pd.Entity.JsonWebResult;
import com.welrera.pd.Entity.QAEntity;
import com.welrera.pd.Entity.QAcontentListEntity;
import com.welrera.pd.Entity.SCTitileEntity;
import com.welrera.pd.Entity.SchoolEntity;
import com.welrera.pd.Entity.StudentEntity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so no state is shared between calls and the methods can be called in any order
 * from any thread.
 */
public final class JsonResponseParser {

	/**
	 * 解析用户信息
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static User parseUser(String response) throws JSONException {
		// Stays null when the response is null or the state is not 0, so callers must tell "no
		// user" apart from a thrown JSONException.
		User user = null;

		if (null != response) {
			JSONObject res = new JSONObject(response);
			int state = res.getInt("state");

			if (state == 0) {
				user = new User();

				// Only the six fields read without a guard are mandatory; a missing user_id,
				// group_id, username, email, is_disabled or is_recommend aborts the whole parse.
				JSONObject result = res.getJSONObject("result");
				user.setUser_id(result.getInt("user_id"));
				user.setGroup_id(result.getInt("group_id"));
				user.setUsername(result.getString("username"));
				user.setEmail(result.getString("email"));
				user.set_disabled(result.getInt("is_disabled"));
				user.setIs_recommend(result.getInt("is_recommend"));
				// As in parseUserList, a null recommend_date (never recommended) leaves the field unset.
				if (!isJsonNull(result, "recommend_date")) {
					// The long is turned back into a string by concatenation because
					// formatTimestamp takes a string; the pattern keeps the date only.
					long time = result.getLong("recommend_date");
					user.setRecommend_date(DateUtil.formatTimestamp(
							time + "", "yyyy-MM-dd"));
				}
				if (!isJsonNull(result, "realname")) {
					user.setRealname(result.getString("realname"));
				}
				if (!isJsonNull(result, "birthday")) {
					// Birthday is copied as raw text here, while parseUserList treats the same key
					// as a numeric timestamp and formats it.
					user.setBirthday(result.getString("birthday"));
				}
				if (!isJsonNull(result, "age")) {
					user.setAge(result.getInt("age"));
				}

				if (!isJsonNull(result, "intro")) {
					user.setIntro(result.getString("intro"));
				}
				if (!isJsonNull(result, "qq")) {
					user.setQq(result.getString("qq"));
				}
				if (!isJsonNull(result, "phone")) {
					user.setPhone(result.getString("phone"));
				}
				if (!isJsonNull(result, "user_img")) {
					user.setUser_img(result.getString("user_img"));
				}
				if (!isJsonNull(result, "user_signature")) {
					user.setUser_signature(result.getString("user_signature"));
				}

				if (!isJsonNull(result, "school")) {
					user.setSchool(result.getString("school"));
				}
				if (!isJsonNull(result, "grade")) {
					user.setGrade(result.getString("grade"));
				}
				if (!isJsonNull(result, "comefrom")) {
					user.setComefrom(result.getString("comefrom"));
				}
				if (!isJsonNull(result, "gender")) {
					// Gender, age, scores and isfollow are read only by this single-user parser;
					// users from parseUserList keep their defaults for these fields.
					user.setGender(result.getInt("gender"));
				}

				if (!isJsonNull(result, "scores")) {
					user.setScores(result.getInt("scores"));
				}
				if (!isJsonNull(result, "workaddress")) {
					user.setWorkaddress(result.getString("workaddress"));
				}
				if (!isJsonNull(result, "recomment")) {
					user.setRecomment(result.getInt("recomment"));
				}

				if (!isJsonNull(result, "espertgood")) {
					user.setEspertgood(result.getString("espertgood"));
				}
				if (!isJsonNull(result, "worklevel")) {
					user.setWorklevel(result.getString("worklevel"));
				}
				if (!isJsonNull(result, "isfollow")) {
					user.setIsfollow(result.getInt("isfollow"));
				}
				if (!isJsonNull(result, "authentication")) {
					user.setAuthentication(result.getInt("authentication"));
				}

			}
		}
		return user;
	}

	// true only when the key is present and its value prints as "null"
	private static boolean isJsonNull(JSONObject jsonObject, String key) {
		// A key that is absent returns false, so the guarded getter that follows still throws. For
		// example, {"qq":null} and {"qq":"null"} both return true and skip the setter, but {}
		// returns false and getString("qq") then fails.
		if (jsonObject.opt(key) != null) {
			if (jsonObject.opt(key).toString().equals("null")) {
				return true;
			}
		}
		return false;
	}

	public static ArrayList<User> parseUserList(String response)
			throws JSONException {
		// Null for a null response or a nonzero state; an empty "result" array gives an empty list
		// instead.
		ArrayList<User> users = null;
		if (null != response) {
			JSONObject res = new JSONObject(response);
			int state = res.getInt("state");

			if (state == 0) {
				users = new ArrayList<User>();
				JSONArray result = res.getJSONArray("result");
				// Elements are mapped in array order; a JSONException on any element propagates,
				// and no partial list is returned.
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					User user = new User();
					user.setUser_id(json.getInt("user_id"));
					user.setGroup_id(json.getInt("group_id"));
					user.setUsername(json.getString("username"));
					user.setEmail(json.getString("email"));
					user.set_disabled(json.getInt("is_disabled"));
					user.setIs_recommend(json.getInt("is_recommend"));
					if (!isJsonNull(json, "recommend_date")) {
						long time = json.getLong("recommend_date");
						user.setRecommend_date(DateUtil.formatTimestamp(
								time + "", "yyyy-MM-dd"));
					}
					if (!isJsonNull(json, "realname")) {
						user.setRealname(json.getString("realname"));
					}
					if (!isJsonNull(json, "birthday")) {
						// Birthday must hold a numeric string here. Long.parseLong throws the
						// unchecked NumberFormatException on text such as "2001-05-03", which the
						// throws clause does not cover.
						long time = Long.parseLong(json.getString("birthday"));
						user.setBirthday(DateUtil.formatTimestamp(time + "",
								"yyyy-MM-dd"));
					}
					if (!isJsonNull(json, "intro")) {
						user.setIntro(json.getString("intro"));
					}
					if (!isJsonNull(json, "qq")) {
						user.setQq(json.getString("qq"));
					}
					if (!isJsonNull(json, "phone")) {
						user.setPhone(json.getString("phone"));
					}
					if (!isJsonNull(json, "user_img")) {
						user.setUser_img(json.getString("user_img"));
					}
					if (!isJsonNull(json, "user_signature")) {
						user.setUser_signature(json.getString("user_signature"));
					}

					if (!isJsonNull(json, "school")) {
						user.setSchool(json.getString("school"));
					}
					if (!isJsonNull(json, "grade")) {
						user.setGrade(json.getString("grade"));
					}
					if (!isJsonNull(json, "comefrom")) {
						user.setComefrom(json.getString("comefrom"));
					}
					if (!isJsonNull(json, "workaddress")) {
						user.setWorkaddress(json.getString("workaddress"));
					}
					if (!isJsonNull(json, "recomment")) {
						user.setRecomment(json.getInt("recomment"));
					}

					if (!isJsonNull(json, "espertgood")) {
						user.setEspertgood(json.getString("espertgood"));
					}
					if (!isJsonNull(json, "worklevel")) {
						user.setWorklevel(json.getString("worklevel"));
					}
					if (!isJsonNull(json, "authentication")) {
						user.setAuthentication(json.getInt("authentication"));
					}
					users.add(user);
				}
			}
		}
		return users;
	}

	/**
	 * 解析state与result
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static JsonResult parseJsonResult(String response)
			throws JSONException {

		// Applies no null guard and no state check, so a JsonResult is returned for every state
		// value, and the caller must inspect getState itself.
		JSONObject res = new JSONObject(response);

		JsonResult result = new JsonResult();
		result.setState(res.getInt("state"));
		result.setResult(res.getString("result"));

		return result;
	}

	/**
	 * 解析status与data
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static JsonWebResult parseJsonWebResult(String response)
			throws JSONException {
		JsonWebResult result = new JsonWebResult();

		JSONObject res = new JSONObject(response);
		// A JSON null "data" leaves data unset, but an absent "data" key still reaches
		// getJSONObject and throws.
		if (!isJsonNull(res, "data")) {
			result.setData(res.getJSONObject("data"));
		}
		result.setStatus(res.getInt("status"));

		return result;
	}

	public static ArrayList<ArcticalEntity> parseArticleList(String response)
			throws JSONException {
		// Unlike parseUser there is no null check on the response before it is parsed.
		ArrayList<ArcticalEntity> atcticals = null;

		JSONObject res = new JSONObject(response);
		int state = res.getInt("state");
		if (state == 0) {
			atcticals = new ArrayList<ArcticalEntity>();
			JSONArray result = res.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject json = result.getJSONObject(i);
				ArcticalEntity atctical = new ArcticalEntity();
				atctical.setContent_id(json.getInt("content_id"));
				atctical.setChannel_id(json.getInt("channel_id"));
				// JSONObject.isNull is true both for an absent key and for JSON null, so a missing
				// user_id is tolerated here, unlike the keys checked through isJsonNull.
				if (!json.isNull("user_id")) {
					atctical.setUser_id(json.getInt("user_id"));
				}

				if (!isJsonNull(json, "locking_people")) {
					atctical.setLocking_people(json.getString("locking_people"));
				}
				// sort_date is mandatory and is formatted down to minutes, unlike the date-only
				// user fields.
				long time = json.getLong("sort_date");
				atctical.setSort_date(DateUtil.formatTimestamp(time + "",
						"yyyy-MM-dd HH:mm"));

				atctical.setTop_level(json.getInt("top_level"));
				atctical.setIs_recommend(json.getInt("is_recommend"));
				atctical.setStatus(json.getInt("status"));
				atctical.setScore(json.getInt("score"));
				
				if (!isJsonNull(json, "title_img")) {
					// The stored value is ApiUrls.baseUrl followed by title_img, so the server is
					// expected to send a path relative to that base.
					atctical.setImgurl(ApiUrls.baseUrl + json.getString("title_img"));
				}			
				if (!isJsonNull(json, "wenwen_name")) {
					atctical.setWenwen_name(json.getString("wenwen_name"));
				}
				if (!isJsonNull(json, "wenwen_sex")) {
					atctical.setWenwen_sex(json.getString("wenwen_sex"));
				}
				if (!isJsonNull(json, "wenwen_birthday")) {
					atctical.setWenwen_birthday(json.getString("wenwen_birthday"));
				}
				atctical.setTxt(json.getString("txt"));
				atctical.setAuthor(json.getString("author"));
				atctical.setTitile(json.getString("title"));
				atctical.setDescription(json.getString("description"));

				if (!isJsonNull(json, "unReadj")) {
					atctical.setUnReadj(json.getInt("unReadj"));
				}
				
				// is_finish is mandatory; an element without it fails the whole list.
				atctical.setFinish(json.getInt("is_finish"));
				
				// The nested "user" object is required; only username, realname and user_img are
				// copied, and the other User fields keep their defaults.
				JSONObject user = json.getJSONObject("user");
				
				User mUser = new User();
				mUser.setUsername(user.getString("username"));
				mUser.setRealname(user.getString("realname"));
				if (!isJsonNull(user, "user_img")) {
					mUser.setUser_img(user.getString("user_img"));
				}
				
				atctical.setUser(mUser);
				atcticals.add(atctical);
			}
		}
		return atcticals;
	}

	public static ArrayList<SCTitileEntity> parseSCTitleList(String response)
			throws JSONException {
		ArrayList<SCTitileEntity> datas = null;
		if (null != response) {
			JSONObject res = new JSONObject(response);
			int state = res.getInt("state");

			// All seven channel fields are mandatory for every element.
			if (state == 0) {
				datas = new ArrayList<SCTitileEntity>();
				JSONArray result = res.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					SCTitileEntity data = new SCTitileEntity();

					data.setChannel_id(json.getInt("channel_id"));
					data.setChannel_name(json.getString("channel_name"));
					data.setChannel_path(json.getString("channel_path"));
					data.setComment_control(json.getInt("comment_control"));
					data.setDescription(json.getString("description"));
					data.setPriority(json.getInt("priority"));
					data.setTitle(json.getString("title"));

					datas.add(data);
				}
			}
		}
		return datas;
	}

	public static ArrayList<ArcticalPlntity> parseArticalPlntityList(
			String response) throws JSONException {
		ArrayList<ArcticalPlntity> datas = null;
		if (null != response) {
			JSONObject res = new JSONObject(response);
			int state = res.getInt("state");

			if (state == 0) {
				datas = new ArrayList<ArcticalPlntity>();
				JSONArray result = res.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					ArcticalPlntity data = new ArcticalPlntity();

					// Every comment field is optional here, but the nested user object read below
					// is not.
					if (!isJsonNull(json, "comment_id")) {
						data.setComment_id(json.getInt("comment_id"));
					}
					if (!isJsonNull(json, "comment_user_id")) {
						data.setComment_user_id(json.getInt("comment_user_id"));
					}
					if (!isJsonNull(json, "reply_user_id")) {
						data.setReply_user_id(json.getInt("reply_user_id"));
					}

					if (!isJsonNull(json, "create_time")) {
						long time = json.getLong("create_time");
						data.setCreate_time(DateUtil.formatTimestamp(
								time + "", "yyyy-MM-dd HH:mm"));
					}
					if (!isJsonNull(json, "reply_time")) {
						long time = json.getLong("reply_time");
						data.setReply_time(DateUtil.formatTimestamp(time + "",
								"yyyy-MM-dd HH:mm"));
					}

					if (!isJsonNull(json, "is_recommend")) {
						data.setIs_recommend(json.getInt("is_recommend"));
					}
					if (!isJsonNull(json, "is_checked")) {
						data.setIs_checked(json.getInt("is_checked"));
					}
					if (!isJsonNull(json, "ip")) {
						data.setIp(json.getString("ip"));
					}

					if (!isJsonNull(json, "text")) {
						data.setText(json.getString("text"));
					}
					if (!isJsonNull(json, "reply")) {
						data.setReply(json.getString("reply"));
					}
					if (!isJsonNull(json, "img_path")) {
						data.setImg_path(json.getString("img_path"));
					}
					if (!isJsonNull(json, "is_zhuanjia")) {
						data.setIs_zhuanjia(json.getInt("is_zhuanjia"));
					}
					// user_id is required here, whereas parseArticleList never reads it from the
					// nested user.
					JSONObject user = json.getJSONObject("user");
					User mUser = new User();
					mUser.setUser_id(user.getInt("user_id"));
					mUser.setUsername(user.getString("username"));
					mUser.setRealname(user.getString("realname"));
					if (!isJsonNull(user, "user_img")) {
						mUser.setUser_img(user.getString("user_img"));
					}

					data.setUser(mUser);
					datas.add(data);
				}
			}
		}
		return datas;
	}

	/**
	 * 获取返回状态
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static int parseState(String response) throws JSONException {
		// Returns the raw state value with no interpretation; a missing or non-numeric state
		// throws JSONException.
		JSONObject res = new JSONObject(response);
		return res.getInt("state");
	}

	/**
	 * 解析文章收藏状态返回数据
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static List<ArticleCollectEntity> parseArticleCollectList(
			String response) throws JSONException {
		// Never returns null: there is no state check, and an empty "result" array yields an empty
		// list.
		List<ArticleCollectEntity> list = new ArrayList<ArticleCollectEntity>();

		JSONObject res = new JSONObject(response);
		JSONArray result = res.getJSONArray("result");
		for (int i = 0; i < result.length(); i++) {
			ArticleCollectEntity data = new ArticleCollectEntity();
			ArcticalEntity article = new ArcticalEntity();
			
			JSONObject json = result.getJSONObject(i);
			data.setId(json.getInt("id"));
			data.setContent_id(json.getInt("content_id"));
			data.setDate(json.getLong("date"));
			// When contentModel is JSON null, the ArcticalEntity built above is dropped, and the
			// item's content model stays unset.
			if (!isJsonNull(json, "contentModel")) {
				JSONObject contentModel = json.getJSONObject("contentModel");
				article.setTitile(contentModel.getString("title"));
			    // Inside contentModel, title, title_img and description are all required, and the
			    // image path gets the same baseUrl prefix as in parseArticleList.
			    article.setImgurl(ApiUrls.baseUrl + contentModel.getString("title_img"));
			    article.setDescription(contentModel.getString("description"));
			    data.setContentModel(article);
			}
			
			list.add(data);
		}
		return list;
	}

	/**
	 * 文章内容页面跳转URL解析
	 * 
	 * @param response
	 * @return
	 */
	public static ArticleContentUrl parseArticleContentUrl(String response) {
		ArticleContentUrl entity = new ArticleContentUrl();

		// JSONException is caught, so fields set before the failure are kept. For example, if
		// "sharenum" is missing, strUrl and collectionnum are filled while sharenum and comments
		// keep their defaults.
		try {
			JSONObject res = new JSONObject(response);

			JSONObject result = res.getJSONObject("result");
			entity.setStrUrl(result.getString("strUrl"));
			entity.setCollectionnum(result.getInt("collectionnum"));
			entity.setSharenum(result.getInt("sharenum"));
			entity.setComments(result.getInt("comments"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * 仅解析state
	 * 
	 * @param response
	 * @return
	 */
	public static JsonResult parseJsonResultState(String response) {
		JsonResult entity = null;
		// Returns null on any JSONException, whether the text is malformed or "state" is missing;
		// only state is filled, and result is never read.
		try {
			JSONObject res = new JSONObject(response);
			entity = new JsonResult();
			entity.setState(res.getInt("state"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Needed because entity was already created before getInt failed; without the reset, a
			// half-built result with a default state would be returned.
			entity = null;
		}

		return entity;
	}
    /**
     * 解析求助页面
     * @param response
     * @return
     * @throws JSONException
     */
	public static QAEntity parseQAPage(String response) throws JSONException {
		// Null for a null response or a nonzero state; the paging fields and the list are each
		// filled only when present and not null.
		QAEntity qaEntity = null;

		if (null != response) {
			JSONObject res = new JSONObject(response);
			int state = res.getInt("state");

			if (state == 0) {
				qaEntity = new QAEntity();
				JSONObject result = res.getJSONObject("result");
				if (!isJsonNull(result, "totalCount")) {
					qaEntity.setTotalCount(result.getInt("totalCount"));
				}
				// These if statements have no braces, so each guards only the single setter on the
				// next line.
				if (!isJsonNull(result, "pageSize")) 
					qaEntity.setPageSize(result.getInt("pageSize"));
				if (!isJsonNull(result, "pageNo")) 
					qaEntity.setPageNo(result.getInt("pageNo"));
				if (!isJsonNull(result, "firstResult")) 
					qaEntity.setFirstResult(result.getInt("firstResult"));
				if (!isJsonNull(result, "lastPage")) 
					qaEntity.setLastPage(result.getBoolean("lastPage"));
				if (!isJsonNull(result, "firstPage")) 
					qaEntity.setFirstPage(result.getBoolean("firstPage"));
				if (!isJsonNull(result, "nextPage")) 
					qaEntity.setNextPage(result.getInt("nextPage"));
				if (!isJsonNull(result, "prePage")) 
					qaEntity.setPrePage(result.getInt("prePage"));
				if (!isJsonNull(result, "totalPage")) 
					qaEntity.setTotalPage(result.getInt("totalPage"));	
				
				// A JSON null list leaves the entity's list unset rather than empty; an absent
				// "list" key throws at getJSONArray.
				if (!isJsonNull(result, "list")) {
					ArrayList<QAcontentListEntity> qaList = new ArrayList<QAcontentListEntity>();
					JSONArray list = result.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						QAcontentListEntity data = new QAcontentListEntity();
						JSONObject json = list.getJSONObject(i);
						if (!isJsonNull(json, "mid")) 
							data.setMid(json.getInt("mid"));
						if (!isJsonNull(json, "comment")) 
							data.setComment(json.getString("comment"));
						if (!isJsonNull(json, "title")) 
							data.setTitile(json.getString("title"));						
						if (!isJsonNull(json, "content")) 
							data.setContent(json.getString("content"));
						if (!isJsonNull(json, "contentTxt")) 
							data.setContentTxt(json.getString("contentTxt"));						
						if (!isJsonNull(json, "username")) 
							data.setUsername(json.getString("username"));						
						if (!isJsonNull(json, "contentId")) 
							data.setContentId(json.getInt("contentId"));
						if (!isJsonNull(json, "realName")) 
							data.setRealName(json.getString("realName"));												
						if (!isJsonNull(json, "expertImg")) 
							data.setExpertImg(json.getString("expertImg"));
						// Each element is added even when every guarded field was null, so list
						// length always equals the array length.
						qaList.add(data);						
					}					
					qaEntity.setList(qaList);
				}
			}
		}
		return qaEntity;
	}
	
	/**
	 * 学校列表返回解析
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static List<SchoolEntity> parseSchoolList(String response)
			throws JSONException {
		// No state is read; a null or absent "data" gives an empty list, because JSONObject.isNull
		// covers both cases.
		List<SchoolEntity> list = new ArrayList<SchoolEntity>();

		JSONObject res = new JSONObject(response);
		if (!res.isNull("data")) {
			JSONArray data = res.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				SchoolEntity entity = new SchoolEntity();
				JSONObject json = data.getJSONObject(i);
				entity.setId(json.getInt("id"));
				entity.setSchool_name(json.getString("school_name"));
				entity.setArea(json.getString("area"));
				entity.setAreaId(json.getInt("areaId"));
				list.add(entity);
			}
		}
		return list;
	}
	
	public static List<GradeEntity> parseGradeList(String response)
			throws JSONException {
		// Same envelope rule as parseSchoolList: "data" that is null or absent yields an empty
		// list, and each element needs both id and name.
		List<GradeEntity> list = new ArrayList<GradeEntity>();

		JSONObject res = new JSONObject(response);
		if (!res.isNull("data")) {
			JSONArray data = res.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				GradeEntity entity = new GradeEntity();
				JSONObject json = data.getJSONObject(i);
				entity.setId(json.getInt("id"));
				entity.setName(json.getString("name"));
				list.add(entity);
			}
		}
		return list;
	}
	
	public static List<ClassEntity> parseClassList(String response)
			throws JSONException {
		List<ClassEntity> list = new ArrayList<ClassEntity>();

		JSONObject res = new JSONObject(response);
		boolean flag = res.isNull("data");
		// Writes the null check result to standard output on every call.
		System.out.println("flag:" + flag);
		if (!flag) {
			JSONArray data = res.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				ClassEntity entity = new ClassEntity();
				JSONObject json = data.getJSONObject(i);
				entity.setId(json.getInt("id"));
				entity.setClassroom(json.getString("classroom"));
				list.add(entity);
			}
		}
		return list;
	}
	
	public static StudentEntity parseStudentEntity(String response)
			throws JSONException {
		// The entity is returned even when "data" is null or absent, so callers get an object with
		// default fields instead of null.
		StudentEntity entity = new StudentEntity();

		JSONObject res = new JSONObject(response);
		if (!res.isNull("data")) {
			JSONObject json = res.getJSONObject("data");
			entity.setId(json.getInt("id"));
			entity.setSchool_no(json.getInt("school_no"));
			entity.setSchool_name(json.getString("school_name"));
			entity.setNianJiId(json.getInt("nianJiId"));
			entity.setGrade_name(json.getString("grade_name"));
			entity.setGradeId(json.getInt("gradeId"));
			entity.setClassroom(json.getString("classroom"));
			entity.setRealName(json.getString("realName"));
			// Only code 0 maps to "女"; every other value, such as 1 or 2, maps to "男".
			int genderCode = json.getInt("gender");
			String gender = "女";
			if (genderCode != 0) {
				gender = "男";
			}
			entity.setGender(gender);
			entity.setBirthday(json.getString("birthday"));
			entity.setStrBirth(json.getString("strBirth"));
		}
		return entity;
	}
}
