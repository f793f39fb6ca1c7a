/*
 * Serializable holder of two integer counters, msg and wallet.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

public class UKDotInfo implements Serializable {

	public int msg;
	public int wallet;
}
