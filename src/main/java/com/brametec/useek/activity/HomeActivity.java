package com.brametec.useek.activity;

/**
 * The flag the circle screens raise when joining or leaving a circle changes what the home lists
 * should show; nothing in this version reads it.
 */
public class HomeActivity {
	public static boolean isMainUpdate;
}
