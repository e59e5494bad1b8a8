/*
 * Robolectric tests that exercise the app's token features from end to end. A token is obtained
 * from the share backend through fetchShareInfos. It is then either put on the clipboard or hidden
 * in an album image, and the activity is stopped and restarted so the app's return check can show
 * a dialog. The static album list is shared with the Album provider, which is registered as
 * MediaStore. The host settings are swapped by settings() and put back in stopApp. The panel tests
 * open SharePanelDialogController and find channel cells by walking the view tree.
 */
package com.tt.ug.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluefir.makemoney.jrtt.R;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.bytedance.ug.sdk.luckycat.impl.browser.PolarisBrowserActivity;

import demo.GamePage;
import demo.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Token recognition on coming back to the app, the album image-token check and the share panel. */
@RunWith(RobolectricTestRunner.class)
public class TokenShareTest {
    /**
     * Serves as the shared link, as the prefix expected in the browser intent's data, and as the
     * clipboard text after copy-link.
     */
    private static final String URL = "http://page.example/invite";
    /**
     * Static so that the Album provider, which Robolectric instantiates, can read it; it holds
     * paths in save order, oldest first, and is emptied before each test.
     */
    private static final List<String> album = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private HostInfoProvider hostSettings;

    @Before
    public void startApp() throws Exception {
        // The tracker is process-wide; an earlier test may have left activities counted as started.
        Field started = ActivityVisibilityTracker.class.getDeclaredField("startedCount");
        // Zeroing happens before GamePage.start, so the first start of MainActivity counts from a
        // clean state.
        started.setAccessible(true);
        started.setInt(ActivityVisibilityTracker.InstanceHolder.getInstance(), 0);
        album.clear();
        // Album queries under MediaStore.AUTHORITY now reach the Album class below instead of a
        // real media store.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        main = GamePage.start();
        // Captured after start-up; it is the base that settings() extends and what stopApp
        // restores.
        hostSettings = ShareManager.ShareHolder.getInstance().shareSettings;
    }

    @After
    public void stopApp() {
        // ShareManager is a singleton that outlives the test, so any settings() override must be
        // undone here.
        ShareManager.ShareHolder.getInstance().shareSettings = hostSettings;
        main.pause().stop();
    }

