/*
 * maxSize must be given in bytes; once the summed getByteCount values pass it, LruCache evicts the
 * least recently used bitmaps.
 */
package com.qihoo.gamecenter.sdk.common.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片缓存，按位图字节数计算大小
 */
public class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
