package com.tt.ug.share.game;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * What the album check remembers about image paths, kept in preferences (the host's, else the
 * module's own): "checked_image_path_list" (the path was looked at) and "hidden_image_path_list"
 * (true: its hidden mark was read; false: the user's own shared image, never to be read). Each
 * list keeps the cache_album_image_num paths written last.
 */
public final class ImageStateStore {
    private static final String CHECKED = "checked_image_path_list";
    private static final String HIDDEN = "hidden_image_path_list";

    private ImageStateStore() {
    }

    /** The stored list, in the order written, oldest first. */
    public synchronized HashMap<String, Boolean> getPathMap(String key) {
        LinkedHashMap<String, Boolean> map = new LinkedHashMap<>();
        try {
            JSONArray pairs = new JSONArray(EventReporter.getInstance().preferences().getString(key, "[]"));
            for (int i = 0; i < pairs.length(); i++) {
                map.put(pairs.getJSONArray(i).getString(0), pairs.getJSONArray(i).getBoolean(1));
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return map;
    }

    public synchronized void markHidden(String path, boolean hidden) {
        put(HIDDEN, path, hidden);
    }

    public synchronized void setChecked(String path, Boolean checked) {
        put(CHECKED, path, checked);
    }

    private void put(String key, String path, boolean value) {
        HashMap<String, Boolean> map = getPathMap(key);
        map.remove(path);
        map.put(path, value);
        JSONArray pairs = new JSONArray();
        int skip = map.size() - ShareManager.ShareHolder.getInstance().getCacheAlbumImageNum();
        for (String stored : map.keySet()) {
            if (skip-- > 0) {
                continue;
            }
            pairs.put(new JSONArray().put(stored).put(map.get(stored)));
        }
        EventReporter.getInstance().preferences().edit().putString(key, pairs.toString()).apply();
    }

    public static final class Holder {
        private static final ImageStateStore INSTANCE = new ImageStateStore();

        private Holder() {
        }

        public static ImageStateStore getInstance() {
            return INSTANCE;
        }
    }
}
