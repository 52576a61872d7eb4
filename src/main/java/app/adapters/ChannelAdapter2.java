/*
 * Binds a list of Channel2 items into RecyclerView rows, each showing title, category, thumbnail,
 * a favorite marker and an options popup that adds the channel to or removes it from
 * FavoritesDatabase. A row tap first calls InterstitialAdRotator.showInterstitial. Its callback
 * then either lists several stream links in a chooser dialog or sends the single link straight to
 * handleStreamClick. Links ending in ".m3u8" pass through two chained HTTP posts
 * (StreamTokenCallback, then StreamFileCallback), which rewrite the link URL and then call
 * playStream; other links go to playStream directly. playStream launches the player index saved in
 * shared preferences, or shows a picker dialog whose buttons PlayerDialogShowListener rewires.
 */
package app.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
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

import app.database.FavoritesDatabase;
import app.models.Channel2;
import app.models.ChannelLink;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter2 extends RecyclerView.Adapter<ChannelAdapter2.ChannelViewHolder> {
    /**
     * Package-private because PositiveClickListener and NegativeClickListener read it to show
     * toasts, and PositiveClickListener also uses it to write preferences; it is also used here to
     * start activities, build dialogs and inflate rows.
     */
    Context context;
    /**
     * Created once in the constructor and queried on every bind and on every options-menu tap.
     */
    private FavoritesDatabase favorites;
    /**
     * getItemCount treats a null list as empty, so the adapter shows no rows until this holds
     * items.
     */
    private ArrayList<Channel2> channels;

    public ChannelAdapter2(Context context) {
        this.context = context;
        this.favorites = new FavoritesDatabase(context);
    }

    /**
     * Maps a player index to a launch path: 0 and 2 start in-app activities with the URL in the
     * "videoUrl" extra; 1 and 3 to 7 call PlayerLauncher and show its install dialog when the app
     * is missing; any other value, including 8, reaches the last branch. The indexes must stay in
     * step with those set by the picker's click listener in playStream and stored by
     * PositiveClickListener.
     */
    void launchPlayer(int selectedPlayerIndex, ChannelLink channelLink) {
        if (selectedPlayerIndex == 0) {
            Intent intent = new Intent(context, TVPlayActivity.class);
            intent.putExtra("videoUrl", channelLink.getUrl());
            context.startActivity(intent);
        } else if (selectedPlayerIndex == 1) {
            if (PlayerLauncher.isVideoPlayerInstalled(context))
                PlayerLauncher.playWithVideoPlayer(context, channelLink.getName(), channelLink.getUrl());
            else PlayerLauncher.showVideoPlayerInstallDialog(context);
        } else if (selectedPlayerIndex == 2) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("videoUrl", channelLink.getUrl());
            context.startActivity(intent);
        } else if (selectedPlayerIndex == 3) {
            // The MX Player package name is resolved at call time and only then checked for
            // installation.
            if (PlayerLauncher.isPackageInstalled(context, PlayerLauncher.resolveMxPlayerPackage(context)))
                PlayerLauncher.playWithMxPlayer(context, channelLink.getName(), channelLink.getUrl(), channelLink.getAgent(), channelLink.getToken());
            else PlayerLauncher.showMxPlayerInstallDialog(context);
        } else if (selectedPlayerIndex == 4) {
            if (PlayerLauncher.isWuffyInstalled(context))
                PlayerLauncher.playWithWuffy(context, channelLink.getName(), channelLink.getUrl(), channelLink.getAgent());
            else PlayerLauncher.showWuffyInstallDialog(context);
        } else if (selectedPlayerIndex == 5) {
            if (PlayerLauncher.isLuaPlayerInstalled(context))
                PlayerLauncher.playWithLuaPlayer(context, channelLink.getName(), channelLink.getUrl());
            else PlayerLauncher.showLuaPlayerInstallDialog(context);
        } else if (selectedPlayerIndex == 6) {
            if (PlayerLauncher.isWebVideoCastInstalled(context))
                PlayerLauncher.playWithWebVideoCast(context, channelLink.getName(), channelLink.getUrl(), channelLink.getAgent(), channelLink.getToken());
            else PlayerLauncher.showWebVideoCastInstallDialog(context);
        } else if (selectedPlayerIndex == 7) {
            if (PlayerLauncher.isLocalCastInstalled(context))
                PlayerLauncher.playWithLocalCast(context, channelLink.getName(), channelLink.getUrl());
            else PlayerLauncher.showLocalCastInstallDialog(context);
        } else {
            if (PlayerLauncher.isBubbleUpnpInstalled(context))
                PlayerLauncher.playWithBubbleUpnp(context, channelLink.getName(), channelLink.getUrl(), channelLink.getAgent(), channelLink.getToken());
            else PlayerLauncher.showBubbleUpnpInstallDialog(context);
        }
    }

    /**
     * Chooses the path by URL suffix; a null URL throws from endsWith. For ".m3u8" links, the
     * actual play happens later, in the HTTP response handlers, which change this same link's URL
     * before calling playStream.
     */
    private void handleStreamClick(ChannelLink link) {
        if (link.getUrl().endsWith(".m3u8")) {
            // The link's token is captured now so StreamTokenCallback can match it against the
            // server's token list.
            final String tokenId = link.getToken();
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            PayloadWrapper wrapper = new PayloadWrapper();
            // A fresh PayloadWrapper is turned into a JSON tree so "method_name" can be added
            // before encoding; the cast requires it to serialise as a JSON object.
            JsonObject data = (JsonObject) new Gson()
                    .toJsonTree(wrapper);
            data.addProperty("method_name", "token_data");
            requestParams.put("data",
                    PayloadWrapper.base64Encode(data.toString()));
            // The response goes to StreamTokenCallback; if the request fails, its empty onFailure
            // means nothing plays.
            client.post(AdConfig.dataUrl, requestParams, new StreamTokenCallback(this, tokenId, link));
        } else {
            playStream(link);
        }
    }

    /**
     * Shows one row per link, built in list order, so a tapped position indexes the same links
     * list directly.
     */
    private void showStreamChooser(final List<ChannelLink> links, String title) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);

        TextView dialogTitle = dialog.findViewById(R.id.stream_dialog_title);
        ListView listView = dialog.findViewById(R.id.stream_list_view);

        dialogTitle.setText("We have got multiple keys for " + title + ". Please select one");

        List<String> listItems = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            listItems.add(links.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Takes the chosen link through the same suffix check as a single-stream channel.
                handleStreamClick(links.get(position));
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /*--------------------------------------------------------------------------------------*/
    void playStream(ChannelLink link) {
        // The player index is stored as a string; "-1" means none is saved yet. If the lookup
        // throws NullPointerException, the method returns and nothing plays.
        String defValue = "-1";

        String defaultPlayer;
        try {
            defaultPlayer = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.key_default_player), defValue);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return;
        }

        // Example: with no saved value, the lookup returns "-1", so the picker appears; a saved
        // "3" goes to the else branch and launches MX Player without asking.
        if (defaultPlayer.equals(defValue)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Set a title for the custom layout
            builder.setTitle("Choose Player");

            // Get the custom alert dialog view widgets reference

            final int[] selectedPlayerIndex = {-1};// default value: no player chosen

            // The picker layout must contain all nine image views looked up below; findViewById
            // returns null for a missing id, and setting listeners on it would throw.
            View view = View.inflate(context, R.layout.mediaplayerchoseralert, null);

            ImageView mxPlayer = view.findViewById(R.id.mxplayer);
            ImageView vitamo = view.findViewById(R.id.vitamo);

            ImageView wuffyPlayer = view.findViewById(R.id.wuffyplayer);
            ImageView bubblePlayer = view.findViewById(R.id.bubbleupnpplayer);
            ImageView localCastPlayer = view.findViewById(R.id.localcastplayer);
            ImageView lua = view.findViewById(R.id.lua);

            ImageView webCastPlayer = view.findViewById(R.id.webcastplayer);
            ImageView videoPlayer = view.findViewById(R.id.videoplayer);
            ImageView androidPlayer = view.findViewById(R.id.android);

            // highlight the chosen player and remember its index
            View.OnClickListener optionMenuItemClickListener = v -> {
                // Each branch marks the tapped view LTGRAY, clears the other eight to 0
                // (transparent) and writes the index that launchPlayer expects: vitamo 0,
                // videoplayer 1, android 2, mxplayer 3, wuffyplayer 4, lua 5, webcastplayer 6,
                // localcastplayer 7, bubbleupnpplayer 8. The one-element array lets the lambda
                // write the choice and shares it with PlayerDialogShowListener.
                int id = v.getId();
                if (id == R.id.vitamo) {
                    vitamo.setBackgroundColor(Color.LTGRAY);
                    videoPlayer.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    mxPlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 0;
                } else if (id == R.id.videoplayer) {
                    videoPlayer.setBackgroundColor(Color.LTGRAY);
                    vitamo.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    mxPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 1;
                } else if (id == R.id.android) {
                    androidPlayer.setBackgroundColor(Color.LTGRAY);
                    mxPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 2;
                } else if (id == R.id.mxplayer) {
                    mxPlayer.setBackgroundColor(Color.LTGRAY);
                    webCastPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 3;
                } else if (id == R.id.wuffyplayer) {
                    wuffyPlayer.setBackgroundColor(Color.LTGRAY);
                    mxPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 4;
                } else if (id == R.id.lua) {
                    lua.setBackgroundColor(Color.LTGRAY);
                    mxPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 5;
                } else if (id == R.id.webcastplayer) {
                    webCastPlayer.setBackgroundColor(Color.LTGRAY);
                    mxPlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 6;
                } else if (id == R.id.localcastplayer) {
                    localCastPlayer.setBackgroundColor(Color.LTGRAY);
                    mxPlayer.setBackgroundColor(0);
                    bubblePlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 7;
                } else if (id == R.id.bubbleupnpplayer) {
                    bubblePlayer.setBackgroundColor(Color.LTGRAY);
                    mxPlayer.setBackgroundColor(0);
                    lua.setBackgroundColor(0);
                    androidPlayer.setBackgroundColor(0);
                    wuffyPlayer.setBackgroundColor(0);
                    localCastPlayer.setBackgroundColor(0);
                    vitamo.setBackgroundColor(0);
                    webCastPlayer.setBackgroundColor(0);
                    videoPlayer.setBackgroundColor(0);
                    selectedPlayerIndex[0] = 8;
                }
            };


            // focus highlight, skipped for the selected player
            View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
                // LTGRAY doubles as the "selected" marker, so this listener must use the same
                // color as the click listener. A non-color background counts as 0, so focus turns
                // it yellow.
                int currentColor = 0;
                Drawable background = v.getBackground();
                if (background instanceof ColorDrawable)
                    currentColor = ((ColorDrawable) background).getColor();
                if (currentColor != Color.LTGRAY) {
                    if (hasFocus) {
                        v.setBackgroundColor(Color.YELLOW);
                    } else {
                        v.setBackgroundColor(0);
                    }
                }
            };

            // Every one of the nine views gets both listeners; a new player view needs both, plus
            // a branch in each listener and in launchPlayer.
            vitamo.setOnFocusChangeListener(onFocusChangeListener);
            videoPlayer.setOnFocusChangeListener(onFocusChangeListener);
            androidPlayer.setOnFocusChangeListener(onFocusChangeListener);
            mxPlayer.setOnFocusChangeListener(onFocusChangeListener);
            wuffyPlayer.setOnFocusChangeListener(onFocusChangeListener);
            lua.setOnFocusChangeListener(onFocusChangeListener);
            localCastPlayer.setOnFocusChangeListener(onFocusChangeListener);
            webCastPlayer.setOnFocusChangeListener(onFocusChangeListener);
            bubblePlayer.setOnFocusChangeListener(onFocusChangeListener);

            vitamo.setOnClickListener(optionMenuItemClickListener);
            videoPlayer.setOnClickListener(optionMenuItemClickListener);
            androidPlayer.setOnClickListener(optionMenuItemClickListener);
            mxPlayer.setOnClickListener(optionMenuItemClickListener);
            wuffyPlayer.setOnClickListener(optionMenuItemClickListener);
            lua.setOnClickListener(optionMenuItemClickListener);
            localCastPlayer.setOnClickListener(optionMenuItemClickListener);
            webCastPlayer.setOnClickListener(optionMenuItemClickListener);
            bubblePlayer.setOnClickListener(optionMenuItemClickListener);

            // Set the custom layout as alert dialog view
            builder.setView(view);

            // Positive button click listener
            builder.setPositiveButton("Always", (dialogInterface, i) -> {
                // These handlers only make AlertDialog create the two buttons;
                // PlayerDialogShowListener replaces them once the dialog shows. The default
                // handlers would dismiss the dialog even when nothing is selected.
                launchPlayer(selectedPlayerIndex[0], link);
            });

            // Negative button click listener
            builder.setNegativeButton("Just Once", (dialogInterface, i) -> {
                launchPlayer(selectedPlayerIndex[0], link);
            });
            // Finally, create the alert dialog and show it
            final AlertDialog dialog = builder.create();

            // Replace the button handlers once the dialog is shown
            dialog.setOnShowListener(new PlayerDialogShowListener(this, dialog, selectedPlayerIndex, link));

            // If show throws, the exception is printed and no player starts.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A stored value that is not a number makes parseInt throw NumberFormatException here.
            launchPlayer(Integer.parseInt(defaultPlayer), link);
        }
    }

    /*--------------------------------------------------------------------------------------*/
    @Override
    public int getItemCount() {
        // Null-safe count; onBindViewHolder runs only for positions below this count.
        return channels != null ? channels.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        final Channel2 channel = channels.get(position);
        holder.nameView.setText(channel.getTitle());
        holder.categoryView.setText(channel.getCategory());

        // The placeholder stays until Picasso finishes loading the channel image into the
        // thumbnail.
        RequestCreator creator = Picasso.get().load(channel.getImage());
        creator.placeholder(R.drawable.placeholder);
        creator.into(holder.thumbnail);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("STREAM CLICK");
                // The stream handling runs inside the callback given to InterstitialAdRotator, so
                // it happens only when that class calls back. One stream goes straight to
                // handleStreamClick, several open the chooser, and none only prints a line.
                InterstitialAdRotator.showInterstitial(context, () -> {
                    if (channel.hasStreams()) {
                        if (channel.getStreams().size() > 1) {
                            showStreamChooser(channel.getStreams(), channel.getTitle());
                        } else
                            handleStreamClick(channel.getStreams().get(0));

                    } else {
                        System.out.println("we have to implemetsn");
                    }
                });
            }
        });

        // Every bind reads the whole favorites list and compares ids. The icon is hidden first
        // because holders are reused, and a row once marked favorite would otherwise keep its icon
        // for another channel.
        ArrayList<Channel2> favoriteChannels = favorites.getFavouriteChannels();
        holder.favoriteIcon.setVisibility(View.GONE);
        if (favoriteChannels.size() > 0)
            for (int i = 0; i < favoriteChannels.size(); i++) {
                if (favoriteChannels.get(i).getId().equals(channel.getId()))
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
            }

        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(context,
                        holder.optionsButton);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu);
                // The favorite state is checked when the popup opens, so only one of "add" and
                // "remove" is visible.
                Menu menu = popup.getMenu();
                if (favorites.isFavorite(channel.getId())) {
                    menu.findItem(R.id.option_add_favourite).setVisible(false);
                } else {
                    menu.findItem(R.id.option_remove_favourite).setVisible(false);
                }
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.option_remove_favourite:
                                // Only the database changes here; the row's favorite icon updates
                                // on its next bind.
                                favorites.remove(channel.getId());
                                Toast.makeText(context, context.getString(R.string.favourite_remove),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.option_add_favourite:
                                // Column values for the "channel" table, taken from the bound
                                // channel captured when the row was bound.
                                ContentValues values = new ContentValues();
                                values.put("id", channel.getId());
                                values.put("title", channel.getTitle());
                                values.put("image", channel.getImage());
                                values.put("category", channel.getCategory());
                                values.put("stream_url", channel.getStreamUrl());

                                favorites.insert("channel", values, null);
                                Toast.makeText(context, context.getString(R.string.favourite_add),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                        // Returns false for every item, reporting the click as not consumed to
                        // PopupMenu.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("SEARCH ADAPTER");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_home_channel_item, parent, false);
        return new ChannelViewHolder(itemView);
    }

    /**
     * Inner class that caches the row's views once per holder, so binding does no view lookups.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, favoriteIcon;
        TextView nameView, categoryView, optionsButton;
        LinearLayout rootLayout;

        ChannelViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            favoriteIcon = view.findViewById(R.id.channel_favorite);
            nameView = view.findViewById(R.id.text);
            categoryView = view.findViewById(R.id.textCategory);
            optionsButton = view.findViewById(R.id.textViewOptions);
            rootLayout = view.findViewById(R.id.rootLayout);
        }
    }
}
