package com.brametec.useek.api;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.brametec.useek.R;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.util.Md5Utils;
import com.loopj.android.http.RequestParams;

/**
 * URLs of the backend, the common request params and their signature, and the session state
 * (logged-in user, app config, location). The host is one setting in the app's resources
 * (R.string.api_host), read at start by {@link #init(Context)}; the paths below are the table the
 * replacement server (stubs/server) serves.
 */
public class ApiUrls {

	/** Root of the backend: API under api/, files under files/, web pages under page/. */
	public static String HOST = "http://127.0.0.1:8080/";
	public static String UK_WEIBO_URL = HOST + "page/weibo";
	public static String _env = "release";

	// Share SDK and pay ids (the SDK stand-ins take any value).
	public static String APPID = "";
	public static String WxAppId = "wx_app_id";
	public static String WxAppSecret = "wx_app_secret";
	public static String QQAppId = "qq_app_id";
	public static String QQAppKey = "qq_app_key";

	// Session state.
	public static UserInfo2 mUserInfo;
	public static MyselfInfo mMyselfInfo;
	public static AppConfig mAppConfig;
	public static LocationInfo mLocationInfo;
	public static boolean mIsNotCoin;
	public static int mSinaFlag;
	public static int maxImgLength = 9;
	// Offset of the server's time from the local time, taken once per app config seen.
	private static AppConfig sTsConfig;
	private static String sTsValue;
	private static long sTsOffset;

	// Roles on a task's takers list, and flags the server sends.
	public static final int REC_ROLE_OTHER = 0;
	public static final int REC_ROLE_MASTER = 1;
	public static final int REC_ROLE_RECEIVEMAN = 2;
	public static final int UK_COMMON_TRUE_FLAG = 1;
	public static final int INT_COMMENT_REPLY = 1;
	public static final int INT_REPLY_REPLY = 2;
	public static final int INT_REPORT_USER = 3;
	// Modes of the tag screen: my tags, or the tags of a task being published.
	public static final int TAG_TYPE_MYSELF = 1;
	public static final int TAG_TYPE_PUBLISH = 2;
	// Cache keys of the home feeds (tag and friend feeds add the uid).
	public static final String HOME_FRAGMENT_NEW = "home_new";
	public static final String HOME_FRAGMENT_TAG = "home_tag_";
	public static final String HOME_FRAGMENT_FRIEND = "home_friend_";

