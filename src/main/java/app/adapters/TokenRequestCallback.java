/*
 * Handles the response to the first token request. It finds the entries in the returned token list
 * whose t_id equals the link's token id and posts the same Base64 "data" payload to each entry's
 * token_link. TokenResponseHandler gets this object and reads its adapter and copied link to
 * finish the play.
 */
package app.adapters;

import com.oblarix.utils.PayloadWrapper;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import app.models.ChannelLink;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TokenRequestCallback extends AsyncHttpResponseHandler {

    final StreamAdapter adapter;
    final String tokenId;
    final ChannelLink item;

    TokenRequestCallback(StreamAdapter adapter, String tokenId, ChannelLink item) {
        this.adapter = adapter;
        this.tokenId = tokenId;
        this.item = item;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset. A body that is not JSON, or one
        // without the "SNAPPYTV" object or its "token_list" array, ends in the JSONException
        // catch, and then no player is shown.
        String response = new String(responseBody);
        try {
            JSONObject reader = new JSONObject(response);
            JSONArray token_list_array = reader.getJSONObject("SNAPPYTV").getJSONArray("token_list");
            if (token_list_array.length() > 0) {

                for (int l = 0; l < token_list_array.length(); l++) {
                    JSONObject token_data = token_list_array.getJSONObject(l);
                    final String token_id = token_data.getString("t_id");

                    // Each matching entry sends its own request, so duplicate ids in the list
                    // would open the player choice more than once.
                    if (tokenId.equals(token_id)) {
                        final String token_link = token_data.getString("token_link");

                        com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();

                        RequestParams params = new RequestParams();

                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        PayloadWrapper payloadWrapper = new PayloadWrapper();

                        JsonObject jsonObject = (JsonObject) gson.toJsonTree(payloadWrapper);
                        jsonObject.addProperty("method_name", "token_data");

                        params.put("data", PayloadWrapper.base64Encode(jsonObject.toString()));

                        httpClient.post(token_link, params, new TokenResponseHandler(this));
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed request is ignored: nothing is shown and no player starts.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
