/*
 * Holds the id, name, image and type of one category as plain mutable fields; nothing is checked
 * or copied, and each field stays null until its setter runs.
 */
package app.models;

/**
 * A category of the content server (c_id, c_name, c_image, c_type).
 */
public class Channel {
    private String id;
    private String name;
    private String image;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }
}
