package com.tt.ug.share.game;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Holds the latest task list, from the server (refresh) or from the task page, and tells the
 * host to show the red dot while a task marked is_reddot is not completed.
 */
public final class TaskManager {
    private volatile List<TaskListResult.Task> tasks = Collections.emptyList();

    private TaskManager() {
    }

    public void refresh() {
        TaskExecutor.execute(new TaskListTask(null));
    }

    public void update(boolean fromPage, JSONObject data, List<TaskListResult.Task> newTasks) {
        if (newTasks == null) {
            return;
        }
        tasks = newTasks;
        boolean redDot = false;
        for (TaskListResult.Task task : newTasks) {
            redDot |= !task.completed && confExtra(task).optBoolean("is_reddot");
        }
        AppHolder appHolder = AppHolder.InstanceHolder.getInstance();
        if (appHolder.appConfig != null) {
            appHolder.appConfig.updateRedDot(redDot);
        }
    }

    public TaskListResult.Task find(String taskKey) {
        for (TaskListResult.Task task : tasks) {
            if (task.key != null && task.key.equals(taskKey)) {
                return task;
            }
        }
        return null;
    }

    /** The task's conf_extra; empty when it has none or it does not parse. */
    static JSONObject confExtra(TaskListResult.Task task) {
        try {
            return new JSONObject(task.confExtra);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static final class SingletonHolder {
        private static final TaskManager INSTANCE = new TaskManager();

        private SingletonHolder() {
        }

        public static TaskManager getInstance() {
            return INSTANCE;
        }
    }
}
