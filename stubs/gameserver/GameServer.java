// Stand-in for the game's remote servers (the lucky-cat game server that LuckyCatConstants names,
// and the share backend): a small HTTP server on a free loopback port. The app's own
// HttpURLConnection code reaches it through the JVM's standard http.proxyHost/http.proxyPort
// settings, so no host name in the code changes. Each API registers its handler below.
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class GameServer {
    private static HttpServer server;

    /** Starts the server once (later calls keep the running one) and points the JVM's HTTP proxy at it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext(LuckyCatApi.PATH, new LuckyCatApi());
            server.createContext(ShareBackend.PATH, new ShareBackend());
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
