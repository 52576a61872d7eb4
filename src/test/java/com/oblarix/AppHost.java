package com.oblarix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import contentserver.ContentServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * Points the app at this JVM's content server stand-in and runs the main looper while the app's
 * requests are answered on other threads.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the content server (once) before the app's AdConfig loads, and returns it. It also creates
     * Picasso's provider, as Android does at the application's start.
     */
    public static ContentServer server() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.oblarix.com.squareup.picasso");
        try {
            return ContentServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
