package com.quabetra;

/**
 * A stored community: the company's user_id, its auth number and its name. All start null.
 */
public class CommunityItem {
	public String userId;
	public String authNo;
	public String companyName;

	public CommunityItem() {
		super();
	}

}
