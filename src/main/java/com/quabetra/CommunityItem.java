package com.quabetra;

/**
 * Plain holder of three display strings. All start null.
 */
public class CommunityItem {
	public String primary;
	public String secondary;
	public String tertiary;
	/** The company's user_id, its auth number and its name. */
	public String userId;
	public String authNo;
	public String companyName;

	public CommunityItem() {
		super();
	}

}
