/*
 * Serializable counters parsed from the top-level dot field of a profile reply.
 */
package com.brametec.useek.model;

import java.io.Serializable;

public class Wallet implements Serializable {

	// 未读信息的条数
	public int msg;

	public int wallet;

}
