/*
 * Robolectric tests, with native graphics so bitmaps really decode and scale, load asset-pack
 * entries through GsDrawable by flag-encoded ids; initDensity runs before each test because entry
 * choice and scaling follow the screen density, mdpi (160) by default.
 */
package com.qihoo.gamecenter.sdk.common.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * src/test/assets/pack holds: 0 a 6x6 PNG, 1 a 12x3 PNG, 2 a 12x12 nine-patch PNG
 * (paddings left 3, right 6, top 0, bottom 9) and 3 a raw entry.
 * Flag nibble 4 in bits 28-31 marks an hdpi (240) entry, in bits 24-27 an xhdpi (320) one;
 * +1 adds to the index, +8 marks a nine-patch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GsDrawableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void readScreenDensity() {
        GsDrawable.initDensity(context);
    }

    @Test
    public void getBytesReturnsWholeEntry() {
        byte[] expected = {'r', 'a', 'w', ' ', 'e', 'n', 't', 'r', 'y', ' ', 0, 1, 2, (byte) 0xff};
        // 0x40000003 is hdpi nibble 4 with entry 3, the raw entry, returned byte for byte.
        assertArrayEquals(expected, GsDrawable.getBytes(context, "pack", 0x40000003));
        assertNull(GsDrawable.getBytes(context, "pack", 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void xhdpiScreenReadsItsOwnEntryOrFallsBackToHdpi() {
        byte[] expected = {'r', 'a', 'w', ' ', 'e', 'n', 't', 'r', 'y', ' ', 0, 1, 2, (byte) 0xff};
        // 0x04000003 has the xhdpi nibble in bits 24-27; the hdpi id for the same entry must also
        // resolve on this screen.
        assertArrayEquals(expected, GsDrawable.getBytes(context, "pack", 0x04000003));
        assertArrayEquals(expected, GsDrawable.getBytes(context, "pack", 0x40000003));
    }

    @Test
    public void hdpiEntryIsScaledToScreenAndCached() {
        Bitmap bitmap = ((BitmapDrawable) GsDrawable.loadDrawable(context, "pack", 0x40000000)).getBitmap();
        // The 6x6 hdpi PNG on mdpi gives 6 * 160 / 240 = 4 on each side.
        assertEquals(4, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        // A second load returns the same Bitmap object, so the scaled result comes from a cache.
        assertSame(bitmap, ((BitmapDrawable) GsDrawable.loadDrawable(context, "pack", 0x40000000)).getBitmap());
    }

    @Test
    public void indexFlagPicksNextEntry() {
        Bitmap bitmap = ((BitmapDrawable) GsDrawable.loadDrawable(context, "pack", 0x50000000)).getBitmap();
        // 0x50000000 is nibble 5 = 4 + 1, so entry 0 + 1 = entry 1, whose 12x3 scales to 8x2.
        assertEquals(8, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void ninePatchFlagGivesPaddingFromChunk() {
        Drawable drawable = GsDrawable.loadDrawable(context, "pack", 0xC0000002);
        assertTrue(drawable instanceof NinePatchDrawable);
        Rect padding = new Rect();
        drawable.getPadding(padding);
        // 0xC = 4 + 8 marks an hdpi nine-patch; the chunk paddings left 3, top 0, right 6, bottom
        // 9, scaled by 2/3, give 2, 0, 4, 6.
        assertEquals(new Rect(2, 0, 4, 6), padding);
    }

    @Test
    public void stateBackgroundIsStateList() {
        View view = new View(context);
        // The three ids are decoded like loadDrawable's; only the resulting background type is
        // checked.
        GsDrawable.loadStateBackground(context, view, 0x40000000, 0x50000000, 0x40000001);
        assertTrue(view.getBackground() instanceof StateListDrawable);
    }
}
