package com.brametec.useek.bean;

/**
 * 任务成长单元 
 * 
 */
public class UKMyselfTaskItemGG {
	public String id;
	public String uid;
	public String quest_id;
	public String quest_level;
	public String quest_type;
	public String created;
	public String status;//任务状态 2领取过 1未领取 0活动截止
	public String desc;
	public String receive;//领取状态 0完成 1未完成 -1未领取  
	public String quest_group;//0每日必做 1每周挑战 2功力提升 3时间任务 4 只为你
	public String quest_title;//：任务标题 
	public String quest_name; //：中文名
	public String quest_icon; //：图标URL
	public String step_name;  //：完成步骤名称
	public String step_desc;  //：步骤描述
	public String action;     //：操作
	public String progress_rate;//：任务进度
    /**
     * reward is a nested object, so the toString below prints it with Object's default form,
     * because UKMyselfRewardInfo has no toString of its own.
     */
    public UKMyselfRewardInfo reward;    //  0：金币
	@Override
	public String toString() {
		return "UKMyselfTaskItemGG [id=" + id + ", uid=" + uid
				+ ", quest_id=" + quest_id + ", quest_level=" + quest_level
				+ ", quest_type=" + quest_type + ", created=" + created+ ", status="
				+ status + ", desc=" + desc + ", receive=" + receive
				+ ", quest_group=" + quest_group + ", quest_title=" + quest_title
				+ ", quest_name=" + quest_name + ", quest_icon=" + quest_icon
				+ ", step_name=" + step_name + ", step_desc=" + step_desc
				+ ", action=" + action + ", reward=" + reward
				+ ", progress_rate=" + progress_rate + "]";
	}
	
	
}
