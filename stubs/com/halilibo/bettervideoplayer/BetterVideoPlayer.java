// Stand-in for BetterVideoPlayer's player view.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.widget.RelativeLayout;

public class BetterVideoPlayer extends RelativeLayout {

    /**
     * Only a Context constructor, unlike the library's XML-inflatable view.
     */
    public BetterVideoPlayer(Context context) {
        super(context);
    }
}
