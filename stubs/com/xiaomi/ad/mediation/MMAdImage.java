// Stand-in for the MiMo mediation SDK's ad image (the SDK is not available here); the stand-in ads carry no images.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
