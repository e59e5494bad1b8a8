/*
 * Sends the game page's messages through GamePage and checks the replies the page gets and the
 * system effects. These cover analytics lines on standard output, ad event sequences, clipboard,
 * vibration, dialogs, photo saving, audio and background notices. log, ads and system wrap the
 * data in the envelope of their action, and events filters the recorded scripts down to one ad
 * type's events. Setup resets TTAds' static ready and loading flags before starting the game
 * screen, so ad state from one test cannot leak into the next.
 */
package com.syverel.game.sdk;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.syverel.ads.TTAds;
import com.syverel.game.AudioEngine;
import com.syverel.game.DeviceUUID;
import com.syverel.luckycat.IOpenVideoAdCallback;
import com.syverel.luckycat.Luckycat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import demo.GamePage;
import demo.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game page's jobs through SyverelApp and MainActivity, as the page reaches them. */
@RunWith(RobolectricTestRunner.class)
public class TTSDKHelperTest {
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // TTAds' and TTSDKHelper's statics outlive one test.
        TTAds.isRewardedVideoReady = TTAds.isRewardedVideoReady2 = false;
        TTAds.isRewardedVideoReadyRed = TTAds.isRewardedVideoReadyRed2 = false;
        TTAds.isLoadingNowOfAd = TTAds.isLoadingNowOfAd2 = false;
        TTAds.isLoadingNowOfAdRed = TTAds.isLoadingNowOfAdRed2 = false;
        main = GamePage.start();
        // The video type is set to 0 before each test. clear then drops the setup's replies, so
        // events and last see only the test's own scripts.
        system("{\"method\":\"rewardVidoeType\",\"type\":0}");
        GamePage.clear();
    }

    @Test
    public void logReachesAnalytics() {
        PrintStream page = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The original stream is kept in page and restored in finally, even if a send throws.
        System.setOut(new PrintStream(out, true));
        try {
            // success becomes is_success, and userId becomes the user_unique_id line. An event's
            // lev object goes into a header and its params into the body.
            log("register", "{\"method\":\"phone\",\"success\":true}");
            log("userId", "{\"id\":\"user-42\"}");
            log("event", "{\"name\":\"level_up\",\"lev\":{\"lev\":3},\"params\":{\"stage\":\"forest\"}}");
            // pay maps id, count, channel and money onto content_id, content_num, payment_channel
            // and currency_amount.
            log("pay", "{\"type\":\"gem\",\"name\":\"pack\",\"id\":\"g1\",\"count\":2,\"channel\":\"wx\",\"currency\":\"CNY\",\"success\":true,\"money\":6}");
            // A purchase without "money" is dropped.
            log("pay", "{\"type\":\"gem\",\"name\":\"pack\",\"id\":\"g2\",\"count\":1,\"channel\":\"wx\",\"currency\":\"CNY\",\"success\":true}");
        } finally {
            System.setOut(page);
        }
        String records = out.toString();
        assertTrue(records, records.contains("applog: event register {\"method\":\"phone\",\"is_success\":true}"));
        assertTrue(records, records.contains("applog: user_unique_id user-42"));
        assertTrue(records, records.contains("applog: event level_up {\"stage\":\"forest\"} header={\"lev\":3}"));
        assertTrue(records, records.contains("\"content_id\":\"g1\",\"content_num\":2,\"payment_channel\":\"wx\",\"currency\":\"CNY\",\"is_success\":true,\"currency_amount\":6"));
        // Searching for g2 shows the second purchase left no line at all.
        assertFalse(records, records.contains("\"g2\""));
    }

    @Test
    public void rewardedVideoPlaysAndAnswersLuckyCat() {
        final List<String> luckyCat = new ArrayList<>();
        // Luckycat's static callback receives the rewarded video's outcome; replacing it here
        // records each answer.
        Luckycat.sIOpenVideoAdCallback = new IOpenVideoAdCallback() {
            @Override
            public void onSuccess() {
                luckyCat.add("success");
            }

            @Override
            public void onFailed() {
                luckyCat.add("failed");
            }
        };
        // A show before any load produces no RewardVideo event at all.
        ads("show", "RewardVideo");
        assertTrue(events("RewardVideo").isEmpty());
        ads("load", "RewardVideo");
        ads("show", "RewardVideo");
        // After a load the show runs the whole cycle up to close, and the callback hears success
        // exactly once.
        assertEquals("[loaded, show, complete, verify, close]", events("RewardVideo").toString());
        assertEquals("[success]", luckyCat.toString());
        // Answered once: a later ad's close does not answer it again.
        ads("show", "Interaction");
        // The first Interaction show loads the ad and the second plays it.
        ads("show", "Interaction");
        assertEquals("[loaded, show, close]", events("Interaction").toString());
        assertEquals("[success]", luckyCat.toString());
    }

    @Test
    public void otherAdsLoadOnFirstShowAndShowOnTheNext() {
        // For these types a show with nothing ready loads instead. The second show plays the ad,
        // and the third loads again, which is why each list ends with loaded.
        for (String type : new String[]{"Interaction", "FullScreenVideo", "RewardVideoRed2"}) {
            ads("show", type);
            assertEquals(type, "[loaded]", events(type).toString());
            ads("show", type);
            ads("show", type);
        }
        assertEquals("[loaded, show, close, loaded]", events("Interaction").toString());
        // Video types put complete between show and close; Interaction has none.
        assertEquals("[loaded, show, complete, close, loaded]", events("FullScreenVideo").toString());
        assertEquals("[loaded, show, complete, close, loaded]", events("RewardVideoRed2").toString());
    }

    @Test
    public void redSlotWithoutCodeIdErrsAndTheSecondRedSlotTakesOver() {
        HashMap<TTAds.AdsType, String> ids = new HashMap<>();
        ids.put(TTAds.AdsType.RewardVideoRed, "");
        // An empty code id for RewardVideoRed makes its load fail with error 40004 and an empty
        // message.
        TTSDKHelper.getInstance().createAds(ids);
        ads("load", "RewardVideoRed");
        assertNotNull(GamePage.last("{\"type\":\"RewardVideoRed\",\"event\":\"error\",\"code\":40004,\"message\":\"\"}"));
        // The failed load clears the red loading flag and leaves the second red slot ready, so the
        // next RewardVideoRed show plays through RewardVideoRed2.
        assertFalse(TTAds.isLoadingNowOfAdRed);
        assertTrue(TTAds.isRewardedVideoReadyRed2);
        ads("show", "RewardVideoRed");
        assertEquals("[loaded, show, complete, close]", events("RewardVideoRed2").toString());
    }

    @Test
    public void systemCallsReplyAndAct() {
        // Each query is answered by a system reply carrying its value; in this build the channel
        // is local_channel and the version code is 1.
        system("{\"method\":\"deviceId\"}");
        system("{\"method\":\"channel\"}");
        system("{\"method\":\"versionCode\"}");
        assertNotNull(DeviceUUID.getUUID());
        assertNotNull(GamePage.last("{\"method\":\"deviceId\",\"deviceId\":\"" + DeviceUUID.getUUID() + "\"}"));
        assertNotNull(GamePage.last("{\"method\":\"channel\",\"channel\":\"local_channel\"}"));
        assertNotNull(GamePage.last("{\"method\":\"versionCode\",\"versionCode\":1}"));

        system("{\"method\":\"copyText\",\"text\":\"code 7788\"}");
        ClipboardManager cm = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 7788", cm.getPrimaryClip().getItemAt(0).getText().toString());

        Vibrator vibrator = (Vibrator) main.get().getSystemService(Context.VIBRATOR_SERVICE);
        // A number vibrates once for that many milliseconds. An array is a pattern, with repeat as
        // the index to loop from.
        system("{\"method\":\"vibrate\",\"pattern\":300}");
        assertEquals(300, Shadows.shadowOf(vibrator).getMilliseconds());
        system("{\"method\":\"vibrate\",\"pattern\":[0,200,100,200],\"repeat\":1}");
        assertEquals(4, Shadows.shadowOf(vibrator).getPattern().length);
        assertEquals(1, Shadows.shadowOf(vibrator).getRepeat());

        // checkApk opens the url only when its channel matches the app's channel, local_channel
        // here.
        system("{\"method\":\"checkApk\",\"channel\":\"other\",\"url\":\"http://example.com/a.apk\"}");
        assertNull(Shadows.shadowOf(main.get()).getNextStartedActivity());
        system("{\"method\":\"checkApk\",\"channel\":\"local_channel\",\"url\":\"http://example.com/a.apk\"}");
        Intent opened = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/a.apk", opened.getDataString());
    }

    @Test
    public void dialogAnswersWithTheButtonPressed() {
        // The reply echoes the dialog id, with ok true for the positive button and false for the
        // negative.
        system("{\"method\":\"dialog\",\"id\":7,\"title\":\"Quit?\",\"ok\":\"Yes\",\"cancel\":\"No\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GamePage.settle();
        assertNotNull(GamePage.last("{\"method\":\"dialog\",\"id\":7,\"ok\":true}"));
        system("{\"method\":\"dialog\",\"id\":8,\"ok\":\"Again\",\"cancel\":\"Later\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GamePage.settle();
        assertNotNull(GamePage.last("{\"method\":\"dialog\",\"id\":8,\"ok\":false}"));
    }

    @Test
    public void savePhotoAsksAndSavesOnceGranted() {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4IScHRAwQCgAfJgQRoo8irwAAAABJRU5ErkJggg==";
        system("{\"method\":\"savePhoto\",\"imageData\":\"" + png + "\"}");
        // Without the storage permission, the save first asks for it with request code 10002.
        assertEquals(10002, Shadows.shadowOf(main.get()).getLastRequestedPermission().requestCode);
        int before = Shadows.shadowOf(main.get().getContentResolver()).getInsertStatements().size();
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The grant is recorded on the application before the result callback, so the save that
        // follows finds the permission held and inserts exactly one row.
        Shadows.shadowOf(main.get().getApplication()).grantPermissions(perms);
        main.get().onRequestPermissionsResult(10002, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(before + 1, Shadows.shadowOf(main.get().getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void audioPlaysStopsAndMutes() throws Exception {
        String path = "/data/sounds/click.ogg";
        // Loading the same path twice returns the same id.
        int id = TTSDKHelper.load(path);
        assertEquals(id, TTSDKHelper.load(path));
        assertTrue(TTSDKHelper.play(path, true) != 0);
        // AudioEngine keeps its SoundPool in a private static field named pool, which is read by
        // reflection to reach the shadow.
        Field field = AudioEngine.class.getDeclaredField("pool");
        field.setAccessible(true);
        ShadowSoundPool pool = Shadows.shadowOf((SoundPool) field.get(null));
        // A looping play is recorded with loop -1.
        assertEquals(-1, last(pool, path).loop);
        TTSDKHelper.setMuted(true);
        TTSDKHelper.play(path, false);
        // While muted, play uses a left volume of 0.
        assertEquals(0f, last(pool, path).leftVolume, 0f);
        TTSDKHelper.setMuted(false);
        // stopAll also tells the page with a soundStop system message.
        TTSDKHelper.stopAll();
        GamePage.settle();
        assertNotNull(GamePage.last("{\"action\":\"system\",\"data\":{\"method\":\"soundStop\"}}"));
    }

    @Test
    public void pauseAndResumeTellThePage() {
        // Pausing sends background true and resuming sends false.
        main.pause();
        GamePage.settle();
        assertNotNull(GamePage.last("{\"method\":\"background\",\"isBackground\":true}"));
        main.resume();
        GamePage.settle();
        assertNotNull(GamePage.last("{\"method\":\"background\",\"isBackground\":false}"));
    }

    private static ShadowSoundPool.Playback last(ShadowSoundPool pool, String path) {
        // Returns the latest playback for the path; it throws if the path was never played.
        List<ShadowSoundPool.Playback> plays = pool.getPathPlaybacks(path);
        return plays.get(plays.size() - 1);
    }

    private static void log(String type, String data) {
        GamePage.send("{\"action\":\"log\",\"data\":{\"type\":\"" + type + "\",\"data\":" + data + "}}");
    }

    private static void ads(String event, String type) {
        GamePage.send("{\"action\":\"ads\",\"data\":{\"event\":\"" + event + "\",\"type\":\"" + type + "\"}}");
    }

    private static void system(String data) {
        GamePage.send("{\"action\":\"system\",\"data\":" + data + "}");
    }

    /** The ad events the page got for one ad type, in order. */
    private static List<String> events(String type) {
        List<String> events = new ArrayList<>();
        for (String script : GamePage.scripts()) {
            try {
                // Each script is window.callJs with a quoted JSON argument. The slice drops the
                // prefix and the last three characters, and scripts that do not parse are skipped
                // by the catch.
                JSONObject message = new JSONObject(script.substring("window.callJs('".length(), script.length() - 3));
                JSONObject data = message.getJSONObject("data");
                if ("ads".equals(message.getString("action")) && type.equals(data.getString("type"))) {
                    events.add(data.getString("event"));
                }
            } catch (Exception ignore) {
            }
        }
        return events;
    }
}
