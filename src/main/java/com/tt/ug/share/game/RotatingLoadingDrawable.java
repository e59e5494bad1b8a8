/*
 * Wraps another drawable and turns it around a pivot in fixed steps, like a spinner with discrete
 * spokes. Each frame adds 360/lineCount degrees and schedules the next frame frameDelay
 * milliseconds later through the host's callback. The settings live in RotatingLoadingState, the
 * ConstantState that clones this drawable together with a fresh copy of the wrapped one. Requests
 * from the wrapped drawable to invalidate or schedule are forwarded to this drawable's own
 * callback, so the host redraws the wrapper.
 */
package com.tt.ug.share.game;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class RotatingLoadingDrawable extends Drawable implements Drawable.Callback, Runnable, Animatable {
    private boolean mutated;
    private boolean running;
    /**
     * Degrees added per frame, equal to 360 / lineCount. With the default 12 this is 30.
     */
    private float angleStep;
    /**
     * Current angle in degrees. It stays between 0 and 360 minus angleStep and goes back to 0 when
     * the drawable is shown again.
     */
    private float rotation;
    private RotatingLoadingState state;

    /**
     * Holds the wrapped drawable, the pivot, the step count and the frame delay. A relative pivot
     * is a fraction of the wrapped bounds, while an absolute one is in pixels.
     */
    static final class RotatingLoadingState extends ConstantState {
        Drawable drawable;
        float pivotX;
        float pivotY;
        boolean relativePivotX;
        boolean relativePivotY;
        int lineCount;
        int frameDelay;
        int changingConfigs;
        boolean constantStateChecked;
        boolean constantStateAvailable;

        public RotatingLoadingState(RotatingLoadingState state, RotatingLoadingDrawable drawable, Resources resources) {
            // A null source leaves every field at its default, and the public constructor fills
            // them in afterwards.
            if (state == null) {
                return;
            }

            if (resources != null) {
                // The wrapped drawable is cloned from its own ConstantState. getConstantState
                // hands this state out only when that ConstantState exists.
                this.drawable = state.drawable.getConstantState().newDrawable(resources);
            } else {
                this.drawable = state.drawable.getConstantState().newDrawable();
            }
            // The copy sends its invalidations to the new wrapper, not to the original one.
            this.drawable.setCallback(drawable);
            this.relativePivotX = state.relativePivotX;
            this.pivotX = state.pivotX;
            this.relativePivotY = state.relativePivotY;
            this.pivotY = state.pivotY;
            this.lineCount = state.lineCount;
            this.frameDelay = state.frameDelay;
            this.constantStateChecked = true;
            this.constantStateAvailable = true;
        }

        @Override
        public final Drawable newDrawable() {
            return new RotatingLoadingDrawable(this, null);
        }

        @Override
        public final Drawable newDrawable(Resources res) {
            return new RotatingLoadingDrawable(this, res);
        }

        @Override
        public final int getChangingConfigurations() {
            return changingConfigs;
        }

        /**
         * Asks the wrapped drawable for a ConstantState once and caches the answer.
         */
        private boolean hasConstantState() {
            if (!constantStateChecked) {
                constantStateAvailable = drawable.getConstantState() != null;
                constantStateChecked = true;
            }

            return constantStateAvailable;
        }
    }

    /**
     * Defaults are a centred pivot (0.5, 0.5, relative) and 12 steps of 30 degrees at 100 ms each,
     * so one full turn takes 1.2 seconds.
     */
    public RotatingLoadingDrawable(Drawable drawable) {
        this.state = new RotatingLoadingState(null, this, null);
        RotatingLoadingState initialState = this.state;
        initialState.drawable = drawable;
        initialState.pivotX = 0.5f;
        initialState.relativePivotX = true;
        initialState.pivotY = 0.5f;
        initialState.relativePivotY = true;
        initialState.lineCount = 12;
        angleStep = 360f / initialState.lineCount;
        initialState.frameDelay = 100;
        updateAngleStep();
    }

    private RotatingLoadingDrawable(RotatingLoadingState state, Resources resources) {
        this.state = new RotatingLoadingState(state, this, resources);
        updateAngleStep();
    }

    private void resetAngleStep() {
        RotatingLoadingState currentState = state;
        currentState.lineCount = 12;
        angleStep = 360f / currentState.lineCount;
    }

    private void resetFrameDelay() { state.frameDelay = 100; }

    private Drawable getWrappedDrawable() { return state.drawable; }

    /**
     * Recomputes the step from lineCount and turns on bitmap filtering, plus anti-aliasing for
     * bitmaps, so the rotated pixels are smoothed.
     */
    private void updateAngleStep() {
        angleStep = 360f / state.lineCount;
        Drawable wrappedDrawable = getWrappedDrawable();
        if (wrappedDrawable != null) {
            wrappedDrawable.setFilterBitmap(true);
            if (wrappedDrawable instanceof BitmapDrawable) {
                ((BitmapDrawable) wrappedDrawable).setAntiAlias(true);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Saving and restoring keeps the rotation from affecting later drawing on the same canvas.
        // For example, bounds of 10,10,58,58 with a relative pivot of 0.5 give w = 48 and a pivot
        // of 24, so the rotation is about the point (34, 34).
        int restoreCount = canvas.save();
        Drawable drawable = state.drawable;
        Rect bounds = drawable.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        float pivotX = state.relativePivotX ? w * state.pivotX : state.pivotX;
        float pivotY = state.relativePivotY ? h * state.pivotY : state.pivotY;

        canvas.rotate(rotation, pivotX + bounds.left, pivotY + bounds.top);
        drawable.draw(canvas);
        canvas.restoreToCount(restoreCount);
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        state.drawable.setVisible(visible, restart);
        boolean setVisible = super.setVisible(visible, restart);
        // When the drawable becomes visible with a change, or with restart, it rewinds to 0 and
        // schedules a frame even without start. Hiding it cancels the pending frame.
        if (visible) {
            if (setVisible || restart) {
                rotation = 0.0f;
                scheduleNextFrame();
            }
        } else {
            unscheduleSelf(this);
        }
        return setVisible;
    }

    @Override
    public final void start() {
        if (!isRunning()) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public final void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public final boolean isRunning() { return running; }

    /**
     * Unscheduling first keeps at most one frame pending, so repeated start or setVisible calls do
     * not make it spin faster.
     */
    private void scheduleNextFrame() {
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + state.frameDelay);
    }

    @Override
    public final void run() {
        // With a step of 30 the angle goes 0, 30, … 330. Then 360 exceeds 330, so it resets to 0,
        // which gives 12 distinct angles and never draws 360. run always schedules the next frame,
        // so rotation continues until stop or hiding unschedules it.
        rotation += angleStep;
        if (rotation > 360f - angleStep) {
            rotation = 0.0f;
        }

        invalidateSelf();
        scheduleNextFrame();
    }

    @Override
    public final int getIntrinsicWidth() {
        return state.drawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return state.drawable.getIntrinsicHeight();
    }

    @Override
    public final int getChangingConfigurations() {
        // Combines this drawable's own configuration flags, those stored in the state, and those
        // of the wrapped drawable.
        return super.getChangingConfigurations() | state.changingConfigs | state.drawable.getChangingConfigurations();
    }

    @Override
    public final void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public final int getOpacity() {
        return state.drawable.getOpacity();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        state.drawable.setColorFilter(cf);
    }

    @Override
    @SuppressLint("NewApi")
    public final void invalidateDrawable(Drawable who) {
        // Re-issues the wrapped drawable's request with this wrapper as the source, since the host
        // only knows about the wrapper.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public final boolean getPadding(Rect padding) {
        return state.drawable.getPadding(padding);
    }

    @Override
    public final boolean isStateful() {
        return state.drawable.isStateful();
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // The wrapped drawable always gets the same bounds as the wrapper, and draw uses those
        // bounds to place the pivot.
        state.drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final ConstantState getConstantState() {
        RotatingLoadingState currentState = state;
        // Whether the wrapped drawable has a ConstantState is checked once and cached. Without
        // one, null is returned and the wrapper cannot be cloned. The configuration flags are
        // stored in the state before it is handed out.
        if (!currentState.constantStateChecked) {
            currentState.constantStateAvailable = currentState.drawable.getConstantState() != null;
            currentState.constantStateChecked = true;
        }

        if (currentState.constantStateAvailable) {
            state.changingConfigs = getChangingConfigurations();
            return state;
        }

        return null;
    }

    @Override
    public final Drawable mutate() {
        // The wrapped drawable is mutated only once, the first time super.mutate returns this
        // drawable.
        if (!mutated && super.mutate() == this) {
            state.drawable.mutate();
            mutated = true;
        }

        return this;
    }
}
