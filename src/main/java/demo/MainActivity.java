/*
 * Sets up the ad SDK when the activity is created, registering one code id per ad type from string
 * resources. It also forwards permission results and foreground or background changes to
 * TTSDKHelper.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import com.bluefir.makemoney.jrtt.R;
import com.syverel.ads.TTAds;
import com.syverel.game.sdk.TTSDKHelper;

import java.util.HashMap;

/**
 * The game's activity: it hosts the engine and sets the SDK helper going.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTSDKHelper.getInstance().initAds(this);
        // Each ad type is mapped to its code id from resources, and createAds receives the whole
        // map at once.
        HashMap<TTAds.AdsType, String> codeIds = new HashMap<>();
        codeIds.put(TTAds.AdsType.RewardVideo, getString(R.string.tt_code_reward_video));
        codeIds.put(TTAds.AdsType.RewardVideo2, getString(R.string.tt_code_reward_video2));
        codeIds.put(TTAds.AdsType.RewardVideoRed, getString(R.string.tt_code_reward_video_red));
        codeIds.put(TTAds.AdsType.RewardVideoRed2, getString(R.string.tt_code_reward_video_red2));
        codeIds.put(TTAds.AdsType.Interaction, getString(R.string.tt_code_interaction));
        codeIds.put(TTAds.AdsType.FullScreenVideo, getString(R.string.tt_code_full_screen_video));
        TTSDKHelper.getInstance().createAds(codeIds);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the helper after the framework has handled them.
        TTSDKHelper.onPermission(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper hears true after super.onResume and false after super.onPause, so it follows
        // whether this activity is in the foreground.
        TTSDKHelper.onAppStateChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TTSDKHelper.onAppStateChanged(false);
    }
}