	// The path table, shared with the replacement server.
	public static final String API = "api/";
	public static final String FILES = "files/";
	public static final String APP_CONFIG = "app/config";
	public static final String USER_VERIFYCODE = "user/verifycode";
	public static final String USER_REGISTER = "user/register";
	public static final String USER_LOGIN = "user/login";
	public static final String USER_FINDPWD = "user/findpwd";
	public static final String USER_BINDPHONE = "user/bindphone";
	public static final String USER_UPDATE = "user/update";
	public static final String USER_PROFILE = "user/profile";
	public static final String USER_FOLLOW = "user/follow";
	public static final String USER_UNFOLLOW = "user/unfollow";
	public static final String UPLOAD_IMAGE = "upload/image";
	public static final String UPLOAD_AUDIO = "upload/audio";
	public static final String TAG_LIST = "tag/list";
	public static final String TAG_ALL = "tag/all";
	public static final String TAG_FOLLOW = "tag/follow";
	public static final String TAG_UNFOLLOW = "tag/unfollow";
	public static final String TAG_FOLLOWERS = "tag/followers";
	public static final String TASK_HOME = "task/home";
	public static final String TASK_DETAIL = "task/detail";
	public static final String TASK_INSERT = "task/insert";
	public static final String TASK_CLOSE = "task/close";
	public static final String TASK_MYPOST = "task/mypost";
	public static final String TASK_MYRECEIVE = "task/myreceive";
	public static final String TASK_PROCESS = "task/process";
	public static final String TASK_METOO_LIST = "task/metoo_list";
	public static final String COMMENT_INSERT = "comment/insert";
	public static final String COMMENT_LIST = "comment/list";
	public static final String RECEIVE_INSERT = "receive/insert";
	public static final String RECEIVE_LIST = "receive/list";
	public static final String RECEIVE_AGREE = "receive/agree";
	public static final String RECEIVE_FINISH = "receive/finish";
	public static final String RECEIVE_THANK = "receive/thank";
	public static final String RECEIVE_ADOPT = "receive/adopt";
	public static final String PAY_BILL = "pay/bill";
	public static final String SEARCH_TASK = "search/task";
	public static final String SEARCH_MAIN = "search/main";
	public static final String SEARCH_CONFIG = "search/config";
	public static final String SEARCH_USER = "search/user";
	public static final String SEARCH_SKILL = "search/skill";
	public static final String SEARCH_REWARD = "search/reward";
	public static final String FRIEND_LIST = "friend/list";
	public static final String FRIEND_CONTACTS = "friend/contacts";
	public static final String FRIEND_UPLOAD_CONTACTS = "friend/upload_contacts";
	public static final String FRIEND_WEIBO_INVITE = "friend/weibo_invite";
	public static final String FRIEND_INVITE_INFO = "friend/invite_info";
	public static final String FRIEND_INVITED = "friend/invited";
	public static final String CHAT_BLACKLIST = "chat/blacklist";
	public static final String ME_TASK_QUEST = "me/getTaskQuest";
	public static final String ME_FINISH_TASK_QUEST = "me/finishTaskQuest";
	public static final String FEEDBACK_INSERT = "feedback/insert";
	public static final String REPORT_INSERT = "report/insert";
	public static final String SHARE_LOG = "share/log";
	public static final String GROUP_CHECK = "group/check";
	public static final String GROUP_CREATE = "group/create";
	public static final String GROUP_ROLE = "group/role";
	public static final String GROUP_PROFILE = "group/profile";
	public static final String GROUP_JOIN = "group/join";
	public static final String GROUP_OUT = "group/out";
	public static final String GROUP_NOTIFY = "group/notify";
	public static final String GROUP_MEMBERS = "group/members";
	public static final String GROUP_UPDATE = "group/update";
	public static final String GROUP_SEARCH = "group/search";
	public static final String GROUP_MINE = "group/mine";
	public static final String GROUP_SPREAD = "group/spread";
	public static final String GROUP_REPORT = "group/report";
	public static final String GROUP_REPORT_FOLD = "group/report_fold";
	public static final String GROUP_REPORT_IGNORE = "group/report_ignore";
	public static final String GROUP_INVITE_LIST = "group/invite_list";
	public static final String GROUP_INVITE = "group/invite";
	public static final String SKILL_TYPES = "skill/types";
	public static final String SKILL_LIST = "skill/list";
	public static final String SKILL_DETAIL = "skill/detail";
	public static final String SKILL_COMMENT_LIST = "skill/comment_list";
	public static final String SKILL_COMMENT_INSERT = "skill/comment_insert";
	public static final String SKILL_LIKE = "skill/like";
	public static final String SKILL_LIKE_LIST = "skill/like_list";
	public static final String SKILL_HEADLINE = "skill/headline";
	public static final String SKILL_CLOSE = "skill/close";
	public static final String SKILL_OPEN = "skill/open";
	public static final String SKILL_INSERT = "skill/insert";
	public static final String SKILL_UPDATE = "skill/update";
	public static final String ORDER_INSERT = "order/insert";
	public static final String ORDER_DETAIL = "order/detail";
	public static final String ORDER_CONFIRM = "order/confirm";
	public static final String ORDER_REFUSE_REFUND = "order/refuse_refund";
	public static final String ORDER_AGREE_REFUND = "order/agree_refund";
	public static final String ORDER_DELAY = "order/delay";
	public static final String ORDER_FINISH = "order/finish";
	public static final String ORDER_SUIT = "order/suit";
	public static final String ORDER_CANCEL = "order/cancel";
	public static final String ORDER_REFUSE = "order/refuse";
	public static final String ORDER_ASK_REFUND = "order/ask_refund";
	public static final String ORDER_PAY = "order/pay";
	public static final String RATE_INSERT = "rate/insert";
	public static final String RATE_INDEX = "rate/index";
	public static final String RATE_REPLY = "rate/reply";
	/** The lists of the skill screens' fragments (my orders; a service's finished orders, its rates). */
	public static final String ORDER_LIST = "order/list";
	public static final String ORDER_COMPLETE_LIST = "order/complete_list";
	public static final String RATE_LIST = "rate/list";
	public static final String REWARD_INSERT = "reward/insert";
	public static final String REWARD_DETAIL = "reward/detail";
	public static final String REWARD_COMMENT_LIST = "reward/comment_list";
	public static final String REWARD_COMMENT_INSERT = "reward/comment_insert";
	public static final String REWARD_LIKE = "reward/like";
	public static final String REWARD_LIKE_LIST = "reward/like_list";
	public static final String REWARD_PAY = "reward/pay";
	public static final String REWARD_PAY_LIST = "reward/pay_list";
	public static final String REWARD_CLOSE = "reward/close";
	// Web pages (HTML).
	public static final String PAGE_AGREEMENT = "page/agreement";
	public static final String PAGE_GUIDE = "page/guide";
	public static final String PAGE_WALLET = "page/wallet";
	public static final String PAGE_SHOP = "page/shop";
	public static final String PAGE_EPAY = "page/epay";
	public static final String PAGE_TASK = "page/task";
	public static final String PAGE_GROUP = "page/group";
	public static final String PAGE_WEIBO = "page/weibo";

