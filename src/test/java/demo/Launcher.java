package demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverel.game.sdk.TTSDKHelper;

import org.junit.BeforeClass;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/**
 * Starts the app under Robolectric: SyverelApp from the manifest, MainActivity, and the game-server
 * stand-in. Each line of the file named by -Dmessages is a JSON message as the game page sends it
 * (it goes to TTSDKHelper.callAndroid), or one of the user's acts:
 * {@code press <text>} (clicks the view showing that text on the newest dialog or the screen),
 * {@code type <id name> <text>} (fills a field), {@code install <package> [versionCode]} (an app on the device),
 * {@code background}, {@code foreground}, {@code back}, {@code clipboard <text>},
 * {@code grant} / {@code deny} (answers the pending permission request), {@code wait <ms>},
 * {@code page <func> [params json]} (a call from the open task page, see {@link #page}), and the
 * engine's audio calls {@code sound load|play|loop|stop|stopAll|mute|unmute [path or id]}.
 * The scripts the engine stand-in prints are the page's replies; what the screen shows is printed
 * after "screen:".
 * Run: mvn -q test -Dtest=Launcher -Dmessages=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private ActivityController<MainActivity> main;
    private Dialog lastDialog;
    private List<String> lastDialogTexts;
    private Toast lastToast;

    /** The servers are up before Robolectric creates SyverelApp, whose start-up fetches data. */
    @BeforeClass
    public static void servers() throws Exception {
        GameServer.start();
    }

    @Test
    public void run() throws Exception {
        main = GamePage.start();
        stack.add(main);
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
            case "type":
                String[] field = rest.split(" ", 2);
                View input = findText(field[0]);
                if (input instanceof TextView) ((TextView) input).setText(field.length > 1 ? field[1] : "");
                else System.out.println("screen: no field \"" + field[0] + "\"");
                break;
            case "background":
                topController().pause().stop();
                break;
            case "foreground":
                topController().restart().resume();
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
            case "page":
                page(rest);
                break;
            case "install":
                String[] app = rest.split(" ");
                GamePage.install(app[0], app.length > 1 ? Integer.parseInt(app[1]) : 0);
                break;
            case "sound":
                sound(rest);
                break;
            case "wait":
                Thread.sleep(Long.parseLong(rest));
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                break;
            default:
                TTSDKHelper.callAndroid(line);
        }
    }

    /**
     * The task page's side: {@code page <func> [params json]} sends one call through the page's
     * bridge queue as the page's script does; {@code page bytedance://...} loads a bridge URL.
     */
    private void page(String rest) throws Exception {
        WebView web = findWebView(top().getWindow().getDecorView());
        if (web == null) {
            System.out.println("screen: no page is open");
            return;
        }
        String url = rest;
        if (!rest.startsWith("bytedance://")) {
            String[] parts = rest.split(" ", 2);
            String queue = "[{\"__msg_type\":\"call\",\"__callback_id\":\"page" + (++pageCalls)
                    + "\",\"func\":\"" + parts[0] + "\",\"params\":" + (parts.length > 1 ? parts[1] : "{}") + "}]";
            url = "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                    + Base64.encodeToString(queue.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private int pageCalls;
    private String lastPageScript;

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The engine's audio calls: {@code sound load|play|loop|stop|stopAll|mute|unmute [path or id]}. */
    private static void sound(String rest) {
        String[] parts = rest.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "load": System.out.println("sound id " + TTSDKHelper.load(arg)); break;
            case "play": System.out.println("stream id " + TTSDKHelper.play(arg, false)); break;
            case "loop": System.out.println("stream id " + TTSDKHelper.play(arg, true)); break;
            case "stop": TTSDKHelper.stop(Integer.parseInt(arg)); break;
            case "stopAll": TTSDKHelper.stopAll(); break;
            case "mute": TTSDKHelper.setMuted(true); break;
            case "unmute": TTSDKHelper.setMuted(false); break;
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
        for (int i = 0; i < results.length; i++) results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void settle() {
        GamePage.settle();
    }

    /**
     * Starts the activities the app asked for, on top of the one showing (which pauses and stops
     * as on a device), prints intents for other apps, and closes finished screens, bringing back
     * the one below. Returns the activity on top.
     */
    private Activity top() {
        Intent next;
        while ((next = Shadows.shadowOf(main.get()).getNextStartedActivity()) != null) {
            Class<?> cls = null;
            try {
                if (next.getComponent() != null) cls = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException ignore) {
            }
            if (cls != null && Activity.class.isAssignableFrom(cls)) {
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> started = Robolectric.buildActivity((Class<Activity>) cls, next);
                ActivityController<? extends Activity> below = topController();
                below.pause();
                started.setup();
                below.stop();
                stack.add(started);
            } else {
                System.out.println("screen: opens " + next.getAction() + " " + next.getDataString()
                        + (next.getComponent() != null ? " " + next.getComponent().flattenToShortString() : ""));
            }
        }
        while (stack.size() > 1 && topController().get().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            topController().restart().resume();
            if (shown > stack.size()) shown = stack.size();
        }
        return topController().get();
    }

    private ActivityController<? extends Activity> topController() {
        return stack.get(stack.size() - 1);
    }

    /** The game's activity first, then each screen the app started on top of it. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shown = 1;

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
        WebView web = findWebView(top().getWindow().getDecorView());
        String script = web == null ? null : Shadows.shadowOf(web).getLastEvaluatedJavascript();
        if (script != null && !script.equals(lastPageScript)) {
            lastPageScript = script;
            System.out.println("page gets: " + script);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) collectTexts(toast.getView(), texts);
            else texts.add(ShadowToast.getTextOfLatestToast());
            System.out.println("screen: toast " + texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            if (dialog != lastDialog || !texts.equals(lastDialogTexts)) {
                System.out.println("screen: dialog " + dialog.getClass().getSimpleName() + " " + texts);
            }
            lastDialog = dialog;
            lastDialogTexts = texts;
        }
        top();
        for (; shown < stack.size(); shown++) {
            Activity now = stack.get(shown).get();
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
