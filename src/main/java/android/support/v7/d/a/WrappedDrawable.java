package android.support.v7.d.a;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Drawable that forwards state, bounds, tint and drawing to a single wrapped drawable and relays
 * its invalidation callbacks upward.
 */
public class WrappedDrawable extends Drawable implements Drawable.Callback {
    //被包裹的Drawable对象
    private Drawable wrapped;

    public WrappedDrawable(Drawable drawable) {
        setWrapped(drawable);
    }

    public void draw(Canvas canvas) {
        this.wrapped.draw(canvas);
    }

    /**
     * Keeps the wrapped drawable's bounds equal to the wrapper's; drawing relies on this, since
     * draw() passes the canvas through unchanged.
     */
    protected void onBoundsChange(Rect bounds) {
        this.wrapped.setBounds(bounds);
    }

    public void setChangingConfigurations(int configs) {
        this.wrapped.setChangingConfigurations(configs);
    }

    public int getChangingConfigurations() {
        return this.wrapped.getChangingConfigurations();
    }

    public void setDither(boolean dither) {
        this.wrapped.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        this.wrapped.setFilterBitmap(filter);
    }

    public void setAlpha(int alpha) {
        this.wrapped.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.wrapped.setColorFilter(colorFilter);
    }

    public boolean isStateful() {
        return this.wrapped.isStateful();
    }

    public boolean setState(int[] stateSet) {
        return this.wrapped.setState(stateSet);
    }

    public int[] getState() {
        return this.wrapped.getState();
    }

    public void jumpToCurrentState() {
        DrawableCompat.a(this.wrapped);
    }

    public Drawable getCurrent() {
        return this.wrapped.getCurrent();
    }

    /**
     * Both calls always run because the non-short-circuit | evaluates both sides; the result is
     * true if either this wrapper or the wrapped drawable changed visibility.
     */
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) | this.wrapped.setVisible(visible, restart);
    }

    public int getOpacity() {
        return this.wrapped.getOpacity();
    }

    public Region getTransparentRegion() {
        return this.wrapped.getTransparentRegion();
    }

    public int getIntrinsicWidth() {
        return this.wrapped.getIntrinsicWidth();
    }

    public int getIntrinsicHeight() {
        return this.wrapped.getIntrinsicHeight();
    }

    public int getMinimumWidth() {
        return this.wrapped.getMinimumWidth();
    }

    public int getMinimumHeight() {
        return this.wrapped.getMinimumHeight();
    }

    public boolean getPadding(Rect padding) {
        return this.wrapped.getPadding(padding);
    }

    /**
     * Callbacks from the wrapped drawable are forwarded as this wrapper's own, so the host view
     * invalidates and schedules the wrapper rather than the inner drawable.
     */
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /**
     * The level is forwarded, and the wrapped drawable's answer decides whether the wrapper
     * reports a visual change.
     */
    protected boolean onLevelChange(int level) {
        return this.wrapped.setLevel(level);
    }

    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.a(this.wrapped, mirrored);
    }

    public boolean isAutoMirrored() {
        return DrawableCompat.b(this.wrapped);
    }

    public void setTint(int tintColor) {
        DrawableCompat.a(this.wrapped, tintColor);
    }

    public void setTintList(ColorStateList tint) {
        DrawableCompat.a(this.wrapped, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.a(this.wrapped, tintMode);
    }

    public void setHotspot(float x, float y) {
        DrawableCompat.a(this.wrapped, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.a(this.wrapped, left, top, right, bottom);
    }

    public Drawable getWrapped() {
        return this.wrapped;
    }

    /**
     * Detaches the old drawable before swapping, so it can no longer invalidate or schedule
     * through this wrapper. A null argument leaves the wrapper with no drawable, and every
     * delegating method would then throw.
     */
    public void setWrapped(Drawable wrapped) {
        if (this.wrapped != null) {
            this.wrapped.setCallback(null);
        }
        this.wrapped = wrapped;
        if (wrapped != null) {
            wrapped.setCallback(this);
        }
    }
}
