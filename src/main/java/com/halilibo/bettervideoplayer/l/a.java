/*
 * Gives every overridden method of interface a an empty body. These methods take a progress value,
 * a BetterVideoPlayer, an exception or a buffering flag, so a subclass overrides only the ones it
 * needs.
 */
package com.halilibo.bettervideoplayer.l;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class a implements com.halilibo.bettervideoplayer.a {

    @Override
    public void a(int progress) {

    }

    @Override
    public void a(BetterVideoPlayer player) {

    }

    /**
     * The exception is dropped here, so a subclass must override this method for errors to be
     * handled.
     */
    @Override
    public void a(BetterVideoPlayer player, Exception e) {

    }

    @Override
    public void a(BetterVideoPlayer player, boolean buffering) {

    }

    @Override
    public void b(BetterVideoPlayer player) {

    }

    @Override
    public void c(BetterVideoPlayer player) {

    }

    @Override
    public void d(BetterVideoPlayer player) {

    }

    @Override
    public void e(BetterVideoPlayer player) {

    }
}
