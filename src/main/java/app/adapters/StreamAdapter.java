/*
 * Shows channels as rows with title, category, thumbnail, a favourite marker and an options menu
 * that adds the channel to or removes it from FavoritesDatabase. A row tap goes through
 * InterstitialAdRotator.showInterstitial, whose callback opens a list of the channel's links or
 * plays its only link. playStream sends .m3u8 links through a two-step token exchange in
 * TokenRequestCallback and TokenResponseHandler before they reach showPlayerChooser.
 * showPlayerChooser uses the saved default player or asks with a dialog, and launchPlayer turns
 * the chosen index into an activity or an external app.
 */
package app.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.R;
import com.oblarix.activities.PlayerLauncher;
import com.oblarix.activities.TVPlayActivity;
import com.oblarix.activities.VideoPlayActivity;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.InterstitialAdRotator;
import com.oblarix.utils.PayloadWrapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import app.database.FavoritesDatabase;
import app.models.Channel2;
import app.models.ChannelLink;

import java.util.ArrayList;
import java.util.List;

public class StreamAdapter extends RecyclerView.Adapter<StreamAdapter.StreamViewHolder> {

    /**
     * Package-private so the dialog button handlers can show toasts and read preferences through
     * it; also used here for intents, dialogs, toasts and the favourites database.
     */
    Context context;
    /**
     * Rows are bound by position from this list. It is kept by reference, so changes to it appear
     * after a notify call; a null list makes getItemCount return zero.
     */
    private ArrayList<Channel2> items;
    /**
     * Layout inflated for every row; it must contain all the IDs that StreamViewHolder looks up.
     */
    private int layoutId;
    private FavoritesDatabase favourites;

