/*
 * Static helpers for unit conversion, screen metrics, bitmap compositing and building backgrounds
 * from drawables. Screen width, height, status-bar height and screen height minus status bar are
 * cached lazily in static fields, where 0 means "not computed yet". The styled-background builders
 * read the button style from Settings. They pick a shape through generateShape or a gradient
 * through generateStyledGradientDrawable, then put default, pressed and focused drawables into a
 * StateListDrawable whose insertion order decides which state wins. The nine-patch path parses raw
 * chunk bytes with deserialize so getNinePatchColored can reuse the parsed paddings. Several
 * bitmap helpers log failures and return null instead of throwing.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable.ShaderFactory;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.media.ExifInterface;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ButtonStyle;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class UiUtils {
	/**
	 * Lazily filled cache shared by getScreenWidth; once non-zero it is reused for the rest of the
	 * process and never recomputed.
	 */
	private static int screenWidth = 0; 
	private static int screenHeight = 0; 
	/**
	 * Filled once by getScreenDimensionsMinusStatusBarHeight and then reused whatever the navbar
	 * flags are, since those are applied on top of it at each call.
	 */
	private static int screenHeightMinusStatusBar = 0;
    /**
     * Cache for getStatusBarHeight only; getScreenDimensionsMinusStatusBarHeight uses a local
     * variable of the same name and never writes this field.
     */
    private static int statusBarHeight = 0;

	private static final String TAG = UiUtils.class.getSimpleName();

	/**
	 * Returns a line-shaped GradientDrawable stroked in the given colour; a type not matched by
	 * the switch gets no stroke at all.
	 */
	public static Drawable getListSeparator(Context c, SeparatorType type, int color) {
		
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.LINE);

        // Stroke width in pixels is 1 on Lollipop and later and 0 on earlier releases; the dash
        // lengths below are in dp, the width is not.
        int width = Utils.hasLollipop_API21() ? 1 : 0;
		switch (type) {
            case PLAIN:
                gd.setStroke(width, color);
                break;
            case DASHED:
                // Dashed: 2 dp dashes separated by 2 dp gaps, e.g. 6 px and 6 px on a 480 dpi
                // screen.
                gd.setStroke(width, color, UiUtils.convertDpToPixel(2, c), UiUtils.convertDpToPixel(2, c));
                break;
            case POINT:
                // Point: 1 dp dashes and 1 dp gaps, which gives a dotted line.
                gd.setStroke(width, color, UiUtils.convertDpToPixel(1, c), UiUtils.convertDpToPixel(1, c));
                break;
            default:
                break;
        }
		
		return gd;
	}
	
	public static int convertDpToPixel(float dp){
	    // Uses the application context, so it can be called where no Activity or View context is
	    // at hand.
	    return convertDpToPixel(dp, GBApplication.getAppContext());
	}
	
	public static int convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // densityDpi / 160 is the px-per-dp factor; e.g. 2 dp at 480 dpi gives 2 * 3 = 6 px.
	    float px = dp * (metrics.densityDpi / 160f);
	    // Rounds up, so any fractional pixel counts as a whole one: 1 dp at 240 dpi gives 1.5,
	    // returned as 2.
	    return (int)Math.ceil(px); 
	}
	
	public static float convertPixelsToDp(float px){
	    return convertPixelsToDp(px, GBApplication.getAppContext());
	}
	
	public static float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Exact inverse of the factor above with no rounding, e.g. 6 px at 480 dpi gives 2.0 dp.
	    return px / (metrics.densityDpi / 160f);
	}
	
	/**
	 * Builds a CSS rgba() string with the alpha scaled to 0..1; e.g. opaque red 0xFFFF0000 gives
	 * "rgba(255,0,0,1.0)".
	 */
	public static String colorForCss(int color) {
        return "rgba(" + Integer.toString(Color.red(color)) 
                                + "," + Integer.toString(Color.green(color)) 
                                + "," + Integer.toString(Color.blue(color)) 
                                + "," + (Color.alpha(color) / 255f) 
                                + ")";
    }
	
    public static int addOpacity(int color, float opacityPercentage) {
        // Replaces the alpha channel with 255 * opacityPercentage, truncated, so the colour's
        // existing alpha is discarded rather than multiplied; e.g. 0.4 gives alpha 102. A colour
        // of 0 is returned unchanged as 0.
        return color != 0 ? Color.argb((int)(255 * opacityPercentage), Color.red(color), Color.green(color), Color.blue(color)) : color;
    }
    
    /**
     * Add opacity to a Drawable which can be shown inside a TextView for example
     */
    public static BitmapDrawable addOpacity(BitmapDrawable d, float opacityPercentage) {
        
        BitmapDrawable drawable = null;
        
        // Null drawables and drawables without a positive intrinsic size yield null. Otherwise the
        // bitmap is drawn once onto a fresh ARGB_8888 bitmap of the intrinsic size, and the paint
        // alpha applies the opacity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            Bitmap initialBitmap =  d.getBitmap();
            Bitmap alphaBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Config.ARGB_8888);
       
            Canvas canvas = new Canvas(alphaBitmap);
            Paint paint = new Paint();
            paint.setAlpha((int) (255 * opacityPercentage));
            canvas.drawBitmap(initialBitmap, 0, 0, paint);
       
            // The result is a new drawable bound to the application resources; the input drawable
            // and its bitmap are not modified.
            drawable = new BitmapDrawable(GBApplication.getAppResources(), alphaBitmap);
        }
        
        return drawable;
    }

	/**
	 * Transform a Drawable into a Bitmap
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {

		Bitmap bitmap = null;

		// For a TransitionDrawable, the layer at index 1 is used when it holds a bitmap. Any other
		// TransitionDrawable falls through to the rendering branch below.
		if (drawable instanceof TransitionDrawable && ((TransitionDrawable)drawable).getDrawable(1) instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)((TransitionDrawable)drawable).getDrawable(1)).getBitmap();

		} else if (drawable instanceof BitmapDrawable) {
			// The drawable's existing bitmap is returned directly; no new bitmap is allocated in
			// this branch.
			bitmap = ((BitmapDrawable) drawable).getBitmap();

		} else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {

			// Other drawables are rendered at their intrinsic size. Drawables reporting no
			// intrinsic size, such as a ColorDrawable (-1), and null input all return null.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap); 
			// Side effect: the caller's drawable keeps these bounds after the call.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public static String borderTypeForCss(SeparatorType t) {
		// Every separator type is rendered as a solid border
		switch (t) {
		default:
			return "solid";
		}
	}
	
	/**
	 * Queries the default display each time with no caching; getScreenWidth and getScreenHeight
	 * add the caching.
	 */
	public static Point getScreenDimensions(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
        display.getSize(size);
        
        return size;
	}
	
	public static int getScreenWidth(Context context) {
		try {
			// Computed only while the cache is 0. If the lookup throws, the error is logged and
			// the current value, 0 on a first failure, is returned, so the next call tries again.
			if (screenWidth == 0) {
				screenWidth = getScreenDimensions(context).x;				
			}
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
		
		return screenWidth;
		
	}
	
	public static int getScreenHeight(Context context) {
		try {
			// Same lazy cache-and-retry pattern as getScreenWidth, using the y dimension.
			if (screenHeight == 0) {
				screenHeight = getScreenDimensions(context).y;
			}
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
		
		return screenHeight;
		
	}
	
    public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean subtractNavbarExpanded, boolean subtractNavbarCollapsed, String sectionId) {
        
        // The base value is computed on the first call only. Unlike getStatusBarHeight, there is
        // no fallback to the app's own dimen when the system resource is missing; the full screen
        // height is used.
        if (screenHeightMinusStatusBar == 0) {
        	int statusBarHeight = 0;

            // getIdentifier returns 0 when the platform resource does not exist, which is why only
            // a positive id is read.
            int resource = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resource > 0) {
            	statusBarHeight = context.getResources().getDimensionPixelSize(resource);
            }

            screenHeightMinusStatusBar = getScreenHeight(context) - statusBarHeight;
        }
        
        // The expanded flag takes precedence over the collapsed flag, and navbar heights are
        // looked up per section on every call. Example: a 1920 px screen with a 72 px status bar
        // caches 1848; an expanded navbar of 168 px returns 1680.
        return subtractNavbarExpanded  ? 
                    screenHeightMinusStatusBar - NavbarUtils.getNavbarHeight(sectionId) : 
                    (subtractNavbarCollapsed ? 
                                screenHeightMinusStatusBar - NavbarUtils.getCollapsedNavbarHeight(sectionId) : 
                                screenHeightMinusStatusBar);
    }
    
    public static int getStatusBarHeight(Context context) {
    	// Cached once non-zero; if both lookups yield 0, the lookup is repeated on every call.
    	if (statusBarHeight == 0) {
            int resource = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resource > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resource);
            } else {
            	// Fallback to the app's own status-bar dimen when the platform does not expose
            	// one.
            	statusBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.statusbar_height);
            }
    	}
    	
    	return statusBarHeight;
    }
    
    /////////////////////////////////////////////////////////////////////
    // Bitmaps manipulation
    /////////////////////////////////////////////////////////////////////
    
    public static class NinePatchChunk {
        /**
         * Padding rectangle read from the chunk header; getNinePatchColored hands it to
         * NinePatchDrawable.
         */
        public Rect mPaddings = new Rect();
        /**
         * Stretch-region boundaries along each axis, stored as start/end pairs, which is why
         * checkDivCount requires an even, non-zero length.
         */
        public int[] mDivX, mDivY;
        public int[] mColor;

        /**
         * Fills the whole array from the buffer's current position in the buffer's byte order,
         * advancing 4 bytes per element; a short buffer throws BufferUnderflowException.
         */
        static void readIntArray(int[] data, ByteBuffer buffer) {
            int n = data.length;
            for (int i=0; i < n; i++) {
                data[i] = buffer.getInt();
            }
        }

        static void checkDivCount(int length) {
            // Rejects 0 and any odd count; e.g. 4 passes and 3 throws.
            if (length == 0 || (length & 0x1) != 0) {
                throw new RuntimeException("invalid nine-patch: " + length);
            }
        }
    }

    public static NinePatchChunk deserialize(byte[] data) {
        // Native byte order matches how the platform lays out the chunk in memory. The header is 1
        // flag byte, 3 count bytes, 8 skipped bytes, 4 padding ints and 4 more skipped bytes (32
        // bytes), followed by the three int arrays.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

        // A zero first byte means the chunk holds no serialized data, and null is returned before
        // anything else is read.
        boolean wasSerialized = byteBuffer.get() != 0;
        if (!wasSerialized) {
        	return null;
        }

        NinePatchChunk chunk = new NinePatchChunk();
        // The three count bytes must be read in this order (x divs, y divs, colours) because the
        // arrays are later filled in the same order.
        chunk.mDivX = new int[byteBuffer.get()];
        chunk.mDivY = new int[byteBuffer.get()];
        chunk.mColor = new int[byteBuffer.get()];

        NinePatchChunk.checkDivCount(chunk.mDivX.length);
        NinePatchChunk.checkDivCount(chunk.mDivY.length);

        // skip 8 bytes
        byteBuffer.getInt();
        byteBuffer.getInt();

        // Paddings are stored as left, right, top, bottom, which differs from Rect's constructor
        // order of left, top, right, bottom.
        chunk.mPaddings.left = byteBuffer.getInt();
        chunk.mPaddings.right = byteBuffer.getInt();
        chunk.mPaddings.top = byteBuffer.getInt();
        chunk.mPaddings.bottom = byteBuffer.getInt();

        // skip 4 bytes
        byteBuffer.getInt();

        // Array lengths come from the header counts, so these reads consume exactly 4 * (x + y +
        // colours) bytes.
        NinePatchChunk.readIntArray(chunk.mDivX, byteBuffer);
        NinePatchChunk.readIntArray(chunk.mDivY, byteBuffer);
        NinePatchChunk.readIntArray(chunk.mColor, byteBuffer);

        return chunk;
    }
    
    public static Drawable getNinePatchColored(Bitmap patch, int colour) {
        // A bitmap without nine-patch data returns a null chunk, which the check below treats as
        // not a nine-patch, so a plain ColorDrawable is returned instead.
        byte[] chunk = patch.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
        	NinePatchChunk npc = deserialize(chunk);
        	
        	NinePatchDrawable drawable = new NinePatchDrawable(GBApplication.getAppResources(), patch, patch.getNinePatchChunk(), npc.mPaddings, null);
        	// SRC_IN keeps each pixel's alpha and replaces its colour, so the nine-patch shape is
        	// tinted entirely in the given colour.
        	drawable.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
        	
        	return drawable;
        } else {

            return new ColorDrawable(colour);
        }
    }

	public static Bitmap createTexturedBitmap(Bitmap from, Bitmap texture, Rect dest) {
		Bitmap bitmap = null;
		try {
			// The result has the mask bitmap's size. Any exception, such as a null argument or a
			// zero-size dest rect that createScaledBitmap refuses, is logged and turns into null.
			bitmap =  Bitmap.createBitmap(from.getWidth(), from.getHeight(), Config.ARGB_8888);
			Canvas cvs = new Canvas(bitmap);
			Paint p = new Paint();
			cvs.drawBitmap(from, 0, 0, p);
			// The transfer mode is set only after the mask is drawn, so only the texture draw is
			// composited: texture pixels survive only where the mask is opaque.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// The texture is stretched without filtering to exactly the dest rect; areas of the
			// mask outside dest keep the mask's own pixels.
			Bitmap newBitmap = Bitmap.createScaledBitmap(texture, dest.width(), dest.height(), false);

			cvs.drawBitmap(newBitmap, null, dest, p);

		} catch (Exception e) {
			GBLog.w(TAG, "Impossible to textured bitmap " + e.getMessage());
			bitmap = null;
		}

		return bitmap;
	}

	private static Bitmap createTexturedBitmap(Bitmap from, Bitmap texture) {
		// Covers the whole mask; a null mask short-circuits to null instead of reaching the try
		// block.
		return from != null ? createTexturedBitmap(from, texture, new Rect(0, 0, from.getWidth(), from.getHeight())) : null;
	}
	
	private static Bitmap createColoredBitmap(Bitmap from, int color, Mode mode) {
		Bitmap bitmap = null;
		try {
			bitmap =  Bitmap.createBitmap(from.getWidth(), from.getHeight(), Config.ARGB_8888);
			Canvas cvs = new Canvas(bitmap);
			Paint p = new Paint();
			// The colour filter applies the mode between the flat colour and each source pixel.
			// With SRC_IN, every visible pixel takes the colour while keeping its alpha.
			p.setColorFilter(new PorterDuffColorFilter(color, mode));
			cvs.drawBitmap(from, 0, 0, p);

		} catch (Exception e) {
			GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
			bitmap = null;
		}

		return bitmap;
	}
	
    public static Bitmap createBitmapWithMargins(Bitmap from, float marginPercentage) {
        Bitmap bitmap = null;
        try {
            // Margins are per side, truncated; e.g. a 100x50 bitmap at 0.1 gets 10 and 5 px,
            // giving a 120x60 result with the image drawn at (10,5) on a transparent border.
            int xMargin = (int) (from.getWidth() * marginPercentage);
            int yMargin = (int) (from.getHeight() * marginPercentage);
            
            bitmap =  Bitmap.createBitmap(from.getWidth() + 2 * xMargin, from.getHeight() + 2 * yMargin, Config.ARGB_8888);
            Canvas cvs = new Canvas(bitmap);
            Paint p = new Paint();
            cvs.drawBitmap(from, xMargin, yMargin, p);

        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }

	public static Bitmap createColoredBitmap(Bitmap from, int color) {
		return createColoredBitmap(from, color, PorterDuff.Mode.SRC_IN);
	}

	public static Bitmap createPressedBitmap(Bitmap from) {
		// SRC_ATOP lays translucent black (alpha 100 of 255) over opaque pixels only, darkening
		// the image while leaving transparent areas transparent.
		return createColoredBitmap(from, Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
	}

	public static Bitmap createDisabledBitmap(Bitmap from) {
		// MULTIPLY with a white filter of alpha 50 scales each pixel's alpha and premultiplied
		// colour by about 50/255, fading the image to roughly a fifth of its opacity.
		return createColoredBitmap(from, Color.argb(50, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
	}

	public static Bitmap createTexturedOrColoredBitmap(Bitmap from, Bitmap texture, int color) {
		// A non-null texture always wins, and the colour is then ignored.
		return texture != null ? createTexturedBitmap(from, texture) : createColoredBitmap(from, color);
	}
    
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity)
    {
        // Works on a mutable ARGB_8888 copy, leaving the input bitmap untouched; null input
        // returns null.
        Bitmap mutableBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (mutableBitmap != null) {
	        Canvas canvas = new Canvas(mutableBitmap);
	        // Only the low 8 bits are used as alpha, so 256 acts as 0. DST_IN multiplies each
	        // pixel's alpha by opacity/255; e.g. 128 turns an opaque pixel into alpha 128.
	        int colour = (opacity & 0xFF) << 24;
	        canvas.drawColor(colour, Mode.DST_IN);
        }
        return mutableBitmap;
    }
	
	//////////////////////////////////////////////////////
	// View Modification
	//////////////////////////////////////////////////////
    
    public static void reinitListView(ListView lv) {
        // A transparent cache hint, no divider, no fading edge and an empty StateListDrawable
        // selector leave item backgrounds fully under the adapter's control, with no built-in
        // highlight.
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setClipToPadding(false);
        lv.setDivider(null);
        lv.setFadingEdgeLength(0);
        lv.setSelector(new StateListDrawable());

    }

    public static void reinitRecyclerView(RecyclerView rv) {
        // Turning off clipToPadding lets content scroll under the padding instead of being cut at
        // it.
        rv.setClipToPadding(false);
        rv.setFadingEdgeLength(0);
    }
    
    public static int getDarkenColor(int pColor){
        
        // Colour 0 is returned as 0, but opaque black 0xFF000000 goes through the HSV path and
        // stays black.
        if(pColor == 0){
            return 0;
        }
        
        float[] hsv = new float[3];
        Color.colorToHSV(pColor, hsv);
        // Scales brightness (V) to 70% while keeping hue and saturation, e.g. V 1.0 becomes 0.7.
        // HSVToColor returns an opaque colour, so any alpha of the input is lost.
        hsv[2] *= 0.7f;
        return Color.HSVToColor(hsv);

    }
    
    public static GradientDrawable createOvalBackground(int backgroundColor){
        final GradientDrawable ovalBackground = new GradientDrawable();
        ovalBackground.setShape(GradientDrawable.OVAL);
        ovalBackground.setColor(backgroundColor);
        return ovalBackground;
    }
    
    public static GradientDrawable createOvalBackground(Context c, int backgroundColor, int borderColor){
        final GradientDrawable ovalBackground = new GradientDrawable();
        ovalBackground.setShape(GradientDrawable.OVAL);
        ovalBackground.setColor(backgroundColor);
        // A border colour of 0 means no stroke; otherwise the stroke is 1 dp wide.
        if(borderColor != 0){
            ovalBackground.setStroke(UiUtils.convertDpToPixel(1, c), borderColor);
        }
        return ovalBackground;
    }
    
    public static GradientDrawable createRoundedBackground(Context c, int backgroundColor, int borderColor, boolean isRounded){
        GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
        fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE );
        if (isRounded) {
            fieldBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3, c));
        }
        // The 1 dp stroke is always applied, even for a border colour of 0, and the corner radius
        // is 3 dp only when isRounded is set.
        fieldBackgroundDrawable.setStroke(UiUtils.convertDpToPixel(1, c), borderColor);

        fieldBackgroundDrawable.setColor(backgroundColor);
        return fieldBackgroundDrawable;
    }
    
    public static GradientDrawable createRectangleBackground(int backgroundColor, int borderRadius){
    	GradientDrawable rectangleBackground = new GradientDrawable();
    	rectangleBackground.setShape(GradientDrawable.RECTANGLE);
    	rectangleBackground.setColor(backgroundColor);
        // The radius is used as raw pixels, with no dp conversion.
        rectangleBackground.setCornerRadius(borderRadius);
        return rectangleBackground;
    }
    
    public static Bitmap getCircleBitmap(Bitmap bitmap){
    	// The circle's diameter is the shorter side, and the offsets centre the final square crop
    	// on the longer side; e.g. 200x100 gives size 100, horizontal offset 50 and vertical
    	// offset 0.
    	int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
    	int bitmapHorizontalOffset = 0;
    	int bitmapVerticalOffset = 0;
    	
    	if(bitmap.getWidth() > bitmap.getHeight()){
    		bitmapHorizontalOffset = (bitmap.getWidth() - bitmap.getHeight()) /2;
    	} else {
    		bitmapVerticalOffset = (bitmap.getHeight() - bitmap.getWidth()) /2;
    	}
    	
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                                                  bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so only the circle drawn next is opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmapSize / 2, paint);
        // SRC_IN keeps source pixels only inside the white circle; everything outside stays
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        // Crops the full-size result to the square around the circle, e.g. (50,0) to (150,100) for
        // a 200x100 input.
        return Bitmap.createBitmap(output, bitmapHorizontalOffset, bitmapVerticalOffset, bitmapSize, bitmapSize);
    }
    
    public static void hideSoftKeyboard(Activity activity) {
    	View v = activity.getCurrentFocus();
        // Nothing happens when no view holds focus, since the window token comes from the focused
        // view.
        if(v != null) {
	        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    
    public static Drawable setTintDrawable(Drawable d, int color) {
    	// The returned wrapped drawable must be the one the caller uses, because the tint is
    	// applied to it.
    	Drawable wrappedDrawable = DrawableCompat.wrap(d);
    	DrawableCompat.setTint(wrappedDrawable,color);
    	return wrappedDrawable;
    }
    
    public static boolean useImages3x() {
        float scale = GBApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Threshold at 2.6 density: a 420 dpi screen (2.625) and xxhdpi (3.0) qualify, xhdpi (2.0)
        // does not.
        return scale >= 2.6f;
    }

    public static StateListDrawable createButtonBackgroundWithPressedState(int backgroundColor, boolean isRounded){
        GradientDrawable pressedStatedBackgroundDrawable = new GradientDrawable();
        pressedStatedBackgroundDrawable.setShape(GradientDrawable.RECTANGLE );
        if (isRounded) {
            // Uses the application context for the 3 dp radius, so both states get the same
            // corners.
            pressedStatedBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3));
        }
        pressedStatedBackgroundDrawable.setColor(UiUtils.getDarkenColor(backgroundColor));

        GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
        fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE );
        if (isRounded) {
            fieldBackgroundDrawable.setCornerRadius(UiUtils.convertDpToPixel(3));
        }

        fieldBackgroundDrawable.setColor(backgroundColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(100);
        // The pressed state must be added before the empty state set, because the empty set
        // matches every state and the first match wins.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStatedBackgroundDrawable);
        stateListDrawable.addState(new int[]{}, fieldBackgroundDrawable);

        return stateListDrawable;
    }

	public static Drawable generateBackgroundBorder(Context context, int backgroundColor) {
		GradientDrawable borderBG = new GradientDrawable();
		// Fill colour 0 is fully transparent, so only the 1 dp black stroke is visible.
		borderBG.setColor(0);
		borderBG.setStroke(UiUtils.convertDpToPixel(1, context), Color.BLACK);

		return borderBG;
	}

	///////////////////// IMAGE ROTATION /////////////////////////////
	
    public static int exifToDegrees(int exifOrientation) {        
        // Only the three plain rotations map to degrees; normal, mirrored, transposed and unknown
        // orientations all give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
        	return 90; 
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) { 
        	return 180; 
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
        	return 270; 
        } 
        
        return 0;    
    }
    
    public static void generateEffectImageOverlay(int gradientMode, View currentHolder) {
    	generateEffectImageOverlay(gradientMode, currentHolder, false);
    }

    public static void generateEffectImageOverlay(int gradientMode, View currentHolder, boolean reversed) {
    	generateEffectImageOverlay(gradientMode, currentHolder, reversed, -1);
    }

    public static void generateEffectImageOverlay(int gradientMode, View currentHolder, boolean reversed, float opacity) {

    	// A null view is ignored; every other call sets or clears the view's background.
    	if (currentHolder != null) {

    		switch (gradientMode) {
    		case 1:
    			// Mode 1 applies a gradient resource, using the reversed variant when requested.
    			currentHolder.setBackground(currentHolder.getResources().getDrawable(reversed ? R.drawable.node_list_visuel_gradient_reversed : R.drawable.node_list_visuel_gradient));
    			break;

    		case 2:
    			currentHolder.setBackgroundColor(
    					UiUtils.addOpacity(Color.BLACK, opacity <= 1f && opacity >= 0 ? opacity : 0.4f));								
    			break;

    		case 0:
    		default:
    			// Mode 0 and any unrecognised mode remove the background.
    			currentHolder.setBackground(null);
    			break;
    		}
    	}
    }
    
    public static int generateRandomColor() {
    	Random rnd = new Random();
    	
    	// Alpha is fixed at 255, so the result is always opaque; a new Random is created on each
    	// call.
    	return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
    
	public static Bitmap imageFileRotationFix(String filePath, Bitmap bitmap)
    {
    	// Handles the rotation if necessary

    	if (Utils.isStringNonNull(filePath) && bitmap != null) {
    		
    		try {
    			ExifInterface exif;

    			// Reading EXIF needs a path to the file on disk. Any failure is logged and the
    			// unrotated bitmap is returned.
    			exif = new ExifInterface(filePath);

    			int exifOrientation = exif.getAttributeInt(
    					ExifInterface.TAG_ORIENTATION,
    					ExifInterface.ORIENTATION_NORMAL);

    			int rotationDegrees = UiUtils.exifToDegrees(exifOrientation);

    			if (rotationDegrees != 0 && bitmap != null) {
    				Matrix matrix = new Matrix();
    				matrix.preRotate(rotationDegrees);
    				// Rotating by the matrix produces a new bitmap, with width and height swapped
    				// for 90 and 270 degrees; filtering is enabled and the input bitmap is left as
    				// it was.
    				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    			}
    		} catch (Exception e) {
    			GBLog.e(TAG, e.getMessage(), e);
    		}
    	}

		return bitmap;
    }
    
	public static Bitmap generateSettingsImageBitmap(GBSettingsImage gbSettingsIcon, int iconColor) {
		Bitmap settingsBitmap = null;
		
		if (gbSettingsIcon != null && gbSettingsIcon.isValid()) {
			// The bitmap is looked up by image URL through DataManager, and this method does not
			// load it itself.
			settingsBitmap = DataManager.instance().getSettingsBitmap(gbSettingsIcon.getImageUrl());
            if (!gbSettingsIcon.isColored()){
				// Non-coloured icons are tinted with SRC_IN. If the lookup returned null,
				// createColoredBitmap catches the resulting exception and null is returned.
				settingsBitmap = UiUtils.createColoredBitmap(settingsBitmap, iconColor);
			}
		}
		
		return settingsBitmap;
	}
	
	public static Drawable createIconDrawableColorWithPressedStateForPreLollipop(Drawable iconDrawable, int iconColor){
		// mutate() gives the wrapped drawable its own state, so the tint list does not spread to
		// other drawables loaded from the same resource.
		iconDrawable = DrawableCompat.wrap(iconDrawable); 
        iconDrawable = iconDrawable.mutate();
        // The tint list darkens the icon while pressed and uses the plain colour otherwise, so a
        // single drawable covers both states.
        DrawableCompat.setTintList(iconDrawable, generateColorStateList(iconColor));
        return iconDrawable;
	}
	
	public static Drawable createIconDrawableColorWithPressedState(Drawable iconDrawable, int iconColor){
		Drawable drawable = null;
		if (iconDrawable == null) {
			drawable = null;
		} else if (Utils.hasLollipop_API21()) {
	        Drawable drawableDefault = DrawableCompat.wrap(iconDrawable).mutate();
	        // The pressed copy is built from the constant state and mutated separately so it can
	        // carry a different tint from the default drawable.
	        Drawable drawablepressed = drawableDefault.getConstantState().newDrawable().mutate();
	        DrawableCompat.setTint(drawableDefault, iconColor);
	        DrawableCompat.setTint(drawablepressed, UiUtils.getDarkenColor(iconColor));
	        StateListDrawable selector = new StateListDrawable();
	        // Pressed must come before the empty catch-all state, otherwise the pressed tint would
	        // never be selected.
	        selector.addState(new int[] {android.R.attr.state_pressed}, drawablepressed);
	        selector.addState(new int[] {}, drawableDefault);
	        selector.setExitFadeDuration(100);
	        drawable = selector;
	    } else {
	    	drawable = createIconDrawableColorWithPressedStateForPreLollipop(iconDrawable, iconColor);
	    }
		
		return drawable;
	}
	
	public static Bitmap generateColorBitmap(int color){
		// A 2x2 bitmap filled entirely with the colour, for callers that need a Bitmap rather than
		// a colour.
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = new ColorDrawable(color);
		drawable.setBounds(0,0,2,2);
        drawable.draw(canvas);
        return bitmap;
	}
	
	public static ColorStateList generateColorStateList(int color){
		// ColorStateList picks the first matching row, so the empty catch-all row has to come
		// last.
		int[][] states = new int[][] {
		    new int[] { android.R.attr.state_pressed},      // pressed
		    new int[] {}             						// default
		};
		int[] colors = new int[] {
		    getDarkenColor(color),
		    color
		};
		return new ColorStateList(states, colors);
	}
	
	public static Bitmap cropAnchorBitmap(Bitmap source, float anchorXpoint, float anchorYpoint, int finalWidth, int finalHeight){
		
		int width = source.getWidth();
		int height = source.getHeight();
		
		float scaleX = (float) finalWidth / width;
		float scaleY = (float) finalHeight / height;
		// Taking the larger scale makes the image cover the target entirely, so one axis overflows
		// and is cropped.
		float scale = Math.max(scaleX, scaleY);
		
		float scaledWidth = scale * width;
		float scaledHeight = scale * height;
		// The anchor chooses which part of the overflow stays visible: 0 keeps the left or top
		// edge, 1 the right or bottom, 0.5 the centre. E.g. 400x200 into 100x100 scales by 0.5 to
		// 200x100, and anchor 0.5 gives targetX -50.
		float targetX = (finalWidth - scaledWidth) * anchorXpoint;
		float targetY = (finalHeight - scaledHeight) * anchorYpoint;
		
		RectF targetRect = new RectF(targetX, targetY, targetX + scaledWidth, targetY + scaledHeight);
		Bitmap dest = Bitmap.createBitmap(finalWidth, finalHeight, source.getConfig());

		Canvas canvas = new Canvas(dest);
		// A null paint draws the scaled image without filtering; parts outside the final bitmap
		// are dropped.
		canvas.drawBitmap(source, null, targetRect, null);
		return dest;
		
	}
	
	public static boolean shouldContentStartUnderNavbar(String sectionId, boolean checkMarginTop){
		boolean startUnderNavbar = true;
		if(checkMarginTop){
			// Content starts under the navbar only when the navbar is transparent, thumbnails are
			// shown and there are no categories. With checkMarginTop the section's top margin must
			// also be 0.
			startUnderNavbar = NavbarUtils.isNavbarTransparent(sectionId)
								&& Settings.getGbsettingsSectionsShowthumb(sectionId)
								&& ! Settings.getGbsettingsSectionsHasCategories(sectionId) 
								&& Settings.getGbsettingsSectionsMarginTop(sectionId, true) == 0;
		} else {
			startUnderNavbar = NavbarUtils.isNavbarTransparent(sectionId)
								&& Settings.getGbsettingsSectionsShowthumb(sectionId)
								&& ! Settings.getGbsettingsSectionsHasCategories(sectionId);
		}
		return startUnderNavbar;
	}
	
	public static Drawable generateGradientBackground(GBSettingsGradient gbSettingsGradient){
		ShaderFactory gradientShaderFactory = gbSettingsGradient.getShaderFactory();
        PaintDrawable gradientDrawable = new PaintDrawable();
        gradientDrawable.setShape(new RectShape());
        // The shader factory supplies the gradient when the drawable's bounds are known, so the
        // same factory works at any size; the oval variant below differs only in shape.
        gradientDrawable.setShaderFactory(gradientShaderFactory);

		return gradientDrawable;
	}

    public static Drawable generateOvalGradientBackground(GBSettingsGradient gbSettingsGradient){
        ShaderFactory gradientShaderFactory = gbSettingsGradient.getShaderFactory();
        PaintDrawable gradientDrawable = new PaintDrawable();
        gradientDrawable.setShape(new OvalShape());
        gradientDrawable.setShaderFactory(gradientShaderFactory);

        return gradientDrawable;
    }
	
	public static StateListDrawable createStyledBackground(Context context, int backgroundColor, GBSettingsGradient gradient, boolean withPressedState){
		// Uses the app-wide button style from Settings; call the five-argument overload to force a
		// style.
		ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();

        return createStyledBackground(context, backgroundColor, gradient, withPressedState, buttonStyle);
	}

    public static StateListDrawable createStyledBackground(Context context, int backgroundColor, GBSettingsGradient gradient, boolean withPressedState, ButtonStyle buttonStyle){
        Drawable defaultBackgroundDrawable;
        Drawable pressedStatedBackgroundDrawable = null;

        // Light styles draw an outline: a 1 dp stroke in the colour with a transparent fill. The
        // gradient argument is ignored in this branch, and pressed fills the shape with the colour
        // at 20% opacity.
        if(buttonStyle == ButtonStyle.SQUARE_LIGHT 
        		|| buttonStyle == ButtonStyle.ROUNDED_LIGHT 
        		|| buttonStyle == ButtonStyle.SQUARE_ROUNDED_LIGHT){
            defaultBackgroundDrawable = generateShape(context, buttonStyle);
            ((GradientDrawable)defaultBackgroundDrawable).setStroke(UiUtils.convertDpToPixel(1, context), backgroundColor);
            ((GradientDrawable)defaultBackgroundDrawable).setColor(Color.TRANSPARENT);
            if(withPressedState){
                pressedStatedBackgroundDrawable = generateShape(context, buttonStyle);
                ((GradientDrawable)pressedStatedBackgroundDrawable).setStroke(UiUtils.convertDpToPixel(1, context), backgroundColor);
                ((GradientDrawable)pressedStatedBackgroundDrawable).setColor(UiUtils.addOpacity(backgroundColor, 0.2f));
            }
        } else if(gradient == null || !gradient.isEnabled()){
            defaultBackgroundDrawable = generateShape(context, buttonStyle);
            ((GradientDrawable)defaultBackgroundDrawable).setColor(backgroundColor);
            if(withPressedState){
                pressedStatedBackgroundDrawable = generateShape(context, buttonStyle);
                ((GradientDrawable)pressedStatedBackgroundDrawable).setColor(UiUtils.getDarkenColor(backgroundColor));
            }
        } else {
            // With an enabled gradient, both states are built from copies of the gradient, the
            // pressed one with darkened colours.
            defaultBackgroundDrawable = generateStyledGradientDrawable(context, buttonStyle, gradient, false);
            pressedStatedBackgroundDrawable = generateStyledGradientDrawable(context, buttonStyle, gradient, true);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.setExitFadeDuration(100);

            // Activated is added first, so an activated view keeps the default look even while
            // pressed or focused.
            stateListDrawable.addState(new int[]{android.R.attr.state_activated}, defaultBackgroundDrawable);

            if(pressedStatedBackgroundDrawable != null){
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStatedBackgroundDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedStatedBackgroundDrawable);
            }

            // Order matters
            stateListDrawable.addState(new int[]{}, defaultBackgroundDrawable);

            return stateListDrawable;
        }

        // Shared by the light and solid branches. When withPressedState is false, only the
        // activated and catch-all states are added, both with the default drawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(100);

        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, defaultBackgroundDrawable);

        if(pressedStatedBackgroundDrawable != null){
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStatedBackgroundDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedStatedBackgroundDrawable);
        }

        // Order matters
        stateListDrawable.addState(new int[]{}, defaultBackgroundDrawable);

        return stateListDrawable;
	}
	
	/**
	 * Square-rounded styles get a 4 dp corner radius and rounded styles 20 dp; every other style
	 * stays a sharp rectangle.
	 */
	private static GradientDrawable generateShape(Context context, ButtonStyle buttonStyle){
		GradientDrawable shape = new GradientDrawable();
		
		shape.setShape(GradientDrawable.RECTANGLE);
		switch (buttonStyle) {
		case SQUARE_ROUNDED_LIGHT:
		case SQUARE_ROUNDED_NORMAL:
			shape.setCornerRadius(UiUtils.convertDpToPixel(4, context));
			break;
		case ROUNDED_LIGHT:
		case ROUNDED_NORMAL:
			shape.setCornerRadius(UiUtils.convertDpToPixel(20, context));
			break;
		default:
			break;
		}
		
		return shape;
	}
	
	private static Drawable generateStyledGradientDrawable(Context context, ButtonStyle buttonStyle, GBSettingsGradient gradient, boolean pressedState){
		// Works on a new instance built from the gradient's JSON node, so setColors is called on
		// the copy and not on the caller's gradient.
		GBSettingsGradient gradientCopy = new GBSettingsGradient(gradient.getJsonNode());
        if(pressedState){
            int[] colors = gradientCopy.getColors();
            int[] darkenColors = new int[colors.length]; 
            for(int i=0; i < colors.length; i++){
                // Each gradient stop is darkened the same way as solid colours, keeping pressed
                // gradients consistent with pressed solid fills.
                darkenColors[i] =  UiUtils.getDarkenColor(colors[i]);
            }
            gradientCopy.setColors(darkenColors);
        }
		
		Drawable drawable;
		
		// The corner radii mirror generateShape: 4 dp for square-rounded, 20 dp for rounded, and
		// the default shape otherwise.
		switch (buttonStyle) {
		case SQUARE_ROUNDED_LIGHT:
		case SQUARE_ROUNDED_NORMAL:
			drawable = gradientCopy.generateDrawable(UiUtils.convertDpToPixel(4, context));
			break;
		case ROUNDED_LIGHT:
		case ROUNDED_NORMAL:
			drawable = gradientCopy.generateDrawable(UiUtils.convertDpToPixel(20, context));
			break;
		default:
			drawable = gradientCopy.generateDrawable();
			break;
		}
		
		return drawable;
	}
    
    public static StateListDrawable createFollowButtonBackground(Context context, int backgroundColor){
    	ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();
        // Always an outline whatever the button style: a 1 dp stroke with a transparent fill, and
        // a fill at 20% opacity when pressed or focused.
        GradientDrawable defaultBackgroundDrawable = generateShape(context, buttonStyle);
        defaultBackgroundDrawable.setStroke(UiUtils.convertDpToPixel(1, context), backgroundColor);
        defaultBackgroundDrawable.setColor(Color.TRANSPARENT);
        
        GradientDrawable pressedStatedBackgroundDrawable = generateShape(context, buttonStyle);
        pressedStatedBackgroundDrawable.setStroke(UiUtils.convertDpToPixel(1, context), backgroundColor);
        pressedStatedBackgroundDrawable.setColor(UiUtils.addOpacity(backgroundColor, 0.2f));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(100);

        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, defaultBackgroundDrawable);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStatedBackgroundDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedStatedBackgroundDrawable);

        // Order matters
        stateListDrawable.addState(new int[]{}, defaultBackgroundDrawable);

        return stateListDrawable;
    }
    
    public static Drawable getGradientOrColorDrawable(GBSettingsGradient gradient, int color){
    	Drawable d;
    	
    	// A null or disabled gradient falls back to a flat ColorDrawable in the given colour.
    	if (gradient != null && gradient.isEnabled()) {
    		d = gradient.generateDrawable();
		} else {
			d = new ColorDrawable(color);
		}

		return d;
    }
	
}
