/*
 * Makes a rounded-corner copy of a bitmap. It draws a rounded rectangle as a mask on a transparent
 * canvas of the same size, then draws the bitmap over it with SRC_IN.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap shapes.
 */
public class ImageUtils {

    /** A copy of the bitmap with its corners rounded to the radius (px). */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int cornerPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The mask keeps the full bounds with both corner radii equal; anti-aliasing smooths its
        // curved edges.
        canvas.drawRoundRect(new RectF(rect), cornerPx, cornerPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask is already drawn, so the corners
        // outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
