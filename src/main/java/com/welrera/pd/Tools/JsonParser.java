/*
 * Deserializes JSON text into one entity or into typed lists of entities with Gson. Each list
 * method passes the Type from a package-private TypeToken subclass, because a plain List.class
 * would lose the element type and Gson would build generic maps instead of entities. Every call
 * creates its own Gson instance, so no parser state is shared between calls. Malformed JSON
 * surfaces as Gson's JsonSyntaxException.
 */
package com.welrera.pd.Tools;

import com.google.gson.Gson;
import com.welrera.pd.Entity.EvalEntity;
import com.welrera.pd.Entity.HomeExpertCommentInfo;
import com.welrera.pd.Entity.MyBillCostEntity;
import com.welrera.pd.Entity.MyServiceMessage;
import com.welrera.pd.Entity.MyServiceProject;
import com.welrera.pd.Entity.Product;
import com.welrera.pd.Entity.ProductOrder;
import com.welrera.pd.Entity.QAcontentListEntity;
import com.welrera.pd.Entity.SendMindCommentEntity;
import com.welrera.pd.Entity.ServiceProject;

import java.util.List;

public final class JsonParser {
	public static EvalEntity parseEvalEntity(String content) {
		Gson gson = new Gson();
		// A single object maps directly through its class, with no type token needed.
		return gson.fromJson(content, EvalEntity.class);
	}

	public static List<Product> parseProductList(String content) {
		Gson gson = new Gson();
		// getType on the token subclass yields List<Product>, which Gson uses to instantiate each
		// element as a Product.
		return gson.fromJson(content, new ProductListType().getType());
	}

	public static List<ProductOrder> parseProductOrderList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new ProductOrderListType().getType());
	}

	public static List<ServiceProject> parseServiceProjectList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new ServiceProjectListType().getType());
	}

	public static List<MyServiceProject> parseMyServiceProjectList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new MyServiceProjectListType().getType());
	}

	public static List<HomeExpertCommentInfo> parseHomeExpertCommentList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new HomeExpertCommentListType().getType());
	}

	public static List<MyBillCostEntity> parseMyBillCostList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new MyBillCostListType().getType());
	}

	public static List<QAcontentListEntity> parseQAcontentList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new QAcontentListType().getType());
	}

	public static List<SendMindCommentEntity> parseSendMindCommentList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new SendMindCommentListType().getType());
	}
	
	public static List<MyServiceMessage> parseMyServiceMessageList(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, new MyServiceMessageListType().getType());
	}
}
