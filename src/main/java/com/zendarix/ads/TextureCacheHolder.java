/*
 * At class load, queries the GL maximum texture size and stores a square ImageSize of at least
 * 2048 per side.
 */
package com.zendarix.ads;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public final class TextureCacheHolder {
    public static ImageSize textureSize;

    static {
        int[] buffer = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, buffer, 0);
        // If the query leaves the buffer at 0, the size falls back to 2048; a larger limit such as
        // 4096 is kept.
        int maxSize = Math.max(buffer[0], 2048);
        textureSize = new ImageSize(maxSize, maxSize);
    }
}
