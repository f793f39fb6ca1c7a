package com.brametec.useek.constants;

/**
 * Broadcast actions that tell the lists to reload.
 */
public class UKFunConstants {

	public static final String UPDATE_GROUP = "com.useek.update.group";
	public static final String UPDATE_MINE = "com.useek.update.mine";
	public static final String UPDATE_TASK = "com.useek.update.task";
	public static final String UPDATE_HOMETASK = "com.useek.update.hometask";
}
