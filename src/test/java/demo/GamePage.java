package demo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.syverel.game.sdk.TTSDKHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/**
 * Test support: starts the app as the launcher does (SyverelApp from the manifest, MainActivity,
 * the game-server stand-in) and keeps the scripts the engine stand-in prints, which are what the
 * game page receives.
 */
public final class GamePage {
    private static final List<String> scripts = new ArrayList<>();
    private static PrintStream original;

    private GamePage() {
    }

    public static ActivityController<MainActivity> start() throws IOException {
        GameServer.start();
        capture();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Sends one message as the page does and waits for its effects. */
    public static void send(String json) {
        TTSDKHelper.callAndroid(json);
        settle();
    }

    /** The user has an app installed (WeChat with its signing certificate, which its SDK checks). */
    public static void install(String pkg) throws Exception {
        install(pkg, 0);
    }

    public static void install(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = true;
        if (pkg.equals("com.tencent.mm")) {
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper and gives background threads (network, timers) time to finish. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts the page got since the last clear, oldest first. */
    public static synchronized List<String> scripts() {
        return new ArrayList<>(scripts);
    }

    /** The newest script that contains every given piece, or null. */
    public static synchronized String last(String... pieces) {
        for (int i = scripts.size() - 1; i >= 0; i--) {
            boolean all = true;
            for (String piece : pieces) all &= scripts.get(i).contains(piece);
            if (all) return scripts.get(i);
        }
        return null;
    }

    public static synchronized void clear() {
        scripts.clear();
    }

    private static synchronized void capture() {
        if (original != null) return;
        original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                String text = new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                line.reset();
                original.println(text);
                if (text.startsWith("window.callJs(")) {
                    synchronized (GamePage.class) {
                        scripts.add(text);
                    }
                }
            }
        }, true));
    }
}
