package app.adapters;

import com.oblarix.utils.PayloadWrapper;

import app.models.ChannelLink;
import g.e.c.m_2;
import g.h.a.a.c;
import g.h.a.a.q;

import h.a.a.a.e_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StreamTokenCallback extends c {
    final ChannelAdapter2 adapter;
    final String tokenId;
    final ChannelLink channelLink;

    StreamTokenCallback(ChannelAdapter2 adapter, String tokenId, ChannelLink channelLink) {
        this.adapter = adapter;
        this.tokenId = tokenId;

        this.channelLink = channelLink;
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            JSONArray jData = new JSONObject(response)
                    .getJSONObject("SNAPPYTV")
                    .getJSONArray("token_list");
            if (jData.length() > 0) {
                for (int i = 0; i < jData.length(); i++) {
                    JSONObject jsonObject = jData.getJSONObject(i);
                    if (tokenId.equals(jsonObject.getString("t_id"))) {
                        final String TK_LINK = jsonObject.getString("token_link");
                        g.h.a.a.a client = new g.h.a.a.a();
                        q requestParams = new q();
                        PayloadWrapper wrapper = new PayloadWrapper();
                        m_2 data = (m_2) new g.e.c.e_2()
                                .b(wrapper);
                        data.a("method_name", "token_data");
                        requestParams.a("data",
                                PayloadWrapper.base64Encode(data.toString()));
                        client.a(TK_LINK, requestParams, new StreamFileCallback(this));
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
