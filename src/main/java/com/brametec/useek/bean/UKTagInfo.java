package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * A tag (topic) of the tag lists.
 */
public class UKTagInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	/** 1 when the tag is hot. */
	public int is_hot;
}
