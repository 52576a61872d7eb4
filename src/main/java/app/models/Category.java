package app.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie (id, video_title, c_name, video_thumbnail, c_type, stream_list), also a row of the
 * favourites' video table.
 */
public class Category {
    private String id;
    private String title;
    private String image;
    private String category;
    private String categoryType;
    private boolean hasStreams;
    private List<MovieLink> links = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    // True when the server sent at least one stream; the name is the one the callers use.
    public boolean hasMultipleStreams() {
        return hasStreams;
    }

    public void setHasStreams(boolean hasStreams) {
        this.hasStreams = hasStreams;
    }

    public List<MovieLink> getLinks() {
        return links;
    }

    public void setLinks(List<MovieLink> links) {
        this.links = links;
    }
}
