// Stand-in for BetterVideoPlayer's callback interface (BetterVideoPlayerCallback, under its short names).
package com.halilibo.bettervideoplayer;

public interface a {

    void a(int progress);

    void a(BetterVideoPlayer player);

    void a(BetterVideoPlayer player, Exception e);

    void a(BetterVideoPlayer player, boolean buffering);

    void b(BetterVideoPlayer player);

    void c(BetterVideoPlayer player);

    void d(BetterVideoPlayer player);

    void e(BetterVideoPlayer player);
}
