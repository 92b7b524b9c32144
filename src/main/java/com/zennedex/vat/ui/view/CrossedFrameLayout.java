/*
 * A FrameLayout that, while flagged, draws a red X from corner to corner over everything it
 * contains. crossText and uncrossText set or clear the flag and request a redraw, and dispatchDraw
 * first draws the children and then the two diagonals, so the lines always sit on top of them.
 */
package com.zennedex.vat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennedex.vat.R;
import com.zennedex.vat.utils.DeprecatedWrapper;

/**
 * A cell that can strike its character out with two crossing lines drawn over its children.
 */
public class CrossedFrameLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCrossed;

    public CrossedFrameLayout(Context context) {
        this(context, null);
    }

    public CrossedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(DeprecatedWrapper.getColor(R.color.signalRed, context));
        // Stroke width is 3 dp in pixels: on a screen of density 2.0 it is 6 px.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void crossText() {
        mCrossed = true;
        // The flag is only read while drawing, so without invalidate the change would show only at
        // the next unrelated redraw.
        invalidate();
    }

    public void uncrossText() {
        mCrossed = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCrossed) {
            // The lines use the current width and height on every draw, so the cross follows any
            // resize.
            canvas.drawLine(0, 0, getWidth(), getHeight(), mPaint);
            canvas.drawLine(getWidth(), 0, 0, getHeight(), mPaint);
        }
    }
}
