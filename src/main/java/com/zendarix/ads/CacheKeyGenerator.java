package com.zendarix.ads;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class CacheKeyGenerator implements Marker {
    public final int type;

    public CacheKeyGenerator(int type) {
        this.type = type;
    }

    public byte[] digest(byte[] bytes) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(bytes);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(e);
            digest = null;
        }
        return digest;
    }


    public String generateKey(String imageUrl) {
        switch (this.type) {
            case 0:
                return String.valueOf(imageUrl.hashCode());
            default: {
                byte[] digest = digest(imageUrl.getBytes());
                return new BigInteger(digest).abs().toString(36);
            }
        }
    }


    public void display(Bitmap bitmap, ImageAware imageAware) {
        ViewImageAware viewImageAware = (ViewImageAware) imageAware;
        Objects.requireNonNull(viewImageAware);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewImageAware.viewRef.get();
            if (view != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            }
        } else {
            Logger.log(5, null, "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }
    }
}
