/*
 * An immutable rectangle given by its pixel edges, which reports each edge and paints itself onto
 * a canvas with a paint the caller supplies.
 */
package com.zennedex.vat.ui.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A rectangle cut out of the instructions overlay.
 */
public class RectangleShape {

    private final int mLeft;
    private final int mRight;
    private final int mTop;
    private final int mBottom;

    /**
     * The arguments come in the order left, right, top, bottom, which differs from the Canvas
     * order of left, top, right, bottom.
     */
    public RectangleShape(int left, int right, int top, int bottom) {
        mLeft = left;
        mRight = right;
        mTop = top;
        mBottom = bottom;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getRight() {
        return mRight;
    }

    public int getTop() {
        return mTop;
    }

    public int getBottom() {
        return mBottom;
    }

    public void draw(Canvas canvas, Paint paint) {
        // The edges are reordered here into the Canvas order that drawRect expects.
        canvas.drawRect(mLeft, mTop, mRight, mBottom, paint);
    }
}
