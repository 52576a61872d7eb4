/*
 * Carries one live channel, whether built from server data or read back by FavoritesDatabase. The
 * database fills id, title, image, category, categoryType and streamUrl from the columns of the
 * same names, and leaves hasStreams and streams at their defaults.
 */
package app.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A live channel (id, channel_title, c_name, channel_thumbnail, c_type, stream_list), also a row
 * of the favourites' channel table.
 */
public class Channel2 {
    private String id;
    private String title;
    private String image;
    private String category;
    private String categoryType;
    private String streamUrl;
    /**
     * Kept apart from streams: nothing here derives the flag from the list, so the two agree only
     * if the code that fills them sets both together.
     */
    private boolean hasStreams;
    /**
     * Starts empty, so getStreams returns a list rather than null until setStreams replaces it;
     * the list is shared by reference, not copied.
     */
    private List<ChannelLink> streams = new ArrayList<>();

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

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public boolean hasStreams() {
        return hasStreams;
    }

    public void setHasStreams(boolean hasStreams) {
        this.hasStreams = hasStreams;
    }

    public List<ChannelLink> getStreams() {
        return streams;
    }

    public void setStreams(List<ChannelLink> streams) {
        this.streams = streams;
    }
}
