package com.bllllllll.sdk.oplllllll;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the ad SDK's entry point, which can't be had: init checks the app id, and a load
 * serves the ads that the host put in for a slot, in order, with an error when none is left.
 */
public class TLAdSdk {

    public interface InitListener {
        void onSuccess();

        void onFail(String msg);
    }

    public interface NativeAdListener {
        void onAdLoaded(TLNativeAd ad);

        void onError(String msg);
    }

    private static final Map<String, Queue<TLNativeAd>> slotAds = new HashMap<>();

    public static void init(String appId, InitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFail("init failed: empty app id");
        } else {
            listener.onSuccess();
        }
    }

    public static void addNativeAd(String slotId, TLNativeAd ad) {
        slotAds.computeIfAbsent(slotId, k -> new LinkedList<>()).add(ad);
    }

    // The context is what a real load would show in; this stand-in does not use it.
    public static void loadNativeAd(Context context, String slotId, NativeAdListener listener) {
        Queue<TLNativeAd> ads = slotAds.get(slotId);
        TLNativeAd ad = ads == null ? null : ads.poll();
        if (ad == null) {
            listener.onError("no ad for slot " + slotId);
        } else {
            listener.onAdLoaded(ad);
        }
    }
}
