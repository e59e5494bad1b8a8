/*
 * Scans the newest JPEG and PNG images in the device's media store for a share token, either a
 * hidden watermark or a QR code, and acts on the first one found. checkImageToken runs
 * queryImageToken on the task executor, and that scan records per-path checked and hidden state in
 * ImageStateStore so an image is not analyzed twice. A QR token is posted to the main looper. A
 * hidden-mark token goes to a TokenRecognizeTask, whose JSON result is parsed into a
 * RecognizeRequest and shown through showShareDialog, with the outcome reported either way. The
 * volatile checking flag is shared between these steps and the recognizer callbacks.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Token检测
 */
public final class ImageTokenChecker {

    /**
     * Captured once in the constructor from the visibility tracker. queryImageToken uses it for
     * its content resolver query, so a null here would make that query throw.
     */
    private final Context context;
    /**
     * Raised while a hidden-mark recognition is in flight and cleared by either callback. It is
     * package-private, so other classes in this package can also read or set it.
     */
    volatile boolean checking;

    private ImageTokenChecker() {
        // The tracker must already hold a context when the singleton is first created, because the
        // value is copied only here.
        context = ActivityVisibilityTracker.InstanceHolder.getInstance().context;
    }

    /**
     * Returns the single instance, which is created the first time InstanceHolder is loaded.
     */
    static ImageTokenChecker getInstance() {
        return InstanceHolder.instance;
    }

