/*
 * Serializable pair of integers, score and coin, with no logic.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 消费后的余额和信用分
 * 
 */
public class UKCreditInfo implements Serializable {

	public int score;
	public int coin;

}
