/*
 * Second step of the .m3u8 route: it reads the token list from the server's reply and finds the
 * entries whose t_id equals the link's token. For each match it posts the token_data request to
 * that entry's token_link, with PlaylistCallback as the handler. If nothing matches, or the reply
 * cannot be parsed, no further request is made and nothing plays.
 */
package app.adapters;

import app.models.MovieLink;

import com.oblarix.utils.PayloadWrapper;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback extends AsyncHttpResponseHandler {

    final MovieAdapter adapter;
    /**
     * Holds the link's token, compared with each entry's "t_id".
     */
    final String tokenId;
    final MovieLink movieLink;

    TokenCallback(MovieAdapter adapter, String tokenId, MovieLink movieLink) {
        this.adapter = adapter;
        this.tokenId = tokenId;
        this.movieLink = movieLink;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            // SNAPPYTV must be an object here, unlike the array in the search reply; an empty
            // token_list does nothing.
            JSONArray tokens = new JSONObject(response).getJSONObject("SNAPPYTV").getJSONArray("token_list");
            if (tokens.length() > 0) {
                for (int i = 0; i < tokens.length(); i++) {
                    JSONObject jsonObject = tokens.getJSONObject(i);
                    // Each matching entry sends its own request, so duplicate t_id values produce
                    // more than one PlaylistCallback for the same link.
                    if (this.tokenId.equals(jsonObject.getString("t_id"))) {
                        String tokenLink = jsonObject.getString("token_link");
                        com.loopj.android.http.AsyncHttpClient snappyService = new com.loopj.android.http.AsyncHttpClient();
                        RequestParams gatewayPayload = new RequestParams();
                        JsonObject requestPayload = (JsonObject) new com.google.gson.Gson().toJsonTree(new PayloadWrapper());
                        requestPayload.addProperty("method_name", "token_data");
                        gatewayPayload.put("data", PayloadWrapper.base64Encode(requestPayload.toString()));
                        snappyService.post(tokenLink, gatewayPayload, new PlaylistCallback(this));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