	/** Reads the host setting; called once at start. */
	public static void init(Context context) {
		HOST = context.getString(R.string.api_host);
		UK_WEIBO_URL = HOST + PAGE_WEIBO;
	}

	private static String api(String path) {
		return HOST + API + path;
	}

	private static String page(String path) {
		return HOST + path + "?";
	}

	/**
	 * The common params of every request: the environment, and when logged in the uid and the
	 * time stamp corrected by the server's time in the app config.
	 */
	public static RequestParams geturlParamsList(Context context) {
		RequestParams params = new RequestParams();
		params.put("_env", _env);
		if (mUserInfo != null) {
			params.put("uid", mUserInfo.uid);
			if (mAppConfig != null && mAppConfig.TS != null) {
				params.put("ts", String.valueOf(serverTime(mAppConfig)));
			}
		}
		return params;
	}

	/**
	 * Now in seconds on the server's clock: the local time plus the offset of the config's time
	 * stamp from the local time when that config was first seen.
	 */
	public static long serverTime(AppConfig config) {
		long time = System.currentTimeMillis() / 1000L;
		if (config != sTsConfig || !config.TS.equals(sTsValue)) {
			sTsConfig = config;
			sTsValue = config.TS;
			sTsOffset = Long.parseLong(config.TS) - time;
		}
		return time + sTsOffset;
	}

	/**
	 * Signs the params when logged in: sig is the md5 of the user's key followed by the
	 * URL-encoded params string in key order. The same params are sent, with sig added.
	 */
	public static RequestParams getSorturlParams(RequestParams params) {
		if (mUserInfo != null) {
			String signature = URLEncoder.encode(getUpdataParam(params).toString());
			params.put("sig", Md5Utils.md5(mUserInfo.key + signature));
		}
		return params;
	}

