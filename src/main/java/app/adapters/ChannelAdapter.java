/*
 * Shows a list of favourite channels in a RecyclerView and, when a row is tapped, turns that
 * channel's title into a playable stream. A tap first goes through InterstitialAdRotator. Then
 * searchChannels posts the title to AdConfig.dataUrl and takes the first returned channel that has
 * streams: several streams open showStreamPicker, a single stream goes straight to resolveStream.
 * Links ending in .m3u8 need two more requests, through TokenCallback and its nested
 * StreamCallback, which rebuild the URL before playback; other links play as they are.
 * openWithPlayer then uses the saved default player code or asks for one, and launchPlayer maps
 * that code to an in-app activity or to an external app through PlayerLauncher.
 */
package app.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.R;
import com.oblarix.activities.PlayerLauncher;
import com.oblarix.activities.TVPlayActivity;
import com.oblarix.activities.VideoPlayActivity;
import com.oblarix.interfaces.ChannelFavouriteFragment;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.InterstitialAdRotator;
import com.oblarix.utils.PayloadWrapper;
import com.squareup.picasso.Picasso;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import app.models.Channel2;
import app.models.ChannelLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    /**
     * The context given at construction; every dialog, toast, preference read and activity start
     * in this adapter uses it, so it needs to be one that can show dialogs, such as an Activity.
     */
    Context context;
    

    /**
     * Layout resource inflated for every row in onCreateViewHolder; it must contain the ids that
     * ChannelViewHolder looks up.
     */
    private int layoutId;
    /**
     * Rows to display; may be null, in which case getItemCount reports zero.
     */
    private ArrayList<Channel2> items;


    public ChannelAdapter(Context context, ArrayList<Channel2> items, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // The row list is read from the favourites database held statically by
        // ChannelFavouriteFragment, so that database must be set up before this adapter is
        // created.
        this.items= ChannelFavouriteFragment.database.getFavouriteChannels();

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {

        // RecyclerView passes a position in 0..getItemCount()-1 for the list as it stood at the
        // last change notification.
        final Channel2 channel = items.get( position );

        holder.titleView.setText(channel.getTitle());
        holder.categoryView.setText(channel.getCategory());

        // Picasso loads the image in the background and shows the placeholder drawable until it
        // arrives.
        Picasso.get()
                .load(channel.getImage())
                .placeholder(R.drawable.placeholder)
                .into(holder.thumbnail);

        // A new listener is set on every bind so the click refers to the channel now at this
        // position, not the one the recycled holder showed before.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// search channel list by channel name
                    // The search runs only inside the callback handed to
                    // InterstitialAdRotator.showInterstitial, so nothing is requested until that
                    // call invokes it.
                    InterstitialAdRotator.showInterstitial(context, () -> searchChannels(channel.getTitle()));
                }
        });

        // Two-line titles get the small size and one-line titles the medium size; any other count,
        // such as 0 before the view has been laid out, leaves whatever size the recycled view
        // already had.
        if (holder.titleView.getLineCount()==2){
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bvp_text_size_small));
        }else if (holder.titleView.getLineCount()==1){
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bvp_text_size_medium));
        }

    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must trigger a
     * notify call for the change to show.
     */
    public void setItems( ArrayList<Channel2 > items ){
        this.items = items;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the root's layout parameters resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ChannelViewHolder(v);
    }


    /**
     * Caches the row views once per holder so binding does not search the hierarchy again;
     * findViewById returns null for any id missing from the layout, and binding then fails on the
     * title, category, thumbnail or root views.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView favoriteIcon;
        TextView titleView,categoryView,optionsView;
        LinearLayout rootLayout;
        ChannelViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            favoriteIcon = itemView.findViewById(R.id.channel_favorite);
            titleView = itemView.findViewById(R.id.text);
            rootLayout =itemView.findViewById( R.id.rootLayout );
            categoryView =itemView.findViewById( R.id.textCategory );
            optionsView =itemView.findViewById( R.id.textViewOptions );
        }
    }

    /**
     * Only a URL ending exactly in .m3u8 goes through the token requests before playback; any
     * other URL, including one with query text after .m3u8, is opened as it is.
     */
    private void resolveStream(ChannelLink link) {
        if (link.getUrl().endsWith(".m3u8")) {
            String tokenId = link.getToken();
            // The request is asynchronous and this method returns before any response, so for this
            // path playback starts later from StreamCallback.
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            RequestParams params = new RequestParams();
            PayloadWrapper payload = new PayloadWrapper();
            // Gson turns the wrapper into a JSON tree and the cast requires it to be an object, so
            // method_name can be added beside the wrapper's own fields before the whole text is
            // base64 encoded into the single data field.
            JsonObject jobj = (JsonObject) new Gson().toJsonTree(payload);
            jobj.addProperty("method_name", "token_data");
            params.put("data", PayloadWrapper.base64Encode(jobj.toString()));
            // The callback carries the adapter, the link's token id and the link itself, since
            // both response stages need them later.
            client.post(AdConfig.dataUrl, params, new TokenCallback(this, tokenId, link));
        } else {
            openWithPlayer(link);
        }
    }

    /**
     * First stage of the token flow: looks up the token entry matching the link's token id and
     * requests the token text from that entry's own URL.
     */
    class TokenCallback extends com.loopj.android.http.AsyncHttpResponseHandler {        /* Getting Data */
        private final ChannelAdapter adapter;
        private final String tokenId;
        private final ChannelLink link;

        TokenCallback(ChannelAdapter adapter, String tokenId, ChannelLink link) {
            this.adapter = adapter;
            this.tokenId = tokenId;
            this.link = link;
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset.
            String responseString = new String(responseBody);
            try {
                JSONObject jObj = new JSONObject(responseString);
                // Expected shape is an object under a fixed top-level key holding a token_list
                // array; a missing key or wrong type throws JSONException, which is only printed,
                // so playback never starts.
                JSONObject snappyObject = jObj.getJSONObject("SNAPPYTV");
                JSONArray tokenArray = snappyObject.getJSONArray("token_list");

                // An empty list ends the flow without opening a player.
                if (tokenArray.length() > 0) {
                    for (int i = 0; i < tokenArray.length(); i++) {
                        JSONObject object = tokenArray.getJSONObject(i);
                        String t_id = object.getString("t_id");
                        // Each entry whose t_id matches starts its own second request; with no
                        // match nothing further happens.
                        if (tokenId.equals(t_id)) {
                            String url = object.getString("token_link");
                            final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                            final RequestParams params = new RequestParams();
                            final PayloadWrapper payload = new PayloadWrapper();
                            final JsonObject jobj = (JsonObject) new Gson().toJsonTree(payload);
                            jobj.addProperty("method_name", "token_data");
                            params.put("data", PayloadWrapper.base64Encode(jobj.toString()));
                            // This post goes to the entry's token_link rather than
                            // AdConfig.dataUrl, with the same kind of encoded payload as the first
                            // request.
                            client.post(url, params, new StreamCallback(this));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed token-list request ends the flow with no message and no player.
         */
        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * Second stage: takes the token text, strips five characters from it, appends the result
         * to the link's URL and opens the player.
         */
        class StreamCallback extends com.loopj.android.http.AsyncHttpResponseHandler {        /* Getting Data */

            private final TokenCallback tokenCallback;

            StreamCallback(TokenCallback tokenCallback) {
                this.tokenCallback = tokenCallback;
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                // The URL is read before the link is changed below, so the token is appended to
                // the URL as it was when the flow started.
                String firstString = tokenCallback.link.getUrl();

                String newString = responseString;
                int totalChars = responseString.length();

                StringBuilder builder = new StringBuilder(newString);
                // drop the characters at offsets 10, 22, 34, 46 and 58 counted from the end
                int j = 0;
                // Walks from the last character backwards with j counting the distance from the
                // end; deleting from the back keeps every lower index valid, so later deletions
                // still hit the intended characters. For a 60-character body the deleted indexes
                // are 49, 37, 25, 13 and 1; a 30-character body loses indexes 19 and 7; a body of
                // 10 characters or fewer is left whole.
                for (int i = totalChars - 1; i >= 0; i--) {
                    if (j == 10 || j == 22 || j == 34 || j == 46 || j == 58) {
                        builder.deleteCharAt(i);
                    }

                    j = j + 1;
                }

                String token = builder.toString();

                // The link object is changed in place, so it keeps the combined URL afterwards and
                // anything else holding the same link sees it.
                tokenCallback.link.setUrl(firstString + token);
                tokenCallback.adapter.openWithPlayer(tokenCallback.link);
                System.out.println("Stream url m3u8" + tokenCallback.link.getUrl());
            }

            /**
             * A failed token request also ends silently with no player.
             */
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        }
    }

    /**
     * Maps a player code to a target: 0 and 2 start the in-app TVPlayActivity and
     * VideoPlayActivity with the URL as the videoUrl extra, 1 and 3 to 7 go to external apps
     * through PlayerLauncher, and every other value, including 8 and -1, falls to the last branch.
     * Each external branch checks that its app is installed and otherwise shows that app's install
     * dialog instead of playing. The codes match those set by openWithPlayer's chooser and stored
     * in preferences, so renumbering one side breaks the other.
     */
    private void launchPlayer(int selectedPlayer, ChannelLink link) {
        if (selectedPlayer == 0) {
            Intent intent = new Intent( context, TVPlayActivity.class );
            intent.putExtra( "videoUrl", link.getUrl() );
            context.startActivity( intent );

        } else if (selectedPlayer == 1) {
            if (PlayerLauncher.isVideoPlayerInstalled(context)) {
                PlayerLauncher.playWithVideoPlayer(context, link.getName(), link.getUrl());
            } else {
                PlayerLauncher.showVideoPlayerInstallDialog(context);
            }

        } else if (selectedPlayer == 2) {
            Intent intent = new Intent( context, VideoPlayActivity.class );
            intent.putExtra( "videoUrl", link.getUrl() );
            context.startActivity( intent );

        } else if (selectedPlayer == 3) {
            // Some external branches also pass the link's agent and token, others only its name
            // and URL.
            if (PlayerLauncher.isPackageInstalled(context, PlayerLauncher.resolveMxPlayerPackage(context))) {
                PlayerLauncher.playWithMxPlayer(context, link.getName(), link.getUrl(), link.getAgent(), link.getToken());
            } else {
                PlayerLauncher.showMxPlayerInstallDialog(context);
            }

        } else if (selectedPlayer == 4) {
            if (PlayerLauncher.isWuffyInstalled(context)) {
                PlayerLauncher.playWithWuffy(context, link.getName(), link.getUrl(), link.getAgent());
            } else {
                PlayerLauncher.showWuffyInstallDialog(context);
            }

        } else if (selectedPlayer == 5) {
            if (PlayerLauncher.isLuaPlayerInstalled(context)) {
                PlayerLauncher.playWithLuaPlayer(context, link.getName(), link.getUrl());
            } else {
                PlayerLauncher.showLuaPlayerInstallDialog(context);
            }

        } else if (selectedPlayer == 6) {
            if (PlayerLauncher.isWebVideoCastInstalled(context)) {
                PlayerLauncher.playWithWebVideoCast(context, link.getName(), link.getUrl(), link.getAgent(), link.getToken());
            } else {
                PlayerLauncher.showWebVideoCastInstallDialog(context);
            }

        } else if (selectedPlayer == 7) {
            if (PlayerLauncher.isLocalCastInstalled(context)) {
                PlayerLauncher.playWithLocalCast(context, link.getName(), link.getUrl());
            } else {
                PlayerLauncher.showLocalCastInstallDialog(context);
            }

        } else {
            if (PlayerLauncher.isBubbleUpnpInstalled(context)) {
                PlayerLauncher.playWithBubbleUpnp(context, link.getName(), link.getUrl(), link.getAgent(), link.getToken());
            } else {
                PlayerLauncher.showBubbleUpnpInstallDialog(context);
            }
        }
    }
    ////////////////////////////////////////////////////////////////search TV channel list
    private void searchChannels(String title) {

        // Sends the channel title as search_text with method_name get_search_channels; the handler
        // below decides which returned channel's streams to use.
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        PayloadWrapper payload = new PayloadWrapper();
        JsonObject jobj = (JsonObject) new Gson().toJsonTree(payload);
        jobj.addProperty("method_name", "get_search_channels");
        jobj.addProperty("search_text", title);
        params.put("data", PayloadWrapper.base64Encode(jobj.toString()));
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                try {
                    JSONObject jObj = new JSONObject(responseString);

                    // Results are an array under a fixed top-level key; any missing field in any
                    // entry throws JSONException, which stops the whole search with only a printed
                    // trace.
                    JSONArray channelsArray = jObj.getJSONArray("SNAPPYTV");

                    for (int i = 0; i < channelsArray.length(); i++) {
                        JSONObject channelJson = channelsArray.getJSONObject(i);

                        Channel2 channel = new Channel2();
                        channel.setId(channelJson.getString("id"));
                        channel.setTitle(channelJson.getString("channel_title"));
                        channel.setCategory(channelJson.getString("c_name"));
                        channel.setImage(channelJson.getString("channel_thumbnail"));

                        List<ChannelLink> links = new ArrayList<>();

                        // The stream list is first read as text so a JSON null, whose text form is
                        // "null", is told apart from an array before getJSONArray is called.
                        String streamList = channelJson.getString("stream_list");
                        if (!streamList.equals("null")) {
                            JSONArray streamArray = channelJson.getJSONArray("stream_list");
                            // An empty array neither sets nor clears hasStreams, and the loop
                            // moves on to the next channel.
                            if (streamArray.length() > 0) {
                                channel.setHasStreams(true);
                                for (int j = 0; j < streamArray.length(); j++) {
                                    JSONObject linkJson = streamArray.getJSONObject(j);
                                    String id = linkJson.getString("stream_id");
                                    String name = linkJson.getString("name");
                                    String link = linkJson.getString("stream_url");
                                    String tokenId = linkJson.getString("token");
                                    String agent = linkJson.getString("agent");
                                    links.add(new ChannelLink(id, name, link, tokenId, agent));
                                }

                                channel.setStreams(links);

                                // The first channel with at least one stream ends the search:
                                // several streams open the picker, a single stream is resolved at
                                // once, and the remaining entries are never read. Channel objects
                                // built here are not kept anywhere.
                                if (channel.hasStreams()) {

                                    if (channel.getStreams().size() > 1) {
                                        System.out.println(channel.getStreams().size());
                                        showStreamPicker(channel.getStreams(), channel.getTitle());
                                        return;
                                    }
                                    resolveStream(channel.getStreams().get(0));
                                    return;

                                }
                            }

                        } else {
                            // Channels without streams are only marked and skipped; if no entry
                            // has streams, the search ends with nothing shown.
                            channel.setHasStreams(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed search ends with no message.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Builds a title-less dialog listing stream names in the same order as links, so a tapped
     * row's position indexes straight back into links.
     */
    private void showStreamPicker(final List<ChannelLink> links, String channelName) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);
        TextView dialogTitle = dialog.findViewById(R.id.stream_dialog_title);
        ListView listView = dialog.findViewById(R.id.stream_list_view);
        dialogTitle.setText("We have got multiple keys for " + channelName + ". Please select one");
        List<String> streamNames = new ArrayList<String>();
        for (int i = 0; i < links.size(); i++) {
            streamNames.add(links.get(i).getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, streamNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen link goes through resolveStream, so an .m3u8 choice still gets its
                // token before playing.
                resolveStream(links.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the saved default player when there is one, otherwise asks the user; the saved value is
     * a string, with "-1" meaning none has been saved.
     */
    private void openWithPlayer(ChannelLink link) {
        String selectedPlayer;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            selectedPlayer = prefs.getString(context.getString(R.string.key_default_player), "-1");
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }
        if (selectedPlayer.equals("-1")) {
            // A one-element array lets the anonymous listeners record the chosen code, since
            // captured locals must be effectively final; -1 means nothing chosen yet.
            final int[] selected = new int[]{-1};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Choose Player");
            View view = View.inflate(context, R.layout.mediaplayerchoseralert, null);
            final ImageView mxPlayer = view.findViewById(R.id.mxplayer);
            final ImageView vitamo = view.findViewById(R.id.vitamo);
            final ImageView wuffyPlayer = view.findViewById(R.id.wuffyplayer);
            final ImageView bubbleUpnpPlayer = view.findViewById(R.id.bubbleupnpplayer);
            final ImageView localCastPlayer = view.findViewById(R.id.localcastplayer);
            final ImageView luaPlayer = view.findViewById(R.id.lua);
            final ImageView webCastPlayer = view.findViewById(R.id.webcastplayer);
            final ImageView videoPlayer = view.findViewById(R.id.videoplayer);
            final ImageView android = view.findViewById(R.id.android);


            // Each branch marks the clicked icon light grey, clears the other eight to a
            // transparent background, and records that icon's code, numbered 0 to 8 in the order
            // the branches appear. The light grey colour also marks the selection for the focus
            // listener below, so changing it here needs the same change there.
            View.OnClickListener playerListSelectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.vitamo) {
                        vitamo.setBackgroundColor(Color.LTGRAY);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        selected[0] = 0;
                    } else if (id == R.id.videoplayer) {
                        videoPlayer.setBackgroundColor(Color.LTGRAY);
                        vitamo.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxPlayer.setBackgroundColor(0);
                        selected[0] = 1;
                    } else if (id == R.id.android) {
                        android.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        selected[0] = 2;
                    } else if (id == R.id.mxplayer) {
                        mxPlayer.setBackgroundColor(Color.LTGRAY);
                        webCastPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 3;
                    } else if (id == R.id.wuffyplayer) {
                        wuffyPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 4;
                    } else if (id == R.id.lua) {
                        luaPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 5;
                    } else if (id == R.id.webcastplayer) {
                        webCastPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 6;
                    } else if (id == R.id.localcastplayer) {
                        localCastPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleUpnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 7;
                    } else if (id == R.id.bubbleupnpplayer) {
                        bubbleUpnpPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        luaPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localCastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        webCastPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        selected[0] = 8;
                    }
                }
            };
            // Focus turns any icon yellow unless it is the selected light grey one, and losing
            // focus clears it; the selected icon keeps its grey through focus changes. A
            // background that is not a ColorDrawable counts as colour 0.
            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Drawable background = v.getBackground();
                    int color = 0;
                    if (background instanceof ColorDrawable) {
                        color = ((ColorDrawable) background).getColor();
                    }
                    if (color != Color.LTGRAY) {
                        if (hasFocus) {
                            v.setBackgroundColor(Color.YELLOW);
                        } else {
                            v.setBackgroundColor(0);
                        }
                    }
                }
            };
            vitamo.setOnFocusChangeListener(focusChangeListener);
            videoPlayer.setOnFocusChangeListener(focusChangeListener);
            android.setOnFocusChangeListener(focusChangeListener);
            mxPlayer.setOnFocusChangeListener(focusChangeListener);
            wuffyPlayer.setOnFocusChangeListener(focusChangeListener);
            luaPlayer.setOnFocusChangeListener(focusChangeListener);
            localCastPlayer.setOnFocusChangeListener(focusChangeListener);
            webCastPlayer.setOnFocusChangeListener(focusChangeListener);
            bubbleUpnpPlayer.setOnFocusChangeListener(focusChangeListener);
            vitamo.setOnClickListener(playerListSelectListener);
            videoPlayer.setOnClickListener(playerListSelectListener);
            android.setOnClickListener(playerListSelectListener);
            mxPlayer.setOnClickListener(playerListSelectListener);
            wuffyPlayer.setOnClickListener(playerListSelectListener);
            luaPlayer.setOnClickListener(playerListSelectListener);
            localCastPlayer.setOnClickListener(playerListSelectListener);
            webCastPlayer.setOnClickListener(playerListSelectListener);
            bubbleUpnpPlayer.setOnClickListener(playerListSelectListener);

            // Both buttons get listeners here so the dialog creates them; onShow later swaps in
            // its own listeners, which do the checking and launching instead.
            builder.setView(view)
                    .setPositiveButton("Always", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            launchPlayer(selected[0], link);
                        }
                    })
                    .setNegativeButton("Just Once", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            launchPlayer(selected[0], link);
                        }
                    });

            AlertDialog dialog = builder.create();
            // The show listener is set before show so it runs once the buttons exist and getButton
            // returns them.
            dialog.setOnShowListener(new PlayerDialogShowListener(this, dialog, selected, link));

            // An exception from show is printed and nothing plays.
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // Integer.parseInt turns the stored string back into a code; the stored value is
            // written by AlwaysClickListener.
            launchPlayer(Integer.parseInt(selectedPlayer), link);
        }
    }

    /**
     * Takes over the button handling once the dialog is showing; it holds the adapter, the dialog,
     * the shared selection array and the link, so its inner listeners read the selection made
     * after the dialog opened.
     */
    class PlayerDialogShowListener implements DialogInterface.OnShowListener {
        private final ChannelAdapter adapter;
        private final AlertDialog dialog;
        private final int[] selected;
        private final ChannelLink link;

        PlayerDialogShowListener(ChannelAdapter adapter, AlertDialog dialog, int[] selected, ChannelLink link) {
            this.adapter = adapter;
            this.dialog = dialog;
            this.selected = selected;
            this.link = link;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            Button positive = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negative = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // Listeners set directly on the Button views bypass the dialog's automatic dismissal,
            // so with nothing selected the dialog stays open after the toast and is dismissed only
            // after a launch.
            positive.setOnClickListener(new AlwaysClickListener(this));
            negative.setOnClickListener(new JustOnceClickListener(this));
        }

        /**
         * Saves the choice as the default, so later calls to openWithPlayer skip the chooser.
         */
        class AlwaysClickListener implements View.OnClickListener {
            private final PlayerDialogShowListener showListener;

            AlwaysClickListener(PlayerDialogShowListener showListener) {
                this.showListener = showListener;
            }

            @Override
            public void onClick(View view) {
                if (this.showListener.selected[0] == -1) {
                    Toast.makeText(this.showListener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.showListener.adapter.context);
                    // apply writes the preference asynchronously; the code is stored as its
                    // decimal string to match the getString read and parseInt in openWithPlayer.
                    prefs.edit().putString(this.showListener.adapter.context.getString(R.string.key_default_player), String.valueOf(this.showListener.selected[0])).apply();
                    Toast.makeText(this.showListener.adapter.context, "Video player can be changed in the app settings", Toast.LENGTH_LONG).show();

                    // The player is launched before the dialog is dismissed.
                    this.showListener.adapter.launchPlayer(this.showListener.selected[0], this.showListener.link);
                    this.showListener.dialog.dismiss();
                }
            }
        }

        /**
         * Plays with the chosen player without saving it, so the chooser appears again next time.
         */
        class JustOnceClickListener implements View.OnClickListener {
            private final PlayerDialogShowListener showListener;

            JustOnceClickListener(PlayerDialogShowListener showListener) {
                this.showListener = showListener;
            }

            @Override
            public void onClick(View view) {
                if (this.showListener.selected[0] == -1) {
                    Toast.makeText(this.showListener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();
                } else {
                    this.showListener.adapter.launchPlayer(this.showListener.selected[0], this.showListener.link);
                    this.showListener.dialog.dismiss();
                }
            }
        }
    }

}
