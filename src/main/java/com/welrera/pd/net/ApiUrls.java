/*
 * Builds server request addresses as plain strings. The base fields are fixed once, when the class
 * is first loaded: baseUrl and secureBaseUrl come from system properties with built-in defaults,
 * and jzwwUrl, xlcpUrl, imageBaseUrl and indexUrl are concatenated from baseUrl. Each accessor
 * method appends a fixed path to jzwwUrl, xlcpUrl or secureBaseUrl on every call. It therefore
 * reflects later reassignment of those three fields, but not of baseUrl alone. The
 * verification-code, login, registration, retrieval and password-change addresses use
 * secureBaseUrl, and the rest use the plain HTTP bases.
 */
package com.welrera.pd.net;

public final class ApiUrls {

	public static String baseUrl = System.getProperty("pd.baseUrl", "http://app.service.example:8888/");

	/**
	 * HTTPS 接口基础地址（验证码、登录、密码相关）
	 */
	public static String secureBaseUrl = System.getProperty("pd.secureBaseUrl", "https://app.service.example:8443/jzww/");

	/**
	 * 图片地址前缀（轮播图等），同 baseUrl
	 */
	public static String imageBaseUrl = baseUrl;

	public static String jzwwUrl = baseUrl + "jzww/";
	public static String xlcpUrl = baseUrl + "xlcp/";

	public static String indexUrl = baseUrl + "jzww/jzww/s_index.html";

	/**
	 * This method and the six after it, plus getEvalListUrl at the end, are the only accessors
	 * built on xlcpUrl.
	 */
	public static String verifyPermissionUrl() {
		return xlcpUrl + "app/verifyPermission.slh";
	}

	public static String isStudentUrl() {
		return xlcpUrl + "student/isStudent.slh";
	}

	public static String searchSchoolUrl() {
		return xlcpUrl + "school/searchShool.slh";
	}

	public static String getNianjiUrl() {
		return xlcpUrl + "nianji/getNianji.slh";
	}

	public static String getAllGradeUrl() {
		return xlcpUrl + "grade/getAllGrade.slh";
	}

	public static String addStudentUrl() {
		return xlcpUrl + "student/add.slh";
	}

	public static String editStudentUrl() {
		return xlcpUrl + "student/edit.slh";
	}

	/**
	 * 获取项目列表
	 */
	public static String productListUrl() {
		return jzwwUrl + "admin/product/list.slh";
	}

	/**
	 * 购买项目
	 */
	public static String buyProductUrl() {
		return jzwwUrl + "admin/product/buy.slh";
	}

	public static String eGouProductUrl() {
		return jzwwUrl + "admin/product/egou.slh";
	}

	/**
	 * 用户购买专家服务
	 */
	public static String buyServiceUrl() {
		return jzwwUrl + "admin/parentsService/buyService.slh";
	}

	/**
	 * 获取我购买的服务列表
	 */
	public static String getMyBuyServiceUrl() {
		return jzwwUrl + "admin/parentsService/getMyBuyService.slh";
	}

	/**
	 * 添加好友
	 */
	public static String addFriendUrl() {
		return jzwwUrl + "admin/userfriend/addFriend.slh";
	}

	/**
	 * 移除好友
	 */
	public static String removeFriendUrl() {
		return jzwwUrl + "admin/userfriend/removeFriend.slh";
	}

	/**
	 * 获取好友列表
	 */
	public static String getMyFriendsUrl() {
		return jzwwUrl + "admin/userfriend/getMyFriends.slh";
	}

	/**
	 * 获取我的最新评论
	 */
	public static String getNewMyCommentsUrl() {
		return jzwwUrl + "admin/usercomment/getNewMyComments.slh";
	}

	/**
	 * 使用专家服务
	 */
	public static String useExpertServiceUrl() {
		return jzwwUrl + "admin/parentsService/useEcpertService.slh";
	}

	/**
	 * 获取我的账单明细
	 */
	public static String getMyAccountBillUrl() {
		return jzwwUrl + "admin/parentsService/getMyAccountBill.slh";
	}

	/**
	 * 按分组获取成员
	 */
	public static String findByGroupIdUrl() {
		return jzwwUrl + "admin/member/findByGroupId.slh";
	}

	/**
	 * 获取用户详情
	 */
	public static String getParentUserDetailUrl() {
		return jzwwUrl + "admin/parentsService/getUserDetail.slh";
	}

	/**
	 * 获取专家服务列表
	 */
	public static String getServiceByUserUrl() {
		return jzwwUrl + "admin/expertservice/getServiceByUser.slh";
	}

	/**
	 * 用户预约专家
	 */
	public static String addExpertReserveUrl() {
		return jzwwUrl + "admin/parentsService/addExpertReserve.slh";
	}

	/**
	 * 获取我的收藏列表
	 */
	public static String getCollectedContentUrl() {
		// Returns the same address as getMyCollectContentUrl.
		return jzwwUrl + "admin/content/getMyCollectContent.slh";
	}

	/**
	 * 添加奖励
	 */
	public static String addRewardUrl() {
		return jzwwUrl + "admin/parentsService/addReward.slh";
	}

