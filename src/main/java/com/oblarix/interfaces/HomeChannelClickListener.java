package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.R;
import com.oblarix.utils.RecyclerItemClickListener;

import app.models.Channel2;

class HomeChannelClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final SearchResultsFragment fragment;

    HomeChannelClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
    }
    @Override
    public void onItemLongClick(View view, int position)
    {
        view.findViewById(R.id.card_view).setBackgroundResource(R.drawable.background_channel_selected);
        ImageView favIcon = view.findViewById(R.id.channel_favorite);
        Channel2 channel = fragment.channelList.get(position);
        Dialog dialog = new Dialog(fragment.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);
        TextView optionTitle = dialog.findViewById(R.id.option_title);
        TextView optionFavorite = dialog.findViewById(R.id.option_add_favourite);
        TextView optionUnFavorite = dialog.findViewById(R.id.option_remove_favourite);
        TextView optionMarkReminder = dialog.findViewById(R.id.option_report);
        optionTitle.setText(channel.getTitle());
        if (fragment.favouriteDb.isFavourite(channel.getId()))
        {
            optionFavorite.setVisibility(View.GONE);
            optionUnFavorite.setVisibility(View.VISIBLE);
        }
        else
        {
            optionFavorite.setVisibility(View.VISIBLE);
            optionUnFavorite.setVisibility(View.GONE);
        }
        optionFavorite.setOnClickListener(new FavouriteAddClickListener(this, channel, favIcon, dialog));
        optionUnFavorite.setOnClickListener(new FavouriteRemoveClickListener(this, channel, favIcon, dialog));
        optionMarkReminder.setOnClickListener(new ReportClickListener(this, channel));
        dialog.show();
        dialog.setOnDismissListener(new CardDismissListener(this, view));
    }
}
