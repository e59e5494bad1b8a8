package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The share core's state: the app context, the channel of the current share, the pending share's
 * listener, and how many activities are started (the app is in the foreground while any is).
 */
public final class ActivityVisibilityTracker {
    /** The listener of the share in progress; each share overwrites it, each result clears it. */
    public static ShareCallback pendingShare;

    public Context context;
    public ShareChannel currentChannel;
    private int startedCount;

    private ActivityVisibilityTracker() {
    }

    /** Hands a share's result to the pending listener, if any. */
    public static void deliver(ShareEvent event) {
        ShareCallback callback = pendingShare;
        if (callback != null) {
            callback.onShareResult(event);
        }
    }

    /**
     * Asks the share backend for the panel's per-channel share data. The callback runs on the main
     * thread: onShareInfos with the list, or onFailure when the fetch is off or fails.
     */
    public final void fetchShareInfos(final String panelId, final String resourceId, final ShareContent content,
                                      final JSONObject extra, final ShareInfoCallback callback) {
        final ShareManager manager = ShareManager.ShareHolder.getInstance();
        if (!manager.isShareInfoEnabled()) {
            callback.onFailure();
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ShareInfo> infos = null;
                try {
                    JSONObject body = new JSONObject();
                    body.put("panel_id", panelId);
                    body.put("resource_id", resourceId);
                    if (content != null) {
                        body.put("channel", ShareChannel.typeOf(content.channel));
                        body.put("title", content.title);
                        body.put("url", content.url);
                        body.put("image_url", content.imageUrl);
                    }
                    body.put("extra", extra);
                    String response = manager.requestPost(manager.getBaseUrl() + "/share/panel_info/", body);
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    if (data != null) {
                        infos = Arrays.asList(new Gson().fromJson(data.toString(), ShareInfo[].class));
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                final List<ShareInfo> result = infos;
                MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onShareInfos(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * The panel's channels, from the "default_panel_list" setting (comma-separated channel values),
     * or all channels when it is empty.
     */
    public final List<ShareChannelItem> getChannelItems(String panelId) {
        List<ShareChannelItem> items = new ArrayList<>();
        String list = ShareManager.ShareHolder.getInstance().getDefaultPanelList();
        if (TextUtils.isEmpty(list)) {
            for (ShareChannel channel : ShareChannel.values()) {
                items.add(new ShareChannelItem(channel));
            }
            return items;
        }
        for (String value : list.split(",")) {
            ShareChannel channel = ShareChannel.fromValue(value.trim());
            if (channel != null) {
                items.add(new ShareChannelItem(channel));
            }
        }
        return items;
    }

    /** Coming to the foreground (no activity started before) starts the token check. */
    public final void markStarted(Activity activity) {
        if (startedCount++ == 0) {
            TokenShareManager.InstanceHolder.getInstance().start();
        }
    }

    public final void markStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public static final class InstanceHolder {
        private static final ActivityVisibilityTracker instance = new ActivityVisibilityTracker();

        private InstanceHolder() {
        }

        public static ActivityVisibilityTracker getInstance() {
            return instance;
        }
    }
}
