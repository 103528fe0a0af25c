package com.cybevan.contacts;

/**
 * Column names of the contacts table read by the location search.
 */
class ContactTable {
	static final String KEY_ADDRESS_COUNTRY = "home_address_country";
	/**
	 * The region key maps to the state column, not a column named region.
	 */
	static final String KEY_ADDRESS_REGION = "home_address_state";
}
