/*
 * Checks FavoritesDatabase end to end on Robolectric's SQLite. A channel row makes a full round
 * trip into Channel2 and out again through removal, and the channel and video tables stay separate
 * even for rows that share an id.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.models.Channel2;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    /**
     * Each test gets a new helper on a fresh Robolectric application, so both tables start empty.
     */
    private final FavoritesDatabase db = new FavoritesDatabase(RuntimeEnvironment.getApplication());

    /**
     * Leaves out stream_url so the same row fits both tables; the channel test adds that column
     * itself.
     */
    private static ContentValues row(String id, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("image", "http://127.0.0.1/" + id + ".png");
        values.put("category", "News");
        values.put("category_type", "live");
        return values;
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void addedChannelIsAFavouriteListedWithItsFieldsUntilRemoved() {
        ContentValues values = row("12", "News 24");
        values.put("stream_url", "http://127.0.0.1/12.m3u8");
        db.insert("channel", values, null);

        assertTrue(db.isFavorite("12"));
        // get(0) can only be the inserted row because the table started empty.
        Channel2 channel = db.getFavouriteChannels().get(0);
        assertEquals("12", channel.getId());
        assertEquals("News 24", channel.getTitle());
        assertEquals("http://127.0.0.1/12.png", channel.getImage());
        assertEquals("News", channel.getCategory());
        assertEquals("live", channel.getCategoryType());
        assertEquals("http://127.0.0.1/12.m3u8", channel.getStreamUrl());

        db.remove("12");
        assertFalse(db.isFavorite("12"));
        assertTrue(db.getFavouriteChannels().isEmpty());
    }

    @Test
    public void channelsAndMoviesWithTheSameIdDoNotMix() {
        db.insert("channel", row("5", "News 24"), null);
        assertFalse(db.isFavouriteMovie("5"));

        db.insert("video", row("5", "Film"), null);
        // Both tables now hold id 5; remove must touch only the channel table, which the asserts
        // that follow show from both sides.
        db.remove("5");
        assertFalse(db.isFavorite("5"));
        assertTrue(db.isFavouriteMovie("5"));
        assertEquals("Film", db.getFavouriteMovies().get(0).getTitle());
    }
}
