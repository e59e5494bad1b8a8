/*
 * Robolectric tests with native graphics that call the app config's share with a strategy and
 * check the dialog each strategy opens, what its buttons do, the permission screen it starts, the
 * files saved to the gallery and the intent that opens the target app. Set-up registers a launcher
 * activity for the QQ package so the steps that open the app have something to resolve. Video
 * tests serve files from an HttpServer on loopback, with http.nonProxyHosts set so requests skip
 * any proxy; @After stops it. settle() runs four GamePage rounds so chained work can finish, and
 * answerPermission plays the user on PermissionRequestActivity.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.R;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import demo.GamePage;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The share modes' dialogs, from the task page's direct_share (AppConfigImpl.share). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUiTest {
    private ActivityController<MainActivity> main;
    private HttpServer media;

    @Before
    public void start() throws Exception {
        main = GamePage.start();
        // A MAIN/LAUNCHER filter on this component makes the QQ package resolvable as a launchable
        // app.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        Shadows.shadowOf(main.get().getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(main.get().getPackageManager()).addIntentFilterForActivity(qq, launcher);
    }

    @After
    public void stop() {
        if (media != null) {
            media.stop(0);
            // Resets to an empty value rather than clearing the property.
            System.setProperty("http.nonProxyHosts", "");
        }
    }

    /**
     * Defaults to the qq channel with content type 3.
     */
    private void share(String strategy, String imageUrl) throws Exception {
        share("qq", strategy, 3, imageUrl);
    }

    private void share(String channel, String strategy, int contentType, String imageUrl) throws Exception {
        JSONObject data = new JSONObject().put("channel", channel).put("strategy", strategy).put("content_type", contentType)
                .put("title", "Lucky draw").put("target_url", "http://example.com/draw").put("image_url", imageUrl);
        // share must return true, meaning the request was accepted, before its dialogs are
        // checked.
        assertTrue(AppHolder.InstanceHolder.getInstance().appConfig.share(main.get(), ShareInfo.extract(data)));
        settle();
    }

    /**
     * One round can post further work (dialogs, background loads), so four rounds give the chained
     * steps room to finish.
     */
    private static void settle() {
        for (int i = 0; i < 4; i++) {
            GamePage.settle();
        }
    }

    /**
     * The latest dialog must be exactly this class, not a subclass, and still showing.
     */
    private static Dialog shown(Class<?> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(type, dialog.getClass());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(Dialog dialog, int id) {
        // performClick returns true only when a click listener ran, so a button without a handler
        // fails here.
        assertTrue(dialog.findViewById(id).performClick());
        settle();
    }

    /** Answers the pending PermissionRequestActivity as the user would. */
    private void answerPermission(boolean grant) {
        Intent request = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<PermissionRequestActivity> screen = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup();
        Activity asking = screen.get();
        // Reads the permissions the screen asked for, so the answer covers exactly those.
        String[] permissions = Shadows.shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        if (grant) {
            // Granting on the application makes later permission checks pass as well as the result
            // callback.
            Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        int[] results = new int[permissions.length];
        // 0 and -1 are Android's granted and denied values.
        Arrays.fill(results, grant ? 0 : -1);
        asking.onRequestPermissionsResult(Shadows.shadowOf(asking).getLastRequestedPermission().requestCode, permissions, results);
        assertTrue(asking.isFinishing());
        // The screen must finish on its own; tearing down its lifecycle and settling lets the
        // waiting share continue.
        screen.pause().stop().destroy();
        settle();
    }

    private void assertQqOpened() {
        Intent next = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.tencent.mobileqq", next.getComponent().getPackageName());
    }

    private static File photo() throws Exception {
        // 320x240 with pixels that vary by position; for example x=10, y=2 gives rgb(72, 6, 20).
        // The width is checked after saving.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                bitmap.setPixel(x, y, Color.rgb((x * 7 + y) % 256, (y * 3) % 256, (x * y) % 256));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void tokenShareCopiesTheTokenAndOpensTheApp() throws Exception {
        // An empty image URL still gives a token dialog, whose token starts with the title and the
        // escaped character.
        share("share_with_token", "");
        Dialog dialog = shown(TokenCopyDialog.class);
        String token = ((TextView) dialog.findViewById(R.id.token_content)).getText().toString();
        assertTrue(token, token.startsWith("Lucky draw \u20ac"));

        // Copying puts the exact shown token on the clipboard, opens the QQ app and dismisses the
        // dialog.
        press(dialog, R.id.to_copy_btn);
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertQqOpened();
        assertFalse(dialog.isShowing());

        share("share_with_token", "");
        dialog = shown(TokenCopyDialog.class);
        // Closing dismisses the dialog and starts nothing.
        press(dialog, R.id.close_icon);
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void imageTokenShareSavesTheMarkedImageOnceAllowed() throws Exception {
        share("share_with_image_token", photo().getPath());
        Dialog dialog = shown(ImageTokenShareDialog.class);
        // The dialog shown just before the share dialog is a ProgressDialog that is no longer
        // showing, so loading finished before the share dialog appeared.
        Dialog loading = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(loading instanceof ProgressDialog && !loading.isShowing());
        // Saving needs storage permission, so the button goes through the permission screen first.
        press(dialog, R.id.to_save_and_share_btn);
        answerPermission(true);

        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertQqOpened();
        // Exactly one file is saved, at the full 320 width of the source image.
        File[] saved = new File(BitmapLoader.getGalleryDir()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(320, decode(saved[0]).getWidth());
        // Recorded as the user's own share, which the album check passes over.
        assertEquals(false, ImageStateStore.Holder.getInstance().getPathMap("hidden_image_path_list").get(saved[0].getPath()));
    }

    @Test
    public void multiImageTimelineShareCopiesTheTokenAndSendsTheImage() throws Exception {
        // Makes the WX package present for the timeline channel.
        GamePage.install("com.tencent.mm", 2000);
        share("wx_timeline", "share_with_componet_optimize", 1, "");
        Dialog dialog = shown(TokenCopyWithImagesDialog.class);
        String token = ((TextView) dialog.findViewById(R.id.token_content)).getText().toString();
        // The copy button both fills the clipboard and sends ACTION_SEND to the WX package.
        press(dialog, R.id.to_copy_btn);
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent sent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageTokenShareWithThePermissionDeniedSavesNothing() throws Exception {
        share("share_with_image_token", photo().getPath());
        Dialog dialog = shown(ImageTokenShareDialog.class);
        press(dialog, R.id.to_save_and_share_btn);
        // A denied permission gives the failure toast, closes the dialog and leaves the gallery
        // empty.
        answerPermission(false);

        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(0, new File(BitmapLoader.getGalleryDir()).listFiles().length);
    }

    private static Bitmap decode(File file) throws Exception {
        // try-with-resources closes the stream once decoding is done.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A stand-in for the media host: every path answers with the body (status 200) or the status. */
    private String serve(final byte[] body, final int status) throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only.
        media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.createContext("/", exchange -> {
            // -1 tells HttpExchange there is no body, which non-200 replies rely on.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        media.start();
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        return "http://127.0.0.1:" + media.getAddress().getPort();
    }

    /**
     * Dispatches a video share to the QQ channel directly; dispatch must accept it with true.
     */
    private void shareVideo(String url) {
        ShareContent content = new ShareContent();
        content.channel = ShareChannel.QQ;
        content.mode = ShareMode.SHARE_WITH_VIDEO;
        content.videoPath = url;
        assertTrue(ChannelRegistry.getDispatcher(main.get(), ShareChannel.QQ).dispatch(content));
        settle();
    }

    @Test
    public void videoShareGuidesDownloadsThenSendsToTheChannel() throws Exception {
        // 200 KiB of seeded random bytes, so comparing file length shows the whole body was saved.
        byte[] video = new byte[200 * 1024];
        new java.util.Random(1).nextBytes(video);
        shareVideo(serve(video, 200) + "/clip.mp4");
        // The guide dialog comes first; continuing asks for permission, and only then does the
        // download run.
        Dialog guide = shown(VideoShareDialog.class);
        press(guide, R.id.continue_btn);
        answerPermission(true);

        Dialog saved = shown(VideoSaveShareDialog.class);
        // After saving, the dialog's button label names the channel, and pressing it opens the QQ
        // app.
        assertEquals("去QQ分享", ((TextView) saved.findViewById(R.id.continue_btn)).getText().toString());
        File[] files = new File(BitmapLoader.getGalleryDir()).listFiles();
        assertEquals(1, files.length);
        assertEquals(video.length, files[0].length());
        press(saved, R.id.continue_btn);
        assertQqOpened();
    }

    @Test
    public void aQqVideoIsDownloadedToTheCacheAndSentAsAContentUri() throws Exception {
        // In NORMAL mode a video is not saved to the gallery but downloaded to the cache dir and
        // sent as a content URI.
        ShareContent content = new ShareContent();
        content.channel = ShareChannel.QQ;
        content.mode = ShareMode.NORMAL;
        content.contentType = ShareContentType.VIDEO;
        content.videoPath = serve(new byte[4096], 200) + "/clip.mp4";
        assertTrue(ChannelRegistry.getDispatcher(main.get(), ShareChannel.QQ).dispatch(content));
        settle();
        // The intent is started on the application, not the main activity, so it is read from the
        // application's shadow.
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", sent.getComponent().getClassName());
        android.net.Uri video = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the share file provider's authority so the receiving app can read
        // the file.
        assertEquals("com.bluefir.makemoney.jrtt.ug.sdk.share.fileprovider", video.getAuthority());
        assertEquals(4096, new File(BitmapLoader.getCacheDir()).listFiles()[0].length());
    }

    @Test
    public void backingOutOfTheDownloadCancelsIt() throws Exception {
        final CountDownLatch cancelled = new CountDownLatch(1);
        // Promises 64 KiB but sends only 1 KiB, then blocks until the test cancels or 5 seconds
        // pass, so the download is in progress when the dialog is cancelled.
        media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 64 * 1024);
            exchange.getResponseBody().write(new byte[1024]);
            exchange.getResponseBody().flush();
            try {
                cancelled.await(5, TimeUnit.SECONDS);
                exchange.getResponseBody().write(new byte[63 * 1024]);
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        media.start();
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        shareVideo("http://127.0.0.1:" + media.getAddress().getPort() + "/clip.mp4");
        press(shown(VideoShareDialog.class), R.id.continue_btn);
        answerPermission(true);

        shown(VideoDownloadProgressDialog.class).cancel();
        // The dialog's cancel listener runs from the main looper; the rest of the video follows it.
        settle();
        // Releasing the latch lets the server send the rest and close, so its thread does not
        // hang.
        cancelled.countDown();
        // Up to 20 rounds give the download thread time to notice the cancel and post the failure
        // toast.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals("视频保存失败", ShadowToast.getTextOfLatestToast());
        // A cancelled download leaves no partial file in the gallery.
        assertEquals(0, new File(BitmapLoader.getGalleryDir()).listFiles().length);
    }

    @Test
    public void aFailedVideoDownloadToasts() throws Exception {
        // A 404 reply with no body makes the download fail: a failure toast and no save-and-share
        // dialog.
        shareVideo(serve(new byte[0], 404) + "/clip.mp4");
        press(shown(VideoShareDialog.class), R.id.continue_btn);
        answerPermission(true);
        assertEquals("视频保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof VideoSaveShareDialog);
    }
}
