/*
 * Robolectric tests that send redPackage action messages to the game page and check what the
 * lucky-cat layer answers or changes. They cover the sleep state, the red dot, the stored play
 * time, the check of play time against its encrypted copy, and the project-mode entry through the
 * info dialog. The local game server starts once for the whole class.
 */
package com.bytedance.ug.product.luckycat.api;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.bytedance.ug.product.luckycat.api.task.ILuckyCatTimeTask;
import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;
import com.syverel.luckycat.EncryptUtils;
import com.tt.ug.share.game.AppHolder;
import com.tt.ug.share.game.LuckyCatCore;
import com.tt.ug.share.game.TaskManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import demo.GamePage;
import demo.MainActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lucky-cat product layer as SyverelApp sets it up and the game page reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCatSDKTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameServer.start(); // before SyverelApp's start-up requests
    }

    /**
     * Builds one redPackage message, and a null value leaves out the value key. For example,
     * redPackage("getRedDot", null) gives {"action":"redPackage","data":{"type":"getRedDot"}}.
     */
    static String redPackage(String type, String value) {
        return "{\"action\":\"redPackage\",\"data\":{\"type\":\"" + type + "\""
                + (value == null ? "" : ",\"value\":" + value) + "}}";
    }

    @Test
    public void sleepRedDotAndPlayTime() throws Exception {
        GamePage.start();
        GamePage.send(redPackage("isLuckCatSleep", null));
        assertNotNull(GamePage.last("\"event\":\"getIsLuckyCatSleep\""));
        // The task list from the server has tasks marked is_reddot, not completed.
        TaskManager.SingletonHolder.getInstance().refresh(); // other tests' pages sync their own lists
        GamePage.settle();
        GamePage.send(redPackage("getRedDot", null));
        // The page's scripts are the failure message, so a failed assert shows what the page
        // received.
        assertNotNull(GamePage.scripts().toString(), GamePage.last("\"isShowRedDot\":true", "getRedDot"));
        GamePage.send(redPackage("returnTodayPlayTime", "125"));
        assertEquals(125, AppHolder.InstanceHolder.getInstance().getPlayedTimeToday());
        // A message with no value leaves the stored 125 in place.
        GamePage.send(redPackage("returnTodayPlayTime", null));
        assertEquals(125, AppHolder.InstanceHolder.getInstance().getPlayedTimeToday());
    }

    @Test
    public void playTimeCountsOnlyWhenItsEncryptedCopyAgrees() throws Exception {
        GamePage.start();
        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        ILuckyCatTimeTask gameTask = core.timeTask;
        // The game's own time task is put back in finally, so later tests see it even when an
        // assert fails.
        try {
            core.timeTask = timeTask(300, EncryptUtils.encrypt("300", core.getEncryptKey()));
            assertEquals(300, core.getVerifiedPlayTime());
            // A plain 300 against an encrypted "299" disagrees, so the verified time is 0.
            core.timeTask = timeTask(300, EncryptUtils.encrypt("299", core.getEncryptKey()));
            assertEquals(0, core.getVerifiedPlayTime());
            core.timeTask = timeTask(300, "not hex");
            assertEquals(0, core.getVerifiedPlayTime());
        } finally {
            core.timeTask = gameTask;
        }
    }

    @Test
    public void projectModeAndInfoDialog() throws Exception {
        ActivityController<MainActivity> main = GamePage.start();
        GamePage.send(redPackage("openLuckyCatProjectMode", null));
        assertEquals(ProjectActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Copying after tap counts that spell the app id (100200) opens project mode.
        String appId = "100200";
        // Each digit of the id takes one dialog: its title is tapped as many times as the digit,
        // which gives 1, 0, 0, 2, 0, 0 taps, and then the dialog is closed.
        for (int i = 0; i < appId.length(); i++) {
            GamePage.send(redPackage("showLuckyCatInfoDialog", null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            View title = Shadows.shadowOf(dialog).getCustomTitleView();
            assertTrue(title.toString(), String.valueOf(((android.widget.TextView) title).getText()).contains("did: "));
            // Subtracting '0' turns the digit character into its number; for example, '2' gives
            // two taps.
            for (int tap = 0; tap < appId.charAt(i) - '0'; tap++) {
                title.performClick();
            }
            // No activity starts before the dialog is closed; ProjectActivity is expected only
            // after the last one.
            assertNull(nextStarted(main));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            GamePage.settle();
        }
        assertEquals(ProjectActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Takes the next intent the activity started, or null when there is none.
     */
    private static Intent nextStarted(ActivityController<MainActivity> main) {
        return Shadows.shadowOf(main.get()).getNextStartedActivity();
    }

    private static ILuckyCatTimeTask timeTask(final long plain, final String encrypted) {
        return new ILuckyCatTimeTask() {
            @Override
            public long getTodayPlayTime() {
                return plain;
            }

            @Override
            public String getEncryptTodayPlayTime() {
                return encrypted;
            }
        };
    }
}
