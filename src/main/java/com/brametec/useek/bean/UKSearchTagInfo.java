package com.brametec.useek.bean;

import java.util.List;

/**
 * The data of a task search page.
 */
public class UKSearchTagInfo {

	public int count;
	/** "true" when more pages follow. */
	public String more;
	/** The start of the next page. */
	public String ont_more;
	public String rank;
	public List<UKTaskInfo> task;
}
