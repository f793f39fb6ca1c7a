/*
 * Serializable holder for a refund reason: the chosen option, typed text and photos.
 */
package com.brametec.useek.activity.skill.bean;

import java.io.Serializable;

public class UKRefundReasonInfo implements Serializable {


    public String choose;    //理由选择
    public String input;
    public String[] photo;
}
