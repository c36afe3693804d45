/*
 * Caches each typeface by name, so a font asset is read at most once per process.
 */
package com.evvorix.mheventhub.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads the app's fonts from assets/fonts/NAME.ttf once and keeps them
 */
public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context context, String name) {
        synchronized (cache) {
            // The check and the insert happen under one lock, so two threads can't both load the
            // same name.
            if (!cache.containsKey(name)) {
                cache.put(name, Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf"));
            }
            return cache.get(name);
        }
    }
}
