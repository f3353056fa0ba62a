/*
 * Draws an outlined, rounded-corner input box around a child EditText, with a floating label and
 * an error line. addView intercepts the EditText and installs a text watcher and focus listener on
 * it; text changes then call showHint or hideHint, which set hintVisible and animStartTime and
 * request a redraw. onDraw rebuilds the border from the current size and paints the border, then
 * the error text, then the label, and drawLabel reposts itself every 30 ms until the 300 ms float
 * animation ends. setError and onFocusChange change the shared paints and the bottom padding, and
 * onMeasure adds the label and error space to the height.
 */
package com.prisalin.sdk.android.textinputlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import res.ViewColors;
import res.ViewStyleables;

import com.prisalin.sdk.android.fonts.FontLoader;

public class SdkTextInputLayout extends FrameLayout implements View.OnFocusChangeListener {


        private Paint borderPaint;
        private Paint labelPaint;
        private Paint backgroundPaint;
        private Path borderPath;
        private float cornerRadius;
        private int activeColor;
        private int inactiveColor;
        private float labelTextSize;
        private String errorText;
        private Paint errorPaint;
        private Rect labelBounds;
        private Rect errorBounds;
        private boolean focused;
        /**
         * True while the EditText is empty and the label rests inside the box; false once text
         * exists and the label floats to the top.
         */
        private boolean hintVisible;
        private String hintText;
        private EditText editText;
        /**
         * Length in milliseconds of the float-up animation; drawLabel compares the elapsed time
         * against it.
         */
        private long animDuration = 300L;
        private boolean hasError = false;
        private int errorColor;
        /**
         * Right padding of the EditText, copied in addView, used to inset the label from this
         * layout's right edge by the same amount.
         */
        private int editTextPaddingRight;

        /**
         * Extra bottom space for the error line: the measured error text height plus 20 px, or 0
         * while no error is set. errorBounds must already hold the current message's bounds, which
         * setError measures before calling this.
         */
        private int getDiff() {
            int diff = 0;
            if (hasError) {
                diff = Math.abs(errorBounds.bottom - errorBounds.top) + 20;
            }
            return diff;
        }

        /**
         * Half the label text height plus 10 px at the label paint's current text size, so a 20 px
         * tall label gives 20. As a side effect it overwrites labelBounds, which drawLabel uses
         * for its x positions; hintText must be non-null.
         */
        private int getTopDiff() {
            labelPaint.getTextBounds(hintText, 0, hintText.length(), labelBounds);
            return Math.abs(labelBounds.bottom - labelBounds.top) / 2 + 10;
        }

