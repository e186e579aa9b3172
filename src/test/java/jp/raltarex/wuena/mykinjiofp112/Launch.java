/*
 * Drives MainActivity under Robolectric's paused main looper and prints what its view holds along
 * the way. Each tap is a down/up pair sent to the activity at the decor view's centre. After each
 * tap, queued main-looper tasks run one at a time so the view's pending frames advance, and flag,
 * ct and pai are printed. The run ends by asking PixelCopy for the window and spinning the looper
 * until that callback has written the PNG.
 */
package jp.raltarex.wuena.mykinjiofp112;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

/**
 * The host's part, not a test: Robolectric stands in for the phone. It starts MainActivity, hands
 * it -Dtaps=N taps at the screen's centre, runs up to -Dframes=F frames after each, prints the
 * view's state and saves the screen to target/screen.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() {
        // Robolectric skips real drawing unless this is set, so the view's frames would not
        // advance.
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the activity's content view is this custom view as the first child of
        // android.R.id.content; anything else fails the cast here.
        MyKinjiofp112 view = (MyKinjiofp112) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View screen = activity.getWindow().getDecorView();
        ShadowLooper looper = shadowOf(getMainLooper());
        System.out.println("start: 項数 " + view.ct + " = " + view.pai);
        // With the default of 0 taps, only the start line prints and the screen is saved.
        for (int tap = 1; tap <= Integer.getInteger("taps", 0); tap++) {
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
            }
            // Stops early once the looper is idle, meaning nothing more is queued after this tap,
            // so F caps the frames rather than fixing their count.
            for (int frame = 0; frame < Integer.getInteger("frames", 30) && !looper.isIdle(); frame++) {
                looper.runOneTask();
            }
            System.out.println("tap " + tap + ": flag " + view.flag + ", 項数 " + view.ct + " = " + view.pai);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // A one-element array because the lambda may only capture effectively final locals but
        // must report completion.
        boolean[] saved = {false};
        PixelCopy.request(activity.getWindow(), bitmap, result -> {
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            saved[0] = true;
            System.out.println("screen saved: target/screen.png");
        }, new Handler(getMainLooper()));
        // The callback is posted to the paused main looper, so it runs only when tasks are pumped
        // here; leaving this loop out ends the run before the file exists.
        while (!saved[0]) {
            looper.runOneTask();
        }
    }
}
