/*
 * Keeps the user's favourite live channels and movies in a local SQLite file, favourites.db, with
 * one table for each kind. Channel rows carry a stream_url column that video rows lack. Callers
 * pick the table by name when they insert, then check, remove and list entries through the methods
 * for that kind. Every lookup matches on the id column alone. Reads rebuild Channel2 or Category
 * objects column by column, and each method opens the database through the helper on demand, so no
 * call order is needed.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.models.Category;
import app.models.Channel2;

/**
 * The favourites: channels in the table "channel", movies in the table "video".
 */
public class FavoritesDatabase extends SQLiteOpenHelper {

    // The section shown, "Tv" or "Movie"; the app opens on Live TV.
    public static String favouriteType = "Tv";

    public FavoritesDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables store every column as TEXT with no key or unique constraint, so inserting
        // the same id twice gives two rows; contains still answers true, and remove deletes both.
        db.execSQL("CREATE TABLE channel (id TEXT, title TEXT, image TEXT, category TEXT, category_type TEXT, stream_url TEXT)");
        db.execSQL("CREATE TABLE video (id TEXT, title TEXT, image TEXT, category TEXT, category_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The table name is used as given, so only "channel" and "video" match the tables created
     * above; nullColumnHack moves to the second argument of SQLiteDatabase.insert.
     */
    public void insert(String table, ContentValues values, String nullColumnHack) {
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public boolean isFavorite(String id) {
        return contains("channel", id);
    }

    public boolean isFavouriteMovie(String id) {
        return contains("video", id);
    }

    public void remove(String id) {
        getWritableDatabase().delete("channel", "id = ?", new String[]{id});
    }

    public void removeFavouriteMovie(String id) {
        getWritableDatabase().delete("video", "id = ?", new String[]{id});
    }

    public ArrayList<Channel2> getFavouriteChannels() {
        ArrayList<Channel2> channels = new ArrayList<>();
        // There is no selection and no ORDER BY, so every row comes back in whatever order SQLite
        // returns; an empty table yields an empty list.
        Cursor cursor = getReadableDatabase().query("channel", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Channel2 channel = new Channel2();
            channel.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            channel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            channel.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            channel.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
            channel.setCategoryType(cursor.getString(cursor.getColumnIndexOrThrow("category_type")));
            channel.setStreamUrl(cursor.getString(cursor.getColumnIndexOrThrow("stream_url")));
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    public ArrayList<Category> getFavouriteMovies() {
        ArrayList<Category> movies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("video", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Category movie = new Category();
            movie.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            movie.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            movie.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            movie.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
            movie.setCategoryType(cursor.getString(cursor.getColumnIndexOrThrow("category_type")));
            movies.add(movie);
        }
        cursor.close();
        return movies;
    }

    private boolean contains(String table, String id) {
        // Only the count is used, so any number of matching rows counts as one favourite.
        Cursor cursor = getReadableDatabase().query(table, null, "id = ?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
