/*
 * Feeds share channel items into a RecyclerView of icon-and-label cells and forwards throttled
 * taps to a dialog listener. The constructor copies the given items into its own list. Every
 * created cell gets the same click listener; binding stores the holder as the view's tag, and the
 * listener reads that tag back to find the tapped position and item. The same tag also lets
 * GridSpacingDecoration find a cell's position.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShareDetailMoreAdapter extends RecyclerView.Adapter <ItemViewHolder> {

    /**
     * Never null; getItem returns null for positions outside it.
     */
    protected List<ShareChannelItem> items = new ArrayList<>();

    protected Context context;

    protected LayoutInflater inflater;

    protected Resources resources;

    protected ShareContent shareModel;

    protected PanelInfo shareData;

    protected List<ShareInfo> shareInfos;

    /**
     * One throttled listener serves every cell; it works only after bindItem has stored the holder
     * in the view's tag.
     */
    protected ThrottledClickListener itemClickListener = new ThrottledClickListener() {
        @Override
        public void onSafeClick(View view) {
            Object tag = view.getTag();
            if (!(tag instanceof ItemViewHolder)) {
                return;
            }
            ItemViewHolder holder = (ItemViewHolder) tag;
            int pos = holder.getLayoutPosition();
            // The layout position picks the item currently shown in that cell; an out-of-range
            // position such as NO_POSITION (-1) yields null, which is still passed on.
            ShareChannelItem item = getItem(pos);

            if (dialogItemListener != null) {
                dialogItemListener.onItemClick(view, item);
            }

        }
    };

    private ShareMoreDialog.ItemClickListener dialogItemListener;

    public ShareDetailMoreAdapter(Context context, List<ShareChannelItem> items, PanelInfo shareData, ShareMoreDialog.ItemClickListener dialogItemListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        resources = this.context.getResources();

        // A null or empty list leaves the adapter with zero cells; otherwise the items are copied,
        // so later changes to the caller's list do not show up here.
        if(items != null && !items.isEmpty()){
            this.items.addAll(items);
        }


        if (shareModel == null) {
            shareModel = new ShareContent.Builder().content;
        }
        // shareData must not be null, as it is dereferenced here.
        shareModel = shareData.shareModel;
        this.shareData = shareData;
        this.shareInfos = new ArrayList<ShareInfo>();

        this.dialogItemListener = dialogItemListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(getLayoutRes(), parent, false);
        // The listener is attached at creation, not on each bind, since it looks up the item from
        // the tag at tap time.
        itemView.setOnClickListener(itemClickListener);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        bindItem(holder, position);

    }

    private ItemViewHolder createItemView(ViewGroup parent) {

        View itemView = inflater.inflate(getLayoutRes(), parent, false);
        itemView.setOnClickListener(itemClickListener);

        return new ItemViewHolder(itemView);
    }

    private static int getLayoutRes() {
        return R.layout.share_sdk_detail_more_item;
    }

    private void bindItem(final ItemViewHolder holder, int position) {
        final ShareChannelItem item = getItem(position);
        if (item == null) return;

        // A non-zero icon resource id is drawn from resources.
        if (item.getIconResId() != 0) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconResId()));
        } else if (!TextUtils.isEmpty(null)) {
            ShareManager.ShareHolder.getInstance().loadImage(null, new ImageLoadCallback() {
                @Override
                public void onBitmap(final Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // 图片下载的callback回调可能不在主线程，所以需要切换到主线程处理
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                holder.icon.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                public void onEmpty() {
                }
            });
        }

        // An empty label clears the text a recycled cell may still show.
        if (!TextUtils.isEmpty(item.getLabel())) {
            holder.label.setText(item.getLabel());
        } else {
            holder.label.setText("");
        }


        // Tag and alpha are set on every bind; alpha goes back to 1 so each bound cell starts
        // fully opaque whatever the recycled view carried.
        holder.itemView.setTag(holder);
        holder.itemView.setAlpha(1.0f);

        // Called last, so the item receives the view with icon, label and tag already set.
        item.attachView(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected ShareChannelItem getItem(int position) {
        // Negative or too-large positions return null instead of throwing, so callers must handle
        // null.
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }




}
