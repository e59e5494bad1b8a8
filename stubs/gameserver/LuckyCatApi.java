// Stand-in for the lucky-cat game server (not rebuilt): the API under /luckycat/game/v1/ that
// LuckyCatConstants names, for one user. It keeps the tasks claimed and the wallet, and answers
// in the server's format {"err_no", "err_tips", "data"}: task/done/<key> pays a task (refused
// for an unknown key, a task done as often as it may be, or an invite upload without a code),
// task/luck_draw offers the new-user red packet (claimed at task/done/redpack), task/list_stats
// lists the tasks with their state, user/income gives the wallet, widget/init the settings asked
// for. A request without the app's common params (device_id) is refused. With the system
// property gameserver.fail set to a path piece, requests for such paths get HTTP 500 (the server
// failing).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class LuckyCatApi implements HttpHandler {
    public static final String PATH = "/luckycat/game/v1/";
    private static final String RED_PACKET = "redpack";
    private static final String INVITE = "upload_invite_info";
    private static final String INVITE_CODE_REGEX = ".*(?:##|\u3010)([0-9A-Za-z]+)(?:##|\u3011).*";

    /** key, reward type, amount, times it may be done, conf_extra. */
    private static final Object[][] TASKS = {
            {"sign_in", "gold", 500, 1, "{\"is_reddot\":true}"},
            {"treasure_task", "gold", 150, 24, "{\"is_reddot\":true}"},
            {"daily_play_3m", "gold", 300, 1, "{\"is_reddot\":true,\"need_time\":180}"},
            {"daily_play_10m", "rmb", 50, 1, "{\"is_reddot\":true,\"need_time\":600}"},
            {"excitation_ad", "gold", 200, 10, ""},
            {INVITE, "gold", 10000, 1, ""},
            {RED_PACKET, "rmb", 3200, 1, ""},
    };

    private final Map<String, Integer> done = new HashMap<>();
    private final Map<String, int[]> wallet = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(PATH.length());
        String fail = System.getProperty("gameserver.fail", "");
        try {
            JSONObject answer;
            if (!fail.isEmpty() && path.contains(fail)) {
                answer = null;
            } else if (GameServer.query(uri, "device_id").isEmpty()) {
                answer = error(10009, "no device_id: the app's common params are missing");
            } else if (path.startsWith("task/done/")) {
                answer = done(path.substring("task/done/".length()), GameServer.body(exchange));
            } else if (path.equals("task/luck_draw")) {
                answer = luckDraw(exchange.getRequestHeaders().getFirst("Host"));
            } else if (path.equals("task/list_stats")) {
                answer = taskList();
            } else if (path.equals("user/income")) {
                answer = income(GameServer.query(uri, "reward_types"));
            } else if (path.equals("widget/init")) {
                answer = settings(GameServer.body(exchange).optJSONArray("keys"));
            } else {
                answer = error(404, "no such api");
            }
            GameServer.send(exchange, answer == null ? 500 : 200, answer == null ? "server error" : answer.toString());
        } catch (Exception e) {
            GameServer.send(exchange, 500, String.valueOf(e));
        }
    }

    private synchronized JSONObject done(String key, JSONObject params) throws Exception {
        Object[] task = task(key);
        if (task == null) {
            return error(10001, "no such task");
        }
        int times = done.containsKey(key) ? done.get(key) : 0;
        if (times >= (Integer) task[3]) {
            return error(10006, "task already done");
        }
        if (key.equals(INVITE) && params.optString("invite_code").isEmpty()) {
            return error(10008, "no invite code");
        }
        done.put(key, times + 1);
        int[] money = money((String) task[1]);
        money[0] += (Integer) task[2];
        money[1] += (Integer) task[2];
        return ok(new JSONObject().put("reward_amount", task[2]).put("reward_type", task[1]));
    }

    private synchronized JSONObject luckDraw(String host) throws Exception {
        Object[] packet = task(RED_PACKET);
        return ok(new JSONObject().put("is_pop", !done.containsKey(RED_PACKET))
                .put("reward_amount", packet[2]).put("reward_type", packet[1])
                .put("confirm_url", "http://" + host + PATH + "task/done/" + RED_PACKET));
    }

    private synchronized JSONObject taskList() throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] task : TASKS) {
            if (task[0].equals(RED_PACKET)) {
                continue;
            }
            int times = done.containsKey(task[0]) ? done.get(task[0]) : 0;
            list.put(new JSONObject().put("key", task[0]).put("action_times", task[3])
                    .put("completed", times >= (Integer) task[3])
                    .put("reward", new JSONArray().put(new JSONObject().put("type", task[1]).put("amount", task[2])))
                    .put("conf_extra", task[4]));
        }
        long now = System.currentTimeMillis() / 1000;
        return ok(new JSONObject().put("cur_time", now).put("next_time", now + 86400).put("task_list", list));
    }

    private synchronized JSONObject income(String types) throws Exception {
        JSONArray data = new JSONArray();
        for (String type : types.split(",")) {
            if (type.equals("rmb") || type.equals("gold")) {
                int[] money = money(type);
                data.put(new JSONObject().put("reward_type", type)
                        .put("current_reward_amount", money[0]).put("total_reward_amount", money[1]));
            }
        }
        return ok(new JSONObject().put("income_data", data));
    }

    private JSONObject settings(JSONArray keys) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; keys != null && i < keys.length(); i++) {
            if (keys.optString(i).equals("invite_code_regex")) {
                data.put("invite_code_regex", INVITE_CODE_REGEX);
            }
        }
        return ok(data);
    }

    private static Object[] task(String key) {
        for (Object[] task : TASKS) {
            if (task[0].equals(key)) {
                return task;
            }
        }
        return null;
    }

    /** {current, total} of one money type. */
    private int[] money(String type) {
        if (!wallet.containsKey(type)) {
            wallet.put(type, new int[2]);
        }
        return wallet.get(type);
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("err_no", 0).put("err_tips", "success").put("data", data);
    }

    private static JSONObject error(int errNo, String tips) throws Exception {
        return new JSONObject().put("err_no", errNo).put("err_tips", tips);
    }
}
