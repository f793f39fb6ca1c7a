package com.brametec.useek.bean;

import java.io.Serializable;

public class UKIMTradeSwitchInfo implements Serializable {

    /**
     * Held in UKAppConfigInfo.IM_TRADE as give and take switches.
     */
    public int give;//canToLe 可转出
    public int take;//canToMe 可接受

}
