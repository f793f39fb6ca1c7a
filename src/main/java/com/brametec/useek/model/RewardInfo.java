/*
 * Reward attached to a TaskItem, carrying its coin amount as text.
 */
package com.brametec.useek.model;

public class RewardInfo {

    public String coin;
}
