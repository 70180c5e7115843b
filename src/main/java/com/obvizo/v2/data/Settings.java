package com.obvizo.v2.data;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings, read with Jackson from the settings JSON in the assets.
 */
public class Settings {

    private static JsonNode sRoot;

    public static synchronized void load(Context context) {
        if (sRoot != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("settings.json")) {
            sRoot = new ObjectMapper().readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("settings.json", e);
        }
    }

    public static JsonNode getRoot() {
        return sRoot;
    }
}
