/*
 * Second step of the ".m3u8" chain: it takes the body returned from the token link, drops
 * characters at fixed offsets, appends the rest to the link URL and calls playStream with that
 * link. Failure does nothing, so no player opens.
 */
package app.adapters;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class StreamFileCallback extends AsyncHttpResponseHandler {

    final StreamTokenCallback tokenCallback;

    StreamFileCallback(StreamTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset.
        String response = new String(responseBody);
        String link = tokenCallback.channelLink.getUrl();
        StringBuilder stringBuilder = new StringBuilder(response);
        int count = 0;
        // drop the characters at these offsets, counted from the end of the response
        for (int i = response.length() - 1; i >= 0; i--) {

            if (count == 10 || count == 22 || count == 34
                    || count == 46 || count == 58) {
                stringBuilder.deleteCharAt(i);
            }

            count++;
        }
        response = stringBuilder.toString();
        link += response;
        // Mutates the same ChannelLink object the channel holds, so the appended text stays on it
        // afterwards.
        tokenCallback.channelLink.setUrl(link);
        tokenCallback.adapter.playStream(tokenCallback.channelLink);
        System.out.println("Stream url m3u8");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
