/*
 * Shows a centered dialog with a share image, title, tip text and a save-and-share button, with
 * button colors taken from the ShareManager singleton. setData has to run before the dialog is
 * first created, because onCreate reads the bitmap and text that setData stores. Images much
 * taller than the preview box are downscaled and shown in a scroll container. Other images go
 * straight into a plain image view. The close icon calls dismiss, which reports onDismiss to the
 * callback. The save button only reports onConfirm.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

import java.io.ByteArrayOutputStream;

public final class ImageTokenShareDialog extends ActivityDialog implements ImageTokenDialog {
    /**
     * Size in dp of the preview box that an image's aspect is compared against in initViews.
     */
    private static final int WIDTH_DP = 274;
    private static final int HEIGHT_DP = 220;
    /**
     * 高宽比超出1.5时改用可滚动的长图展示
     */
    private static final float LONG_IMAGE_RATIO = 1.5f;
    /**
     * Copied from shareInfo in setData; when null, initViews leaves both image views in their
     * layout state.
     */
    private Bitmap bitmap;
    private ShareContent shareInfo;
    private ContentInfo model;
    /**
     * Package-visible so the click listeners can reach it; may be null, and every use checks for
     * that.
     */
    ImageTokenDialog.DialogCallback listener;
    private ImageView closeIcon;
    private ImageView tokenImage;
    private ScrollView longImageContainer;
    private ImageView longImageView;
    private TextView titleView;
    private TextView contentView;
    private Button saveShareButton;

    public ImageTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_sdk_image_token_share_dialog);
        Window window = this.getWindow();
        // Full width and content height, centered on screen, so the dialog sizes to whichever
        // image view stays visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        this.initViews();
    }

    /**
     * Binds views, chooses the image mode, fills text from the model and applies the configured
     * button colors; runs once from onCreate.
     */
    private void initViews() {
        this.closeIcon = this.findViewById(R.id.close_icon);
        this.closeIcon.setOnClickListener(new ImageTokenCloseListener(this));
        this.saveShareButton = this.findViewById(R.id.to_save_and_share_btn);
        this.saveShareButton.setOnClickListener(new ImageTokenSaveListener(this));
        this.tokenImage = this.findViewById(R.id.token_image);
        this.longImageContainer = this.findViewById(R.id.token_long_image_container);
        this.longImageView = this.findViewById(R.id.token_long_imageview);
        // With no bitmap neither image view's visibility is changed here.
        if (this.bitmap != null) {
            float height = this.bitmap.getHeight();
            float width = this.bitmap.getWidth();
            // Tall test written as a cross-multiplication, so no division is needed. When dpToPx
            // scales both sizes by the same density, an image counts as tall once height/width
            // exceeds 1.5 × 274/220 ≈ 1.87. For example, a 1000×2000 bitmap (ratio 2.0) goes to
            // the scroll view, while a 1000×1800 one (ratio 1.8) uses the plain view.
            if (height * ShareUiUtils.dpToPx(this.getContext(), HEIGHT_DP) > width * LONG_IMAGE_RATIO * ShareUiUtils.dpToPx(this.getContext(), WIDTH_DP)) {
                this.longImageContainer.setVisibility(View.VISIBLE);
                // Only the tall path scales the bitmap; the plain path shows it at full size.
                this.compressImage();
                // A nonzero configured offset moves the long image up by that many pixels (a
                // negative translationY); zero keeps it at the top.
                if (ShareManager.ShareHolder.getInstance().getImageTokenLongImageOffset() != 0.0f) {
                    this.longImageView.setTranslationY(-ShareManager.ShareHolder.getInstance().getImageTokenLongImageOffset());
                }

                this.tokenImage.setVisibility(View.GONE);
            } else {
                this.tokenImage.setVisibility(View.VISIBLE);
                this.tokenImage.setImageBitmap(this.bitmap);
                this.longImageContainer.setVisibility(View.GONE);
            }
        }

        this.titleView = this.findViewById(R.id.title);
        this.contentView = this.findViewById(R.id.token_content);
        // With no model, the layout's own title and tip text remain.
        if (this.model != null) {
            String title = this.model.title;
            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            }

            String tips = this.model.tips;
            if (!TextUtils.isEmpty(tips)) {
                this.contentView.setText(tips);
            } else {
                // An empty tip hides the tip view entirely (GONE), so it takes no space; an empty
                // title only keeps the layout's default text.
                this.contentView.setVisibility(View.GONE);
            }
        }

        // The cast requires the button background in the layout to be a GradientDrawable;
        // otherwise this throws ClassCastException when the dialog is created.
        int buttonBgColor = ShareManager.ShareHolder.getInstance().getTokenButtonBgColor();
        ((GradientDrawable) this.saveShareButton.getBackground()).setColor(buttonBgColor);
        int buttonTextColor = ShareManager.ShareHolder.getInstance().getTokenButtonTextColor();
        this.saveShareButton.setTextColor(buttonTextColor);
    }

    // Scales the long image down so its JPEG size stays around 512000 bytes
    private void compressImage() {
        Bitmap bitmap = this.bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The JPEG is encoded at quality 100 only to measure its byte size; the encoded bytes are
        // then discarded and the image view gets a Bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bitmapData = byteArrayOutputStream.toByteArray();
        // Scaling both sides by r scales the pixel count by r², so the square root turns the byte
        // ratio into a per-side factor. For example, 2,048,000 bytes gives sqrt(0.25) = 0.5,
        // halving width and height. A zero-length result gives Infinity, so the original bitmap is
        // used.
        float idealRatio = (float) Math.sqrt(512000.0F / bitmapData.length);
        Matrix matrix = new Matrix();
        // Images already at or under the target are shown unscaled; the bitmap is never enlarged.
        if (idealRatio < 1.0f) {
            matrix.setScale(idealRatio, idealRatio);
            // Filtering is on (true) to smooth the downscaled pixels.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            this.longImageView.setImageBitmap(newBitmap);
        } else {
            this.longImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Stores what initViews reads later, so it has to be called before show. A null shareInfo
     * leaves the bitmap and model as they were but still replaces the listener.
     */
    @Override
    public final void setData(ShareContent shareInfo, ImageTokenDialog.DialogCallback listener) {
        this.shareInfo = shareInfo;
        if (this.shareInfo != null) {
            this.bitmap = this.shareInfo.bitmap;
            this.model = this.shareInfo.contentInfo;
        }

        this.listener = listener;
    }

    @Override
    public final void dismiss() {
        // Calls super first, then notifies the callback; the close icon reaches onDismiss through
        // this path.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }

    }

    /**
     * Only delegates to the superclass, to satisfy the ImageTokenDialog interface.
     */
    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }
}
