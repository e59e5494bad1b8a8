package com.tt.ug.share.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of task/list_stats (and of the task page's sync_task_state), as Gson reads it: the
 * tasks with the fields the SDK uses.
 */
public final class TaskListResult {
    @SerializedName("task_list")
    public List<Task> tasks;

    public static final class Task {
        public String key;
        public boolean completed;
        public List<Reward> reward;
        /** A JSON object as a string, or "". */
        @SerializedName("conf_extra")
        public String confExtra;
    }

    public static final class Reward {
        public String type;
        public int amount;
    }
}
