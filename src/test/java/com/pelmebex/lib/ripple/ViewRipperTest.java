/*
 * A Robolectric test with native graphics that draws a View hosting a ViewRipper into a 300x400
 * bitmap and checks the ripple's pixels while it runs and after it ends.
 */
package com.pelmebex.lib.ripple;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewRipperTest {
    private final ViewRipper ripper = new ViewRipper();
    /**
     * The host hands its drawing to the ripper, which is how the ripple reaches the bitmap.
     */
    private final View host = new View(RuntimeEnvironment.getApplication()) {
        @Override
        protected void onDraw(Canvas canvas) {
            ripper.dispatchOnDraw(canvas);
        }
    };

    private int alphaAt(int x, int y) {
        // Each call renders the host afresh into a new bitmap and reads the alpha of one pixel; 0
        // means nothing was drawn there.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void rippleIsDrawnThroughTheHostViewUntilItEnds() {
        host.layout(0, 0, 300, 400);
        assertTrue(ripper.attachToView(host));
        assertTrue(ripper.perfer(150, 200));
        // the animation starts at a radius of 50 dp (50 px at mdpi)
        assertNotEquals(0, alphaAt(150, 249));
        // For a ripple centred at (150, 200) with a radius of 50 px, y 249 lies inside, while y
        // 260 is 60 px from the centre and outside.
        assertEquals(0, alphaAt(150, 260));
        // The test expects the ripple to have ended once the main looper has advanced 300 ms; even
        // the centre then draws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, alphaAt(150, 200));
    }
}
