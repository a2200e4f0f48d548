/*
 * Stand-in for the Android support library's DrawableCompat (not served), under the names its
 * caller uses; each does what the matching Drawable method does.
 */
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * No API-level checks, unlike the library's fallbacks for older Android.
 */
public final class DrawableCompat {
    public static void a(Drawable drawable) {
        drawable.jumpToCurrentState();
    }

    public static void a(Drawable drawable, boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    public static boolean b(Drawable drawable) {
        return drawable.isAutoMirrored();
    }

    public static void a(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void a(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public static void a(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    public static void a(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    public static void a(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }
}
