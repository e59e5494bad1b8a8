// Stand-in for the LayaAir Conch game engine's JNI bridge (the engine is not rebuilt here).
// RunJS prints the script it is given, which is what the game page would run: the page's side
// of every reply.
package layaair.game.browser;

public class ConchJNI {
    public static void RunJS(String script) {
        System.out.println(script);
    }
}
