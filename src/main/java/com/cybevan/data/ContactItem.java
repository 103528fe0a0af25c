package com.cybevan.data;

import java.io.Serializable;

/**
 * One contact row of the lists and the map: id, display name, mobile number and the image file
 * name under ContactImages. Serializable so a list of them can travel in an intent extra.
 */
public class ContactItem implements Serializable {
    /**
     * Kept fixed; if the fields change, lists serialized before the change no longer read back.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String mobile;
    private String imageName;

    /**
     * Values are stored as given, nulls included.
     */
    public ContactItem(int id, String name, String mobile, String imageName) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.imageName = imageName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImageName() {
        return imageName;
    }
}
