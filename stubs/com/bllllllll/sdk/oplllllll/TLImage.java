package com.bllllllll.sdk.oplllllll;

/**
 * Stand-in for the ad SDK's TLImage, which can't be had: an image URL and its size.
 */
public class TLImage {

    private final String imageUrl;
    private final int width;
    private final int height;

    public TLImage(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // Valid when it has a URL and a non-zero size.
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty() && width != 0 && height != 0;
    }
}
