/*
 * Turns the second token response into a token, appends it to the copied link's URL and opens the
 * player choice through the adapter.
 */
package app.adapters;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class TokenResponseHandler extends AsyncHttpResponseHandler {

    final TokenRequestCallback parent;

    TokenResponseHandler(TokenRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        String stream_url = parent.item.getUrl();
        StringBuilder builder = new StringBuilder(response);
        int j = 0;
        // Walking from the end, drop the characters at fixed reverse offsets
        for (int i = response.length() - 1; i >= 0; i--) {
            // Deleting from the back keeps the lower indices valid. j is 0 at the last character:
            // a 70-character body loses indices 59, 47, 35, 23 and 11 and keeps 65 characters,
            // while a 30-character body loses only 19 and 7.
            if (j == 10 || j == 22 || j == 34 || j == 46 || j == 58) {
                builder.deleteCharAt(i);
            }
            j++;
        }
        String token = builder.toString();

        parent.item.setUrl(stream_url + token);
        parent.adapter.showPlayerChooser(parent.item);
        System.out.println(parent.item.getUrl());
    }

    /**
     * Failures are ignored, so the player choice never opens for this link.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
