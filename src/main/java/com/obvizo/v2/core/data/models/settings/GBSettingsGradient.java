/*
 * Turns a settings gradient node into an enabled flag, an orientation and a colour array parsed
 * once at construction, then builds Android shaders and drawables from that array. Calling
 * setColors swaps the array that later shaders and drawables use.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A gradient of the settings: {"enabled": bool, "colors": ["#rrggbb", ...], "vertical": bool}.
 */
public class GBSettingsGradient {

    private final JsonNode mJsonNode;
    private final boolean mEnabled;
    private final boolean mVertical;
    private int[] mColors;

    public GBSettingsGradient(JsonNode node) {
        mJsonNode = node;
        // Enabled needs both the flag and two or more colours, so a single colour leaves the
        // gradient disabled even when enabled is true.
        mEnabled = node.path("enabled").asBoolean(false) && node.path("colors").size() > 1;
        // With no vertical key the gradient runs top to bottom.
        mVertical = node.path("vertical").asBoolean(true);
        // A missing colors key has size 0, which gives an empty array and skips the loop.
        mColors = new int[node.path("colors").size()];
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = Settings.color(node.path("colors").get(i));
        }
    }

    public JsonNode getJsonNode() {
        return mJsonNode;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public int[] getColors() {
        return mColors;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public Shader getLinearGradient(int w, int h) {
        // The line runs from the top-left corner to (0, h) when vertical, else to (w, 0); null
        // positions spread the colours evenly, and CLAMP extends the end colours past the line.
        return new LinearGradient(0, 0, mVertical ? 0 : w, mVertical ? h : 0, mColors, null, Shader.TileMode.CLAMP);
    }

    public ShapeDrawable.ShaderFactory getShaderFactory() {
        // The factory builds a new shader for each size the drawable is given, so the gradient
        // spans its current bounds.
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return getLinearGradient(width, height);
            }
        };
    }

    public Drawable generateDrawable() {
        return generateDrawable(0);
    }

    public Drawable generateDrawable(int cornerRadiusPx) {
        GradientDrawable drawable = new GradientDrawable(mVertical ? GradientDrawable.Orientation.TOP_BOTTOM
                : GradientDrawable.Orientation.LEFT_RIGHT, mColors);
        drawable.setCornerRadius(cornerRadiusPx);
        return drawable;
    }
}
