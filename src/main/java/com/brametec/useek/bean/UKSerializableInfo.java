/*
 * Plain record pairing an id, key and md5 with a value held as an object or as bytes.
 */
package com.brametec.useek.bean;

/** 封装能序列化的类，方便缓存
 */
public class UKSerializableInfo {
    public int id;
    public String key;
    public String md5;
    public Object obj;
    public byte[] byteObj;
}
