/*
 * Plays one script against both adv objects, printing each call and every message it causes.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;

import com.bllllllll.sdk.oplllllll.TLAdSdk;
import com.bllllllll.sdk.oplllllll.TLImage;
import com.bllllllll.sdk.oplllllll.TLNativeAd;
import com.eclipsesource.json.Json;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game that loads the module: `mvn -B test -Dtest=HuaweiAttachesExample` prints every
 * message the SDK sends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAttachesExample {

    @Test
    public void run() {
        NorroViaManager.setGameActivity(Robolectric.buildActivity(Activity.class).setup().get());
        NorroViaManager.setGameMessageListener((name, data) -> System.out.println("  " + name + " " + data));
        // Two ads per slot, since each advKey shows twice and every load takes the next queued ad.
        for (String slot : new String[]{"slot-native", "slot-fake"}) {
            TLAdSdk.addNativeAd(slot, new TLNativeAd("Tower Rush", "Build towers, hold the gate", "Play now", "demo",
                    new TLImage("https://example.com/icon.png", 64, 64), Arrays.asList(new TLImage("https://example.com/big.png", 640, 320))));
            // The second ad has empty texts, a null field and an icon built from an empty URL and
            // zeros, so the advId 2 show runs on missing data.
            TLAdSdk.addNativeAd(slot, new TLNativeAd("", "", "", null,
                    new TLImage("", 0, 0), Arrays.asList(new TLImage("https://example.com/second.png", 640, 320))));
        }
        // Building registers the objects in ULAdvManager; this must precede initModule, whose
        // result reaches only registered objects.
        new ULAdvHuaweiAttachesNativeBase("native", "slot-native", "native");
        new ULAdvHuaweiAttachesNativeFakeBase("fake", "slot-fake", "native");
        // The SDK answers init before initModule returns, so the objects know the outcome before
        // the first show.
        ULAdvHuaweiAttaches.initModule("example-app-id");
        for (String advKey : new String[]{"native", "fake"}) {
            step(advKey, "show", "{\"advId\":1,\"tag\":\"level-1\"}");
            step(advKey, "show", "{\"advId\":2,\"tag\":\"level-2\"}");
            // Each close and click is repeated for the same advId, so the output shows how a
            // second call is answered.
            step(advKey, "close", "{\"advId\":1}");
            step(advKey, "close", "{\"advId\":1}");
            step(advKey, "click", "{\"advId\":1}");
            step(advKey, "click", "{\"advId\":1}");
        }
        System.out.println("dispose");
        ULAdvManager.onDisposeModule();
    }

    /**
     * show needs a JSON object; close and click take any JSON value.
     */
    private static void step(String advKey, String call, String json) {
        System.out.println(advKey + " " + call + " " + json);
        if ("show".equals(call)) {
            ULAdvManager.showAdv(advKey, Json.parse(json).asObject());
        } else if ("close".equals(call)) {
            ULAdvManager.closeNativeAdv(advKey, Json.parse(json));
        } else {
            ULAdvManager.clickNativeAdv(advKey, Json.parse(json));
        }
    }
}
