/*
 * Subclasses supply the layout to inflate and set up its views in renderView.
 * onInterceptTouchEvent claims every touch. onTouchEvent records the down point, becomes a drag
 * once the finger passes the touch slop, keeps the button inside its parent while dragging, and on
 * release either animates it to an edge or performs a click.
 */
package com.selmetra.pdiq.customerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating button built from the subclass's layout. The user can drag it anywhere inside its
 * parent; on release it moves to the nearer side edge. A touch that does not move past the touch
 * slop is a click.
 */
public abstract class AbastractDragFloatActionButton extends FrameLayout {

    private final int touchSlop;
    private float downRawX, downRawY, startX, startY;
    private boolean dragging;

    public AbastractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // Runs inside the base constructor, so a subclass's own field initializers have not run
        // yet when renderView is called.
        renderView(view);
    }

    public abstract int getLayoutId();

    public abstract void renderView(View view);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The whole button is one target: its children never take the touch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because event.getX() is relative to this view and
                // would shift as the view moves.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 16 px, a move of 10 px right and 10 px down (about 14.1 px) is
                // still a press, while 12 and 12 (about 17 px) starts a drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // Without a parent only the 0 lower bound applies; a button wider than its
                    // parent gets a negative max and is pinned at 0.
                    setX(clamp(startX + dx, parent == null ? Float.MAX_VALUE : parent.getWidth() - getWidth()));
                    setY(clamp(startY + dy, parent == null ? Float.MAX_VALUE : parent.getHeight() - getHeight()));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        // Snaps by the button's centre: in a 1080 px parent with a 200 px button
                        // at x 300, the centre 400 is below 540 and gives 0; at x 500 the centre
                        // 600 gives 880.
                        float edge = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(edge).setDuration(200).start();
                    }
                } else {
                    // A touch that never passed the slop runs the OnClickListener set on the
                    // button.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
