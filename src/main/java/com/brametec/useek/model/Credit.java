package com.brametec.useek.model;

import java.io.Serializable;

/**
 * 信用体系信息
 * 
 */
public class Credit implements Serializable {

	// 信用值
	public int score;

	// 金币值
	public int coin;
}
