/*
 * Serializable holder for a task's audio data, parsed by Task and TaskList.
 */
package com.brametec.useek.model;

import java.io.Serializable;

public class AudioInfo implements Serializable {

	public String title;

	public String name;

	public String md5;

	public int second;

	public String biz;

}
