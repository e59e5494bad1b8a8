package com.tt.ug.share.game;

import org.json.JSONObject;

/**
 * The share keys by platform: {"wechat": "...", "qq": "..."}.
 */
public interface LoginKeysProvider {
    JSONObject getJson();
}
