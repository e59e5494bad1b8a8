// Stand-in for the share backend (not rebuilt): the two calls the share code makes, under /share/.
// panel_info/ (POST, the share core's fetch before a share) answers one entry per channel asked
// for and issues a share token for the shared content: the entry's tokenInfo carries the text to
// copy and the hidden mark. recognize/ (GET, the token decode of the clipboard and album checks)
// tells what a token it issued was shared for, in the RecognizeRequest format: {"code":0,"data":..};
// a token it never issued gives {"code":1}.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareBackend implements HttpHandler {
    public static final String PATH = "/share/";
    private static final String[] CHANNELS = {"wx", "wx_timeline", "qq", "qzone", "system", "copy_link"};
    private static final String LETTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private final SecureRandom random = new SecureRandom();
    /** token -> what was shared with it (title, url, image_url). */
    private final Map<String, JSONObject> shares = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(PATH.length());
        try {
            JSONObject answer;
            if (path.startsWith("panel_info")) {
                answer = panelInfo(GameServer.body(exchange));
            } else if (path.startsWith("recognize")) {
                answer = recognize(GameServer.query(uri, "token"));
            } else {
                answer = new JSONObject().put("code", 404);
            }
            GameServer.send(exchange, 200, answer.toString());
        } catch (Exception e) {
            GameServer.send(exchange, 500, String.valueOf(e));
        }
    }

    private JSONObject panelInfo(JSONObject request) throws Exception {
        String token = newToken();
        String title = request.optString("title");
        JSONObject shared = new JSONObject()
                .put("title", title)
                .put("url", request.optString("url"))
                .put("image_url", request.optString("image_url"));
        shares.put(token, shared);
        String text = title.isEmpty() ? token : title + " " + token;
        JSONObject tokenInfo = new JSONObject()
                .put("title", title)
                .put("content", text)
                .put("text", text)
                .put("hiddenText", token);
        String channel = request.optString("channel");
        JSONArray data = new JSONArray();
        for (String each : channel.isEmpty() ? CHANNELS : new String[]{channel}) {
            data.put(new JSONObject().put("channel", each).put("tokenInfo", tokenInfo));
        }
        return new JSONObject().put("code", 0).put("data", data);
    }

    private JSONObject recognize(String token) throws Exception {
        JSONObject shared = shares.get(token);
        if (shared == null) {
            return new JSONObject().put("code", 1);
        }
        String image = shared.optString("image_url");
        JSONObject data = new JSONObject()
                .put("type", image.isEmpty() ? 0 : 1)
                .put("title", shared.optString("title"))
                .put("text", shared.optString("url"));
        if (!image.isEmpty()) {
            data.put("imageCount", 1).put("images", new JSONArray().put(new JSONObject().put("url", image)));
        }
        return new JSONObject().put("code", 0).put("data", data);
    }

    /** The default token form of the app's settings: €xxxxx€yyyyyy. */
    private String newToken() {
        return "\u20ac" + letters(5) + "\u20ac" + letters(6);
    }

    private String letters(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return out.toString();
    }
}
