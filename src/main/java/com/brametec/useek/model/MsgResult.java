/*
 * Carries the msg text and numeric code that the parseJsonObj methods copy from each reply's top
 * level.
 */
package com.brametec.useek.model;

import java.io.Serializable;

public class MsgResult implements Serializable {

    public String msg;
    public int code;

    @Override
    public String toString() {
        return "UKMsgResult [msg=" + msg + ", code=" + code + "]";
    }


}
