/*
 * Loads images packed into one asset file and picks the entry that fits the screen density. A
 * packed int id holds a 16-bit base index plus density-tagged flag bits. getBytes and loadDrawable
 * scan densityShifts for the first mask the id fully contains, add the low two flag bits to the
 * base index, and read that entry through the offset table at the start of the asset. initDensity
 * runs lazily while densityDpi is 0. loadDrawable caches decoded bitmaps and wraps them as plain
 * or nine-patch drawables, and loadStateBackground combines three of them into a view background.
 */
package com.qihoo.gamecenter.sdk.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.log.LogUtil;

import java.io.DataInputStream;

public class GsDrawable {
    /**
     * Device density, which also serves as the initialized flag: 0 means initDensity has not run
     * yet.
     */
    private static int densityDpi;
    /**
     * 当前屏幕密度对应的掩码基数
     */
    private static int densityScale;
    /**
     * 依次尝试的掩码位移（每步 4 位）
     */
    private static int[] densityShifts;

    /**
     * Created once in initDensity with a size argument of one third of Runtime.maxMemory(). Its
     * keys are the asset name joined with the entry index.
     */
    private static BitmapCache bitmapCache;

    /**
     * Returns the raw bytes of the entry that i selects, or null when i is 0 or reading throws.
     * Unlike loadDrawable, it tracks neither density nor the nine-patch flag.
     */
    public static byte[] getBytes(Context context, String str, int i) {
        if (densityDpi == 0) {
            initDensity(context);
        }
        if (i == 0) {
            return null;
        }
        int realIndex = 0;
        for (int k = 0; k < densityShifts.length; k++) {
            // Each shift step moves the scale by four bits: a positive step shifts right, and a
            // zero or negative step shifts left. The result is then placed above the 16-bit index.
            // With DENSITY_HIGH (scale 16384, steps 0,1,2,3), the first mask is 16384 << 16 =
            // 1073741824 and the second is 1024 << 16 = 67108864.
            long mask = ((densityShifts[k] > 0 ? (long) (densityScale >> (densityShifts[k] * 4)) : densityScale << ((densityShifts[k] * 4) * -1))) << 16;
            // Every mask bit must be set in i. If no step matches, realIndex stays 0 and entry 0
            // is read.
            if ((mask & i) != mask) {
                continue;
            }
            int flags = i >> 28;
            int baseIndex = i & 65535;
            // The constant range that holds the mask decides how far i is shifted to reach the
            // flags. 67108864 falls in the first range, so the shift is i >> 24. 1073741824 falls
            // in none of them and keeps the i >> 28 default.
            if ((mask & 251658240L) == mask) {
                flags = i >> 24;
            } else if ((mask & 15728640L) == mask) {
                flags = i >> 20;
            } else if ((mask & 983040L) == mask) {
                flags = i >> 16;
            }
            // Example: base index 5 with low flag bits of 2 gives entry 7.
            realIndex = (flags & 3) + baseIndex;
            break;
        }
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(context.getAssets().open(str));

            // 文件头为偏移表，每项 4 字节
            int offsetPos = realIndex * 4;
            dataInputStream.skip(offsetPos);
            int readInt = dataInputStream.readInt();
            // An entry's length is the next entry's start minus its own start, so reading entry n
            // needs offset n+1 to exist in the table.
            int readInt2 = dataInputStream.readInt() - readInt;
            // Eight table bytes were consumed after offsetPos, so this skip lands on the entry
            // start. For realIndex 3, offsetPos is 12, the stream sits at 20, and it skips readInt
            // - 20.
            int skipLength = readInt - (offsetPos + 8);
            dataInputStream.skip(skipLength);
            byte[] bArr = new byte[readInt2];
            int total = 0;
            // read may return fewer bytes than asked, so the loop runs until the array is full or
            // the stream ends. On an early end, the array is returned partly filled.
            while (true) {
                int read = dataInputStream.read(bArr, total, readInt2 - total);
                if (-1 == read) {
                    break;
                }
                total += read;
                if (total == readInt2) {
                    break;
                }
            }
            return bArr;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (Exception ex) {
                    LogUtil.e("GSDrawable", ex.toString());
                }
            }
        }
        return null;
    }

    /**
     * Each listed density gets a scale value and a list of shift steps to try in order. The
     * default case uses the same values as DENSITY_HIGH.
     */
    public static void initDensity(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityScale = 4194304;
                densityShifts = new int[]{2, 3, 4, 5};
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityScale = 262144;
                densityShifts = new int[]{1, 2, 3, 4};
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityScale = 16384;
                densityShifts = new int[]{0, 1, 2, 3};
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityScale = 1024;
                densityShifts = new int[]{0, 1, 2, -1};
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityScale = 64;
                densityShifts = new int[]{0, 1, -1, -2};
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityScale = 4;
                densityShifts = new int[]{0, -1, -2, -3};
                break;
            default:
                densityScale = 16384;
                densityShifts = new int[]{0, 1, 2, 3};
                break;
        }
        // The cache is kept across calls, so running initDensity again keeps the bitmaps already
        // stored.
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache(((int) Runtime.getRuntime().maxMemory()) / 3);
        }
    }

    public static void loadStateBackground(Context context, View view, int normalId, int pressedId, int disabledId) {
        try {
            Drawable normalDrawable = loadDrawable(context, normalId);
            Drawable pressedDrawable = loadDrawable(context, pressedId);
            Drawable disabledDrawable = loadDrawable(context, disabledId);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry whose states all match, so order matters
            // here. The empty state set comes last and matches anything, which makes
            // disabledDrawable the fallback when the view is neither enabled nor focused.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
            stateListDrawable.addState(new int[0], disabledDrawable);
            setBackground(view, stateListDrawable);
        } catch (Exception e) {
            LogUtil.e("GSDrawable", e.toString());
        }
    }

    public static Drawable loadDrawable(Context context, int i) {
        if (i == 0) {
            return null;
        }
        // Delegates with an empty asset name, which also becomes the cache key prefix.
        return loadDrawable(context, "", i);
    }

    public static Drawable loadDrawable(Context context, String str, int i) {
        // The density the entry is treated as drawn for. It stays DENSITY_HIGH unless one of the
        // flag ranges below changes it.
        int density = DisplayMetrics.DENSITY_HIGH;
        if (i == 0) {
            return null;
        }
        if (densityDpi == 0) {
            initDensity(context);
        }
        boolean isNinePatch = false;
        int realIndex = 0;
        for (int k = 0; k < densityShifts.length; k++) {
            int mask = (densityShifts[k] > 0 ? densityScale >> (densityShifts[k] * 4) : densityScale << ((densityShifts[k] * 4) * -1)) << 16;
            if ((mask & i) != mask) {
                continue;
            }
            // flags 低 2 位为索引偏移，第 4 位标记 .9 图
            int flags;
            if ((mask & 251658240) == mask) {
                flags = i >> 24;
                density = DisplayMetrics.DENSITY_XHIGH;
            } else if ((mask & 15728640) == mask) {
                flags = i >> 20;
                density = DisplayMetrics.DENSITY_XXHIGH;
            } else if ((mask & 983040) == mask) {
                flags = i >> 16;
                density = DisplayMetrics.DENSITY_XXXHIGH;
            } else {
                flags = i >> 28;
            }
            realIndex = (i & 65535) + (flags & 3);
            // The flag bit with value 8 marks a nine-patch entry, which is wrapped with its chunk
            // and padding below.
            isNinePatch = (flags & 8) == 8;
            break;
        }
        // The lookup comes before any asset access, so a cache hit skips the file entirely.
        Bitmap bitmap = bitmapCache.get(str + realIndex);
        if (bitmap == null) {
            DataInputStream dataInputStream = null;
            try {
                dataInputStream = new DataInputStream(context.getAssets().open(str));
                // 文件头为偏移表，每项 4 字节
                int offsetPos = realIndex * 4;
                dataInputStream.skip(offsetPos);
                int readInt = dataInputStream.readInt();
                int readInt2 = dataInputStream.readInt() - readInt;
                int skipLength = readInt - (offsetPos + 8);
                dataInputStream.skip(skipLength);
                byte[] bArr = new byte[readInt2];
                int total = 0;
                while (true) {
                    int read = dataInputStream.read(bArr, total, readInt2 - total);
                    if (-1 == read) {
                        break;
                    }
                    total += read;
                    if (total == readInt2) {
                        break;
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inDensity is the entry's density and inTargetDensity is the device's, so
                // BitmapFactory scales the bitmap. An entry tagged DENSITY_XHIGH that is decoded
                // on a DENSITY_HIGH device shrinks to three quarters of its size.
                options.inTargetDensity = densityDpi;
                options.inDensity = density;
                bitmap = BitmapFactory.decodeByteArray(bArr, 0, readInt2, options);
                // A failed decode returns null and caches nothing, so the next call reads the file
                // again.
                if (bitmap == null) {
                    return null;
                }
                bitmapCache.put(str + realIndex, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (Exception ex) {
                        LogUtil.e("GSDrawable", ex.toString());
                    }
                }
            }
        }
        if (isNinePatch) {
            byte[] ninePatchChunk = bitmap.getNinePatchChunk();
            Rect rect = new Rect();
            readNinePatchPadding(ninePatchChunk, rect);
            return new NinePatchDrawable(context.getResources(), bitmap, ninePatchChunk, rect, null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void readNinePatchPadding(byte[] bArr, Rect rect) {
        // The chunk stores the padding as little-endian ints at byte offsets 12 to 24, in left,
        // right, top, bottom order.
        rect.left = readIntLE(bArr, 12);
        rect.right = readIntLE(bArr, 16);
        rect.top = readIntLE(bArr, 20);
        rect.bottom = readIntLE(bArr, 24);
    }

    private static int readIntLE(byte[] bArr, int i) {
        // The top byte needs no mask, because shifting it by 24 drops the sign-extended bits. For
        // example, bytes 16, 0, 0, 0 give 16.
        return (bArr[i] & 0xff) | ((bArr[i + 1] & 0xff) << 8) | ((bArr[i + 2] & 0xff) << 16) | (bArr[i + 3] << 24);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
}
