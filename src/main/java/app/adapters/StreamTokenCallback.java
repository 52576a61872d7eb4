/*
 * First step of the ".m3u8" chain. It reads the response as a JSON object with a "SNAPPYTV" object
 * holding a "token_list" array. For each entry whose "t_id" equals the link's token, it posts the
 * same base64 "token_data" payload to that entry's "token_link" and hands the reply to
 * StreamFileCallback. A missing key throws JSONException, which is printed, and nothing plays;
 * onFailure is empty.
 */
package app.adapters;

import com.oblarix.utils.PayloadWrapper;

import app.models.ChannelLink;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StreamTokenCallback extends AsyncHttpResponseHandler {
    final ChannelAdapter2 adapter;
    final String tokenId;
    final ChannelLink channelLink;

    StreamTokenCallback(ChannelAdapter2 adapter, String tokenId, ChannelLink channelLink) {
        this.adapter = adapter;
        this.tokenId = tokenId;

        this.channelLink = channelLink;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            JSONArray jData = new JSONObject(response)
                    .getJSONObject("SNAPPYTV")
                    .getJSONArray("token_list");
            if (jData.length() > 0) {
                for (int i = 0; i < jData.length(); i++) {
                    JSONObject jsonObject = jData.getJSONObject(i);
                    // A null tokenId throws NullPointerException here, which the JSONException
                    // catch does not handle. Every matching entry starts its own request, so two
                    // entries with the same t_id append to the link twice and call playStream
                    // twice.
                    if (tokenId.equals(jsonObject.getString("t_id"))) {
                        final String TK_LINK = jsonObject.getString("token_link");
                        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                        RequestParams requestParams = new RequestParams();
                        PayloadWrapper wrapper = new PayloadWrapper();
                        // Built the same way as the first request in handleStreamClick: a
                        // PayloadWrapper tree plus "method_name", base64-encoded.
                        JsonObject data = (JsonObject) new com.google.gson.Gson()
                                .toJsonTree(wrapper);
                        data.addProperty("method_name", "token_data");
                        requestParams.put("data",
                                PayloadWrapper.base64Encode(data.toString()));
                        // Passing this gives StreamFileCallback access to the adapter and the
                        // link.
                        client.post(TK_LINK, requestParams, new StreamFileCallback(this));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
