/*
 * An immutable record of one listed event. It holds an id, a name, a place, start and end dates
 * kept as raw strings, and an image file name. The no-argument constructor leaves every field null
 * or 0.
 */
package com.cybevan.data;

public class Event {
    private int id;
    private String name;
    private String place;
    private String startDate;
    private String endDate;
    private String image;

    public Event() {
    }

    /**
     * Argument order differs from field order: image comes before endDate.
     */
    public Event(int id, String name, String place, String startDate, String image, String endDate) {
        this.id = id;
        this.name = name;
        this.place = place;
        this.startDate = startDate;
        this.endDate = endDate;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public String getPlace() {
        return this.place;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getImage() {
        return this.image;
    }
}
