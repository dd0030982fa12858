/*
 * Keeps the parent's loading and disposal and changes two steps: the response becomes a
 * HANativeFakeData around the ad, and onClick does nothing.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.module.sdk.hafake.HANativeFakeData;

import com.bllllllll.sdk.oplllllll.TLNativeAd;

/**
 * Loads like ULAdvHuaweiAttachesNativeItem, but hands each ad on as a HANativeFakeData.
 */
public class ULAdvHuaweiAttachesNativeFakeItem extends ULAdvHuaweiAttachesNativeItem {

    public ULAdvHuaweiAttachesNativeFakeItem(Activity oActivity, String oAdvType, String oAdvKey, ULAdvINativeItemCallBack oCallBack) {
        super(oActivity, oAdvType, oAdvKey, oCallBack);
    }

    /**
     * Called by the parent's onAdLoaded after the parent keeps the raw ad in loadedAds, so
     * onDispose still destroys the wrapped ad.
     */
    @Override
    protected Object toResponse(TLNativeAd ad) {
        return new HANativeFakeData(ad);
    }

    @Override
    public void onClick(Object response) {
        // The fake object clicks the HANativeFakeData itself, which tells the ad SDK; a click here
        // would count twice.
    }
}
