/*
 * Reads err_no from a JSON response. isSuccess accepts only 0 and counts a missing field as -1,
 * while getErrorNo falls back to ERR_DEFAULT for a null response or a missing field.
 */
package com.tt.ug.share.game;

import org.json.JSONObject;

/**
 * Description:网络请求检查工具类
 */
public final class ResponseChecker {
    /**
     * 判断返回结果是否为成功
     */
    public static boolean isSuccess(JSONObject response) {
        return response.optInt("err_no", -1) == 0;
    }

    private static int getErrorNo(JSONObject response) {
        return response != null ? response.optInt("err_no", LuckyCatConstants.ERR_DEFAULT) : LuckyCatConstants.ERR_DEFAULT;
    }
}
