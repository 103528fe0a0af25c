/*
 * Holds one named, identified group and its raw list of children; ExpandableMenuAdapter shows the
 * name as a group row and each child as a text row.
 */
package com.cybevan.data;

import java.util.ArrayList;

public class ContactGroup {

	private String name;
	private ArrayList children;
	private String groupId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}

	public ArrayList getChildren() {
		return children;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
