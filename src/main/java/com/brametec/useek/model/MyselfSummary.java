/*
 * Serializable summary nested inside MyselfInfo, holding the task, receive and metoo values as
 * strings read from the reply's summary object.
 */
package com.brametec.useek.model;

import java.io.Serializable;

public class MyselfSummary implements Serializable {
    private static final long serialVersionUID = 2007869939042716151L;

    public String task;// 发布任务数
    public String receive;// 接收任务数
    public String metoo;

    @Override
    public String toString() {
        return "UKMyselfSummaryInfo [task=" + task + ", receive=" + receive + ", metoo=" + metoo + "]";
    }

}
