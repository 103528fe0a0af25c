package com.quabetra;

/**
 * Plain holder of three display strings. All start null.
 */
public class CommunityItem {
	public String primary;
	public String secondary;
	public String tertiary;

	public CommunityItem() {
		super();
	}

}
