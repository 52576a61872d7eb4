/*
 * Binds movie categories as rows with a title, a Picasso thumbnail and a favourite badge drawn
 * from FavoritesDatabase, and plays a stream when a row is tapped. A tap first goes through
 * InterstitialAdRotator, whose callback either offers a chooser of a category's links or resolves
 * its single link. resolveStream sends .m3u8 links through a two-step token exchange over
 * AsyncHttpClient, appends the decoded token to a copy of the URL and hands it on; other links go
 * straight on. playWithDefaultPlayer reads a stored player index from the default
 * SharedPreferences, or asks the user for one in a dialog, and playWithPlayer maps that index to
 * an in-app activity or an external player app. The indices written by the chooser dialog, stored
 * in preferences and read by playWithPlayer must stay in step.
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
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.InterstitialAdRotator;
import com.oblarix.utils.PayloadWrapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import app.database.FavoritesDatabase;
import app.models.Category;
import app.models.MovieLink;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StreamListAdapter extends RecyclerView.Adapter<StreamListAdapter.ChannelViewHolder> {
    Context                 context;
    private ArrayList<Category> movies;
    /**
     * One database helper per adapter; the favourites are read through it again on every row bind.
     */
    private FavoritesDatabase   helper;

    public StreamListAdapter(Context ctx, ArrayList<Category> data) {
        movies = data;
        context = ctx;
        helper = new FavoritesDatabase(context);
    }

    /**
     * Maps a player index to a launch: 0 and 2 start the in-app TVPlayActivity and
     * VideoPlayActivity, 1 and 3 to 7 launch the matching external app through PlayerLauncher, and
     * any other value, 8 included, goes to BubbleUpnp. When an external app is not installed, its
     * install dialog is shown instead and nothing plays. The numbers match the ones set by the
     * chooser's click listener, so renumbering one side breaks the other.
     */
    private void playWithPlayer(int selected, MovieLink movieLink) {
        if (selected == 0) {

            Intent intent = new Intent(context, TVPlayActivity.class);
            intent.putExtra("videoUrl", movieLink.getUrl());
            context.startActivity(intent);
        } else if (selected == 1) {

            // Checked before each launch so an absent app leads to its install dialog rather than
            // a failed intent.
            if (PlayerLauncher.isVideoPlayerInstalled(context)) {
                PlayerLauncher.playWithVideoPlayer(context, movieLink.getName(), movieLink.getUrl());
            } else {
                PlayerLauncher.showVideoPlayerInstallDialog(context);
            }
        } else if (selected == 2) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("videoUrl", movieLink.getUrl());
            context.startActivity(intent);
        } else if (selected == 3) {
            // The MX package is resolved first because the installed check and the launch both
            // depend on which package name applies on this device.
            String client = PlayerLauncher.resolveMxPlayerPackage(context);
            if (PlayerLauncher.isPackageInstalled(context, client)) {
                // Only the MX, WebVideoCast and BubbleUpnp launches get both the link id and the
                // token; Wuffy gets only the id and the others get only name and URL.
                PlayerLauncher.playWithMxPlayer(context, movieLink.getName(), movieLink.getUrl(),
                                             movieLink.getId(), movieLink.getToken());
            } else {
                PlayerLauncher.showMxPlayerInstallDialog(context);
            }
        } else if (selected == 4) {
            if (PlayerLauncher.isWuffyInstalled(context)) {
                PlayerLauncher.playWithWuffy(context, movieLink.getName(), movieLink.getUrl(),
                                             movieLink.getId());
            } else {
                PlayerLauncher.showWuffyInstallDialog(context);
            }
        } else if (selected == 5) {
            if (PlayerLauncher.isLuaPlayerInstalled(context)) {

                PlayerLauncher.playWithLuaPlayer(context, movieLink.getName(), movieLink.getUrl());
            } else {
                PlayerLauncher.showLuaPlayerInstallDialog(context);
            }
        } else if (selected == 6) {
            if (PlayerLauncher.isWebVideoCastInstalled(context)) {

                PlayerLauncher.playWithWebVideoCast(context, movieLink.getName(), movieLink.getUrl(),
                                             movieLink.getId(), movieLink.getToken());
            } else {
                PlayerLauncher.showWebVideoCastInstallDialog(context);
            }
        } else if (selected == 7) {
            if (PlayerLauncher.isLocalCastInstalled(context)) {

                PlayerLauncher.playWithLocalCast(context, movieLink.getName(), movieLink.getUrl());

            } else {
                PlayerLauncher.showLocalCastInstallDialog(context);
            }
        } else {
            if (PlayerLauncher.isBubbleUpnpInstalled(context)) {

                PlayerLauncher.playWithBubbleUpnp(context, movieLink.getName(), movieLink.getUrl(),
                                             movieLink.getId(), movieLink.getToken());

            } else {
                PlayerLauncher.showBubbleUpnpInstallDialog(context);
            }
        }
    }

    /**
     * Only a URL ending exactly in ".m3u8" goes through the token exchange; anything else,
     * including an m3u8 URL followed by a query string, is passed straight to
     * playWithDefaultPlayer.
     */
    private void resolveStream(MovieLink selectedLink) {
        // The exchange appends the token to a copy, so the movie's link keeps its .m3u8 URL
        // and the next play fetches a new token.
        final MovieLink movieLink = new MovieLink(selectedLink.getId(), selectedLink.getName(),
                selectedLink.getUrl(), selectedLink.getToken(), selectedLink.getAgent());
        if (movieLink.getUrl().endsWith(".m3u8")) {

            // Captured as final so the response handler can compare it against the t_id of each
            // entry in the token list.
            final String tokenId = movieLink.getToken();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            // The request body is a new PayloadWrapper serialised by Gson with method_name added,
            // turned into a JSON string, base64-encoded by PayloadWrapper and sent as the form
            // field "data".
            JsonObject object = (JsonObject) new com.google.gson.Gson().toJsonTree(new PayloadWrapper());
            object.addProperty("method_name", "token_data");

            params.put("data", PayloadWrapper.base64Encode(object.toString()));

            // The post is asynchronous, so resolveStream returns at once and playback starts, if
            // at all, from the success callback later.
            client.post(AdConfig.dataUrl,
                     params,
                     new AsyncHttpResponseHandler() {


                         @Override
                         public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                             // The response bytes are turned into text with the platform's default
                             // charset before JSON parsing.
                             String jsonString = new String(data);
                             JSONObject jsonObject = null;
                             try {
                                 jsonObject = new JSONObject(jsonString);
                                 // Expects a top-level "SNAPPYTV" object holding a "token_list"
                                 // array; a missing key or a wrong type throws JSONException,
                                 // which is caught below and nothing plays.
                                 JSONObject snappyObject = jsonObject.getJSONObject("SNAPPYTV");
                                 JSONArray tokenArray = snappyObject.getJSONArray("token_list");
                                 // An empty token list matches nothing, so no second request is
                                 // made and nothing plays.
                                 if (tokenArray.length() > 0) {
                                     for (int i = 0; i < tokenArray.length(); i++) {
                                         JSONObject obj = tokenArray.getJSONObject(i);
                                         // The loop keeps going after a match, so every entry with
                                         // this t_id sends its own token request and each reply
                                         // starts its own playback.
                                         if (tokenId.equals(obj.getString("t_id"))) {
                                             String tokenLink = obj.getString("token_link");

                                             // The second request repeats the same token_data
                                             // payload but goes to the token_link found in the
                                             // list entry instead of the configured data URL.
                                             AsyncHttpClient tokenClient = new AsyncHttpClient();
                                             RequestParams tokenParams = new RequestParams();

                                             JsonObject tokenPayload =
                                                 (JsonObject) new com.google.gson.Gson().toJsonTree(
                                                     new PayloadWrapper());
                                             tokenPayload.addProperty("method_name", "token_data");

                                             tokenParams.put("data", PayloadWrapper.base64Encode(
                                                 tokenPayload.toString()));

                                             tokenClient.post(tokenLink,
                                                       tokenParams,
                                                       new AsyncHttpResponseHandler() {

                                                           @Override
                                                           public void onSuccess(
                                                               int statusCode,
                                                               Header[] headers,
                                                               byte[] data) {
                                                               String jsonString =
                                                                   new String(data);
                                                               // Holds the m3u8 URL before the token is appended;
                                                               // it is read from the copy, which never carries an
                                                               // earlier token.
                                                               String newUrl =
                                                                   movieLink.getUrl();
                                                               StringBuilder builder =
                                                                   new StringBuilder(
                                                                       jsonString);

                                                               // Drop the characters at offsets 10, 22, 34, 46 and 58 counted from the end
                                                               int strLength =
                                                                   jsonString.length() -
                                                                   1;
                                                               // count is the distance from the end of the reply,
                                                               // so with a 70-character reply the loop starts at
                                                               // index 69 and removes indices 59, 47, 35, 23 and
                                                               // 11; a reply of 10 characters or fewer loses
                                                               // nothing.
                                                               int count = 0;
                                                               for (int indexOfChar =
                                                                        strLength;
                                                                    indexOfChar >= 0;
                                                                    indexOfChar--) {

                                                                   // Walking backwards means a deletion only shifts
                                                                   // characters already visited, so the indices still
                                                                   // to come keep pointing into the unchanged part of
                                                                   // the reply.
                                                                   if (count ==
                                                                       10 ||
                                                                       count ==
                                                                       22 ||
                                                                       count ==
                                                                       34 ||
                                                                       count ==
                                                                       46 ||
                                                                       count ==
                                                                       58) {
                                                                       builder.deleteCharAt(
                                                                           indexOfChar);
                                                                   }
                                                                   count++;
                                                               }
                                                               jsonString =
                                                                   builder.toString();
                                                               // The cleaned reply is appended directly to the URL
                                                               // with no separator added, so the reply has to bring
                                                               // its own.
                                                               movieLink.setUrl(
                                                                   newUrl + jsonString);
                                                               // The copied link, now carrying the token, goes
                                                               // through the normal player choice just as a
                                                               // non-m3u8 link would.
                                                               playWithDefaultPlayer(
                                                                   movieLink);
                                                               System.out.println(
                                                                   "Stream url m3u8" +
                                                                   movieLink.getUrl());
                                                           }

                                                           // A failed token request is ignored, so the user
                                                           // sees no message and no playback.
                                                           @Override
                                                           public void onFailure(
                                                               int statusCode,
                                                               Header[] headers,
                                                               byte[] data,
                                                               Throwable throwable) {

                                                           }

                                                           @Override
                                                           public void onStart() {
                                                               super.onStart();
                                                           }
                                                       });


                                         }
                                     }
                                 }
                             } catch (JSONException e) {
                                 // Malformed JSON is only printed to the log, and nothing plays.
                                 e.printStackTrace();
                             }
                         }

                         @Override
                         public void onFailure(int statusCode, Header[] headers,
                                       byte[] data, Throwable error) {

                         }

                         @Override
                         public void onStart() {
                             super.onStart();
                         }
                     });


        } else {
            // Non-m3u8 links skip the token exchange, but they still go through the copy made
            // above.
            playWithDefaultPlayer(movieLink);
        }
    }

    /**
     * Shows a dialog listing each link by name; keys is built in the same order as links, so a
     * tapped list position is also the index of its link.
     */
    private void showKeyChooser(final List<MovieLink> links, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);

        TextView streamDialogTitle = dialog.findViewById(R.id.stream_dialog_title);
        ListView lv = dialog.findViewById(R.id.stream_list_view);

        // title is inserted into the prompt as given, so a null title shows as the text "null".
        streamDialogTitle.setText("We have got multiple keys for " + title + ". Please select one");
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            keys.add(links.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                                          android.R.layout.simple_list_item_1,
                                                          keys);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen link is resolved before the dialog closes; because the resolve is
                // asynchronous, the dialog is gone long before any player starts.
                resolveStream(links.get(position));
                dialog.dismiss();
            }
        });
        lv.setAdapter(adapter);
        dialog.show();
    }


    /**
     * A stored preference decides the player straight away; without one, a chooser dialog asks for
     * it and can store the answer so later plays skip the dialog.
     */
    private void playWithDefaultPlayer(final MovieLink movieLink) {
        String defaultPlayer;
        // Any NullPointerException raised while reading the preference is printed and the method
        // returns without playing.
        try {
            defaultPlayer = PreferenceManager.getDefaultSharedPreferences(context)
                                             .getString(
                                                 context.getString(R.string.key_default_player),
                                                 "-1");
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }
        // "-1" is the default returned when no player has been stored yet, and it is the only
        // value that opens the chooser.
        if (defaultPlayer.equals("-1")) {

            // A one-element array so the anonymous listeners below can change the choice; -1 means
            // nothing has been picked yet.
            final int[] selected = {-1};
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Choose Player");
            View dialogView = View.inflate(context, R.layout.mediaplayerchoseralert, null);

            final ImageView mxPlayer = dialogView.findViewById(R.id.mxplayer);
            final ImageView vitamo = dialogView.findViewById(R.id.vitamo);
            final ImageView wuffy = dialogView.findViewById(R.id.wuffyplayer);
            final ImageView bubbleUpnpPlayer = dialogView.findViewById(R.id.bubbleupnpplayer);
            final ImageView localCastPlayer = dialogView.findViewById(R.id.localcastplayer);
            final ImageView lua = dialogView.findViewById(R.id.lua);
            final ImageView webCast = dialogView.findViewById(R.id.webcastplayer);
            final ImageView videoPlayer = dialogView.findViewById(R.id.videoplayer);
            final ImageView android = dialogView.findViewById(R.id.android);
            // Each branch marks the tapped icon light grey, clears the other eight to transparent
            // and stores its index: vitamo 0, videoplayer 1, android 2, mxplayer 3, wuffyplayer 4,
            // lua 5, webcastplayer 6, localcastplayer 7, bubbleupnpplayer 8.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.vitamo) {
                        vitamo.setBackgroundColor(Color.LTGRAY);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 0;
                    } else if (v.getId() == R.id.videoplayer) {
                        videoPlayer.setBackgroundColor(Color.LTGRAY);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 1;
                    } else if (v.getId() == R.id.android) {
                        android.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 2;
                    } else if (v.getId() == R.id.mxplayer) {
                        mxPlayer.setBackgroundColor(Color.LTGRAY);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 3;
                    } else if (v.getId() == R.id.wuffyplayer) {
                        wuffy.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 4;

                    } else if (v.getId() == R.id.lua) {
                        lua.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 5;
                    } else if (v.getId() == R.id.webcastplayer) {
                        webCast.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 6;
                    } else if (v.getId() == R.id.localcastplayer) {
                        localCastPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        bubbleUpnpPlayer.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 7;
                    } else if (v.getId() == R.id.bubbleupnpplayer) {
                        bubbleUpnpPlayer.setBackgroundColor(Color.LTGRAY);
                        mxPlayer.setBackgroundColor(Color.TRANSPARENT);
                        lua.setBackgroundColor(Color.TRANSPARENT);
                        android.setBackgroundColor(Color.TRANSPARENT);
                        wuffy.setBackgroundColor(Color.TRANSPARENT);
                        localCastPlayer.setBackgroundColor(Color.TRANSPARENT);
                        vitamo.setBackgroundColor(Color.TRANSPARENT);
                        webCast.setBackgroundColor(Color.TRANSPARENT);
                        videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                        selected[0] = 8;
                    }
                }
            };

            // Highlight the focused player unless it is the selected one
            View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A background that is not a plain colour counts as transparent, so any icon
                    // without LTGRAY gets yellow on focus and transparent when focus leaves it.
                    int color = Color.TRANSPARENT;
                    Drawable background = v.getBackground();
                    if (background instanceof ColorDrawable) {
                        color = ((ColorDrawable) background).getColor();
                    }
                    // LTGRAY marks the selected icon, so skipping it keeps focus changes from
                    // wiping out the selection highlight when a remote moves across it.
                    if (color != Color.LTGRAY) {
                        if (hasFocus) {
                            v.setBackgroundColor(Color.YELLOW);
                        } else {
                            v.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            };
            // Focus listeners make the choice usable with a remote's D-pad, where focus moves
            // between icons before any click.
            vitamo.setOnFocusChangeListener(listener);
            videoPlayer.setOnFocusChangeListener(listener);
            android.setOnFocusChangeListener(listener);
            mxPlayer.setOnFocusChangeListener(listener);
            wuffy.setOnFocusChangeListener(listener);
            lua.setOnFocusChangeListener(listener);
            localCastPlayer.setOnFocusChangeListener(listener);
            webCast.setOnFocusChangeListener(listener);
            bubbleUpnpPlayer.setOnFocusChangeListener(listener);

            vitamo.setOnClickListener(clickListener);
            videoPlayer.setOnClickListener(clickListener);
            android.setOnClickListener(clickListener);
            mxPlayer.setOnClickListener(clickListener);
            wuffy.setOnClickListener(clickListener);
            lua.setOnClickListener(clickListener);
            localCastPlayer.setOnClickListener(clickListener);
            webCast.setOnClickListener(clickListener);
            bubbleUpnpPlayer.setOnClickListener(clickListener);

            // These handlers are replaced by the button listeners set in onShow below, and that
            // replacement is what lets the dialog stay open when no player has been picked.
            alertDialog.setView(dialogView).setPositiveButton("Always",
                                                              new DialogInterface.OnClickListener() {
                                                                  public void onClick(
                                                                      DialogInterface dialog,
                                                                      int id) {

                                                                      playWithPlayer(selected[0],
                                                                                     movieLink);
                                                                  }
                                                              })
                                           .setNegativeButton("Just Once",
                                                              new DialogInterface.OnClickListener() {
                                                                  public void onClick(
                                                                      DialogInterface dialog,
                                                                      int id) {

                                                                      playWithPlayer(selected[0],
                                                                                     movieLink);
                                                                  }
                                                              });


            // The button listeners are set in onShow because getButton only returns the buttons
            // once the dialog has been shown.
            final AlertDialog dialog = alertDialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button b1 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // With nothing picked, a toast asks for a choice and the dialog stays
                            // open for another try.
                            if (selected[0] == -1) {
                                Toast.makeText(context,
                                               "Please select a player",
                                               Toast.LENGTH_SHORT).show();
                            } else {

                                // "Always" stores the index as a string, so the next play reads
                                // it, skips the dialog and goes straight to playWithPlayer through
                                // parseInt.
                                PreferenceManager.getDefaultSharedPreferences(context)
                                                 .edit()
                                                 .putString(
                                                     context.getString(R.string.key_default_player),
                                                     String.valueOf(selected[0]))
                                                 .apply();
                                Toast.makeText(context,
                                               "Video player can be changed in the app settings",
                                               Toast.LENGTH_LONG).show();
                                // Plays with the chosen index right after storing it, then closes
                                // the dialog.
                                playWithPlayer(selected[0],
                                               movieLink);
                                dialog.dismiss();
                            }
                        }
                    });
                    b1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (selected[0] == -1) {
                                Toast.makeText(context,
                                               "Please select a player",
                                               Toast.LENGTH_SHORT).show();
                            } else {

                                // "Just Once" plays with the choice without storing it, so the
                                // dialog appears again on the next play.
                                playWithPlayer(selected[0],
                                               movieLink);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            // Any exception from showing the dialog is printed, and the user then gets no dialog
            // and no playback.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The stored string is parsed back to the index saved by the "Always" button; a value
            // outside 0 to 7 falls to the BubbleUpnp branch of playWithPlayer.
            playWithPlayer(Integer.parseInt(defaultPlayer), movieLink);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return movies != null ? movies.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        final Category category = movies.get(position);
        holder.title.setText(category.getTitle());

        RequestCreator creator = Picasso.get().load(category.getImage());
        creator.placeholder(R.drawable.placeholder);
        creator.into(holder.thumbnail);
        // The stream is chosen only in the callback passed to InterstitialAdRotator, so playback
        // waits for the rotator to run that callback.
        holder.rootLayout.setOnClickListener(v -> {

            InterstitialAdRotator.showInterstitial(context, () -> {
                // A category without multiple streams only prints a message to the log, and
                // nothing plays.
                if (category.hasMultipleStreams()) {

                    // More than one link opens the chooser; otherwise the first link is resolved
                    // directly.
                    if (category.getLinks()
                                .size() > 1) {
                        showKeyChooser(category.getLinks(), category.getTitle());
                    } else {
                        resolveStream(category.getLinks()
                                              .get(0));
                    }
                } else {

                    System.out.println("we have to implemetsn");
                }
            });

        });
        // Favourites are read from the database on every bind, and the badge is hidden first
        // because a recycled holder may still show it from an earlier row.
        ArrayList<Category> favorites = helper.getFavouriteMovies();
        holder.favoriteIcon.setVisibility(View.GONE);

        if (favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                // Ids are compared with equals, and the badge shows if any favourite has this
                // category's id.
                if (favorites.get(i)
                             .getId()
                             .equals(category.getId())) {
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Unlike CategoryAdapter, the row layout is fixed here rather than passed in.
        View itemView =
            LayoutInflater.from(viewGroup.getContext())
                          .inflate(R.layout.row_home_channel_item, viewGroup, false);
        return new ChannelViewHolder(itemView);
    }

    /**
     * Caches the thumbnail, title, favourite badge and clickable root views of one
     * row_home_channel_item row.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView  thumbnail;
        TextView   title;
        ImageView  favoriteIcon;
        LinearLayout rootLayout;

        ChannelViewHolder(View view) {
            super(view);
            favoriteIcon = view.findViewById(R.id.channel_favorite);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);

            rootLayout = view.findViewById(R.id.rootLayout);
        }
    }
}