    public void checkImageToken() {
        // This returns while a hidden-mark lookup is pending. The flag is volatile because
        // callbacks on other threads clear it.
        if (checking) {
            return;
        }

        // The whole check, including the media query and bitmap decoding in queryImageToken, runs
        // on the task executor rather than on the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ImageToken token = queryImageToken();
                if (token == null) {
                    return;
                }

                // QR text is preferred over hidden text. When the token carries neither, the empty
                // fallback makes the check below end the run.
                String content;
                if (!TextUtils.isEmpty(token.qrText)) {
                    content = token.qrText;
                } else if (!TextUtils.isEmpty(token.hiddenText)) {
                    content = token.hiddenText;
                } else {
                    content = "";
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // QR tokens go straight to the main thread. A hidden mark first needs a lookup
                // on the executor.
                if (!TextUtils.isEmpty(token.qrText)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchToken(token);
                        }
                    });
                } else if (!TextUtils.isEmpty(token.hiddenText)) {
                    // The flag is set only for the hidden-mark lookup. Both callbacks clear it,
                    // so further checks are refused until the lookup ends.
                    checking = true;
                    // The hidden text is passed to the recognizer with the source type image. The
                    // callbacks below decide what the user sees and what is reported.
                    TaskExecutor.execute(new TokenRecognizeTask(token.hiddenText, "image", new TokenRecognizeTask.Callback() {
                        @Override
                        public void onSuccess(String json) {
                            // The flag is cleared before parsing, so a later throw, which is
                            // routed through onFailure, still leaves it false.
                            checking = false;

                            RecognizeRequest recognizeRequest;
                            try {
                                Gson gson = new GsonBuilder().create();
                                // The recognizer's success value is parsed as JSON into the
                                // request.
                                recognizeRequest = gson.fromJson(json, RecognizeRequest.class);
                                if (recognizeRequest != null) {
                                    recognizeRequest.source = "hidden_mark";

                                    // With no top activity no dialog shows, but the result is
                                    // still recorded below.
                                    if (ShareManager.ShareHolder.getInstance().getTopActivity() != null
                                            && !ShareManager.ShareHolder.getInstance().isVideoGuideShown() && recognizeRequest != null) {
                                        showShareDialog(recognizeRequest);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure is reported as a failed recognition.
                                Logger.error(e.toString());
                                onFailure(1);
                                return;
                            }

                            // Reached only when parsing did not throw. A null parse result skips
                            // the dialog but is still reported as success.
                            ShareEventReporter.reportResult(true, "hidden_mark", "success");

                            ShareSessionMonitor.setHiddenMarkResult(true);
                        }

                        @Override
                        public void onFailure(int code) {
                            String reason;
                            // This maps the recognizer's failure code to the reported reason. Any
                            // code not listed is reported as unknown.
                            if (code == 2) {
                                reason = "expired";
                            } else if (code == 1001) {
                                reason = "other_app";
                            } else if (code == 1) {
                                reason = "failed";
                            } else {
                                reason = "unknown";
                            }

                            // Clearing it here covers both a recognizer failure and the
                            // parse-failure path above, so later checks can run again.
                            checking = false;
                            ShareEventReporter.reportResult(false, "hidden_mark", reason);

                            ShareSessionMonitor.setHiddenMarkResult(false);
                        }
                    }));
                }

            }
        });
    }

    // 最多读取 check_album_image_num 张最新图片, 只分析第一张未处理过的, 都没找到就返回null
    final ImageToken queryImageToken() {
        // Stays null unless an image yields a hidden mark or QR text. It also stays null when the
        // scan stops at a path stored as hidden.
        ImageToken result = null;

        ActivityVisibilityTracker.InstanceHolder.getInstance();

        // Without a valid manager, nothing is queried or recorded and null is returned.
        if (ShareManager.ShareHolder.getInstance().isValid()) {

            // Only the ID and file path columns are read, for JPEG and PNG rows, ordered by newest
            // ID first, so the scan starts at the most recently added image.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media._ID + " DESC");

            // 默认最多取5张照片, 数量可由配置修改
            List<String> paths = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                    // Rows with no path are skipped and do not count toward the limit.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    paths.add(path);
                    Logger.debug("image token", path);

                    ShareManager shareManager = ShareManager.ShareHolder.getInstance();
                    // The limit is read again for each kept path. Because the size check follows
                    // the add, a setting of 0 or below still keeps one path: after the first add,
                    // 1 >= 0 breaks the loop.
                    int maxCount = 5;
                    if (shareManager.shareSettings != null) {
                        maxCount = shareManager.shareSettings.getSettings().optInt("check_album_image_num", 5);
                    }
                    if (paths.size() >= maxCount) {
                        break;
                    }
                }
                cursor.close();
            }

            if (paths.size() == 0) {
                return null;
            }

            // Both maps are keyed by file path. The checked map marks images already scanned, and
            // the hidden map marks images whose hidden mark was read before.
            HashMap<String, Boolean> mCheckedImagePathMap = ImageStateStore.Holder.getInstance().getPathMap("checked_image_path_list");
            HashMap<String, Boolean> mHiddenImagePathMap = ImageStateStore.Holder.getInstance().getPathMap("hidden_image_path_list");

            // Insertion order keeps the newest-first order of paths for the write-back at the end.
            // canCheck turns true once the scan should stop analyzing images.
            Map<String, Boolean> map = new LinkedHashMap();
            boolean canCheck = false;
            // 遍历图片数据
            for (int i = 0; i < paths.size(); i++) {

                final String path = paths.get(i);

                // After the scan has stopped, the remaining paths keep their stored checked value,
                // or false if unseen, so a later call can still analyze them. Paths up to and
                // including the stopping one are stored as checked.
                if (canCheck) {
                    boolean value;
                    if (mCheckedImagePathMap.containsKey(path)) {
                        value = mCheckedImagePathMap.get(path);
                    } else {
                        value = false;
                    }
                    map.put(path, value);
                } else {
                    map.put(path, true);
                }

                if (!canCheck) {
                    // A path stored as hidden with false is skipped. A path stored with true skips
                    // analysis and falls through to stop the scan without a result.
                    if (mHiddenImagePathMap.containsKey(path)) {
                        if (!mHiddenImagePathMap.get(path)) {
                            continue;
                        }
                    } else {
                        // An unhidden path that was already checked is skipped without being
                        // decoded.
                        if (mCheckedImagePathMap.containsKey(path) && mCheckedImagePathMap.get(path)) {
                            continue;
                        }
                        Logger.debug("image token not contains ", path);
                        //  分析图片信息.
                        Bitmap bmp = BitmapLoader.loadBitmap(path);

                        String hiddenStr;
                        // Hidden-mark extraction is tried first, and only when the manager allows
                        // it. A failed bitmap load leaves both extraction and QR parsing empty.
                        if (bmp != null && ShareManager.ShareHolder.getInstance().isHiddenWatermarkAllowed()) {
                            hiddenStr = HiddenMarkCodec.extractHiddenMark(bmp);
                        } else {
                            hiddenStr = "";
                        }
                        if (!TextUtils.isEmpty(hiddenStr)) {
                            Logger.debug("image token hidden str ", hiddenStr);
                            result = new ImageToken(path, "", hiddenStr);
                            JSONObject jsonObject = new JSONObject();
                            ShareEventReporter.fillParams(jsonObject);
                            ShareEventSender.sendEvent("ug_sdk_share_hidden_interface_read", jsonObject);
                            JSONObject param = new JSONObject();
                            ShareSessionMonitor.fillParams(param);
                            EventTracker.report("ug_sdk_share_hidden_interface_read", 0, param);
                            // Recording the path as hidden means the next call that reaches it
                            // stops there instead of decoding it again.
                            ImageStateStore.Holder.getInstance().markHidden(path, true);
                        } else {
                            ShareManager shareManager = ShareManager.ShareHolder.getInstance();
                            String qrText;
                            // QR parsing needs the manager flag and the enable_qrcode_parse
                            // setting. The setting counts as true when it is absent or there are
                            // no settings. When parsing is off, or the image holds no QR code, the
                            // text is empty and the path is skipped.
                            if (shareManager.qrcodeParseAllowed
                                    && (shareManager.shareSettings != null
                                    ? shareManager.shareSettings.getSettings().optBoolean("enable_qrcode_parse", true)
                                    : true)) {
                                if (bmp != null && ShareManager.ShareHolder.getInstance().getDefaultConfig() != null) {
                                    qrText = ShareManager.ShareHolder.getInstance().getDefaultConfig().getText(bmp);
                                } else {
                                    // A null here is treated like an empty string by the check
                                    // below, so the path is skipped.
                                    qrText = null;
                                }
                            } else {
                                qrText = "";
                            }
                            if (TextUtils.isEmpty(qrText)) {
                                continue;
                            }
                            Logger.debug("image token qrscan str ", qrText);
                            result = new ImageToken(path, qrText, "");
                            JSONObject jsonObject = new JSONObject();
                            ShareEventReporter.fillParams(jsonObject);
                            ShareEventSender.sendEvent("ug_sdk_share_qrcode_interface_read", jsonObject);
                            JSONObject param = new JSONObject();
                            ShareSessionMonitor.fillParams(param);
                            EventTracker.report("ug_sdk_share_qrcode_interface_read", 0, param);
                        }
                    }
                    // Reached after a token is found or at a path stored as hidden with true, and
                    // later paths are only recorded. Example: for paths A, B, C with no stored
                    // state, if A has no token and B has a hidden mark, then A and B are stored as
                    // checked, C keeps false, and B's token is returned.
                    canCheck = true;
                }
            }
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                final String path = entry.getKey();
                Boolean bChecked = entry.getValue();
                // The write-back covers every collected path, including those skipped for lacking
                // a token, so they are not decoded again on the next call.
                ImageStateStore.Holder.getInstance().setChecked(path, bChecked);
            }
        }
        return result;
    }

    /**
     * Starts a hidden-mark recognition for the token's hidden text, with the same callbacks as the
     * hidden branch in checkImageToken. The flag is raised here and cleared by either outcome.
     */
    private void sendImageToken(ImageToken token) {
        checking = true;
        TaskExecutor.execute(new TokenRecognizeTask(token.hiddenText, "image", new TokenRecognizeTask.Callback() {
            @Override
            public void onSuccess(String json) {
                checking = false;

                RecognizeRequest recognizeRequest;
                try {
                    Gson gson = new GsonBuilder().create();
                    recognizeRequest = gson.fromJson(json, RecognizeRequest.class);
                    if (recognizeRequest != null) {
                        recognizeRequest.source = "hidden_mark";

                        if (ShareManager.ShareHolder.getInstance().getTopActivity() != null
                                && !ShareManager.ShareHolder.getInstance().isVideoGuideShown() && recognizeRequest != null) {
                            showShareDialog(recognizeRequest);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                    // A parse failure takes the failure path with code 1, which reports the reason
                    // failed and skips the success report below.
                    onFailure(1);
                    return;
                }

                ShareEventReporter.reportResult(true, "hidden_mark", "success");
                ShareSessionMonitor.setHiddenMarkResult(true);
            }

            @Override
            public void onFailure(int code) {
                String reason;
                // Uses the same code-to-reason table as the callback in checkImageToken.
                if (code == 2) {
                    reason = "expired";
                } else if (code == 1001) {
                    reason = "other_app";
                } else if (code == 1) {
                    reason = "failed";
                } else {
                    reason = "unknown";
                }

                checking = false;
                ShareEventReporter.reportResult(false, "hidden_mark", reason);

                ShareSessionMonitor.setHiddenMarkResult(false);
            }
        }));
    }

    /**
     * Work is posted to the main looper only for a non-null token with QR text. The flag is false
     * again by the time this returns.
     */
    private void dispatchToken(final ImageToken token) {
        checking = true;

        if (token != null && !TextUtils.isEmpty(token.qrText)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ShareManager.ShareHolder.getInstance().getTopActivity();
                    ShareManager.ShareHolder.getInstance();
                }
            });
        }
        checking = false;
    }

    /**
     * Each step returns quietly when the request, the top activity or the dialog is missing. The
     * manager builds the dialog for the current top activity, and the presenter shows it.
     */
    static void showShareDialog(RecognizeRequest recognizeRequest) {

        if (recognizeRequest == null) {
            return;
        }

        Activity topActivity = ShareManager.ShareHolder.getInstance().getTopActivity();

        if (topActivity == null) {
            return;
        }

        RecognizeTokenDialog recognizeTokenDialog = ShareManager.ShareHolder.getInstance().getRecognizeTokenDialog(topActivity, recognizeRequest);

        if (recognizeTokenDialog == null) {
            return;
        }

        ShareDialogPresenter dialogPresenter = new ShareDialogPresenter(topActivity, recognizeRequest, recognizeTokenDialog);
        dialogPresenter.show();
    }

    /**
     * Uses the same null checks and steps as showShareDialog, nested instead of returning early.
     */
    private static void openShareDialog(RecognizeRequest recognizeRequest) {

        if (recognizeRequest != null) {

            Activity topActivity = ShareManager.ShareHolder.getInstance().getTopActivity();

            if (topActivity != null) {
                RecognizeTokenDialog recognizeTokenDialog = ShareManager.ShareHolder.getInstance().getRecognizeTokenDialog(topActivity, recognizeRequest);
                if (recognizeTokenDialog == null) {
                    return;
                }
                ShareDialogPresenter dialogPresenter = new ShareDialogPresenter(topActivity, recognizeRequest, recognizeTokenDialog);
                dialogPresenter.show();

            }
        }
    }


    static final class InstanceHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call. The JVM's class initialization guarantees that creation happens only once.
         */
        static ImageTokenChecker instance = new ImageTokenChecker();

        private InstanceHolder() {
        }
    }
}
