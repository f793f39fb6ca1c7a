/*
 * Serializable holder for three payment amounts: wallet, alipay and wxpay.
 */
package com.brametec.useek.activity.skill.bean;

import java.io.Serializable;

public class UKWalletPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public   double  walletpay;
    public   double  alipay;
    public   double  wxpay;
}
