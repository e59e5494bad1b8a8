package com.tt.ug.share.game;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The token-share module: set up by LuckyCatManager.initTokenShare, then started each time the app
 * comes to the foreground (ActivityVisibilityTracker), when it looks for a share token on the
 * clipboard and in the newest album images and shows what the share backend recognises.
 */
public final class TokenShareManager {
    public boolean initialized;
    public Context context;
    public String tokenRegex;

    private TokenShareManager() {
    }

    /** Follows the app's activities, which give the share core its top activity and the foreground. */
    public void attach(Application application) {
        ActivityStackTracker.registerLifecycleCallbacks(application);
    }

    /** Hands the host's depends to the share core. */
    public void initConfig() {
        TokenDepends depends = TokenDepends.InstanceHolder.getInstance();
        AppConfig config = new AppConfig();
        config.shareSettings = depends.settingsDepend;
        config.shareConfigSource = depends.keyDepend;
        config.eventReporter = depends.eventDepend;
        config.networkClient = depends.networkDepend;
        config.imageLoader = depends.imageDepend;
        config.tokenValidator = depends.permissionDepend;
        config.activityProvider = depends.contextDepend;
        config.shareUiFactory = depends.uiDepend;
        config.configured = depends.debugEnabled;
        ShareManager.ShareHolder.getInstance().applyConfig(config);
    }

    /** One check: the clipboard's text token, then the album's image token, as the host allows. */
    public void start() {
        if (depends().appDepend != null) {
            depends().appDepend.onStart();
        }
        ShareManager manager = ShareManager.ShareHolder.getInstance();
        if (manager.isTextTokenAllowed()) {
            checkClipboardToken();
        }
        if (manager.isAlbumParseAllowed()) {
            ImageTokenChecker.getInstance().checkImageToken();
        }
    }

    private void checkClipboardToken() {
        String text = ClipboardHelper.getClipboardText(context);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(tokenRegex)) {
            return;
        }
        Matcher matcher = Pattern.compile(tokenRegex).matcher(text);
        if (!matcher.find()) {
            return;
        }
        TaskExecutor.execute(new TokenRecognizeTask(matcher.group(), "text", new TokenRecognizeTask.Callback() {
            @Override
            public void onSuccess(String json) {
                RecognizeRequest request = new Gson().fromJson(json, RecognizeRequest.class);
                if (request != null) {
                    request.source = "text_token";
                    ImageTokenChecker.showShareDialog(request);
                }
            }

            @Override
            public void onFailure(int code) {
                Logger.error("text token not recognised: " + code);
            }
        }));
    }

    private static TokenDepends depends() {
        return TokenDepends.InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final TokenShareManager instance = new TokenShareManager();

        private InstanceHolder() {
        }

        public static TokenShareManager getInstance() {
            return instance;
        }
    }
}
