/*
 * Serializable integer counts for a profile summary, filled from the summary object by
 * UKMyselfInfo. Its toString prints only task, receive and metoo.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 主页统计信息
 * 
 */
public class UKMyselfSummaryInfo implements Serializable {
	
	private static final long serialVersionUID = 2007869939042716151L;

	public int task;
	public int receive;
	public int metoo;
	public int follow;
	public int reward;
	public int process;
	public int skillMyOrder;
	public int skillMyManageOrder;
	public int skill;

	@Override
	public String toString() {
		return "UKMyselfSummaryInfo [task=" + task + ", receive=" + receive
				+ ", metoo=" + metoo + "]";
	}
}
