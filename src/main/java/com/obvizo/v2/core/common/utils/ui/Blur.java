/*
 * Blurs a bitmap with a separable box blur. fastblur copies the pixels out, runs boxBlur once
 * along rows and once along columns, and writes the result into a new ARGB_8888 bitmap, leaving
 * the source unchanged.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps.
 */
public class Blur {

    /** A blurred copy of the bitmap: a box blur of the radius (in pixels), across then down. */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            pixels = boxBlur(boxBlur(pixels, width, height, radius, 1, width), width, height, radius, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** Each pixel becomes the mean of the pixels within the radius along one direction (step). */
    private static int[] boxBlur(int[] in, int width, int height, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        // The step decides the direction: for rows there are height lines of width pixels, for
        // columns width lines of height pixels.
        int lines = step == 1 ? height : width;
        int length = step == 1 ? width : height;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours:
                // with radius 2, i=0 spans 0..2 (n=3), while a middle pixel spans 5 pixels.
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    int p = in[start + j * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                    // pixels negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = to - from + 1;
                // Each channel mean is truncated by integer division. The cost is O(radius) per
                // pixel, so large radii on big bitmaps are slow.
                out[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }
}