	/**
	 * 获取奖励
	 */
	public static String getRewardUrl() {
		return jzwwUrl + "admin/parentsService/getReward.slh";
	}

	/**
	 * 获取服务故事
	 */
	public static String getServiceStoryUrl() {
		return jzwwUrl + "admin/parentsService/getServiceStory.slh";
	}

	/**
	 * 发送验证码
	 */
	public static String sendVerifyCodeUrl() {
		return secureBaseUrl + "admin/member/sendVerifyCode.slh";
	}

	/**
	 * 获取未读消息
	 */
	public static String getUnreadMessageUrl() {
		// This is a different endpoint from getUnReadMessageUrl, whose name differs only in letter
		// case and which points to admin/message/ instead of admin/parentsService/.
		return jzwwUrl + "admin/parentsService/getUnreadMessage.slh";
	}

	/**
	 * 设置未读消息
	 */
	public static String setUnreadMessageUrl() {
		return jzwwUrl + "admin/parentsService/setUnreadMessage.slh";
	}

	/**
	 * 获取全部未读消息
	 */
	public static String getAllUnreadMessageUrl() {
		return jzwwUrl + "admin/parentsService/getAllUnreadMessage.slh";
	}

	/**
	 * 获取用户详情
	 */
	public static String getMemberUserDetailUrl() {
		// Distinct from getParentUserDetailUrl, which uses the parentsService path instead of
		// member.
		return jzwwUrl + "admin/member/getUserDetail.slh";
	}

	/**
	 * 留言
	 */
	public static String guestBookUrl() {
		// The .jspx pages sit directly under jzwwUrl, without the admin/ segment that the .slh
		// endpoints carry.
		return jzwwUrl + "appGuestBook.jspx";
	}

	/**
	 * 消息页面
	 */
	public static String messageUrl() {
		return jzwwUrl + "appMessage.jspx";
	}

	public static String appVersionUrl() {
		return jzwwUrl + "admin/appVersion.slh";
	}

	/**
	 * Login goes over secureBaseUrl rather than jzwwUrl, though the path after jzww/ keeps the
	 * same admin/ form.
	 */
	public static String loginUrl() {
		return secureBaseUrl + "admin/user/login.slh";
	}

	public static String addNewWenWenUrl() {
		return jzwwUrl + "admin/content/addNewWenWen.slh";
	}

	/** 发布家长圈动态 (multipart mid, body, fileKeyN) */
	public static String addNewCircleUrl() {
		return jzwwUrl + "admin/content/addNewCircle.slh";
	}

	public static String sendRetrieveCodeUrl() {
		return secureBaseUrl + "admin/member/sendRetrieveCode.slh";
	}

	public static String verifyRetrieveCodeUrl() {
		return secureBaseUrl + "admin/member/verifRetrieveCode.slh";
	}

	public static String retrieveUrl() {
		return secureBaseUrl + "admin/member/retrieve.slh";
	}

	public static String finishRegistUrl() {
		return secureBaseUrl + "admin/member/finishRegist.slh";
	}

	public static String getImagesUrl() {
		return jzwwUrl + "admin/home/getImages.slh";
	}

	public static String getChannelListUrl() {
		return jzwwUrl + "admin/channel/getChannelList.slh";
	}

	public static String findAllNewsUrl() {
		return jzwwUrl + "admin/content/findAllNews.slh";
	}

	/**
	 * Returns the same address as getContentLinkUrl.
	 */
	public static String getContentUrl() {
		return jzwwUrl + "admin/content/getContentUrl.slh";
	}

	public static String getAllCommentListUrl() {
		return jzwwUrl + "admin/comment/getAllCommentList.slh";
	}

	public static String addCommentUrl() {
		return jzwwUrl + "admin/comment/addComment.slh";
	}

	public static String collectContentUrl() {
		return jzwwUrl + "admin/content/collectContent.slh";
	}

	public static String collectContent2Url() {
		return jzwwUrl + "admin/content/collectContent2.slh";
	}

	public static String getMyCollectContentUrl() {
		return jzwwUrl + "admin/content/getMyCollectContent.slh";
	}

	public static String getMyWenWenUrl() {
		return jzwwUrl + "admin/content/getMyWenWen.slh";
	}

	public static String getContentLinkUrl() {
		return jzwwUrl + "admin/content/getContentUrl.slh";
	}

	public static String addNewCommentUrl() {
		return jzwwUrl + "admin/comment/addNewComment.slh";
	}

	public static String getExpertByChannelUrl() {
		return jzwwUrl + "admin/content/getExpertByChannel.slh";
	}

	public static String shareContentUrl() {
		return jzwwUrl + "admin/content/shareContent.slh";
	}

	public static String commentsUrl() {
		return jzwwUrl + "admin/parentsService/comments.slh";
	}

	public static String getUnReadMessageUrl() {
		return jzwwUrl + "admin/message/getUnReadMessage.slh";
	}

	public static String editUserDetailUrl() {
		return jzwwUrl + "admin/member/editUserDetail.slh";
	}

	public static String changePswUrl() {
		return secureBaseUrl + "admin/member/changepsw.slh";
	}

	public static String getEvalListUrl() {
		return xlcpUrl + "app/getEvalList.slh";
	}
}
