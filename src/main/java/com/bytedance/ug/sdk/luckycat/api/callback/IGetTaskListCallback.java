package com.bytedance.ug.sdk.luckycat.api.callback;

import java.util.List;

/** The answer to a task list query. */
public interface IGetTaskListCallback<T> {
    void onSuccess(List<T> tasks);

    void onFailed(int errCode, String errMsg);
}
