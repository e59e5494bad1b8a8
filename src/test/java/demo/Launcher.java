package demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syverel.game.sdk.TTSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/**
 * Starts the app under Robolectric: SyverelApp from the manifest, MainActivity, and the game-server
 * stand-in. Each line of the file named by -Dmessages is a JSON message as the game page sends it
 * (it goes to TTSDKHelper.callAndroid), or one of the user's acts:
 * {@code press <text>} (clicks the view showing that text on the newest dialog or the screen),
 * {@code background}, {@code foreground}, {@code back}, {@code clipboard <text>},
 * {@code grant} / {@code deny} (answers the pending permission request) and {@code wait <ms>}.
 * The scripts the engine stand-in prints are the page's replies; what the screen shows is printed
 * after "screen:".
 * Run: mvn -q test -Dtest=Launcher -Dmessages=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private ActivityController<MainActivity> main;
    private Dialog lastDialog;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        main = GamePage.start();
        String file = System.getProperty("messages");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            act(line);
            settle();
            showScreen();
        }
        GameServer.stop();
    }

    private void act(String line) throws Exception {
        String word = line.split(" ", 2)[0];
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (word) {
            case "press":
                View view = findText(rest);
                if (view == null) System.out.println("screen: nothing shows \"" + rest + "\"");
                else view.performClick();
                break;
            case "background":
                main.pause().stop();
                break;
            case "foreground":
                main.restart().resume();
                break;
            case "back":
                top().onBackPressed();
                break;
            case "clipboard":
                ClipboardManager cm = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", rest));
                break;
            case "grant":
            case "deny":
                answerPermission(word.equals("grant"));
                break;
            case "wait":
                Thread.sleep(Long.parseLong(rest));
                break;
            default:
                TTSDKHelper.callAndroid(line);
        }
    }

    private void answerPermission(boolean granted) {
        Activity activity = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            System.out.println("screen: no permission was asked");
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (granted) Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        for (int i = 0; i < results.length; i++) results[i] = granted ? 0 : -1;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void settle() {
        GamePage.settle();
    }

    private Activity top() {
        Intent next = Shadows.shadowOf(main.get()).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                if (Activity.class.isAssignableFrom(cls)) {
                    Shadows.shadowOf(main.get()).getNextStartedActivity();
                    @SuppressWarnings("unchecked")
                    Activity started = Robolectric.buildActivity((Class<Activity>) cls, next).setup().get();
                    current = started;
                }
            } catch (ClassNotFoundException ignore) {
            }
        }
        return current != null && !current.isFinishing() ? current : main.get();
    }

    private Activity current;

    private View findText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = findText(dialog.getWindow().getDecorView(), text);
            if (found != null) return found;
        }
        return findText(top().getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (text.equals(view.getContentDescription()) || text.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Prints what appeared since the last line: a toast, a dialog's texts, a new screen. */
    private void showScreen() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("screen: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("screen: dialog " + dialog.getClass().getSimpleName() + " " + texts);
        }
        Activity before = current;
        Activity now = top();
        if (now != before && now != main.get()) {
            List<String> texts = new ArrayList<>();
            collectTexts(now.getWindow().getDecorView(), texts);
            System.out.println("screen: activity " + now.getClass().getName() + " " + now.getIntent().getData() + " " + texts);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
