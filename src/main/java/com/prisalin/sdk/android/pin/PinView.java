/*
 * Shows a PIN field as a centred row of circles instead of text. onMeasure widens the view when
 * the circles do not fit, and onLayout computes the left offset that centres the row. onDraw fills
 * circles for entered positions and outlines the empty ones. setAllFilled(true) paints every
 * circle in the all-filled colour for one draw, and onDraw then clears the flag.
 */
package com.prisalin.sdk.android.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import sdkresources.ViewStyleables;

public class PinView extends AppCompatEditText {
    private Paint paint;
    private float circleRadius;
    private int digitCount;
    private int normalColor;
    private int activeColor;
    private int filledColor;
    private float strokeWidth;
    private float cellSpacing;
    private float startOffset;
    private boolean allFilled;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleables.PinView);
            // Defaults to 0, in which case no circles are drawn and the length filter admits no
            // characters.
            digitCount = a.getInt(ViewStyleables.PinView_digitCount, 0);
            circleRadius = a.getDimension(ViewStyleables.PinView_circleRadius, 0);
            normalColor = a.getColor(ViewStyleables.PinView_emptyColor, Color.TRANSPARENT);
            // filledColor holds the all-filled colour, while activeColor, read from the
            // filledColor attribute, paints entered positions.
            filledColor = a.getColor(ViewStyleables.PinView_allFilledColor, Color.BLACK);
            activeColor = a.getColor(ViewStyleables.PinView_filledColor, Color.BLACK);
            cellSpacing = a.getDimension(ViewStyleables.PinView_cellSpacing, 0);
            a.recycle();
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(digitCount)});
        paint = new Paint();
        paint.setAntiAlias(true);
        // 2 dp is the outline width of empty circles; filled circles use stroke width 0.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, getContext().getResources().getDisplayMetrics());
        setCursorVisible(false);
        setTextIsSelectable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * invalidate must be called on the UI thread; the highlight shows only on the next draw.
     */
    public void setAllFilled(boolean allFilled) {
        this.allFilled = allFilled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half of the content height, so circles are centred vertically between the top and bottom
        // padding.
        int halfHeight = (getHeight() - (getPaddingBottom() + getPaddingTop())) / 2;
        for (int i = 0; i < digitCount; i++) {
            if (allFilled) {
                paint.setColor(filledColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
            } else if (i < getText().length()) {
                paint.setColor(activeColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
            } else {
                paint.setColor(activeColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(normalColor);
            }
            // The centre of circle i is startOffset plus i gaps and i diameters plus one radius:
            // offset 20, radius 10, spacing 8 and i = 2 give 20 + 16 + 40 + 10 = 86.
            canvas.drawCircle(startOffset + (i * cellSpacing) + (i * 2 * circleRadius) + circleRadius, getPaddingTop() + halfHeight, circleRadius, paint);
        }
        // The all-filled highlight only lasts for a single draw
        allFilled = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the row inside the padding: width 200, 4 digits, radius 10, spacing 8 and no
        // padding give (200 - 80 - 24) / 2 = 48.
        startOffset = (getWidth() - (digitCount * 2 * circleRadius) - ((digitCount - 1) * cellSpacing) - (getPaddingRight() + getPaddingLeft())) / 2 + getPaddingLeft();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        float start = width - (digitCount * 2 * circleRadius) - ((digitCount - 1) * cellSpacing) - (getPaddingRight() + getPaddingLeft());
        // Grow to fit all circles when the given width is too small
        if (start < 0) {
            // For example, 4 digits, radius 10 and spacing 8 give 80 + 24 = 104. Padding is
            // added to this width.
            width = (int) ((digitCount * 2 * circleRadius) + ((digitCount - 1) * cellSpacing) + (getPaddingRight() + getPaddingLeft()));
        }
        // The width is always passed on as EXACTLY, so the parent's measure mode does not limit
        // it; an unspecified size of 0 falls into the branch above and takes the row's own width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
