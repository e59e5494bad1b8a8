/*
 * Shows a captcha image decoded from Base64 beside a text field, and hands the typed code to a
 * listener. show builds the dialog with request type 24 and adapts the launcher callback to
 * CaptchaListener. onCreate binds the views and draws the first image, and onStart wires OK and
 * Cancel. The change button asks AccountPresenter for a new captcha, and its response redraws the
 * image through updateCaptcha. The third show argument, stored in phone, is shown as the initial
 * message.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;

public final class CaptchaDialog extends AlertDialog {
    private ImageView captchaImage;
    private View changeButton;
    private EditText captchaEdit;
    private TextView errorText;
    private View promptView;
    private TextView okButton;
    private TextView cancelButton;
    private CaptchaListener listener;
    private String imageData;
    private int requestType;

    /**
     * Created per dialog from the context; used only by the change button to fetch a new captcha.
     */
    AccountPresenter presenter;
    /**
     * Holds the latest request callback; each change-button tap replaces it.
     */
    CaptchaRequestCallback callback;
    /**
     * This value is passed as the message to refreshCaptcha in onCreate, so a non-empty value
     * appears in the error text.
     */
    String phone;

    private CaptchaDialog(@NonNull Context context, String image, String phone,
                          int requestType) {
        super(context);
        this.presenter = AccountPresenterFactory.create(context);
        this.imageData = image;
        this.requestType = requestType;
        this.phone = phone;
    }

    public interface CaptchaListener {

        void onCaptchaInput(String captcha);
    }

    private void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public static void show(Activity activity, String image, String phone,
                            final CaptchaDialogLauncher.CaptchaInputCallback callback) {
        CaptchaListener listener = new CaptchaListener() {
            @Override
            public void onCaptchaInput(String captcha) {
                if (callback != null) {
                    callback.onInput(captcha);
                }
            }
        };
        // Every dialog opened through show uses request type 24, and the change button keeps
        // reusing it.
        CaptchaDialog dialog = create(activity, image, phone, 24, listener);
        dialog.show();
    }

    private static CaptchaDialog create(@NonNull Context context, String image, String phone,
                                        int requestType, CaptchaListener listener) {
        CaptchaDialog dialog = new CaptchaDialog(context, image, phone, requestType);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.input_captcha_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        captchaImage = contentView.findViewById(R.id.captcha);
        changeButton = contentView.findViewById(R.id.change_btn);
        captchaEdit = contentView.findViewById(R.id.captcha_edit);
        errorText = contentView.findViewById(R.id.error);
        promptView = contentView.findViewById(R.id.prompt);

        // Must run after the views above are bound, since refreshCaptcha writes to promptView and
        // errorText without null checks.
        refreshCaptcha(imageData, phone, requestType);

        changeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCaptcha(CaptchaDialog.this.requestType);
                    }
                });

        okButton = contentView.findViewById(R.id.input_ok);
        cancelButton = contentView.findViewById(R.id.input_cancel);
        okButton.setText("确定");
        cancelButton.setText("取消");

        // Clears any listener so OK and Cancel do nothing until onStart attaches the real ones.
        okButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);

        captchaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the edit
                    // field once it gains focus.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
    }

    /**
     * Keeps the current request type; an empty message restores the prompt, otherwise the message
     * is shown as an error.
     */
    public final void updateCaptcha(String captchaData, String message) {
        refreshCaptcha(captchaData, message, requestType);
    }

    /**
     * Stores the new data even before the views exist, but promptView and errorText must already
     * be bound, so callers must wait for onCreate.
     */
    private void refreshCaptcha(String captchaData, String message, int requestType) {
        this.requestType = requestType;
        this.imageData = captchaData;
        if (captchaImage != null) {
            ViewGroup.LayoutParams layoutParams = captchaImage.getLayoutParams();
            try {
                // Base64.decode throws on malformed input and decodeByteArray returns null for
                // undecodable bytes; both land in the catch, which collapses the image to zero
                // height.
                byte[] decodedString = Base64.decode(this.imageData, Base64.NO_PADDING);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                captchaImage.setImageBitmap(bitmap);

                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // Width is fixed at 220dp and height keeps the aspect ratio: if 220dp is 440px
                    // and the bitmap is 100×40, height = 440 × 40 / 100 = 176.
                    layoutParams.width = (int) ShareUiUtils.dpToPx(getContext(), 220.0F);
                    layoutParams.height = (layoutParams.width * bitmap.getHeight()) / bitmap.getWidth();
                } else {
                    layoutParams.height = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                layoutParams.height = 0;
            }
        }

        if (TextUtils.isEmpty(message)) {
            promptView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        TextView okButton = this.okButton;
        // Listeners are attached on each start, replacing the ones set earlier.
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CaptchaDialog.this.dismiss();
                    }
                }
        );

        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, OK only dismisses. Empty input is never passed to the
                        // listener; it shows the error and keeps the dialog open.
                        if (CaptchaDialog.this.listener != null) {
                            if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
                                promptView.setVisibility(View.GONE);
                                errorText.setText("验证码不能空");
                                errorText.setVisibility(View.VISIBLE);
                            } else {
                                listener.onCaptchaInput(captchaEdit.getText().toString());
                                CaptchaDialog.this.dismiss();
                            }
                        } else {
                            CaptchaDialog.this.dismiss();
                        }
                    }
                }
        );
    }

    @Override
    public final void dismiss() {
        // After dismissing, the error text is hidden but keeps its layout space, so a dialog shown
        // again starts without the old error.
        super.dismiss();
        if (errorText != null) {
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    private void requestCaptcha(int type) {
        // Both raw entry points cast to ApiResponse and forward to onSuccess or onError.
        callback = new CaptchaRequestCallback() {
            @Override
            public final void onFailure(BaseResponse response, int code) {
                onError((ApiResponse) response);
            }

            @Override
            public final void onResponse(BaseResponse response) {
                onSuccess((ApiResponse) response);
            }

            @Override
            public final void onSuccess(ApiResponse<CaptchaData> response) {
                String captcha = response.data.captcha;
                // A successful fetch replaces the image and clears any message back to the prompt.
                updateCaptcha(captcha, "");
            }

            @Override
            public final void onError(ApiResponse<CaptchaData> response) {
                // Errors lacking either an error code or an error message leave the dialog
                // unchanged.
                if (!response.data.hasErrorCode() || !response.data.hasErrorMessage()) {
                    return;
                }

                String captcha = response.data.captcha;
                // Otherwise the response's captcha replaces the image and its error message is
                // shown.
                updateCaptcha(captcha, response.data.errorMessage);
            }

            private void reset() {
            }

            @Override
            public final void onNeedCaptcha(BaseResponse response, String message) {
            }
        };

        // The presenter reports back through callback, which redraws this dialog.
        presenter.requestCaptcha(type, callback);

    }



}
