package com.oblarix.interfaces;

import android.content.DialogInterface;
import android.view.View;

import com.oblarix.R;

class CardDismissListener implements DialogInterface.OnDismissListener {
    final HomeChannelClickListener listener;
    final View view;

    CardDismissListener(HomeChannelClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.findViewById(R.id.card_view).setBackground(listener.fragment.getResources().getDrawable(R.drawable.background_channel_unselected));
    }
}
