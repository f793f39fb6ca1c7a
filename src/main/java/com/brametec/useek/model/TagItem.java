package com.brametec.useek.model;

import java.io.Serializable;

/**
 * A tag of the tag lists; id is the row id the lists page by.
 */
public class TagItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String image;
	/** How many tasks carry the tag. */
	public String num;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
