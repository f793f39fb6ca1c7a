/*
 * Holds one cached item: an object or raw bytes, with its id, key and an md5 kept for reference.
 */
package com.brametec.useek.model;

public class FileCacheBean {
	
	public Object obj;
	public byte[] byteObj;
	public int id;
	public String md5;  // 用于参考
	public String key;
	
}
