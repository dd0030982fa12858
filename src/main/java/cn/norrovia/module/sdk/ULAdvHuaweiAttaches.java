/*
 * initModule starts the ad SDK and relays its outcome to the adv objects that name this class as
 * main class; getNativeManager gives them all one shared ULAdvNativeManager.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;

import com.bllllllll.sdk.oplllllll.TLAdSdk;

/**
 * The module's main class and its start: inits the ad SDK and hands the result to the module's
 * adv objects, which share one native manager.
 */
public class ULAdvHuaweiAttaches {

    public static String initError = "";

    private static final ULAdvNativeManager nativeManager = new ULAdvNativeManager();

    public static ULAdvNativeManager getNativeManager() {
        return nativeManager;
    }

    public static void initModule(String appId) {
        // Must equal the objects' getMainClassName for receiveInitState to reach them.
        final String mainClassName = ULAdvHuaweiAttaches.class.getSimpleName();
        TLAdSdk.init(appId, new TLAdSdk.InitListener() {
            @Override
            public void onSuccess() {
                ULAdvManager.receiveInitState(mainClassName, true);
            }

            @Override
            public void onFail(String msg) {
                // Stored before the objects are told, so they can read it while handling the
                // failure.
                initError = msg;
                ULAdvManager.receiveInitState(mainClassName, false);
            }
        });
    }
}
