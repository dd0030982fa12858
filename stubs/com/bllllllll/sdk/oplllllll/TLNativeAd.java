package com.bllllllll.sdk.oplllllll;

import java.util.List;

/**
 * Stand-in for the ad SDK's TLNativeAd, which can't be had: the texts and images that the host
 * gives it, and what the module does with it (clicks, destroy).
 */
public class TLNativeAd {

    private final String title;
    private final String description;
    private final String buttonText;
    private final String source;
    private final TLImage icon;
    private final List<TLImage> imageList;
    private int clickCount;
    private boolean destroyed;

    public TLNativeAd(String title, String description, String buttonText, String source,
                      TLImage icon, List<TLImage> imageList) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.source = source;
        this.icon = icon;
        this.imageList = imageList;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSource() {
        return source;
    }

    public TLImage getIcon() {
        return icon;
    }

    public List<TLImage> getImageList() {
        return imageList;
    }

    public void onClick() {
        clickCount++;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
