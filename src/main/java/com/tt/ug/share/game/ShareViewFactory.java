/*
 * Chooses which token dialog to build for a recognized request, going by its image count, its
 * image list and its type code. createView is static, and Holder keeps one eagerly created
 * instance of the class.
 */
package com.tt.ug.share.game;

import android.app.Activity;

public final class ShareViewFactory {
    /**
     * Values of request.type.
     */
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_PIC_DEFAULT = 1;
    private static final int TYPE_PIC_LEGACY = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_TIKTOK = 4;
    private static final int TYPE_EXTRA = 5;

    private ShareViewFactory() { }

    private static ShareViewFactory getInstance() {
        return Holder.getInstance();
    }

    /**
     * request must not be null. Without images (imageCount at most 0, or a non-null empty list)
     * the result is NoPicTokenDialog; a null list with a positive count falls through to the type.
     * Types 0 and 5 then give NoPicTokenDialog, 1 and 2 PicTokenDialog, 3 VideoTokenDialog and 4
     * its own cover dialog class, while any other type returns null. For example, imageCount 2,
     * images null and type 1 gives PicTokenDialog.
     */
    public static RecognizeTokenDialog createView(Activity activity, RecognizeRequest request) {
        int type = request.type;
        RecognizeTokenDialog dialog = null;

        done: {
            if (request.imageCount > 0) {
                if ((request.images == null || request.images.size() > 0)) {
                    picked: {
                        if (type != TYPE_NO_PIC) {
                           if (type != TYPE_PIC_DEFAULT) {
                                if (type != TYPE_PIC_LEGACY) {
                                    if (type != TYPE_VIDEO) {
                                        if (type != TYPE_TIKTOK) {
                                            if (type != TYPE_EXTRA) {
                                            } else {
                                                dialog = new NoPicTokenDialog(activity);
                                            }
                                            // Reached for type 5 and for every unknown type; an
                                            // unknown type leaves dialog null.
                                            break done;
                                        }

                                        dialog = new TikTokTokenDialog(activity);
                                        break picked;

                                    }

                                    dialog = new VideoTokenDialog(activity);
                                    break picked;
                                }
                                dialog = new PicTokenDialog(activity);
                                break picked;
                            }

                            dialog = new PicTokenDialog(activity);
                            break picked;

                        } else {
                            dialog = new NoPicTokenDialog(activity);
                            break done;
                        }
                    }
                } else {
                    dialog = new NoPicTokenDialog(activity);
                }
            } else {
                dialog = new NoPicTokenDialog(activity);
            }

            return dialog;
        }

        return dialog;
    }

    public static final class Holder {
        private static ShareViewFactory INSTANCE = new ShareViewFactory();

        private Holder() { }

        public static ShareViewFactory getInstance() {
            return INSTANCE;
        }
    }
}
