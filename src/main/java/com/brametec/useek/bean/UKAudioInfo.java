/*
 * Serializable data holder for one audio clip, with no logic.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 音频信息
 * 
 */
public class UKAudioInfo implements Serializable {
	public String md5;
	public String name;
	public String title;
	public String biz;
	public int second;
}
