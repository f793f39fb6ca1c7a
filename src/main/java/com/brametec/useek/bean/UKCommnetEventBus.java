/*
 * Event payload holding a list position, a comment type and comment models.
 */
package com.brametec.useek.bean;

/**
 * 评论通知刷新
 *
 */
public class UKCommnetEventBus{
	public int position;
	public int commType;
	public UKTaskComModels.UKComModels comModels;

}
