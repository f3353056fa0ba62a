/*
 * Draws a text field as a row of underlined cells holding one character each. The constructor
 * reads styled attributes and sets up the paints and a length limit. onDraw recomputes cell width
 * from the current view width on each draw. It then underlines every cell, colouring it by the
 * error flag and the entered length, and draws each character centred in its cell. setError
 * switches every underline to the error look and requests a redraw.
 */
package com.prisalin.sdk.android.otp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

import sdkresources.ViewStyleables;

import com.prisalin.sdk.android.fonts.FontLoader;

public class OtpView extends AppCompatEditText {
    private Paint linePaint;

    private Paint textPaint;

    private float lineWidth;

    private int activeColor;
    private int normalColor;
    private int filledColor;

    private int digitCount;

    private float[] charWidths;
    private float cellWidth;
    private float cellSpacing;
    private boolean error;
    private int textColor;


    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleables.OtpView);
            // Defaults to 1; the value is both the length limit and the divisor for cell width in
            // onDraw.
            digitCount = a.getInt(ViewStyleables.OtpView_digitCount, 1);
            normalColor = a.getColor(ViewStyleables.OtpView_normalColor, Color.WHITE);
            // activeColor comes from the errorColor attribute and is used only while error is
            // true.
            activeColor = a.getColor(ViewStyleables.OtpView_errorColor, Color.WHITE);
            filledColor = a.getColor(ViewStyleables.OtpView_filledColor, Color.WHITE);
            textColor = a.getColor(ViewStyleables.OtpView_textColor, Color.BLACK);
            // onDraw overwrites cellWidth from the view width before any use, so this value does
            // not reach the drawing.
            cellWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a.getDimension(ViewStyleables.OtpView_cellWidth, 0), getResources().getDisplayMetrics());
            cellSpacing = a.getDimension(ViewStyleables.OtpView_cellSpacing, 0);
            a.recycle();
        }
        setCursorVisible(false);
        setTextIsSelectable(false);
        // 4 dp is the full underline thickness, used for the error state and the last entered
        // cell; other cells use half of it.
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        linePaint = new Paint();
        linePaint.setColor(normalColor);
        linePaint.setStrokeWidth(lineWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(FontLoader.getTypeface(getContext()));
        // The width of "8" is measured once with the current text size and is used to centre every
        // character, whatever its real width.
        charWidths = new float[1];
        textPaint.getTextWidths("8", charWidths);
        willNotDraw();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(digitCount)});

        // Numeric input is set only for a US or English text locale; other locales keep the
        // default input type.
        if (getTextLocale().equals(Locale.US) || getTextLocale().equals(Locale.ENGLISH)) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        setBackgroundColor(Color.TRANSPARENT);
        error = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Spacing sits before each cell and after the last one: width 400, spacing 10 and 4 digits
        // give (400 - 50) / 4 = 87.5 per cell.
        cellWidth = (getWidth() - cellSpacing * (digitCount + 1)) / digitCount;
        // Underline each cell; colour and thickness depend on error state and fill progress
        for (int i = 0; i < digitCount; i++) {
            int currentColor = normalColor;
            float width = lineWidth / 2;
            // With "123" in 4 cells and no error, cells 0 and 1 use textColor at half width, cell
            // 2 uses filledColor at full width, and cell 3 stays normalColor at half width; an
            // error overrides all of these.
            if (error) {
                currentColor = activeColor;
                width = lineWidth;
            } else if (i < getText().length() - 1) {
                currentColor = textColor;
            } else if (i == getText().length() - 1) {
                currentColor = filledColor;
                width = lineWidth;
            }
            linePaint.setColor(currentColor);
            linePaint.setStrokeWidth(width);
            float y = getHeight() - lineWidth;
            // With the numbers above, cell 1 runs from 87.5 + 20 = 107.5 to 175 + 20 = 195.
            float x1 = (i * cellWidth) + cellSpacing * (i + 1);
            float x2 = ((i + 1) * cellWidth) + cellSpacing * (i + 1);
            canvas.drawLine(x1, y, x2, y, linePaint);
        }
        for (int i = 0; i < getText().length(); i++) {
            // Each character is centred in its cell by subtracting half the measured "8" width.
            // Its baseline sits above the underline by the bottom padding.
            canvas.drawText(getText(), i, i + 1, (i * cellWidth) + cellSpacing * (i + 1) + cellWidth / 2 - charWidths[0] / 2, getHeight() - lineWidth - getPaddingBottom(), textPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setError(boolean error) {
        this.error = error;
        // postInvalidate queues the redraw, so the flag can be set from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
