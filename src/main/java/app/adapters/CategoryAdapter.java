/*
 * Shows a list of channels as rows with a title and a Picasso-loaded thumbnail, and opens the
 * channel screen when a row is tapped. Each tap adds to a click counter that is static, so every
 * instance of this adapter shares it. When the counter reaches the configured interval, the tap
 * also loads a StartApp interstitial and resets the counter. Every tap then calls the fallback
 * interstitial, starts LiveTvItemFragment with the channel's name and Id, records the tapped
 * position and rebinds the whole list.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.R;
import com.oblarix.interfaces.LiveTvItemFragment;
import com.oblarix.utils.InterstitialAdFallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import app.models.Channel;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Static, so taps in any instance of this adapter add to the same count; it returns to 0 only
     * when the StartApp branch fires, and keeps growing while flurryEnabled is false.
     */
    static int clickCount     = 0;
    ArrayList<Channel> items;
    Context            context;
    /**
     * 0 until the first time position 0 is bound through updateSelection, then 1 for the life of
     * this adapter.
     */
    private int firstBindDone = 0;
    private int layoutId;

    /**
     * -1 until the first tap, then the adapter position of the row tapped last.
     */
    int lastClickedPosition = -1;

    public CategoryAdapter(Context ctx, ArrayList<Channel> data, int layoutResId) {
        items = data;
        context = ctx;
        layoutId = layoutResId;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final Channel channel = items.get(position);
        holder.updateSelection(items.get(position), position);
        holder.title.setText(channel.getName());

        // The placeholder drawable shows until Picasso finishes loading the channel image into the
        // recycled thumbnail view.
        RequestCreator creator = Picasso.get().load(channel.getImage());
        creator.placeholder(R.drawable.placeholder);
        creator.into(holder.thumbnail);

        holder.rootLayout.setOnClickListener(v -> {
            // A tap before the list is laid out again has no position: it does nothing.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickCount++;
            // Every flurryInterval-th click also loads a StartApp interstitial
            if (InterstitialAdFallback.flurryEnabled) {
                // The check is for equality, so with an interval of 3 the 3rd tap loads an ad and
                // resets to 0, and the 6th tap loads the next one.
                if (clickCount == InterstitialAdFallback.flurryInterval) {
                    final StartAppAd startappAd = new StartAppAd(context);
                    startappAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            // The ad is shown only once it has loaded, and a failed load is
                            // ignored, so the tap still goes on to open the channel either way.
                            startappAd.showAd();
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                        }
                    });
                    clickCount = 0;
                }
            }
            // Called on every tap, whether or not the StartApp branch above ran on this tap.
            InterstitialAdFallback.showInterstitial(context);
            // The position is read again at click time rather than taken from the bound position,
            // so a row that moved since it was bound still opens the channel now shown in it.
            int itemPosition = holder.getAdapterPosition();
            String title = items.get(itemPosition).getName();
            Intent intent = new Intent(context, LiveTvItemFragment.class);
            intent.putExtra("name", title);
            intent.putExtra("Id", items.get(itemPosition).getId());
            context.startActivity(intent);
            lastClickedPosition = holder.getAdapterPosition();
            // Rebinds every row once lastClickedPosition has been recorded.
            notifyDataSetChanged();
        });
        holder.rootLayout.setFocusable(true);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView =
            LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Caches the thumbnail, title and clickable root views of one row layout so binding does not
     * look them up again.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView  thumbnail;
        TextView   title;
        LinearLayout rootLayout;

        CategoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayoutCategory);
        }

        /**
         * Its only effect is to set firstBindDone the first time position 0 is bound; every other
         * call returns without changing anything.
         */
        public void updateSelection(Channel channel, int position) {
            if (firstBindDone == 0 && position == 0) {
                firstBindDone = 1;
                return;
            }
        }

    }
}
