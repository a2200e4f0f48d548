/*
 * Robolectric tests that check what WrappedDrawable forwards to the drawable it wraps: bounds,
 * drawing, tint, hotspot, mirroring, jump, level, state and visibility. They also check that
 * invalidations from the inner drawable reach the wrapper's own callback. Inner is a ColorDrawable
 * that records each call it gets as text, so one list comparison checks both arrival and order.
 * The last test checks that setWrapped moves the callback from the old drawable to the new one.
 */
package android.support.v7.d.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrappedDrawableTest {

    /** A drawable that notes the calls that reach it. */
    static class Inner extends ColorDrawable {
        /**
         * The list grows in call order, and the tests compare its toString, so the text formats
         * below must match the expected string exactly.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void draw(Canvas canvas) {
            calls.add("draw");
        }

        @Override
        public void setTintList(ColorStateList tint) {
            // Records the default colour as a signed int. The test builds its expected text from
            // the same int, so 0xFF00FF00 appears as -16711936 on both sides. This also shows that
            // the wrapper's setTint arrives here as setTintList.
            calls.add("tint " + tint.getDefaultColor());
        }

        @Override
        public void setTintMode(PorterDuff.Mode mode) {
            calls.add("mode " + mode);
        }

        @Override
        public void setHotspot(float x, float y) {
            calls.add("hotspot " + x + "," + y);
        }

        @Override
        public void setAutoMirrored(boolean mirrored) {
            calls.add("mirrored " + mirrored);
        }

        @Override
        public void jumpToCurrentState() {
            calls.add("jump");
        }

        /**
         * With the drawable stateful and onStateChange returning true, setState reports a change,
         * which the test asserts through the wrapper.
         */
        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            return true;
        }

        /**
         * Returning true makes setLevel report a change, and the wrapper's setLevel must pass that
         * back as its own result.
         */
        @Override
        protected boolean onLevelChange(int level) {
            calls.add("level " + level);
            return true;
        }
    }

    @Test
    public void drawsSizesStatesAndTintsThroughTheWrappedDrawable() {
        Inner inner = new Inner();
        WrappedDrawable wrapper = new WrappedDrawable(inner);
        // Bounds set on the wrapper must appear unchanged on the inner drawable: left 1, top 2,
        // right 30, bottom 40.
        wrapper.setBounds(1, 2, 30, 40);
        assertEquals(new Rect(1, 2, 30, 40), inner.getBounds());
        wrapper.draw(new Canvas());
        wrapper.setTint(0xFF00FF00);
        wrapper.setTintMode(PorterDuff.Mode.SRC_IN);
        wrapper.setHotspot(3f, 4f);
        wrapper.setAutoMirrored(true);
        wrapper.jumpToCurrentState();
        assertTrue(wrapper.setLevel(5));
        // Expected order is the call order above. Bounds are left out because setBounds is checked
        // directly rather than recorded.
        assertEquals("[draw, tint " + 0xFF00FF00 + ", mode SRC_IN, hotspot 3.0,4.0, mirrored true, jump, level 5]", inner.calls.toString());
        int[] pressed = {android.R.attr.state_pressed};
        assertTrue(wrapper.setState(pressed));
        // The inner drawable must hold the same state array that was passed to the wrapper.
        assertArrayEquals(pressed, inner.getState());
    }

    @Test
    public void visibilityReachesTheWrappedDrawable() {
        Inner inner = new Inner();
        WrappedDrawable wrapper = new WrappedDrawable(inner);
        // The drawable starts visible, so hiding and then showing it are both changes. Each call
        // returns true, and the inner drawable follows.
        assertTrue(wrapper.setVisible(false, false));
        assertFalse(inner.isVisible());
        assertTrue(wrapper.setVisible(true, false));
        assertTrue(inner.isVisible());
    }

    @Test
    public void invalidationReachesTheWrappersCallbackAndSetWrappedDetachesTheOld() {
        final List<Drawable> invalidated = new ArrayList<Drawable>();
        Inner old = new Inner();
        WrappedDrawable wrapper = new WrappedDrawable(old);
        wrapper.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated.add(who);
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        // The inner drawable invalidates through its callback, which is the wrapper. The wrapper's
        // callback must then receive the wrapper, not the inner drawable.
        old.invalidateSelf();
        assertEquals(1, invalidated.size());
        assertSame(wrapper, invalidated.get(0));

        Inner replacement = new Inner();
        wrapper.setWrapped(replacement);
        // After setWrapped, the old drawable no longer calls back into the wrapper, and the new
        // one does.
        assertNull(old.getCallback());
        assertSame(wrapper, replacement.getCallback());
        assertSame(replacement, wrapper.getWrapped());
    }
}
