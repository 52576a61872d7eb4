/*
 * Turns a long press on a channel row into an action dialog. The row's card is highlighted, the
 * channel is looked up by position in the activity's channel list, and the dialog offers adding or
 * removing a favourite, depending on the favourites database, plus a report. Each option gets a
 * listener holding this object, the channel and the dialog. Dismissing the dialog restores the
 * card background.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.R;
import com.oblarix.utils.RecyclerItemClickListener;

import app.models.Channel2;

class ItemTouchListener implements RecyclerItemClickListener.OnItemClickListener {
    final LiveTvItemFragment fragment;

    ItemTouchListener(LiveTvItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plain taps are not handled here; only long presses act.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
        view.findViewById(R.id.card_view).setBackgroundResource(R.drawable.background_channel_selected);
        ImageView favorite = view.findViewById(R.id.channel_favorite);
        // The position indexes the activity's current channels list, which is the same list the
        // grid adapter was built from.
        Channel2 channel = fragment.channels.get(position);
        Dialog dialog = new Dialog(this.fragment);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);
        TextView title = dialog.findViewById(R.id.option_title);
        TextView optionAddFavourite = dialog.findViewById(R.id.option_add_favourite);
        TextView optionRemoveFavourite = dialog.findViewById(R.id.option_remove_favourite);
        TextView optionReport = dialog.findViewById(R.id.option_report);
        title.setText(channel.getTitle());
        // Exactly one of the two favourite options is visible, chosen from the database state when
        // the dialog opens.
        if (this.fragment.favoritesDb.isFavorite(channel.getId())) {
            optionAddFavourite.setVisibility(View.GONE);
            optionRemoveFavourite.setVisibility(View.VISIBLE);
        } else {
            optionAddFavourite.setVisibility(View.VISIBLE);
            optionRemoveFavourite.setVisibility(View.GONE);
        }
        optionAddFavourite.setOnClickListener(new FavoriteAddClickListener(this, channel, favorite, dialog));
        optionRemoveFavourite.setOnClickListener(new FavoriteRemoveClickListener(this, channel, favorite, dialog));
        optionReport.setOnClickListener(new ReportClickListener(this, channel, dialog));
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, view));
    }
}
