package com.brametec.useek.bean;

import java.util.List;

import com.brametec.useek.activity.skill.bean.UKSkillInfo;

/**
 * The data of the main search: users, tasks and skills found.
 */
public class UKMainSearchInfo {

	public List<UKTaskUserInfo> user;
	public List<UKTaskInfo> task;
	public List<UKSkillInfo> skill;
}
