package com.brametec.useek.util;

import org.json.JSONObject;

import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.bean.UKTaskComModels;
import com.brametec.useek.bean.UKTaskLikeInfo;

/**
 * Beans from the payload of a response (the data, or the error_info of the reward calls), read by
 * the beans' own envelope parsers.
 */
public class UKJsonUtils {

	public static UKRewardInfo parserInfoToRewardInfo(JSONObject info) {
		return UKRewardInfo.parseJsonObj(asEnvelope(info));
	}

	/** A page of comments: count, next and items. */
	public static UKTaskComModels parserInfoToCommentArray(JSONObject info) {
		return UKTaskComModels.parseJsonObjComList(asEnvelope(info));
	}

	public static UKSkillInfo getSkillDetailInfo(com.alibaba.fastjson.JSONObject data) {
		return UKSkillInfo.parseJsonObj(asEnvelope(data));
	}

	public static UKTaskComModels getSkillComments(com.alibaba.fastjson.JSONObject data) {
		return UKTaskComModels.parseJsonObjComList(asEnvelope(data));
	}

	public static UKTaskLikeInfo getTaskLike(com.alibaba.fastjson.JSONObject data) {
		return data == null ? null : data.toJavaObject(UKTaskLikeInfo.class);
	}

	private static String asEnvelope(Object data) {
		return "{\"code\":0,\"data\":" + data + "}";
	}
}
