package evtevik.com.saferecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.andrognito.patternlockview.f.b_2;
import com.google.android.material.internal.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    /**
     * An activity gives the views a themed context.
     */
    private final Activity context = Robolectric.setupActivity(MainActivity.class);

    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void textureViewKeepsItsRatio() {
        AutoFitTextureView view = new AutoFitTextureView(context, null);
        view.setAspectRatio(4, 3);
        measure(view, 400, 600);
        // At 4:3 within 400 by 600 the width limits: 400 by 300.
        assertEquals(new Rect(0, 0, 400, 300), new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()));
        measure(view, 1000, 300);
        // Within 1000 by 300 the height limits: 400 by 300.
        assertEquals(new Rect(0, 0, 400, 300), new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()));

        view.setAspectRatio(0, 3);
        measure(view, 1000, 300);
        // A side of 0 turns the ratio off, so the view takes the full measured size.
        assertEquals(new Rect(0, 0, 1000, 300), new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()));
        assertThrows(IllegalArgumentException.class, () -> view.setAspectRatio(4, -3));
    }

    private Rect foregroundBounds(boolean insidePadding) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/ic_trash")
                .addAttribute(android.R.attr.foregroundGravity, "bottom|right")
                .addAttribute(com.google.android.material.R.attr.foregroundInsidePadding, String.valueOf(insidePadding))
                .build();
        c_2 view = new c_2(context, attrs);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, view.getForegroundGravity());
        view.setPadding(10, 10, 10, 10);
        measure(view, 200, 100);
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view.getForeground().getBounds();
    }

    @Test
    public void foregroundFollowsGravityAndPadding() {
        // The 80 by 40 foreground goes to the bottom-right corner of the 200 by 100 view when
        // true, and 10 pixels in, inside the padding, when false.
        assertEquals(new Rect(120, 60, 200, 100), foregroundBounds(true));
        assertEquals(new Rect(110, 50, 190, 90), foregroundBounds(false));
    }

    @Test
    public void foregroundGravityGetsBothAxes() {
        c_2 view = new c_2(context, null);
        assertEquals(Gravity.FILL, view.getForegroundGravity());
        view.setForegroundGravity(Gravity.BOTTOM);
        // The test expects a vertical-only gravity to gain START and a horizontal-only one TOP.
        assertEquals(Gravity.BOTTOM | Gravity.START, view.getForegroundGravity());
        view.setForegroundGravity(Gravity.RIGHT);
        assertEquals(Gravity.RIGHT | Gravity.TOP, view.getForegroundGravity());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void resourceHelpersReadColoursAndPixels() {
        assertEquals(0xFF90CAF9, b_2.getColor(context, R.color.row_selected));
        assertEquals(112f, b_2.getDimensionInPixels(context, androidx.appcompat.R.dimen.abc_action_bar_default_height_material), 0f);
    }
}
