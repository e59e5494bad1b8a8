package com.tt.ug.share.game;

import android.view.View;

import java.util.List;

public interface ShareMoreDialog {

    /**
     * items is a list of channel lists. SharePanelDialogController passes a single inner list.
     */
    void setup(PanelInfo shareData, List<List<ShareChannelItem>> items, ItemClickListener itemClickListener);

    interface ItemClickListener {

        void onItemClick(View view, ShareChannelItem shareItem);

        void onDialogDismissed();
    }

    void hideLoading();

    void dismiss();

    boolean isShowing();

    void show();

    void showLoading();
}
