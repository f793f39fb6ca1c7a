/*
 * Serializable holder for a reply to a rating: its text, time and the replying user.
 */
package com.brametec.useek.activity.skill.bean;

import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;

public class UKRateReplyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String content;
    public String created;    //回复时间
    public UKTaskUserInfo user;

}
