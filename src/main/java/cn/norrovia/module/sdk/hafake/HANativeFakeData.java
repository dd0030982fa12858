/*
 * Wraps one TLNativeAd; its text getters and onClick forward to the ad unchanged.
 */
package cn.norrovia.module.sdk.hafake;

import com.bllllllll.sdk.oplllllll.TLImage;
import com.bllllllll.sdk.oplllllll.TLNativeAd;

/**
 * A loaded TLNativeAd seen as plain texts and URLs; only valid images give a URL.
 */
public class HANativeFakeData {

    private final TLNativeAd nativeAd;

    public HANativeFakeData(TLNativeAd ad) {
        nativeAd = ad;
    }

    public String getTitle() {
        return nativeAd.getTitle();
    }

    public String getDes() {
        return nativeAd.getDescription();
    }

    public String getTargetTitle() {
        return nativeAd.getButtonText();
    }

    /**
     * Only the icon is consulted: a missing or invalid icon gives "" even if the image list holds
     * a valid image.
     */
    public String getIconUrl() {
        TLImage icon = nativeAd.getIcon();
        return icon != null && icon.isValid() ? icon.getImageUrl() : "";
    }

    // The first valid image's URL, or "".
    public String getImageUrl() {
        // A null list gives "" and null entries are skipped; for example [invalid, A, B] with A
        // and B valid gives A's URL.
        if (nativeAd.getImageList() != null) {
            for (TLImage image : nativeAd.getImageList()) {
                if (image != null && image.isValid()) {
                    return image.getImageUrl();
                }
            }
        }
        return "";
    }

    public void onClick() {
        nativeAd.onClick();
    }
}