	/** The params string that is signed: k=v pairs in key order. */
	public static Object getUpdataParam(RequestParams params) {
		Map<String, String> sorted = new TreeMap<String, String>();
		for (String pair : params.toString().split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				sorted.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (result.length() > 0) {
				result.append('&');
			}
			result.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return result;
	}

	/** True when a (fastjson) response's code is not the success code. */
	public static boolean hasError(com.alibaba.fastjson.JSONObject response) {
		return response.getIntValue("code") != JsonHttpClient.API_STATUS_OK;
	}

	/** The user at index of a friend list, or null when that item is not an object. */
	public static UKTaskUserInfo getFriendFromJsonItem(JSONArray data, int index) {
		JSONObject item = data.optJSONObject(index);
		return item == null ? null : JsonHttpClient.getObject(item.toString(), new UKTaskUserInfo());
	}

	public static String getAppConfigUrl() { return api(APP_CONFIG); }
	public static String getUKVerifycodeUrl() { return api(USER_VERIFYCODE); }
	public static String getUKWelcomeUrl() { return api(USER_REGISTER); }
	public static String getUKLoginUrl() { return api(USER_LOGIN); }
	public static String getUKFindpwdUrl() { return api(USER_FINDPWD); }
	public static String getBounPhone() { return api(USER_BINDPHONE); }
	public static String getUKCompileMyselfUrl() { return api(USER_UPDATE); }
	public static String getUKMyselfUrl() { return api(USER_PROFILE); }
	public static String getUKuploadImageUrl() { return api(UPLOAD_IMAGE); }
	public static String getAudioUploadUrl() { return api(UPLOAD_AUDIO); }
	public static String getAttentionFriends() { return api(USER_FOLLOW); }
	public static String getAttentionCancel() { return api(USER_UNFOLLOW); }
	public static String getUKTagListUrl() { return api(TAG_LIST); }
	public static String getTagAllUrl() { return api(TAG_ALL); }
	public static String getAttentionTagUrl() { return api(TAG_FOLLOW); }
	public static String getRemoveTagUrl() { return api(TAG_UNFOLLOW); }
	public static String getAttentionTagManUrl() { return api(TAG_FOLLOWERS); }
	public static String getUseekHomeUrl() { return api(TASK_HOME); }
	public static String getUseekDateilUrl() { return api(TASK_DETAIL); }
	public static String getUKSetRewardUrl() { return api(TASK_INSERT); }
	public static String getUKShareCloseTaskUrl() { return api(TASK_CLOSE); }
	public static String getMyPostUrl() { return api(TASK_MYPOST); }
	public static String getMyReceiveUrl() { return api(TASK_MYRECEIVE); }
	public static String getProcessUrl() { return api(TASK_PROCESS); }
	public static String getMetooUrl() { return api(TASK_METOO_LIST); }
	public static String getCommentUrl() { return api(COMMENT_INSERT); }
	public static String getCommentListUrl() { return api(COMMENT_LIST); }
	public static String getReceiveUrl() { return api(RECEIVE_INSERT); }
	public static String getUKReceiveManUrl() { return api(RECEIVE_LIST); }
	public static String getUKReceiveAgreeUrl() { return api(RECEIVE_AGREE); }
	public static String getUKReceiveFinishUrl() { return api(RECEIVE_FINISH); }
	public static String getUKReceiveThankUrl() { return api(RECEIVE_THANK); }
	public static String getUKReceiveAdoptUrl() { return api(RECEIVE_ADOPT); }
	public static String getBillUrl() { return api(PAY_BILL); }
	public static String getSearchTagUrl() { return api(SEARCH_TASK); }
	public static String getSearchMainUrl() { return api(SEARCH_MAIN); }
	public static String getSearchConfigUrl() { return api(SEARCH_CONFIG); }
	public static String getSearchFriendUrl() { return api(SEARCH_USER); }
	public static String getSearchSkillUrl() { return api(SEARCH_SKILL); }
	public static String getRewardSearchUrl() { return api(SEARCH_REWARD); }
	public static String getUKMyselfFriendUrl() { return api(FRIEND_LIST); }
	public static String getUKMyselfFriendWeiboUrl() { return api(FRIEND_CONTACTS); }
	public static String getUKMyselfFriendUploadUrl() { return api(FRIEND_UPLOAD_CONTACTS); }
	public static String getUKMyselfFriendWeiboInviteUrl() { return api(FRIEND_WEIBO_INVITE); }
	public static String getUKMyselfFriendCashUrl() { return api(FRIEND_INVITE_INFO); }
	public static String getUKMyselfFriendCashInvitedUrl() { return api(FRIEND_INVITED); }
	public static String getChatBlackUrl() { return api(CHAT_BLACKLIST); }
	public static String getUKJOBUrl() { return api(ME_TASK_QUEST); }
	public static String getUKMyselfTaskFinishUrl() { return api(ME_FINISH_TASK_QUEST); }
	public static String getUKFeedBackUrl() { return api(FEEDBACK_INSERT); }
	public static String getUKShareReportTaskUrl() { return api(REPORT_INSERT); }
	public static String getShareURl() { return api(SHARE_LOG); }
	public static String getGroupCheckUrl() { return api(GROUP_CHECK); }
	public static String getCreatedGroupUrl() { return api(GROUP_CREATE); }
	public static String getGroupRoleUrl() { return api(GROUP_ROLE); }
	public static String getGroupProfileUrl() { return api(GROUP_PROFILE); }
	public static String getGroupJoinUrl() { return api(GROUP_JOIN); }
	public static String getGroupOutUrl() { return api(GROUP_OUT); }
	public static String getGroupSttingNotify() { return api(GROUP_NOTIFY); }
	public static String getGroupMemberUrl() { return api(GROUP_MEMBERS); }
	public static String getGroupUpdate() { return api(GROUP_UPDATE); }
	public static String getGroupSearchUrl() { return api(GROUP_SEARCH); }
	public static String getOwnerGroupUrl() { return api(GROUP_MINE); }
	public static String getTaskSpreadUrl() { return api(GROUP_SPREAD); }
	public static String getGroupReportUrl() { return api(GROUP_REPORT); }
	public static String getGroupReportFold() { return api(GROUP_REPORT_FOLD); }
	public static String getGroupReportIgnore() { return api(GROUP_REPORT_IGNORE); }
	public static String getGroupInviteUrl() { return api(GROUP_INVITE_LIST); }
	public static String getInviteTicket() { return api(GROUP_INVITE); }
	public static String getSkillTypeUrl() { return api(SKILL_TYPES); }
	public static String getUseekHomeSkillUrl() { return api(SKILL_LIST); }
	public static String getSkillDetailUrl() { return api(SKILL_DETAIL); }
	public static String getSkillCommnetListUrl() { return api(SKILL_COMMENT_LIST); }
	public static String getSkillDetailCommentUrl() { return api(SKILL_COMMENT_INSERT); }
	public static String getSkillLike() { return api(SKILL_LIKE); }
	public static String getSkillLikeListUrl() { return api(SKILL_LIKE_LIST); }
	public static String getSkillHeadLineUrl() { return api(SKILL_HEADLINE); }
	public static String getSkillCloseUrl() { return api(SKILL_CLOSE); }
	public static String getSkillOpenUrl() { return api(SKILL_OPEN); }
	public static String getUKSetSkillUrl() { return api(SKILL_INSERT); }
	public static String getSkillUpdateUrl() { return api(SKILL_UPDATE); }
	public static String getSkillOrderInsertUrl() { return api(ORDER_INSERT); }
	public static String getSkillOrderDetailUrl() { return api(ORDER_DETAIL); }
	public static String getSkillOrderConfirmUrl() { return api(ORDER_CONFIRM); }
	public static String getOrderRefuseRefundUrl() { return api(ORDER_REFUSE_REFUND); }
	public static String getOrderAgreeRefundUrl() { return api(ORDER_AGREE_REFUND); }
	public static String getOrderDelayUrl() { return api(ORDER_DELAY); }
	public static String getOrderFinishUrl() { return api(ORDER_FINISH); }
	public static String getOrderSuitUrl() { return api(ORDER_SUIT); }
	public static String getOrderCancelUrl() { return api(ORDER_CANCEL); }
	public static String getOrderRefuse() { return api(ORDER_REFUSE); }
	public static String getOrderAskRefundUrl() { return api(ORDER_ASK_REFUND); }
	public static String getOrderPayUrl() { return api(ORDER_PAY); }
	public static String getUKSkillRateInsertUrl() { return api(RATE_INSERT); }
	public static String getOrderTateIndexUrl() { return api(RATE_INDEX); }
	public static String getOrderSellerReplyUrl() { return api(RATE_REPLY); }
	public static String getSkillOrderListUrl() { return api(ORDER_LIST); }
	public static String getSkillOrderCompleteUrl() { return api(ORDER_COMPLETE_LIST); }
	public static String getSkillRateListUrl() { return api(RATE_LIST); }
	public static String getUseekRewardInsertUrl() { return api(REWARD_INSERT); }
	public static String getUseekRewardDetailUrl() { return api(REWARD_DETAIL); }
	public static String getUseekRewardCommentUrl() { return api(REWARD_COMMENT_LIST); }
	public static String getUseekRewardCommentInsertUrl() { return api(REWARD_COMMENT_INSERT); }
	public static String getUseekRewardLikeUrl() { return api(REWARD_LIKE); }
	public static String getUseekRewardLikeListUrl() { return api(REWARD_LIKE_LIST); }
	public static String getUseekRewardPayUrl() { return api(REWARD_PAY); }
	public static String getUseekRewardPayListUrl() { return api(REWARD_PAY_LIST); }
	public static String getUseekRewardCloseUrl() { return api(REWARD_CLOSE); }

	public static String getUKAgreementUrl() { return HOST + PAGE_AGREEMENT; }
	public static String getUKMyselfShopUrl() { return page(PAGE_SHOP); }
	public static String getEpayUrl() { return page(PAGE_EPAY); }
	public static String getUKShareDetailUrl() { return page(PAGE_TASK); }
	public static String getGroupShareUrl() { return page(PAGE_GROUP); }
	/** Prefix of an uploaded file's URL. */
	public static String getUKSharePublishUrl() { return HOST + FILES; }

	public static String getUKMyselfWalletUrl(Context context) {
		return page(PAGE_WALLET) + "uid=" + (mUserInfo == null ? "" : mUserInfo.uid);
	}
}
