/*
 * Each loadAdv makes one SDK request for slotId and passes its one outcome to the callback given
 * at construction. Loaded ads stay in loadedAds until onDispose destroys them.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;

import com.bllllllll.sdk.oplllllll.TLAdSdk;
import com.bllllllll.sdk.oplllllll.TLNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads TLNativeAds for one slot (the adv object's arg) and hands each on as a response whose
 * click reaches that ad.
 */
public class ULAdvHuaweiAttachesNativeItem implements ULAdvINativeObjectItem {

    private final Activity activity;
    private final String slotId;
    private final ULAdvINativeItemCallBack callBack;
    private final List<TLNativeAd> loadedAds = new ArrayList<>();

    public ULAdvHuaweiAttachesNativeItem(Activity oActivity, String oAdvType, String oAdvKey, ULAdvINativeItemCallBack oCallBack) {
        activity = oActivity;
        // ULAdvNativeManager passes its arg as this key, so the arg is the SDK slot.
        slotId = oAdvKey;
        callBack = oCallBack;
    }

    @Override
    public void loadAdv() {
        TLAdSdk.loadNativeAd(activity, slotId, new TLAdSdk.NativeAdListener() {
            @Override
            public void onAdLoaded(TLNativeAd ad) {
                loadedAds.add(ad);
                callBack.onLoadSuccess(new ULAdvNativeResponseDataItem(ULAdvHuaweiAttachesNativeItem.this, toResponse(ad)));
            }

            @Override
            public void onError(String msg) {
                callBack.onLoadFailed(msg);
            }
        });
    }

    protected Object toResponse(TLNativeAd ad) {
        return ad;
    }

    /**
     * Only a TLNativeAd response works here: another object throws ClassCastException, so a
     * subclass that changes toResponse overrides this too.
     */
    @Override
    public void onClick(Object response) {
        ((TLNativeAd) response).onClick();
    }

    @Override
    public void onDispose() {
        // Destroys every ad loaded since the last dispose; clearing the list keeps a later dispose
        // from destroying them again.
        for (TLNativeAd ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
    }
}