        public SdkTextInputLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
            initView(attrs);
        }

        public SdkTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(attrs);
        }

        private Typeface customTypeface;

        /**
         * Reads the styled attributes when present, then builds the paints and rect buffers used
         * by onDraw. Colors fall back to fixed ARGB values, and to holo_red_dark for errors; a
         * non-empty font name loads fonts/<name>.ttf from assets, applied only to the EditText.
         */
        private void initView(AttributeSet attrs) {
            if (attrs != null) {
                TypedArray ta = getContext().obtainStyledAttributes(attrs, ViewStyleables.textInputLayout);
                hintText = ta.getString(ViewStyleables.textInputLayoutHint);
                activeColor = ta.getColor(ViewStyleables.textInputLayoutActiveColor, 0xFFFFBBCC);
                inactiveColor = ta.getColor(ViewStyleables.textInputLayoutInactiveColor, 0xFFCCCCCC);
                errorColor = ta.getColor(ViewStyleables.textInputLayoutErrorColor, getResources().getColor(android.R.color.holo_red_dark));
                String customFontName = ta.getString(ViewStyleables.textInputLayoutFont);
                if (customFontName != null && !customFontName.equals(""))
                    customTypeface = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s.ttf", customFontName));
                ta.recycle();
            }
            errorPaint = new Paint();
            errorPaint.setAntiAlias(true);
            errorPaint.setTypeface(FontLoader.load(getContext()));
            errorPaint.setColor(getContext().getResources().getColor(ViewColors.errorText));
            errorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
            errorBounds = new Rect();
            errorText = "";
            hasError = false;
            labelPaint = new Paint();
            labelPaint.setTypeface(FontLoader.load(getContext()));
            labelPaint.setColor(getContext().getResources().getColor(ViewColors.label));
            labelPaint.setAntiAlias(true);
            labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics());
            labelPaint.setTextSize(labelTextSize);
            labelBounds = new Rect();
            editTextPaddingRight = 0;
            animStartTime = 0;
            // FrameLayout skips onDraw by default; this enables it so the border and label get
            // painted.
            setWillNotDraw(false);
            focused = false;
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.WHITE);
            // The 8 dp corner radius also sets the border stroke width below: a quarter of it,
            // i.e. 2 dp.
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
            borderPaint = new Paint();
            borderPaint.setColor(inactiveColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(cornerRadius / 4);
            borderPaint.setAntiAlias(true);
            borderPath = new Path();
        }

        /**
         * Rebuilt on each draw because it depends on the current size and padding, which setError
         * changes. The outline is inset 8 px horizontally and 16 px vertically inside the padding
         * and traced clockwise; arc start angles 270, 0, 90 and 180 give the top-right,
         * bottom-right, bottom-left and top-left quarter corners of radius cornerRadius.
         */
        private void buildBorderPath() {
            int bottom = getHeight() - getPaddingBottom() - 16;
            int top = getPaddingTop() + 16;
            int left = getPaddingLeft() + 8;
            int right = getWidth() - getPaddingRight() - 8;
            borderPath.reset();
            borderPath.moveTo(left + cornerRadius, top);
            borderPath.lineTo(right - cornerRadius, top);
            borderPath.arcTo(new RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2), 270, 90);
            borderPath.lineTo(right, bottom - cornerRadius);
            borderPath.arcTo(new RectF(right - cornerRadius * 2, bottom - cornerRadius * 2, right, bottom), 0, 90);
            borderPath.lineTo(left + cornerRadius, bottom);
            borderPath.arcTo(new RectF(left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom), 90, 90);
            borderPath.lineTo(left, top + cornerRadius);
            borderPath.arcTo(new RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2), 180, 90);
        }

        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            if (child instanceof EditText) {
                editText = (EditText) child;
                if (customTypeface != null)
                    editText.setTypeface(customTypeface);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Emptying the field brings the label back inside the box; any text floats
                        // it up.
                        if (editable.length() == 0) showHint();
                        else hideHint();
                    }
                });
                // The margins keep the EditText clear of the top label and the error line; the
                // bottom margin reflects only an error set before this call.
                int diff = getDiff();
                int top = getTopDiff();
                ((LayoutParams) params).bottomMargin = diff;
                ((LayoutParams) params).topMargin = top;
                editTextPaddingRight = editText.getPaddingRight();
                // From here on the resting hint uses the EditText's own text size instead of the
                // 12 sp default.
                labelTextSize = editText.getTextSize();
                editText.setOnFocusChangeListener(this);
                showHint();
                super.addView(editText, 0, params);
            } else super.addView(child, index, params);
        }

        public EditText getEditText() {
            return editText;
        }

        /**
         * Children are drawn after onDraw, so the EditText paints over anything drawn here.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            buildBorderPath();
            canvas.drawPath(borderPath, borderPaint);
            drawErrorText(canvas);
            drawLabel(canvas);
        }

        private void drawErrorText(Canvas canvas) {
            // Right-aligns the error text with an 8 px margin and puts its baseline 10 px above
            // the bottom edge; errorBounds comes from the last setError, and an empty message
            // draws nothing visible.
            canvas.drawText(errorText, getWidth() - Math.abs(errorBounds.right
                    - errorBounds.left) - 8, getHeight() - 10, errorPaint);
        }

        private void hideHint() {
            hintVisible = false;
            // An existing start time is kept, so further typing while the field is non-empty does
            // not restart the animation.
            if (animStartTime == 0) {
                animStartTime = System.currentTimeMillis();
            }
            postInvalidate();
        }

        private void showHint() {
            hintVisible = true;
            // Clearing the start time makes the next hideHint begin a fresh animation.
            animStartTime = 0;
            labelPaint.getTextBounds(hintText, 0, hintText.length(), labelBounds);
            postInvalidate();
        }

        private long animStartTime;

        private void drawLabel(Canvas canvas) {
            if (hintVisible) {
                labelPaint.setTextSize(labelTextSize);
                labelPaint.setColor(inactiveColor);
                labelPaint.getTextBounds(hintText, 0, hintText.length(), labelBounds);
                // Resting hint: baseline at (height - getDiff()) / 2, the middle of the area above
                // the error line, e.g. 58 for a 116 px view without error; a white rect of twice
                // the text height is painted behind it.
                canvas.drawRect(new Rect(getWidth() - Math.abs(labelBounds.right
                        - labelBounds.left) - editTextPaddingRight,
                        (getHeight() - getDiff()) / 2 - Math.abs(labelBounds.bottom - labelBounds.top),
                        getWidth() - editTextPaddingRight,
                        (getHeight() - getDiff()) / 2 + Math.abs(labelBounds.bottom - labelBounds.top)), backgroundPaint);
                canvas.drawText(hintText, 0, hintText.length(), getWidth()
                        - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight, (getHeight() - getDiff()) / 2, labelPaint);
            } else {
                if (animStartTime > 0) {
                    long animTimeElapsed = System.currentTimeMillis() - animStartTime;
                    labelPaint.setColor(activeColor);
                    if (animTimeElapsed < animDuration) {
                        // the label shrinks and moves up towards the top border while the animation runs
                        float alpha = Math.max(1f - animTimeElapsed / (float) animDuration, 0f);
                        // Both factors fall linearly with time, but scale is floored at 0.8: at 60
                        // of 300 ms scale reaches 0.8 and stays there while alpha keeps falling to
                        // 0; at 150 ms alpha is 0.5 and scale 0.8.
                        float scale = Math.max(1f - animTimeElapsed / (float) animDuration, .8f);
                        labelPaint.setTextSize(labelTextSize * scale);
                        // At alpha 1 the baseline below, getTopDiff() + newYExact, equals the
                        // resting baseline (height - diff) / 2; at alpha 0 it equals getTopDiff().
                        // That call is measured at the scaled size and refreshes labelBounds, so
                        // the x positions below use the shrunken width.
                        float newYExact = alpha * ((getHeight() - getDiff()) / 2 - getTopDiff());
                        int newY = (int) newYExact;
                        Rect newBounds = new Rect();
                        labelPaint.getTextBounds(hintText, 0, hintText.length(), newBounds);
                        canvas.drawRect(new Rect(getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight,
                                newY + 10,
                                getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight + Math.abs(newBounds.right - newBounds.left),
                                newY + Math.abs(newBounds.bottom - newBounds.top) + 10), backgroundPaint);
                        canvas.drawText(hintText, getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight, getTopDiff() + newYExact, labelPaint);
                        // Schedules the next frame about 30 ms later; once elapsed time reaches
                        // animDuration this branch stops reposting and the settled branch draws
                        // instead.
                        postInvalidateDelayed(30);
                    } else {
                        // Settled label; an active error also switches the border to errorColor
                        // here.
                        if (hasError) {
                            borderPaint.setColor(errorColor);
                            labelPaint.setColor(errorColor);
                        }
                        Rect labelSmallBound = new Rect();
                        labelPaint.getTextBounds(hintText, 0, hintText.length(), labelSmallBound);
                        // The baseline is measured at the full labelTextSize, then the shrunken
                        // size left by the animation is restored for drawing.
                        float oldTextSize = labelPaint.getTextSize();
                        labelPaint.setTextSize(labelTextSize);
                        int top = getTopDiff();
                        labelPaint.setTextSize(oldTextSize);
                        // The return value is unused; the call refreshes labelBounds at the
                        // shrunken size so the x positions below match the small label.
                        getTopDiff();
                        // Label color priority: error first, then focus, then inactive.
                        labelPaint.setColor(hasError ? errorColor : (focused ? activeColor : inactiveColor));
                        // Fills the area behind the small label with backgroundPaint, from the top
                        // edge down to the label height plus 10 px.
                        canvas.drawRect(new Rect(getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight,
                                0,
                                getWidth() - editTextPaddingRight,
                                Math.abs(labelSmallBound.bottom - labelSmallBound.top) + 10), backgroundPaint);
                        canvas.drawText(hintText, getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight, top, labelPaint);
                    }
                } else {
                    // No animation has started yet, as when hintVisible is still false from
                    // construction before any EditText is added; the label is drawn straight in
                    // its settled spot.
                    if (hasError) {
                        borderPaint.setColor(errorColor);
                        labelPaint.setColor(errorColor);
                    }
                    Rect labelSmallBound = new Rect();
                    labelPaint.getTextBounds(hintText, 0, hintText.length(), labelSmallBound);
                    float oldTextSize = labelPaint.getTextSize();
                    labelPaint.setTextSize(labelTextSize);
                    int top = getTopDiff();
                    labelPaint.setTextSize(oldTextSize);
                    getTopDiff();
                    labelPaint.setColor(hasError ? errorColor : (focused ? activeColor : inactiveColor));
                    canvas.drawRect(new Rect(getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight,
                            0,
                            getWidth() - editTextPaddingRight,
                            Math.abs(labelSmallBound.bottom - labelSmallBound.top) + 10), backgroundPaint);
                    canvas.drawText(hintText, getWidth() - Math.abs(labelBounds.right - labelBounds.left) - editTextPaddingRight, top, labelPaint);
                }
            }
        }

        /**
         * Border color follows the same priority as the label: error, then focus, then inactive.
         */
        @Override
        public void onFocusChange(View view, boolean b) {
            focused = b;
            borderPaint.setColor(hasError ? errorColor : (b ? activeColor : inactiveColor));
            postInvalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int diff = getDiff();
            int top = getTopDiff();

            // With no error, a 20 px label (getTopDiff 20) and density 2, this is 0 + 20 + 96 =
            // 116 px; AT_MOST caps it at the given size and UNSPECIFIED uses it as is.
            int desiredHeight = diff + top + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());

            int height;


            // In EXACTLY mode, the label and error space is added on top of the given
            // size, not taken from it.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, heightSize);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize + diff + top;
            } else {

                height = desiredHeight;
            }


            // The incoming mode is kept with the adjusted size, and FrameLayout measures its
            // children against it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);


            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * An empty message clears the error and restores the focus-based border color; any other
         * text sets it. error must be non-null.
         */
        public void setError(String error) {
            errorText = error;
            if (error.isEmpty()) {
                hasError = false;
                borderPaint.setColor(focused ? activeColor : inactiveColor);
            } else {
                hasError = true;
                borderPaint.setColor(errorColor);
            }
            // Bounds are measured before getDiff runs so the new bottom padding fits this message,
            // lifting the border's bottom edge above the error line.
            errorPaint.getTextBounds(error, 0, error.length(), errorBounds);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getDiff());
            postInvalidate();
        }
    }