    /** The token text the share backend issues for a share of this content, as the share core fetches it. */
    private static ContentInfo sharedToken(String title, String imageUrl) {
        final ShareContent content = new ShareContent();
        // The WX channel and the panel id are the request the backend answers with a token for
        // this content.
        content.channel = ShareChannel.WX;
        content.title = title;
        content.url = URL;
        content.imageUrl = imageUrl;
        ActivityVisibilityTracker.InstanceHolder.getInstance().fetchShareInfos("1001_luckycat_sdk_share", "", content, null,
                new ShareInfoCallback() {
                    @Override
                    public void onShareInfos(List<ShareInfo> infos) {
                        // Only the first ShareInfo is applied; if onFailure runs instead,
                        // contentInfo is left unset and the caller gets that.
                        ShareInfo.applyToShareModel(infos.get(0), content);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        // The fetch finishes off the main thread, so the result is only in content after settling.
        GamePage.settle();
        return content.contentInfo;
    }

    private void comeBackWith(String clipboard) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", clipboard));
        // The clip is set while the app is in front, then a stop and a restart make the app read
        // it as on a real return.
        main.pause().stop();
        main.restart().resume();
        GamePage.settle();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dismissed dialog, so only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Settings as the host gives them, with one key changed. */
    private void settings(final String key, final Object value) {
        // The provider delegates to the captured host provider and adds one key to whatever
        // JSONObject it returns; a failing put surfaces as an unchecked exception.
        ShareManager.ShareHolder.getInstance().shareSettings = new HostInfoProvider() {
            @Override
            public JSONObject getSettings() {
                try {
                    return hostSettings.getSettings().put(key, value);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public String getAppId() { return hostSettings.getAppId(); }
            public String getDeviceId() { return hostSettings.getDeviceId(); }
            public void onStart() { }
            public String getTitle() { return null; }
            public String getDesc() { return null; }
        };
    }

    private String saveImage(String mark) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // The gradient gives the image real detail; for example, pixel (10,20) gets
                // r=(70+20)%256=90, g=60, b=200.
                bitmap.setPixel(x, y, Color.rgb((x * 7 + y) % 256, (y * 3) % 256, (x * y) % 256));
            }
        }
        if (mark != null) {
            // The mark is embedded before the JPEG save at quality 90, so it has to survive lossy
            // compression to be read back.
            HiddenMarkCodec.embed(bitmap, mark);
        }
        // The index makes names unique per test, e.g. IMG_0.jpg and then IMG_1.jpg.
        File file = new File(main.get().getCacheDir(), "IMG_" + album.size() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The path is added only after the file is closed, so the provider never lists a
        // half-written image.
        album.add(file.getPath());
        return file.getPath();
    }

    @Test
    public void copiedTokenShowsItsDialogOnReturnAndItsButtonOpensTheLink() {
        // An empty image URL yields the dialog without a picture; the picture case follows in the
        // next test.
        ContentInfo token = sharedToken("Lucky cat", "");
        // The token is surrounded by other text, so recognition must find it inside the clip.
        comeBackWith("copy this " + token.text + " and open the app");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof NoPicTokenDialog);
        assertEquals("Lucky cat", text(dialog, R.id.title));

        // The button dismisses the dialog and starts PolarisBrowserActivity on the shared link.
        dialog.findViewById(R.id.token_btn).performClick();
        GamePage.settle();
        assertNull(shownDialog());
        android.content.Intent opened = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PolarisBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getData().toString().startsWith(URL));
    }

    @Test
    public void onlyATokenTheBackendIssuedShowsADialogOfItsType() {
        comeBackWith("hello, no token here");
        assertNull(shownDialog());
        // Shaped like a token but never issued by the backend, so it must not raise a dialog.
        comeBackWith("\u20acab12C\u20acxY34z9");
        assertNull(shownDialog());

        ContentInfo token = sharedToken("With picture", "http://page.example/cover.png");
        comeBackWith(token.text);
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PicTokenDialog);
        // Closing with the icon dismisses the dialog without opening anything.
        dialog.findViewById(R.id.close_icon).performClick();
        GamePage.settle();
        assertNull(shownDialog());
        assertNull(Shadows.shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void markedAlbumImageShowsItsDialogOnce() throws Exception {
        // Permission and the watermark setting come before the images, as the check needs both.
        Shadows.shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings("enable_hidden_watermark", true);
        saveImage(null);
        // The unmarked image is older; the marked one is newest.
        saveImage(sharedToken("From the album", "").hiddenText);
        comeBackWith("");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof NoPicTokenDialog);
        assertEquals("From the album", text(dialog, R.id.title));
        dialog.findViewById(R.id.close_icon).performClick();

        // The same album on a second return shows nothing, so a marked image raises its dialog
        // only once.
        comeBackWith("");
        assertNull(shownDialog());
    }

    @Test
    public void albumShowsNothingForUnmarkedImagesTheHostsSettingsOrNoPermission() throws Exception {
        String mark = sharedToken("Marked", "").hiddenText;
        saveImage(mark);
        comeBackWith("");
        // Each stage adds one condition, and no dialog appears until all of them hold.
        assertNull(shownDialog()); // no storage permission

        Shadows.shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        comeBackWith("");
        assertNull(shownDialog()); // the host's settings switch the hidden mark off

        settings("enable_hidden_watermark", true);
        saveImage(null);
        comeBackWith("");
        assertNull(shownDialog()); // the newest image carries no mark
    }

    @Test
    public void albumQrTokenIsReadFromTheImageItself() throws Exception {
        Shadows.shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A QR reader that finds the code the image carries (here the mark), or none.
        ShareManager.ShareHolder.getInstance().defaultPanelProvider = new QrScanConfig() {
            public String getLayoutName() { return null; }
            public String getText(Bitmap bitmap) { return HiddenMarkCodec.extractHiddenMark(bitmap); }
        };
        try {
            String coded = saveImage("qr-token");
            saveImage(null);
            // The coded image is found even though a newer, unmarked image sits above it.
            ImageToken token = ImageTokenChecker.getInstance().queryImageToken();
            assertEquals(coded, token.path);
            assertEquals("qr-token", token.qrText);
        } finally {
            ShareManager.ShareHolder.getInstance().defaultPanelProvider = null;
        }
    }

    private SharePanelDialogController openPanel(String title) {
        ShareContent content = new ShareContent();
        content.title = title;
        content.url = URL;
        PanelInfo panel = new PanelInfo();
        panel.activity = main.get();
        panel.shareModel = content;
        panel.panelId = "1001_luckycat_sdk_share";
        // The controller receives the panel built by ShareManager for this content, and showDialog
        // makes it the latest dialog.
        SharePanelDialogController controller = new SharePanelDialogController(panel,
                ShareManager.ShareHolder.getInstance().getSharePanel(main.get(), content));
        controller.showDialog();
        return controller;
    }

    private static View cell(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            // Climbs from the label to the cell view whose tag holds the ItemViewHolder, which is
            // the view a tap on the channel clicks.
            while (!(view.getTag() instanceof ItemViewHolder)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first RecyclerView, or null when the panel has no
     * channel row.
     */
    private static RecyclerView row(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = row(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void panelListsTheChannelsAndATapSharesToIt() {
        openPanel("Lucky cat");
        GamePage.settle();
        Dialog panel = shownDialog();
        assertTrue(panel instanceof SharePanelDialog);
        View decor = panel.getWindow().getDecorView();
        // With no default_panel_list in the settings, there is one cell per ShareChannel value.
        assertEquals(ShareChannel.values().length, row(decor).getAdapter().getItemCount());

        cell(decor, ShareManager.ShareHolder.getInstance().getShareIconText(ShareChannel.COPY_LINK)).performClick();
        GamePage.settle();
        assertEquals(URL, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // Sharing to copy-link both fills the clipboard and closes the panel.
        assertTrue(!panel.isShowing());
    }

    @Test
    public void panelListsTheSettingsChannelsAndNoRowWhenNoneIsKnown() {
        // The list is comma-separated with spaces, so the two known names give exactly 2 cells.
        settings("default_panel_list", "qq, copy_link");
        openPanel("Two");
        GamePage.settle();
        assertEquals(2, row(shownDialog().getWindow().getDecorView()).getAdapter().getItemCount());
        shownDialog().dismiss();

        // A name that matches no channel still shows the panel, but with no row at all.
        settings("default_panel_list", "nowhere");
        openPanel("None");
        GamePage.settle();
        assertTrue(shownDialog() instanceof SharePanelDialog);
        assertNull(row(shownDialog().getWindow().getDecorView()));
    }

    /** The album as MediaStore answers the album check: the saved images, newest first. */
    public static final class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Newest first, with ids counting from 1; album [a, b] gives rows (2, b), (1, a),
            // filling the first two requested columns.
            for (int i = album.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{i + 1, album.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored; the list changes only through saveImage.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
