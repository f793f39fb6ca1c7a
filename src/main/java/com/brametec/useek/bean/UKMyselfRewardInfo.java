/*
 * Reward held as a coin string, used as the reward of a UKMyselfTaskItemGG.
 */
package com.brametec.useek.bean;

public class UKMyselfRewardInfo{
	public String coin;
	
}
