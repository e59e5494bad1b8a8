/*
 * Robolectric tests that send direct_share through JsApiBridge.uniteShare from a task page
 * (PolarisBrowserActivity) and check the intent each channel starts, its toast, the bridge's
 * callback code and the ShareEvents reported to a recording ShareCallback. Set-up writes an 8x8
 * PNG into the cache dir to serve as image_url and records onCallback's code in answer. share()
 * resets answer and the started intents, sends the request, sets
 * ActivityVisibilityTracker.pendingShare to the listener and settles, so answers that come back
 * later through WxResultActivity or the page's activity result reach events. Other tests build a
 * ShareController with controller() to call dispatchShare with a chosen channel, URL or mode;
 * target apps are made present with GamePage.install.
 */
package com.tt.ug.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ug.sdk.luckycat.impl.browser.PolarisBrowserActivity;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.GamePage;

/**
 * The task page's direct_share (JsApiBridge -> the app config -> AppConfigImpl.share) to each
 * channel, and the rules the channels rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {
    /**
     * Package names passed to GamePage.install and compared with the started intent's component.
     */
    private static final String WX = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    /**
     * The task page: its started activities and received results are what the tests inspect.
     */
    private Activity page;
    /**
     * Path of the PNG sent as image_url; a test may change it before share() to point at a file
     * that does not exist.
     */
    private String image;
    private JsApiBridge bridge;
    /**
     * Code from the last bridge callback; share() sets it to -1, so an unanswered call is not
     * mistaken for code 0.
     */
    private int answer;
    /**
     * Events in arrival order; JUnit makes a new instance per test, so index 0 is always this
     * test's first event.
     */
    private final List<ShareEvent> events = new ArrayList<>();
    /**
     * One listener serves both pendingShare and each controller's shareModel, so every answer path
     * ends up in events.
     */
    private final ShareCallback listener = new ShareCallback() {
        @Override
        public void onShareResult(ShareEvent event) {
            events.add(event);
        }
    };

    @Before
    public void startApp() throws Exception {
        GamePage.start();
        page = Robolectric.buildActivity(PolarisBrowserActivity.class,
                new Intent().setData(Uri.parse("http://game.test/task"))).setup().get();
        image = new File(page.getCacheDir(), "a.png").getPath();
        // try-with-resources closes the file before any share reads it.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only onCallback is recorded; bridge events are ignored.
        bridge = new JsApiBridge(page, new JsApiBridge.JsApiListener() {
            @Override
            public void onCallback(String callbackId, JSONObject data) {
                answer = data.optInt("code");
            }

            @Override
            public void onEvent(String event, JSONObject data) {
            }
        });
    }

    /** direct_share as the page sends it; the share's listener then waits for the app's answer. */
    private Intent share(String channel, int contentType) throws Exception {
        answer = -1;
        // Clears intents from an earlier share() in the same test, so the return value belongs to
        // this call.
        Shadows.shadowOf(page).clearNextStartedActivities();
        // As the WX tests show, content_type 1 sends target_url as a web page, 2 sends the title
        // as text and 3 sends image_url as an image.
        bridge.uniteShare("1", new JSONObject().put("channel", channel).put("content_type", contentType)
                .put("title", "Title").put("text", "Text").put("target_url", "http://game.test/t")
                .put("image_url", image));
        // Set before settling so the deferred share work and any later answer find this test's
        // listener; weChat shows the answer clears it again.
        ActivityVisibilityTracker.pendingShare = listener;
        GamePage.settle();
        // Null when the channel started nothing, as with an app that is not installed, copy_link
        // or a refused channel.
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void weChat() throws Exception {
        // WX not installed: no intent, answer code 1 and a toast.
        assertNull(share("wx", 1));
        assertEquals(1, answer);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        GamePage.install(WX);
        Intent request = share("wx", 1);
        assertEquals(WX, request.getComponent().getPackageName());
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("http://game.test/t", request.getStringExtra("_wxwebpageobject_webpageUrl"));

        // WeChat answers through <package>.wxapi.WXEntryActivity (WxResultActivity).
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The reply an app would send back through the WX entry screen, with errCode -2.
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras carry what the SDK reads from an incoming message: token key, SDK version,
        // sending package, content and a checksum computed by the SDK's own routine over content,
        // version 1 and the package.
        Intent back = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, WX));
        // Setting up WxResultActivity handles the reply: exactly one event, result code 10001 on
        // ShareChannel.WX, and pendingShare cleared so the answer is delivered once.
        Robolectric.buildActivity(WxResultActivity.class, back).setup();
        assertEquals(1, events.size());
        assertEquals(10001, events.get(0).resultCode);
        assertEquals(ShareChannel.WX, events.get(0).channel);
        assertNull(ActivityVisibilityTracker.pendingShare);
    }

    @Test
    public void aLinkWhoseImageCannotBeReadGoesOutWithoutAThumbnail() throws Exception {
        GamePage.install(WX);
        // Appending a suffix makes the image unreadable; the link still goes out, only without
        // thumbnail data.
        image = image + ".missing";
        Intent request = share("wx", 1);
        assertEquals("http://game.test/t", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertNull(request.getByteArrayExtra("_wxobject_thumbdata"));
    }

    @Test
    public void aRefusedOtherKeyLaunchFallsBackToTheSdk() throws Exception {
        GamePage.install(WX);
        ShareAppInfo other = new ShareAppInfo();
        other.appId = "wx_other";
        other.packageName = page.getPackageName();
        // One cached app entry, with appId wx_other and this app's own package, is what the
        // other-key mode looks up.
        PackageRegistry.Holder.getInstance().cachedApps = Arrays.asList(other);
        // WeChat's entry screen refuses to start.
        Shadows.shadowOf(page.getApplication()).checkActivities(true);
        ShareController controller = controller(ShareChannel.WX, "http://game.test/t");
        controller.shareModel.mode = ShareMode.SHARE_WITH_OTHER_KEY;
        controller.dispatchShare();
        // Both are reset at once so the singleton's cache and Robolectric's activity check do not
        // leak into later tests.
        PackageRegistry.Holder.getInstance().cachedApps = null;
        Shadows.shadowOf(page.getApplication()).checkActivities(false);
        // The SDK's own send was tried (and refused alike).
        assertFalse(ShadowLog.getLogsForTag("MicroMsg.SDK.MMessageAct").isEmpty());
    }

    @Test
    public void weChatTimeline() throws Exception {
        GamePage.install(WX);
        // On the timeline scene, content type 2 sends the title as text and type 3 sends the local
        // image path.
        Intent text = share("wx_timeline", 2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("Title", text.getStringExtra("_wxtextobject_text"));
        Intent picture = share("wx_timeline", 3);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, picture.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(image, picture.getStringExtra("_wximageobject_imagePath"));
    }

    @Test
    public void qq() throws Exception {
        // QQ package not installed: nothing started and a toast.
        assertNull(share("qq", 1));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        GamePage.install(QQ);
        Intent text = share("qq", 2);
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", text.getComponent().getClassName());
        assertEquals("Title", text.getStringExtra(Intent.EXTRA_TEXT));

        // Type 1 puts target_url in targetUrl and the text field, not the title, in summary.
        Intent news = share("qq", 1);
        assertEquals("http://game.test/t", news.getStringExtra("targetUrl"));
        assertEquals("Text", news.getStringExtra("summary"));
        // QQ's answer comes back to the task page, which hands it to the channel's handler.
        Shadows.shadowOf(page).receiveResult(news, Activity.RESULT_OK, new Intent());
        assertEquals(10000, events.get(0).resultCode);
        assertEquals(ShareChannel.QQ, events.get(0).channel);
    }

    @Test
    public void qzone() throws Exception {
        GamePage.install(QQ);
        Intent news = share("qzone", 1);
        // The web-page share uses req_type 0; a cancelled result with no data comes back as 10001.
        assertEquals(0, news.getIntExtra("req_type", -1));
        assertEquals("http://game.test/t", news.getStringExtra("targetUrl"));
        Shadows.shadowOf(page).receiveResult(news, Activity.RESULT_CANCELED, null);
        assertEquals(10001, events.get(0).resultCode);

        Intent picture = share("qzone", 3);
        // An image share to this channel sets cflag to 1 and passes the local path as
        // imageLocalUrl.
        assertEquals(1, picture.getIntExtra("cflag", 0));
        assertEquals(image, picture.getStringExtra("imageLocalUrl"));
    }

    @Test
    public void qqHandlersRefuseMissingContent() {
        // Null content is refused with false rather than an exception.
        assertFalse(new QqShareHandler(page).share(null));
        assertFalse(new QzoneShareHandler(page).share(null));
    }

    @Test
    public void systemShare() throws Exception {
        // The system channel wraps ACTION_SEND in a chooser with no package; type 1 sends the URL,
        // a space and the title, while type 2 sends the URL alone.
        Intent chooser = share("system", 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        assertEquals("http://game.test/t Title", send.getStringExtra(Intent.EXTRA_TEXT));
        Intent text = share("system", 2);
        assertEquals("http://game.test/t", ((Intent) text.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTextAndBitmapShareSendsTheUrlWithTheImage() {
        // Reads the builder's content field, then attaches a bitmap so the share has an image but
        // no image path.
        ShareContent content = new ShareContent.Builder().setContentType(ShareContentType.TEXT_IMAGE)
                .setTargetUrl("http://game.test/t").content;
        content.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertTrue(new SystemShareChannel(page).share(content));
        Intent send = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://game.test/t", send.getStringExtra(Intent.EXTRA_TEXT));
        // The URL is sent as text and the bitmap as a stream extra in the same intent.
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void copyLink() throws Exception {
        // copy_link starts nothing; its result is the clipboard content and a toast.
        assertNull(share("copy_link", 2));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://game.test/t", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownChannelIsRefused() throws Exception {
        assertNull(share("weibo", 1));
        // 0 shows that onCallback ran, unlike the -1 left by share(); optInt also returns 0 when
        // code is absent, so this cannot tell a code of 0 from a missing one.
        assertEquals(0, answer);
    }

    /**
     * Builds a controller for an H5 share with the given channel and URL; the listener is set on
     * both the model and pendingShare, as share() does.
     */
    private ShareController controller(ShareChannel channel, String url) {
        ShareConfig config = new ShareConfig.Builder(page).config;
        config.shareModel = new ShareContent.Builder().setChannel(channel).setContentType(ShareContentType.H5)
                .setTargetUrl(url).setTitle("Title").content;
        config.shareModel.listener = listener;
        ActivityVisibilityTracker.pendingShare = listener;
        return new ShareController(config);
    }

    @Test
    public void onlyTheSharedChannelsInfoOverridesTheContent() {
        ShareController controller = controller(ShareChannel.COPY_LINK, "http://game.test/t");
        // Infos for two channels; only the copy_link entry applies to a copy_link share.
        controller.config.shareInfos = Arrays.asList(new Gson().fromJson(
                "[{\"channel\":\"qq\",\"url\":\"http://qq.test\"},{\"channel\":\"copy_link\",\"url\":\"http://link.test\"}]",
                ShareInfo[].class));
        controller.dispatchShare();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://link.test", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The override changes what is shared, not the model: the clipboard gets the info's URL
        // while shareModel.url keeps its own.
        assertEquals("http://game.test/t", controller.shareModel.url);
        assertEquals(10000, events.get(0).resultCode);
    }

    @Test
    public void aMissingLinkIsReportedToTheListener() throws Exception {
        // An empty URL is reported as 10022 and pendingShare is cleared.
        controller(ShareChannel.COPY_LINK, "").dispatchShare();
        assertEquals(10022, events.get(0).resultCode);
        assertNull(ActivityVisibilityTracker.pendingShare);

        GamePage.install(WX);
        // A null URL on WX is refused the same way, with the channel kept in the event; events is
        // shared, so this is index 1.
        controller(ShareChannel.WX, null).dispatchShare();
        assertEquals(10022, events.get(1).resultCode);
        assertEquals(ShareChannel.WX, events.get(1).channel);
    }

    @Test
    public void aQqErrorCarriesItsCodeAndMessage() throws Exception {
        GamePage.install(QQ);
        // error_code 7 and error_msg in the result turn an OK result into 10002 with that code;
        // the message only has to start with the error text.
        Shadows.shadowOf(page).receiveResult(share("qq", 1), Activity.RESULT_OK,
                new Intent().putExtra("error_code", 7).putExtra("error_msg", "bad"));
        assertEquals(10002, events.get(0).resultCode);
        assertEquals(7, events.get(0).errorCode);
        assertTrue(events.get(0).message.startsWith("bad"));
    }
}
