/*
 * Final step of the .m3u8 route: it takes the body returned by the token link, removes up to five
 * characters at fixed positions counted from the end, appends the rest to the link's URL and hands
 * the link to playStream.
 */
package app.adapters;

import com.loopj.android.http.AsyncHttpResponseHandler;

class PlaylistCallback extends AsyncHttpResponseHandler {

    final TokenCallback tokenCallback;

    PlaylistCallback(TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        String originalUrl = this.tokenCallback.movieLink.getUrl();
        StringBuilder stringBuilder = new StringBuilder(response);
        // Drop the characters at offsets 10, 22, 34, 46 and 58 counted from the end
        int j = 0;
        // Walking backwards means a deletion only shifts characters already visited, so x stays a
        // valid index; for example, a 12-character body loses only its character at index 1, and a
        // body of 10 characters or fewer is appended unchanged.
        for (int x = response.length() - 1; x >= 0; x--) {
            if (j == 10 || j == 22 || j == 34 || j == 46 || j == 58) {
                stringBuilder.deleteCharAt(x);
            }
            j++;
        }
        String token = stringBuilder.toString();
        this.tokenCallback.movieLink.setUrl(originalUrl + token);
        tokenCallback.adapter.playStream(this.tokenCallback.movieLink);
        System.out.println("Stream url m3u8");
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
