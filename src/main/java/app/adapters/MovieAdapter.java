/*
 * Shows a list of Category rows and turns a tapped row into playback. Binding puts each category's
 * title and thumbnail into a row; a tap goes through InterstitialAdRotator and then searches the
 * server by the category title. The first result entry that qualifies either opens a stream
 * chooser or goes straight to resolveStream. resolveStream adds a server token to .m3u8 URLs,
 * through TokenCallback and then PlaylistCallback, before playStream runs. playStream uses the
 * saved default player or shows a chooser dialog whose selection the listener classes share
 * through PlayerDialogListener, and launchPlayer maps the chosen index to a player.
 */
package app.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Category;
import app.models.MovieLink;

import com.oblarix.R;
import com.oblarix.activities.PlayerLauncher;
import com.oblarix.activities.TVPlayActivity;
import com.oblarix.activities.VideoPlayActivity;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.InterstitialAdRotator;
import com.oblarix.utils.PayloadWrapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Button;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.StreamViewHolder> {
    /**
     * Used to start activities, build dialogs, show toasts and read preferences, and read directly
     * by PlayOnceListener and SaveChoiceListener; dialogs built on it generally need an Activity
     * context.
     */
    Context context;
    private int layoutResId;
    /**
     * Null until setVideos is called, and getItemCount reports 0 until then; the field holds the
     * caller's own list.
     */
    private ArrayList<Category> videos;

    /**
     * The layout passed to the constructor must contain views with ids image, text and rootLayout,
     * and rootLayout must be a LinearLayout, or these lookups fail.
     */
    class StreamViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        LinearLayout container;

        StreamViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.image);
            this.titleView = itemView.findViewById(R.id.text);
            this.container = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * layoutResId is the layout resource inflated for every row in onCreateViewHolder.
     */
    public MovieAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    // player is the player index chosen in the player dialog or stored as the default player
    void launchPlayer(int player, final MovieLink movieLink) {
        // Indexes 0 and 2 open in-app activities with the URL as the videoUrl extra; 1 and 3 to 7
        // hand off to an external app through PlayerLauncher, or show that app's install dialog
        // when it is missing.
        if (player == 0) {
            Intent intent  = new Intent(this.context, TVPlayActivity.class);
            intent.putExtra("videoUrl", movieLink.getUrl());
            context.startActivity(intent);

        } else if (player == 1) {
            if (PlayerLauncher.isVideoPlayerInstalled(this.context)) {
                PlayerLauncher.playWithVideoPlayer(this.context, movieLink.getName(), movieLink.getUrl());
            } else {
                PlayerLauncher.showVideoPlayerInstallDialog(this.context);
            }
        } else if (player == 2) {
            Intent intent  = new Intent(this.context, VideoPlayActivity.class);
            intent.putExtra("videoUrl", movieLink.getUrl());
            context.startActivity(intent);

        } else if (player == 3) {
            // The package name is resolved first and then checked; this branch and the 6 and final
            // branches also pass the link's token and agent, while branch 4 passes only the token.
            if (PlayerLauncher.isPackageInstalled(this.context, PlayerLauncher.resolveMxPlayerPackage(this.context))) {
                PlayerLauncher.playWithMxPlayer(this.context, movieLink.getName(), movieLink.getUrl(), movieLink.getToken(), movieLink.getAgent());
            } else {
                PlayerLauncher.showMxPlayerInstallDialog(this.context);
            }
        } else if (player == 4) {
            if (PlayerLauncher.isWuffyInstalled(this.context)) {
                PlayerLauncher.playWithWuffy(this.context, movieLink.getName(), movieLink.getUrl(), movieLink.getToken());
            } else {
                PlayerLauncher.showWuffyInstallDialog(this.context);
            }
        } else if (player == 5) {
            if (PlayerLauncher.isLuaPlayerInstalled(this.context)) {
                PlayerLauncher.playWithLuaPlayer(this.context, movieLink.getName(), movieLink.getUrl());
            } else {
                PlayerLauncher.showLuaPlayerInstallDialog(this.context);
            }
        } else if (player == 6) {
            if (PlayerLauncher.isWebVideoCastInstalled(this.context)) {
                PlayerLauncher.playWithWebVideoCast(this.context, movieLink.getName(), movieLink.getUrl(), movieLink.getToken(), movieLink.getAgent());
            } else {
                PlayerLauncher.showWebVideoCastInstallDialog(this.context);
            }
        } else if (player == 7) {
            if (PlayerLauncher.isLocalCastInstalled(this.context)) {
                PlayerLauncher.playWithLocalCast(this.context, movieLink.getName(), movieLink.getUrl());
            } else {
                PlayerLauncher.showLocalCastInstallDialog(this.context);
            }
        } else if (PlayerLauncher.isBubbleUpnpInstalled(this.context)) {
            PlayerLauncher.playWithBubbleUpnp(this.context, movieLink.getName(), movieLink.getUrl(), movieLink.getToken(), movieLink.getAgent());
        } else {
            PlayerLauncher.showBubbleUpnpInstallDialog(this.context);
        }
    }

    /**
     * Only URLs ending exactly in ".m3u8" take the token route, and anything else plays as is. The
     * token route is asynchronous: this method returns at once, and playback starts later from
     * PlaylistCallback, or not at all if a request fails or no token matches.
     */
    private void resolveStream(final MovieLink movieLink) {
        if (movieLink.getUrl().endsWith(".m3u8")) {
            final String tokenId = movieLink.getToken();
            com.loopj.android.http.AsyncHttpClient snappyService = new com.loopj.android.http.AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            // The body is the PayloadWrapper's fields as JSON plus method_name, Base64-encoded
            // into the "data" form field; searchMovies and TokenCallback build theirs the same
            // way.
            JsonObject gatewayPayload = (JsonObject) new com.google.gson.Gson().toJsonTree(new PayloadWrapper());
            gatewayPayload.addProperty("method_name", "token_data");
            requestParams.put("data", PayloadWrapper.base64Encode(gatewayPayload.toString()));
            // The link's token is passed as the token id that TokenCallback matches against
            // "t_id".
            snappyService.post(AdConfig.dataUrl, requestParams, new TokenCallback(this, tokenId, movieLink));
            return;
        }
        playStream(movieLink);
    }

    /**
     * Asks the server for videos matching input and plays from the first qualifying hit; the
     * Category objects built from the reply stay inside this callback and are not added to the
     * adapter's list.
     */
    private void searchMovies(String input) {
        System.out.println("Movies search");

        com.loopj.android.http.AsyncHttpClient snappyService = new com.loopj.android.http.AsyncHttpClient();
        RequestParams searchPayload = new RequestParams();
        JsonObject searchRequest = (JsonObject) new com.google.gson.Gson().toJsonTree(new PayloadWrapper());
        searchRequest.addProperty("method_name", "get_search_videos");
        searchRequest.addProperty("search_text", input);
        searchPayload.put("data", PayloadWrapper.base64Encode(searchRequest.toString()));
        snappyService.post(AdConfig.dataUrl, searchPayload, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                String searchResponse = new String(responseBody);
                try {

                    // The reply must be an object whose SNAPPYTV key is an array; a missing key or
                    // wrong type throws JSONException, which is printed and ends the loop with
                    // nothing played.
                    JSONArray jsonArray = new JSONObject(searchResponse).getJSONArray("SNAPPYTV");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jo = jsonArray.getJSONObject(i);
                        Category video = new Category();

                        String id = jo.getString("id");
                        String title = jo.getString("video_title");
                        String chName = jo.getString("c_name");
                        String url = jo.getString("video_thumbnail");
                        video.setId(id);
                        video.setTitle(title);
                        video.setCategory(chName);
                        video.setImage(url);

                        List<MovieLink> movieLinkList = new ArrayList<>();
                        // stream_list is first read as text: a JSON null reads as "null", and only
                        // then is the entry marked as having no streams; an array reads as its
                        // JSON text and is then fetched as an array.
                        if (!jo.getString("stream_list").equals("null")) {

                            JSONArray streamArray = jo.getJSONArray("stream_list");
                            // An empty array skips the entry without setting hasStreams.
                            if (streamArray.length() > 0) {
                                video.setHasStreams(true);
                                for (int j = 0; j < streamArray.length(); j++) {

                                    JSONObject jo2 = streamArray.getJSONObject(j);

                                    String s_id = jo2.getString("vod_stream_id");
                                    String s_name = jo2.getString("name");
                                    String s_url = jo2.getString("stream_url");
                                    String s_token = jo2.getString("token");
                                    String s_agent = jo2.getString("agent");

                                    MovieLink movieLink = new MovieLink(s_id, s_name, s_url, s_token, s_agent);
                                    movieLinkList.add(movieLink);
                                }
                                video.setLinks(movieLinkList);
                                // hasMultipleStreams decides whether this entry is used, and once
                                // one is used the method returns, so later entries are never
                                // looked at. Example: with three entries where only the second
                                // qualifies, the first is skipped, the second plays and the third
                                // is ignored.
                                if (video.hasMultipleStreams()) {

                                    // With more than one link the user picks from a dialog; with
                                    // exactly one, that link is resolved directly.
                                    if (video.getLinks().size() > 1) {
                                        showStreamChooser(video.getLinks(), video.getTitle());
                                        return;
                                    }
                                    resolveStream(video.getLinks().get(0));
                                    return;
                                } else {
                                    continue;
                                }
                            }
                            continue;
                        }

                        // Reached only when stream_list reads as "null".
                        video.setHasStreams(false);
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
        });
    }

    /**
     * Names are listed in the same order as list, so the tapped position indexes straight back
     * into it.
     */
    private void showStreamChooser(final List<MovieLink> list, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);
        TextView textView = dialog.findViewById(R.id.stream_dialog_title);
        ListView listView = dialog.findViewById(R.id.stream_list_view);
        textView.setText("We have got multiple keys for " + title + ". Please select one");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getName());

        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, names);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The link may still need its token lookup, so playback can start after this
                // dialog has already closed.
                MovieAdapter.this.resolveStream(list.get(position));
                dialog.dismiss();
            }
        });
        listView.setAdapter(arrayAdapter);
        dialog.show();
    }

    /**
     * The preference holds a player index as a string, and "-1", also the default when nothing is
     * stored, means no default has been chosen yet.
     */
    void playStream(final MovieLink movieLink) {
        String prefs;
        // Any NullPointerException while reading the preference is printed, and the call returns
        // without playing.
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(R.string.key_default_player), "-1");
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        if (prefs.equals("-1")) {

            // A one-element array, so the anonymous listeners and PlayerDialogListener all read
            // and change the same selection; -1 means nothing has been picked.
            final int[] selected = {-1};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Choose Player");
            View view = View.inflate(this.context, R.layout.mediaplayerchoseralert, null);
            final ImageView mxPlayer = view.findViewById(R.id.mxplayer);
            final ImageView vitamo = view.findViewById(R.id.vitamo);
            final ImageView wuffyPlayer = view.findViewById(R.id.wuffyplayer);
            final ImageView bubbleupnpPlayer = view.findViewById(R.id.bubbleupnpplayer);
            final ImageView localcastPlayer = view.findViewById(R.id.localcastplayer);
            final ImageView lua = view.findViewById(R.id.lua);
            final ImageView webcastPlayer = view.findViewById(R.id.webcastplayer);
            final ImageView videoPlayer = view.findViewById(R.id.videoplayer);
            final ImageView android = view.findViewById(R.id.android);

            // Highlights the tapped player and remembers its index
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Indexes match launchPlayer: vitamo 0, videoplayer 1, android 2, mxplayer 3,
                    // wuffyplayer 4, lua 5, webcastplayer 6, localcastplayer 7, bubbleupnpplayer
                    // 8. Each branch clears the other eight backgrounds to 0 (transparent), so
                    // only one view is grey at a time, and the focus listener reads that grey as
                    // the selection mark.
                    int id = view.getId();
                    if (id == R.id.vitamo) {
                        vitamo.setBackgroundColor(Color.LTGRAY);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        selected[0] = 0;
                    } else if (id == R.id.videoplayer) {
                        videoPlayer.setBackgroundColor(Color.LTGRAY);
                        vitamo.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxPlayer.setBackgroundColor(0);
                        selected[0] = 1;
                    } else if (id == R.id.android) {
                        android.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        selected[0] = 2;
                    } else if (id == R.id.mxplayer) {
                        mxPlayer.setBackgroundColor(Color.LTGRAY);
                        webcastPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 3;
                    } else if (id == R.id.wuffyplayer) {
                        wuffyPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 4;
                    } else if (id == R.id.lua) {
                        lua.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 5;
                    } else if (id == R.id.webcastplayer) {
                        webcastPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 6;
                    } else if (id == R.id.localcastplayer) {
                        localcastPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        bubbleupnpPlayer.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        selected[0] = 7;
                    } else if (id == R.id.bubbleupnpplayer) {
                        bubbleupnpPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        wuffyPlayer.setBackgroundColor(0);
                        localcastPlayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        webcastPlayer.setBackgroundColor(0);
                        videoPlayer.setBackgroundColor(0);
                        selected[0] = 8;
                    }
                }
            };
            // Focus highlight, skipped for the currently selected player
            View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // A view marked LTGRAY by the click listener keeps its grey as focus comes and
                    // goes; other views turn yellow while focused and transparent when focus
                    // leaves, which shows the focused view during key navigation.
                    int color = 0;
                    Drawable drawable = view.getBackground();
                    if (drawable instanceof ColorDrawable) {
                        color = ((ColorDrawable) drawable).getColor();
                    }
                    if (color != Color.LTGRAY) {
                        if (hasFocus) {
                            view.setBackgroundColor(Color.YELLOW);
                        } else {
                            view.setBackgroundColor(0);
                        }
                    }
                }
            };
            // Each of the nine views gets both listeners; a view added to the layout needs both,
            // plus a branch in the click listener and in launchPlayer.
            vitamo.setOnFocusChangeListener(focusListener);
            videoPlayer.setOnFocusChangeListener(focusListener);
            android.setOnFocusChangeListener(focusListener);
            mxPlayer.setOnFocusChangeListener(focusListener);
            wuffyPlayer.setOnFocusChangeListener(focusListener);
            lua.setOnFocusChangeListener(focusListener);
            localcastPlayer.setOnFocusChangeListener(focusListener);
            webcastPlayer.setOnFocusChangeListener(focusListener);
            bubbleupnpPlayer.setOnFocusChangeListener(focusListener);
            vitamo.setOnClickListener(clickListener);
            videoPlayer.setOnClickListener(clickListener);
            android.setOnClickListener(clickListener);
            mxPlayer.setOnClickListener(clickListener);
            wuffyPlayer.setOnClickListener(clickListener);
            lua.setOnClickListener(clickListener);
            localcastPlayer.setOnClickListener(clickListener);
            webcastPlayer.setOnClickListener(clickListener);
            bubbleupnpPlayer.setOnClickListener(clickListener);
            // These builder listeners only create the two buttons: PlayerDialogListener replaces
            // the buttons' click handlers once the dialog shows, so those replacements run on a
            // tap, and with nothing selected they leave the dialog open.
            builder.setView(view).setPositiveButton("Always", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MovieAdapter.this.launchPlayer(selected[0], movieLink);
                }
            }).setNegativeButton("Just Once", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MovieAdapter.this.launchPlayer(selected[0], movieLink);
                }
            });
            AlertDialog dialog = builder.create();
            // getButton returns the buttons only once the dialog is shown, which is why the
            // handlers are swapped in an OnShowListener.
            dialog.setOnShowListener(new PlayerDialogListener(this, dialog, selected, movieLink));
            // Any exception while showing is printed, and the link is not played.
            try {
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // SaveChoiceListener stores String.valueOf of an index, so its values parse; a
            // non-numeric value would throw NumberFormatException, and numbers outside 0 to 7
            // reach the final launchPlayer branch.
            launchPlayer(Integer.parseInt(prefs), movieLink);
        }
    }

    @Override
    public int getItemCount() {
        return this.videos != null ? this.videos.size() : 0;
    }

    @Override
    public void onBindViewHolder(StreamViewHolder holder, int position) {
        final Category category = this.videos.get(position);
        holder.titleView.setText(category.getTitle());
        // Picasso loads the image asynchronously and shows the placeholder meanwhile; loading into
        // a recycled holder's ImageView replaces that view's earlier request.
        RequestCreator request = Picasso.get().load(category.getImage());
        request.placeholder(R.drawable.placeholder);
        request.into(holder.thumbnail);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search is handed to InterstitialAdRotator as a callback, so it runs when
                // that class invokes it, not directly on the tap; the category title is the search
                // text.
                InterstitialAdRotator.showInterstitial(context, () -> searchMovies(category.getTitle()));
            }
        });
    }

    /**
     * Keeps the given list without notifying the RecyclerView, so callers must call a notify
     * method themselves for the rows to refresh.
     */
    public void setVideos(ArrayList<Category> videos) {
        this.videos = videos;
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so that the row's layout params are built for it.
        return new StreamViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false));
    }


    /**
     * Created for each player dialog; PlayOnceListener and SaveChoiceListener read its
     * package-private fields, and selected is the same array the image click listener writes.
     */
    class PlayerDialogListener implements DialogInterface.OnShowListener {

        final MovieAdapter adapter;
        final AlertDialog dialog;
        final int[] selected;
        final MovieLink movieLink;

        PlayerDialogListener(MovieAdapter adapter, AlertDialog dialog, int[] selected, MovieLink movieLink) {
            this.adapter = adapter;
            this.dialog = dialog;
            this.selected = selected;
            this.movieLink = movieLink;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Positive is labelled Always and goes to SaveChoiceListener, which also stores the
            // choice; negative is Just Once and only plays.
            final Button positive = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            final Button negative = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            final View.OnClickListener positiveListener = new SaveChoiceListener(this);
            final View.OnClickListener negativeListener = new PlayOnceListener(this);
            positive.setOnClickListener(positiveListener);
            negative.setOnClickListener(negativeListener);
        }

    }
}
