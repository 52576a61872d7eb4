package app.adapters;

import com.oblarix.utils.PayloadWrapper;

import g.e.c.m_2;
import g.h.a.a.c;
import g.h.a.a.q;
import app.models.ChannelLink;

import h.a.a.a.e_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TokenRequestCallback extends c {

    final StreamAdapter adapter;
    final String tokenId;
    final ChannelLink item;

    TokenRequestCallback(StreamAdapter adapter, String tokenId, ChannelLink item) {
        this.adapter = adapter;
        this.tokenId = tokenId;
        this.item = item;
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            JSONObject reader = new JSONObject(response);
            JSONArray token_list_array = reader.getJSONObject("SNAPPYTV").getJSONArray("token_list");
            if (token_list_array.length() > 0) {

                for (int l = 0; l < token_list_array.length(); l++) {
                    JSONObject token_data = token_list_array.getJSONObject(l);
                    final String token_id = token_data.getString("t_id");

                    if (tokenId.equals(token_id)) {
                        final String token_link = token_data.getString("token_link");

                        g.h.a.a.a httpClient = new g.h.a.a.a();

                        q params = new q();

                        g.e.c.e_2 gson = new g.e.c.e_2();
                        PayloadWrapper payloadWrapper = new PayloadWrapper();

                        m_2 jsonObject = (m_2) gson.b(payloadWrapper);
                        jsonObject.a("method_name", "token_data");

                        params.a("data", PayloadWrapper.base64Encode(jsonObject.toString()));

                        httpClient.a(token_link, params, new TokenResponseHandler(this));
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void b(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void i() {
        super.i();
    }
}
