/*
 * Loads a font from the app's assets and writes it, via reflection, into the static Typeface field
 * named by staticTypefaceFieldName, so later lookups of that default get the new font.
 */
package com.mirinix.dailyearnrewards;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontLoader {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            // A missing asset or field name is only logged, and the default stays as it was.
            Log.w("FontLoader", "default font not replaced", e);
        }
    }
}