    public StreamAdapter(Context context, ArrayList<Channel2> items, int layoutId) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
        // One favourites database object per adapter, queried on every bind and each time an
        // options menu opens.
        this.favourites = new FavoritesDatabase(this.context);
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new StreamViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StreamViewHolder holder, int position) {

        // The click listeners below capture this channel, so each acts on the item bound at this
        // position when the row was bound.
        Channel2 channel = items.get(position);
        holder.titleText.setText(channel.getTitle());
        holder.categoryText.setText(channel.getCategory());
        // The placeholder drawable shows until the channel image has loaded into the thumbnail.
        RequestCreator request = Picasso.get().load(channel.getImage());
        request.placeholder(R.drawable.placeholder);
        request.into(holder.thumbnail);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel choice runs as the callback handed to showInterstitial, not directly
                // in the click.
                InterstitialAdRotator.showInterstitial(context, () -> {
                    // More than one link opens the link chooser and exactly one is played at once;
                    // a channel without streams only prints a console message.
                    if (channel.hasStreams()) {
                        if (channel.getStreams().size() > 1) {
                            showLinkChooser(channel.getStreams(), channel.getTitle());
                        } else {
                            playStream(channel.getStreams().get(0));
                        }
                    } else {
                        System.out.println("we have to implemetsn");
                    }
                });
            }
        });

        // Two-line titles get the small text size and one-line titles the medium size; any other
        // count leaves the size as it was, which on a reused row may have been set for an earlier
        // channel.
        if (holder.titleText.getLineCount() == 2) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bvp_text_size_small));
        } else if (holder.titleText.getLineCount() == 1) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bvp_text_size_medium));
        }
        // Reads the whole favourites list on every bind and compares ids with equals; a match
        // anywhere in the list shows the marker.
        ArrayList<Channel2> favouriteList = favourites.getFavouriteChannels();
        // Hidden first because holders are reused, so a row that showed the marker for a favourite
        // does not keep it for the next channel.
        holder.favoriteIcon.setVisibility(View.GONE);
        if (favouriteList.size() > 0) {
            for (int i = 0; i < favouriteList.size(); i++) {
                Channel2 favouriteChannel = favouriteList.get(i);
                if (favouriteChannel.getId().equals(channel.getId())) {
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //  Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(context, holder.optionsButton);
                //  Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu);
                Menu popupMenu = popup.getMenu();
                // Only one of the two options is offered: remove for a current favourite, add
                // otherwise.
                if (favourites.isFavorite(channel.getId())) {
                    popupMenu.findItem(R.id.option_add_favourite).setVisible(false);
                } else {
                    popupMenu.findItem(R.id.option_remove_favourite).setVisible(false);
                }
               popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {


                        switch (item.getItemId()) {
                            case R.id.option_add_favourite:
                                // The stored values mirror the channel's fields, and the row goes
                                // into the "channel" table.
                                ContentValues favoritesValues = new ContentValues();
                                favoritesValues.put("id", channel.getId());
                                favoritesValues.put("title", channel.getTitle());
                                favoritesValues.put("image", channel.getImage());
                                favoritesValues.put("category", channel.getCategory());
                                favoritesValues.put("stream_url", channel.getStreamUrl());
                                favourites.insert("channel", favoritesValues, null);
                                Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                                break;

                            case R.id.option_remove_favourite:
                                favourites.remove(channel.getId());
                                Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // Rebinding every row refreshes the favourite markers after either change,
                        // since each bind rereads the list.
                        notifyDataSetChanged();
                        return false;
                    }
                });
                popup.show();//showing popup menu
            }
        });

    }

    /**
     * Dispatches on the index. 0 starts TVPlayActivity and 2 starts VideoPlayActivity, both with
     * the URL as the "videoUrl" extra. 1 and 3 through 7 hand the link to an external app through
     * PlayerLauncher, or show that app's install dialog when its check fails. Every other value, 8
     * and -1 included, reaches the last branch. The indices follow the tile order in
     * showPlayerChooser, from R.id.vitamo as 0 to R.id.bubbleupnpplayer as 8, and also apply to
     * the saved default player.
     */
    void launchPlayer(int player, ChannelLink item) {
        if (player == 0) {
            Intent intent = new Intent(context, TVPlayActivity.class);
            intent.putExtra("videoUrl", item.getUrl());
            context.startActivity(intent);
        } else if (player == 1) {
            if (PlayerLauncher.isVideoPlayerInstalled(context)) {
                PlayerLauncher.playWithVideoPlayer(context, item.getName(), item.getUrl());
            } else {
                PlayerLauncher.showVideoPlayerInstallDialog(context);
            }
        } else if (player == 2) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("videoUrl", item.getUrl());
            context.startActivity(intent);
        } else if (player == 3) {
            if (PlayerLauncher.isPackageInstalled(context, PlayerLauncher.resolveMxPlayerPackage(context))) {
                // Some targets also get the link's agent and token; the others get only its name
                // and URL.
                PlayerLauncher.playWithMxPlayer(context, item.getName(), item.getUrl(), item.getAgent(), item.getToken());
            } else {
                PlayerLauncher.showMxPlayerInstallDialog(context);
            }
        } else if (player == 4) {
            if (PlayerLauncher.isWuffyInstalled(context)) {
                PlayerLauncher.playWithWuffy(context, item.getName(), item.getUrl(), item.getAgent());
            } else {
                PlayerLauncher.showWuffyInstallDialog(context);
            }
        } else if (player == 5) {
            if (PlayerLauncher.isLuaPlayerInstalled(context)) {
                PlayerLauncher.playWithLuaPlayer(context, item.getName(), item.getUrl());
            } else {
                PlayerLauncher.showLuaPlayerInstallDialog(context);
            }
        } else if (player == 6) {
            if (PlayerLauncher.isWebVideoCastInstalled(context)) {
                PlayerLauncher.playWithWebVideoCast(context, item.getName(), item.getUrl(), item.getAgent(), item.getToken());
            } else {
                PlayerLauncher.showWebVideoCastInstallDialog(context);
            }
        } else if (player == 7) {
            if (PlayerLauncher.isLocalCastInstalled(context)) {
                PlayerLauncher.playWithLocalCast(context, item.getName(), item.getUrl());
            } else {
                PlayerLauncher.showLocalCastInstallDialog(context);
            }
        } else {  //Bubble Upnp Player
            if (PlayerLauncher.isBubbleUpnpInstalled(context)) {
                PlayerLauncher.playWithBubbleUpnp(context, item.getName(), item.getUrl(), item.getAgent(), item.getToken());
            } else {
                PlayerLauncher.showBubbleUpnpInstallDialog(context);
            }
        }

    }

    /**
     * Decides whether a link needs a token first. The test is a case-sensitive suffix match on the
     * whole URL, so ".../live.m3u8" is exchanged, while ".../live.m3u8?x=1" or ".M3U8" goes
     * straight to the player chooser.
     */
    private void playStream(ChannelLink item) {
        if (item.getUrl().endsWith(".m3u8")){
            // Must not be null, because TokenRequestCallback calls equals on it when matching the
            // token list.
            String tokenId = item.getToken();
            com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();

            RequestParams params = new RequestParams();

            // Builds the request body: the PayloadWrapper fields as a JSON object plus method_name
            // "token_data", Base64-encoded by PayloadWrapper and sent as the single "data" form
            // field. The cast requires PayloadWrapper to serialize to a JSON object.
            Gson gson = new Gson();
            PayloadWrapper payloadWrapper = new PayloadWrapper();

            JsonObject jsonObject = (JsonObject) gson.toJsonTree(payloadWrapper);
            jsonObject.addProperty("method_name", "token_data");

            params.put("data", PayloadWrapper.base64Encode(jsonObject.toString()));

            // The exchange appends the token to a copy, so the channel's link keeps its .m3u8 URL
            // and the next play fetches a new token.
            httpClient.post(AdConfig.dataUrl, params, new TokenRequestCallback(this, tokenId,
                    new ChannelLink(null, item.getName(), item.getUrl(), tokenId, item.getAgent())));
        } else {
            showPlayerChooser(item);
        }


    }


    /**
     * Shows a dialog without a title bar that lists the links by name. Names are added in list
     * order, so the tapped position indexes links directly.
     */
    private void showLinkChooser(final List<ChannelLink> links, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);


        TextView dialog_heading = dialog.findViewById(R.id.stream_dialog_title);
        ListView listView = dialog.findViewById(R.id.stream_list_view);
        dialog_heading.setText("We Have Got Multiple Links For " + title + ". Please Select One");

        List<String> linkList = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            linkList.add(links.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, linkList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelLink item = links.get(position);
                playStream(item);
                // Dismissed once playStream returns; for a token exchange, the player choice
                // appears later from the response handler.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Uses the default player saved by the confirm handler when one exists and opens the chooser
     * dialog otherwise. The preference holds the index as a string and defaults to "-1" when
     * unset.
     */
    void showPlayerChooser(final ChannelLink item) {
        String defaultPlayer;
        try {
            defaultPlayer = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_default_player), "-1");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return;
        }


        if (defaultPlayer.equals("-1")) {
            // A one-element array lets the anonymous listeners below update the pick. It is also
            // handed to PlayerDialogListener, so the button handlers read the same value; -1 means
            // nothing is picked.
            final int selection[] = new int[1];
            selection[0] = -1;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Choose Player");
            View dialog_view = View.inflate(context, R.layout.mediaplayerchoseralert, null);
            final ImageView vitamo = dialog_view.findViewById(R.id.vitamo);
            final ImageView videoplayer = dialog_view.findViewById(R.id.videoplayer);
            final ImageView android = dialog_view.findViewById(R.id.android);
            final ImageView mxplayer = dialog_view.findViewById(R.id.mxplayer);
            final ImageView wuffyplayer = dialog_view.findViewById(R.id.wuffyplayer);
            final ImageView lua = dialog_view.findViewById(R.id.lua);
            final ImageView localcastplayer = dialog_view.findViewById(R.id.localcastplayer);
            final ImageView webcastplayer = dialog_view.findViewById(R.id.webcastplayer);
            final ImageView bubbleupnpplayer = dialog_view.findViewById(R.id.bubbleupnpplayer);

            // A tile click greys that tile, sets the other eight to transparent and records the
            // tile's index as used by launchPlayer. Only one tile is grey at a time.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.vitamo:
                            vitamo.setBackgroundColor(Color.LTGRAY);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 0;
                            break;
                        case R.id.videoplayer:
                            videoplayer.setBackgroundColor(Color.LTGRAY);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 1;
                            break;
                        case R.id.android:
                            android.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 2;
                            break;
                        case R.id.mxplayer:
                            mxplayer.setBackgroundColor(Color.LTGRAY);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 3;
                            break;
                        case R.id.wuffyplayer:
                            wuffyplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 4;
                            break;
                        case R.id.lua:
                            lua.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 5;
                            break;
                        case R.id.webcastplayer:
                            webcastplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 6;
                            break;
                        case R.id.localcastplayer:
                            localcastplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 7;
                            break;
                        case R.id.bubbleupnpplayer:
                            bubbleupnpplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            selection[0] = 8;
                            break;
                    }
                }
            };
            // Focus highlight for the tiles, for example when moving with directional keys. A tile
            // that is not the grey selection takes the focus color on focus and turns transparent
            // when focus leaves, while the selected tile stays grey. A background that is not a
            // ColorDrawable counts as transparent.
            View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Drawable background = v.getBackground();
                    int color = Color.TRANSPARENT;
                    if (background instanceof ColorDrawable)
                        color = ((ColorDrawable) background).getColor();
                    if (color != Color.LTGRAY) {
                        if (hasFocus)
                            v.setBackgroundColor(Color.parseColor("#FFA101"));
                        else
                            v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            };
            vitamo.setOnFocusChangeListener(onFocusChangeListener);
            videoplayer.setOnFocusChangeListener(onFocusChangeListener);
            android.setOnFocusChangeListener(onFocusChangeListener);
            mxplayer.setOnFocusChangeListener(onFocusChangeListener);
            wuffyplayer.setOnFocusChangeListener(onFocusChangeListener);
            lua.setOnFocusChangeListener(onFocusChangeListener);
            localcastplayer.setOnFocusChangeListener(onFocusChangeListener);
            webcastplayer.setOnFocusChangeListener(onFocusChangeListener);
            bubbleupnpplayer.setOnFocusChangeListener(onFocusChangeListener);
            vitamo.setOnClickListener(onClickListener);
            videoplayer.setOnClickListener(onClickListener);
            android.setOnClickListener(onClickListener);
            mxplayer.setOnClickListener(onClickListener);
            wuffyplayer.setOnClickListener(onClickListener);
            lua.setOnClickListener(onClickListener);
            localcastplayer.setOnClickListener(onClickListener);
            webcastplayer.setOnClickListener(onClickListener);
            bubbleupnpplayer.setOnClickListener(onClickListener);
            // PlayerDialogListener replaces the click handling of these buttons when the dialog
            // shows, so the confirm and just-once handlers, which check for -1, are the ones that
            // launch.
            builder.setView(dialog_view).setPositiveButton("Always", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchPlayer(selection[0], item);
                }
            }).setNegativeButton("Just Once", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchPlayer(selection[0], item);
                }
            });

            final AlertDialog dialog = builder.create();
            // Set before show so the button handlers are in place as soon as the dialog appears.
            dialog.setOnShowListener(new PlayerDialogListener(this, dialog, selection, item));

            // Any exception from show is printed, and then no dialog appears.
            try {
                dialog.show();
            } catch (Exception exc) {
                exc.printStackTrace();
            }

        } else {
            // With a saved default the dialog is skipped, and the stored string is parsed back to
            // the index launchPlayer expects; a stored value that is not an integer makes parseInt
            // throw.
            launchPlayer(Integer.parseInt(defaultPlayer), item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != items ? items.size() : 0;
    }


    /**
     * Looks up the row's views once per inflated layout. An ID missing from the layout leaves its
     * field null, and binding then fails; rootLayout must be a LinearLayout.
     */
    class StreamViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView favoriteIcon;
        TextView titleText;
        TextView categoryText;
        TextView optionsButton;
        LinearLayout rootLayout;

        StreamViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image);
            favoriteIcon = itemView.findViewById(R.id.channel_favorite);
            titleText = itemView.findViewById(R.id.text);
            categoryText = itemView.findViewById(R.id.textCategory);
            optionsButton = itemView.findViewById(R.id.textViewOptions);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }

    }
}
