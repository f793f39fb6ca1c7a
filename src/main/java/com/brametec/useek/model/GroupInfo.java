/*
 * Groups Friend entries under a label with a count; PagedGroupResult fills it.
 */
package com.brametec.useek.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    public List<Friend> BodyInfoList = new ArrayList<Friend>();
    public String group;
    public int count;
}
