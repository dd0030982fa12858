/*
 * Robolectric tests that drive the native and fake adv objects only through ULAdvManager and
 * compare the exact text the game listener gets. setUp registers fresh objects for advKeys native
 * and fake on slots slotN and slotF. Each test inits the module itself, so it can pick the app id
 * and activity, and queues an ad before each show that should load. Most tests loop over both
 * advKeys because both must send the same messages unless a case says otherwise.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.utils.ULTool;

import com.bllllllll.sdk.oplllllll.TLAdSdk;
import com.bllllllll.sdk.oplllllll.TLImage;
import com.bllllllll.sdk.oplllllll.TLNativeAd;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ULAdvHuaweiAttachesTest {

    private static final TLImage VALID = new TLImage("http://valid", 1, 1);
    /**
     * One entry per message: name, a space, then the data JSON.
     */
    private final List<String> messages = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.setGameActivity(activity);
        NorroViaManager.setGameMessageListener((name, data) -> messages.add(name + " " + data));
        // initError is static and only a failed init writes it, so clearing it keeps an earlier
        // test's failure text out.
        ULAdvHuaweiAttaches.initError = "";
        new ULAdvHuaweiAttachesNativeBase("native", "slotN", "nativeType");
        new ULAdvHuaweiAttachesNativeFakeBase("fake", "slotF", "nativeType");
    }

    /**
     * Desc "D", button "B" and source "S" show up in adInfo as desc, targetTitle and adSource.
     */
    private static TLNativeAd ad(String title, TLImage icon, TLImage... images) {
        return new TLNativeAd(title, "D", "B", "S", icon, Arrays.asList(images));
    }

    // Puts the ad into advKey's slot and shows it through advKey.
    private void show(String advKey, String tag, TLNativeAd ad) {
        // Queued before showAdv because the show's load takes the slot's next ad at once.
        TLAdSdk.addNativeAd("native".equals(advKey) ? "slotN" : "slotF", ad);
        ULAdvManager.showAdv(advKey, Json.parse(tag).asObject());
    }

    private String last() {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void initWaitsForActivityAndSdkAndSetVersionRetries() {
        // The SDK init succeeds here; only the missing activity keeps the objects from being
        // ready.
        NorroViaManager.setGameActivity(null);
        ULAdvHuaweiAttaches.initModule("app-id");
        for (String advKey : new String[]{"native", "fake"}) {
            // Each show must send a fail event with empty data, then a skip carrying the tag.
            messages.clear();
            ULAdvManager.showAdv(advKey, Json.parse("{\"advId\":1}").asObject());
            assertEquals(Arrays.asList(
                    "eventShowHuaweiAttachesAdvCallBack {\"advKey\":\"" + advKey + "\",\"msg\":\"初始化还未完成,无法展示广告\",\"data\":[]}",
                    "onAdvObjectLifeCycleSkip {\"advKey\":\"" + advKey + "\",\"msg\":\"adv not init\",\"data\":[{\"advId\":1}]}"), messages);
        }
        NorroViaManager.setGameActivity(activity);
        // No second initModule: with the activity back, receiveSetVersion alone must make the next
        // show succeed.
        ULAdvManager.receiveSetVersion();
        for (String advKey : new String[]{"native", "fake"}) {
            show(advKey, "{\"advId\":1}", ad("T", VALID));
            assertTrue(last(), last().startsWith("responseOpenNativeAdvResult"));
        }
    }

    @Test
    public void failedSdkInitSkipsWithItsMessage() {
        // An empty app id makes TLAdSdk.init fail, and the skip must carry its text as msg.
        ULAdvHuaweiAttaches.initModule("");
        for (String advKey : new String[]{"native", "fake"}) {
            ULAdvManager.showAdv(advKey, new JsonObject());
            assertEquals("onAdvObjectLifeCycleSkip {\"advKey\":\"" + advKey + "\",\"msg\":\"init failed: empty app id\",\"data\":[{}]}", last());
        }
    }

    @Test
    public void showSendsShowSuccessCloseAndOpenResult() {
        ULAdvHuaweiAttaches.initModule("app-id");
        show("native", "{\"advId\":1,\"tag\":\"t\"}", ad("T", VALID));
        String tag = "{\"advId\":1,\"tag\":\"t\"}";
        String adInfo = "{\"title\":\"T\",\"desc\":\"D\",\"url\":\"http://valid\",\"targetTitle\":\"B\",\"adSource\":\"S\"}";
        // Request, show, success and even a close all come before the open result, whose data puts
        // the tag before adInfo.
        assertEquals(Arrays.asList(
                "onAdvObjectLifeCycleRequest {\"advKey\":\"native\",\"msg\":null,\"data\":[]}",
                "onAdvObjectLifeCycleShow {\"advKey\":\"native\",\"msg\":\"展示广告成功\",\"data\":[" + tag + "]}",
                "onAdvObjectLifeCycleSuccess {\"advKey\":\"native\",\"msg\":\"展示广告成功\",\"data\":[" + adInfo + "," + tag + "]}",
                "onAdvObjectLifeCycleClose {\"advKey\":\"native\",\"msg\":null,\"data\":[" + adInfo + "," + tag + "]}",
                "responseOpenNativeAdvResult {\"advType\":\"nativeType\",\"code\":1,\"msg\":\"加载原生广告数据成功\",\"data\":[" + tag + "," + adInfo + "]}"),
                messages);
        // The fake object's adSource is "", as HANativeFakeData has no source getter.
        show("fake", tag, ad("T", VALID));
        assertEquals("responseOpenNativeAdvResult {\"advType\":\"nativeType\",\"code\":1,\"msg\":\"加载原生广告数据成功\",\"data\":[" + tag + ","
                + adInfo.replace("\"S\"", "\"\"") + "]}", last());
    }

    @Test
    public void failedLoadSkipsWithTheSdkMessage() {
        ULAdvHuaweiAttaches.initModule("app-id");
        for (String advKey : new String[]{"native", "fake"}) {
            // Nothing is queued, so the load fails with "no ad for slot slotN" or "slotF"; the
            // prefix covers both.
            ULAdvManager.showAdv(advKey, Json.parse("{\"advId\":1}").asObject());
            assertTrue(last(), last().startsWith("onAdvObjectLifeCycleSkip {\"advKey\":\"" + advKey + "\",\"msg\":\"no ad for slot slot"));
        }
    }

    @Test
    public void moduleCheckSendsTheDataAsFailMessage() {
        ULAdvHuaweiAttaches.initModule("app-id");
        for (String advKey : new String[]{"native", "fake"}) {
            // With isModuleCheck true the ad info reaches the game as an escaped JSON string in
            // msg, and no open result follows.
            show(advKey, "{\"advId\":1,\"isModuleCheck\":true}", ad("T", VALID));
            assertTrue(last(), last().startsWith("eventShowHuaweiAttachesAdvCallBack {\"advKey\":\"" + advKey + "\",\"msg\":\"{\\\"title\\\":\\\"T\\\""));
            assertFalse(messages.toString().contains("responseOpenNativeAdvResult"));
        }
    }

    @Test
    public void adDataRulesForEmptyTextsAndUrls() {
        ULAdvHuaweiAttaches.initModule("app-id");
        TLImage invalid = new TLImage("http://invalid", 0, 1);
        TLImage other = new TLImage("http://other", 2, 2);
        // Rows match ads by index. Native takes a valid icon, else the first image only if that
        // image is valid. Fake takes a valid icon, else the first valid image, as row two shows.
        String[][] cases = {
                // the ad's images, native's url, fake's url
                {"invalid icon, valid first image", "http://valid", "http://valid"},
                {"invalid icon, invalid first image", "", "http://other"},
                {"valid icon", "http://other", "http://other"},
                {"no valid image", "", ""}};
        TLNativeAd[] ads = {ad("T", invalid, VALID, other), ad("T", invalid, invalid, other), ad("T", other, VALID), ad("T", null)};
        for (int i = 0; i < ads.length; i++) {
            show("native", "{}", ads[i]);
            assertTrue(cases[i][0], last().contains("\"url\":\"" + cases[i][1] + "\""));
            show("fake", "{}", ads[i]);
            assertTrue(cases[i][0], last().contains("\"url\":\"" + cases[i][2] + "\""));
        }
        for (String advKey : new String[]{"native", "fake"}) {
            // Empty or null texts and no images: both objects must use fixed fallback title, desc
            // and targetTitle, with an empty url and adSource.
            show(advKey, "{}", new TLNativeAd("", null, "", null, null, null));
            assertTrue(last(), last().endsWith("{\"title\":\"广告\",\"desc\":\"哇!这个实在太棒啦!\",\"url\":\"\",\"targetTitle\":\"查看广告\",\"adSource\":\"\"}]}"));
        }
    }

    @Test
    public void closeSendsOneCloseWithTheTitle() {
        ULAdvHuaweiAttaches.initModule("app-id");
        for (String advKey : new String[]{"native", "fake"}) {
            String close = "onAdvObjectLifeCycleClose {\"advKey\":\"" + advKey + "\",\"msg\":null,\"data\":[{\"title\":";
            // Each row is the advId to close and the title the close event must show, after a show
            // with advId 1 and an empty title.
            for (String[] c : new String[][]{{"2", "\"\""}, {"1", "\"广告\""}}) {
                show(advKey, "{\"advId\":1}", ad("", VALID));
                messages.clear();
                // Two closes give one event, and its tag is the show's {"advId":1} even when the
                // close names advId 2.
                ULAdvManager.closeNativeAdv(advKey, Json.parse("{\"advId\":" + c[0] + "}"));
                ULAdvManager.closeNativeAdv(advKey, Json.parse("{\"advId\":" + c[0] + "}"));
                assertEquals(Arrays.asList(close + c[1] + "},{\"advId\":1}]}"), messages);
            }
        }
    }

    @Test
    public void clickTellsTheSdkOnceWithTheShowTag() {
        ULAdvHuaweiAttaches.initModule("app-id");
        for (String advKey : new String[]{"native", "fake"}) {
            String click = "onAdvObjectLifeCycleClick {\"advKey\":\"" + advKey + "\",\"msg\":\"点击\",\"data\":[{\"title\":\"T\"},";
            // A click with a numeric advId reports the show's tag unless it brings its own tag;
            // with the string advId "a" the click's own JSON is reported.
            String[][] cases = {
                    // show's advId and tag, click, its event's tag object
                    {"1", "{\"advId\":1}", "{\"advId\":1,\"tag\":\"t\"}"},
                    {"2", "{\"advId\":2,\"tag\":\"own\"}", "{\"advId\":2,\"tag\":\"own\"}"},
                    {"\"a\"", "{\"advId\":\"a\"}", "{\"advId\":\"a\"}"}};
            for (String[] c : cases) {
                TLNativeAd ad = ad("T", VALID);
                show(advKey, "{\"advId\":" + c[0] + ",\"tag\":\"t\"}", ad);
                messages.clear();
                ULAdvManager.clickNativeAdv(advKey, Json.parse(c[1]));
                // Two identical clicks must give one event and one click on the SDK ad, for the
                // fake object too.
                ULAdvManager.clickNativeAdv(advKey, Json.parse(c[1]));
                assertEquals(Arrays.asList(click + c[2] + "]}"), messages);
                assertEquals(1, ad.getClickCount());
            }
        }
    }

    @Test
    public void disposeDestroysTheLoadedAd() {
        ULAdvHuaweiAttaches.initModule("app-id");
        TLNativeAd nativeAd = ad("T", VALID);
        TLNativeAd fakeAd = ad("T", VALID);
        show("native", "{\"advId\":1}", nativeAd);
        show("fake", "{\"advId\":1}", fakeAd);
        // Dispose must reach both loaded ads, including the fake object's ad wrapped in
        // HANativeFakeData.
        ULAdvManager.onDisposeModule();
        assertTrue(nativeAd.isDestroyed() && fakeAd.isDestroyed());
    }

    @Test
    public void ulToolReadsJson() {
        JsonObject json = Json.parse("{\"s\":\"x\",\"n\":3,\"o\":{\"a\":1},\"z\":null,\"b\":true}").asObject();
        // Numbers and objects come back as JSON text; a JSON null and a missing member give the
        // default.
        assertEquals(Arrays.asList("x", "3", "{\"a\":1}", "d", "d"), Arrays.asList(ULTool.GetJsonVal(json, "s", "d"),
                ULTool.GetJsonVal(json, "n", "d"), ULTool.GetJsonVal(json, "o", "d"), ULTool.GetJsonVal(json, "z", "d"), ULTool.GetJsonVal(json, "m", "d")));
        assertTrue(ULTool.GetJsonValBoolean(json, "b", false));
        // A string member is not a boolean, so the default true comes back.
        assertTrue(ULTool.GetJsonValBoolean(json, "s", true));
        assertFalse(ULTool.GetJsonValBoolean(json, "m", false));
        assertTrue(ULTool.isInteger("-12") && !ULTool.isInteger("1a") && !ULTool.isInteger(""));
    }
}
