/*
 * A bottom-anchored dialog that lists share channels in rows. setup must run before the dialog is
 * first shown, because onCreate uses the activity, resources, title and rows it stores. onCreate
 * makes the window full width at the bottom, binds the cancel button, and adds one horizontal
 * RecyclerView per non-empty row of channels, with one-pixel dividers between rows. Item spacing
 * is worked out after layout so that about four and a half items span a row. showLoading and
 * hideLoading manage a loading dialog taken from the share model or from ShareManager's holder.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

import java.util.List;

public final class SharePanelDialog extends ActivityDialog implements ShareMoreDialog {
    protected TextView cancelButton;
    protected PanelInfo panelInfo;
    protected LoadingDialog panelDialog;
    private ItemClickListener callback;
    /**
     * Each inner list becomes one horizontally scrolling row. An empty or null inner list is
     * skipped.
     */
    private List<List<ShareChannelItem>> channelRows;
    /**
     * When non-empty, replaces the cancel button's text in bindViews.
     */
    protected String title = "";

    protected ViewGroup rootView;
    protected ViewGroup panelRows;
    protected Resources resources;
    /**
     * The shorter side of the display, set in setupWindow. It is used as the row width when a row
     * has not been measured yet.
     */
    protected int minScreenSize;

    public SharePanelDialog(final Activity activity) {
        super(activity, R.style.share_sdk_detail_more_dlg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_sdk_base_action_dialog);
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
        addChannelRows();
    }

    /**
     * panelInfo must already be set by setup, because it is read here without a null check.
     */
    @Override
    public final void showLoading() {
        if (panelDialog == null) {
            if (panelInfo.shareModel != null) {
                panelDialog = panelInfo.shareModel.panelDialog;
            }
            if (panelDialog == null) {
                panelDialog = ShareManager.ShareHolder.getInstance().getShareProgressView(activity);
            }
        }
        if (panelDialog != null && !panelDialog.isShowing()) {
            panelDialog.show();
        }
    }

    @Override
    public final void hideLoading() {
        try {
            if (panelDialog != null && panelDialog.isShowing()) {
                panelDialog.dismiss();
            }
        } catch (Exception ex) {
            Logger.error(ex.toString());
        } finally {
            // Cleared even if dismiss throws, so the next showLoading resolves a dialog again.
            panelDialog = null;
        }
    }

    @Override
    public final void setup(PanelInfo panelInfo, List<List<ShareChannelItem>> rows, ShareMoreDialog.ItemClickListener itemClickListener) {
        activity = panelInfo.activity;
        resources = activity.getResources();
        this.panelInfo = panelInfo;
        if (this.panelInfo != null && !TextUtils.isEmpty(panelInfo.title)) {
            title = panelInfo.title;
        }
        channelRows = rows;
        callback = itemClickListener;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Returns null for a null or empty list, and addChannelRows then skips that row.
     */
    private View createChannelRow(List<ShareChannelItem> channels) {
        if (channels == null || channels.size() == 0) {
            return null;
        }
        final RecyclerView rv = new RecyclerView(activity);
        rv.setMinimumHeight((int) ShareUiUtils.dpToPx(activity, 108F));
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv.setHasFixedSize(true);
        final ShareDetailMoreAdapter adapter = new ShareDetailMoreAdapter(activity, channels, panelInfo, callback);
        // Posted so the RecyclerView has usually been laid out and getWidth is real. If the width
        // is still 0, the shorter screen side is used instead.
        rv.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = rv.getWidth();
                if (viewWidth == 0) {
                    viewWidth = minScreenSize;
                }
                int paddingH = resources.getDimensionPixelSize(R.dimen.share_sdk_share_rv_padding_new);
                float itemWidth = resources.getDimension(R.dimen.share_sdk_share_item_width);
                // Leaves room for four and a half items across and splits what remains into four
                // gaps. For example, width 1080, padding 30 and item width 180 give (1080 - 30 -
                // 810) / 4 = 60. With width 720 the result is -30, which minSpace below then
                // raises.
                int spaceBetween = (int) ((viewWidth - paddingH - itemWidth * 4.5F) / 4);
                int minSpace = resources.getDimensionPixelOffset(R.dimen.share_sdk_share_item_min_space);
                int edgePadding = Math.max(paddingH, minSpace);
                // Both the gap and the edge padding are at least minSpace, so narrow screens never
                // get negative or zero spacing.
                int calculatedSpace = Math.max(spaceBetween, minSpace);
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(calculatedSpace, edgePadding);
                rv.addItemDecoration(itemDecoration);
                // The adapter is set only inside this posted task, so a row shows no items until
                // the task runs.
                rv.setAdapter(adapter);

                cancelButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.share_sdk_ssxinzi1_selector));
                ShareUiUtils.setViewBackground(cancelButton, ContextCompat.getDrawable(activity, R.drawable.share_sdk_share_action_dialog_cancel_btn_bg));

                if (rv != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return rv;
    }

    private void setupWindow() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // The smaller of width and height, so the fallback row width is the same in portrait and
        // landscape.
        minScreenSize = Math.min(displaySize.x, displaySize.y);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // True after the setGravity call above, so the bottom slide animation is applied.
        if (window.getAttributes().gravity == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.share_sdk_bottom_dialog_animation);
        }
    }


    private void bindViews() {
        rootView = findViewById(R.id.dialog_root);
        cancelButton = findViewById(R.id.cancel_btn);
        panelRows = findViewById(R.id.panel_rows);
        // Dismisses only while the owning activity is alive.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivityAlive()) {
                    dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {
            cancelButton.setText(title);
        }
    }

    /**
     * Does nothing when there are no rows.
     */
    private void addChannelRows() {
        if (channelRows == null || channelRows.size() == 0) return;

        // The next insert position in panelRows, starting at 0. Rows and dividers therefore go in
        // order ahead of any children the layout already has.
        int index = 0;
        for (int i = 0; i < channelRows.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            View row = createChannelRow(channelRows.get(i));
            if (row == null) {
                continue;
            }
            panelRows.addView(row, index, params);
            index++;

            // A divider follows each added row whose index is not the last. For three rows where
            // the middle one is empty, the result is row, divider, row.
            if (channelRows.size() > 1 && i != channelRows.size() - 1) {
                View divider = new View(activity);
                divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.share_sdk_panel_line));
                FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The height is forced to one pixel, overriding WRAP_CONTENT.
                dividerParams.height = 1;

                panelRows.addView(divider, index, dividerParams);
                index++;
            }
        }
    }
}
