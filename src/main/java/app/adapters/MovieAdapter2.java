/*
 * Shows Channel items as rows with a name and thumbnail, inflated from a caller-supplied layout.
 * That layout must contain the image, text and rootLayoutCategory views. A row tap calls
 * InterstitialAdFallback.showInterstitial, starts MovieItemFragment with the item's name and id,
 * records the tapped position and rebinds all rows. The list is held by reference, so the caller's
 * changes to it show up after the next notify.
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
import com.oblarix.interfaces.MovieItemFragment;
import com.oblarix.utils.InterstitialAdFallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.models.Channel;

import java.util.ArrayList;

public class MovieAdapter2 extends RecyclerView.Adapter<MovieAdapter2.MovieViewHolder> {

    private Context context;
    /**
     * 0 until position 0 is first bound, then 1 for the adapter's lifetime.
     */
    private int firstBindDone = 0;
    /**
     * -1 until the first tap, then the adapter position of the last tapped row.
     */
    private int lastClickedPosition = -1;

    class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        LinearLayout rootLayout;

        MovieViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayoutCategory);
        }

        /**
         * Sets the flag only on the first bind of position 0; later binds of that position leave
         * it at 1.
         */
        public void markFirstBound(Channel category, int position) {
            if (firstBindDone == 0 && position == 0) {
                firstBindDone = 1;
            }
        }
    }

    private int layoutId;

    private ArrayList<Channel> movies;

    public MovieAdapter2(Context context, ArrayList<Channel> movies, int layoutId) {
        this.movies = movies;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return movies != null ? movies.size() : 0;
    }

    @Override
    public void onBindViewHolder(final MovieViewHolder holder, int position) {
        final Channel channel = movies.get(position);
        holder.markFirstBound(movies.get(position), position);
        holder.title.setText(channel.getName());

        RequestCreator creator = Picasso.get().load(channel.getImage());
        creator.placeholder(R.drawable.placeholder);
        creator.into(holder.thumbnail);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the list is laid out again has no position: it does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                InterstitialAdFallback.showInterstitial(context);

                // The position is read from the holder at tap time, not from the bind-time
                // position, so a list changed since the bind still yields the right item.
                int clickPosition = holder.getAdapterPosition();
                String name = movies.get(clickPosition).getName();
                Intent intent = new Intent(context, MovieItemFragment.class);
                intent.putExtra("name", name);
                // Extra keys are "name" and "Id", with a capital I; the receiving screen must read
                // the same keys.
                intent.putExtra("Id", movies.get(clickPosition).getId());
                context.startActivity(intent);
                lastClickedPosition = holder.getAdapterPosition();
                // Rebinds every row, which also runs markFirstBound again for each visible
                // position.
                MovieAdapter2.this.notifyDataSetChanged();

            }
        });
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new MovieViewHolder(itemView);
    }
}
