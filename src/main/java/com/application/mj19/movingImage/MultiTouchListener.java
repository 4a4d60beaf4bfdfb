/*
 * Moves and scales the view it is attached to from raw touch events. Event coordinates arrive in
 * the view's own unscaled space, so every delta is multiplied by the current scale to become a
 * parent-space offset. Because the view follows the finger, downX and downY stay valid for the
 * whole drag. Only pointers 0 and 1 are read. onTouch always returns true so the view keeps
 * receiving the whole gesture.
 */
package com.application.mj19.movingImage;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers pinch to scale it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float downX, downY;
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Event coordinates are in the view's scaled space, so spacing is kept on screen scale.
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        // Worked case: startSpacing 100 at scale 1 with fingers now 200 apart
                        // gives 1 * 200 * 1 / 100 = 2. The zero check skips fingers that landed on
                        // the same spot.
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging from where it is now.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(remaining);
                downY = event.getY(remaining);
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
