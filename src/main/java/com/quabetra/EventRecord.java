/*
 * Holds one event's name, place, date, id and image id as public fields.
 */
package com.quabetra;

public class EventRecord {

	public String name, place, date;
	public int id;
	public int imageId;

}
