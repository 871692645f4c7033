/*
 * Custom view that draws one dashed line through its center, either horizontally or vertically.
 * The constructor reads dash width, gap, thickness, color and orientation once from the
 * DividerView styleable attributes. It then builds a stroke Paint with a DashPathEffect, and
 * onDraw reuses that paint on every draw.
 */
package com.ixrania.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixrania.R;

public class DividerView extends View {
    private Paint mPaint;
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private int orientation;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int dashWidth;
        int dashGap;
        int lineThickness;
        int lineColor;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);

        // attribute indices within R.styleable.DividerView
        try {
            // Defaults when an attribute is unset: 5 px dash, 5 px gap, 3 px thickness, black,
            // horizontal.
            dashWidth = a.getDimensionPixelSize(2, 5);
            dashGap = a.getDimensionPixelSize(1, 5);
            lineThickness = a.getDimensionPixelSize(3, 3);
            lineColor = a.getColor(0, Color.BLACK);
            orientation = a.getInt(4, ORIENTATION_HORIZONTAL);

        } finally {
            // Recycling in finally releases the TypedArray even if a read throws; it must not be
            // used afterwards.
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor); // line color
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineThickness); // line thickness
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0)); // dash width & gap
    }

    public DividerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line runs across the middle of the view. With a height of 10 px it is drawn at y
            // = 5, and the stroke spreads half its thickness to either side.
            float center = 0.5f * getHeight();
            canvas.drawLine(0, center, getWidth(), center, mPaint);     // horizontal
        } else {
            float center = 0.5f * getWidth();
            canvas.drawLine(center, 0, center, getHeight(), mPaint);    // vertical
        }
    }
}
