/*
 * A LinearLayoutCompat that paints a foreground Drawable over its children after the normal draw
 * pass. The constructor reads gravity, the drawable and the inside-padding flag from styled
 * attributes, and setForeground wires up the drawable's callback, state and redraw flag. Layout
 * and size changes mark the bounds stale through foregroundBoundsChanged. draw recomputes the
 * bounds from the gravity only when that flag is set, so frames where nothing moved reuse the old
 * bounds. State, hotspot and jump calls are passed on to the foreground so it reacts the way a
 * background would.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class c_2 extends LinearLayoutCompat {
    private final Rect containerRect;
    private final Rect foregroundRect;
    private Drawable foreground;
    private int foregroundGravity;
    protected boolean foregroundInsidePadding;
    boolean foregroundBoundsChanged;

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.containerRect = new Rect();
        this.foregroundRect = new Rect();
        this.foregroundGravity = Gravity.FILL;
        this.foregroundInsidePadding = true;
        this.foregroundBoundsChanged = false;
        // Gravity is read before setForeground runs, so the FILL check inside it sees the styled
        // value. The inside-padding flag is read last and is only used at draw time.
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        this.foregroundGravity = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null)
            setForeground(drawable);
        this.foregroundInsidePadding = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (foreground != null) {
            if (this.foregroundBoundsChanged) {
                // The flag is cleared before the bounds are recomputed, so later frames reuse
                // these bounds until a layout or size change sets it again.
                this.foregroundBoundsChanged = false;
                // Bounds are in the view's own coordinates. For example, a 200x100 view with 10 px
                // padding gets the container (0,0,200,100) when foregroundInsidePadding is true
                // and (10,10,190,90) otherwise. With FILL gravity the foreground fills that
                // rectangle.
                int width = getRight() - getLeft();
                int height = getBottom() - getTop();
                if (this.foregroundInsidePadding) {
                    containerRect.set(0, 0, width, height);
                } else {
                    containerRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
                }
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), containerRect, foregroundRect);
                foreground.setBounds(foregroundRect);
            }
            // The foreground is drawn after super.draw, so it sits above the children.
            foreground.draw(canvas);
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foreground != null)
            foreground.setHotspot(x, y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if ((foreground != null) && (foreground.isStateful()))
            foreground.setState(getDrawableState());
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null)
            foreground.jumpToCurrentState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a pending true from onSizeChanged when a later layout pass reports no
        // change.
        this.foregroundBoundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        Drawable oldForeground = this.foreground;
        // This is an identity check, so passing the current drawable again does nothing.
        if (oldForeground != drawable) {
            if (oldForeground != null) {
                // The old drawable is detached and its scheduled callbacks are cancelled, so it
                // can no longer invalidate or animate this view.
                oldForeground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // Without this the view may skip its own draw and the foreground would never
                // paint. Setting null turns that skip back on.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful())
                    drawable.setState(getDrawableState());
                if (this.foregroundGravity == Gravity.FILL)
                    drawable.getPadding(new Rect());
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        if (this.foregroundGravity != gravity) {
            // A missing horizontal part gets START and a missing vertical part gets TOP, so both
            // axes are always set.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0)
                gravity |= Gravity.START;
            int newGravity = gravity;
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
                newGravity = gravity | Gravity.TOP;
            this.foregroundGravity = newGravity;
            if ((newGravity == Gravity.FILL) && (this.foreground != null)) {
                this.foreground.getPadding(new Rect());
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the foreground here lets its invalidate and schedule calls, which go through
        // the callback set in setForeground, reach this view.
        return (super.verifyDrawable(drawable)) || (drawable == this.foreground);
    }
}
