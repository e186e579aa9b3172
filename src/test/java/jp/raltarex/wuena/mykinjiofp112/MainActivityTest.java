/*
 * Checks MainActivity and its series view on a 360x640dp xhdpi screen under Robolectric, with each
 * test building a fresh activity through build(). The tests cover the first term drawn at launch
 * and the three-state tap cycle, in which each runOneTask advances one frame. They also check a
 * term whose denominator passes int range and the picture width across densities. Width is
 * measured by counting orange pixels on one row of a software draw.
 */
package jp.raltarex.wuena.mykinjiofp112;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * About 3.017, the pai after one term: 16/15 is 1 + 1/(16·1·1 − 1), the same shape as the
     * expected value in termPastIntRangeStaysNearOne with n = 1.
     */
    static final double FIRST = 2 * Math.sqrt(2) * 16 / 15;

    MainActivity activity;
    MyKinjiofp112 view;

    void build() {
        ShadowView.setUseRealDrawTraversals(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (MyKinjiofp112) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void opensWithTitleBarAndDrawsFirstTerm() {
        build();
        assertTrue(activity.getSupportActionBar().isShowing());
        // At xhdpi this is 320.
        assertEquals(activity.getResources().getDisplayMetrics().densityDpi, MainActivity.ritsu);
        assertEquals(1, view.ct);
        assertEquals(FIRST, view.pai, 1e-12);
    }

    @Test
    public void touchesCycleAutomaticStopReset() {
        build();
        ShadowLooper looper = shadowOf(getMainLooper());
        tap();
        assertEquals(1, view.flag);
        // Each task is one frame adding one term, so ct tracks the loop counter, while pai rises
        // strictly but stays below π.
        for (int frame = 2; frame <= 10; frame++) {
            double before = view.pai;
            looper.runOneTask();
            assertEquals(frame, view.ct);
            assertTrue(view.pai > before && view.pai < Math.PI);
        }
        // The second tap sets flag 2; the already queued frame still runs, giving ct 11, then
        // nothing more is queued.
        tap();
        looper.runOneTask();
        assertEquals(2, view.flag);
        assertEquals(11, view.ct);
        assertTrue(looper.isIdle());
        // The third tap returns to flag 0 and the first term, again leaving the looper idle.
        tap();
        looper.runOneTask();
        assertEquals(0, view.flag);
        assertEquals(1, view.ct);
        assertEquals(FIRST, view.pai, 1e-12);
        assertTrue(looper.isIdle());
    }

    @Test
    public void termPastIntRangeStaysNearOne() {
        build();
        // One frame takes ct to n = 16384, and 16·16384² = 2^32 exceeds Integer.MAX_VALUE. The
        // expected value, computed in double, checks that the view does not wrap.
        view.ct = 16383;
        view.s = 1;
        view.invalidate();
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(2 * Math.sqrt(2) * (1 + 1 / (16.0 * 16384 * 16384 - 1)), view.pai, 1e-12);
    }

    @Test
    public void pictureScaleUndoesDensityUnlessRitsuIsUnset() {
        build();
        int at320 = pictureWidth();
        // Reconfigures to xxhdpi and rebuilds, so ritsu becomes 480.
        RuntimeEnvironment.setQualifiers("+xxhdpi");
        build();
        assertEquals(480, MainActivity.ritsu);
        int at480 = pictureWidth();
        // With ritsu 0 the density is not undone, so at 480 dpi the picture is 480/320 = 1.5 times
        // the width, hence at480 * 3 / 2.
        MainActivity.ritsu = 0;
        int unset = pictureWidth();
        assertTrue(at320 > 0);
        assertEquals(at320, at480);
        assertEquals(at480 * 3 / 2, unset);
    }

    void tap() {
        long now = SystemClock.uptimeMillis();
        // 360, 640 px is the centre of the 720x1280 px screen, since xhdpi doubles 360x640dp.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 640, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 360, 640, 0));
    }

    int pictureWidth() {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // Samples one fixed row relative to the view's centre; only fully opaque 0xFFFF9800 pixels
        // are counted, so antialiased edges are excluded.
        int y = view.getHeight() / 2 - 600 + 160, width = 0;
        for (int x = 0; x < screen.getWidth(); x++) {
            if (screen.getPixel(x, y) == 0xFFFF9800) width++;
        }
        return width;
    }
}
