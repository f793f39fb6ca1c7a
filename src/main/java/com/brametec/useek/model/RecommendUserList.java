/*
 * Serializable pairing of a count with a list of UserInfo entries.
 */
package com.brametec.useek.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendUserList implements  Serializable {

    public int count;
    public List<UserInfo> recUserList = new ArrayList<UserInfo>();
}
