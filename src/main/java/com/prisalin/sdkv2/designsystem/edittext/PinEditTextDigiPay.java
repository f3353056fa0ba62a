/*
 * Draws a PIN entry field as a row of separate cells, each with its own background drawable and at
 * most one character. The constructor seeds defaults, overrides them from styled attributes, and
 * parses a comma-separated grouping such as "3,3" into cellNumbers, which sets both the cell count
 * and the maximum text length. onDraw sizes the cells from the view width, the gaps and the
 * min/max clamps, then walks the cells left to right, picking text colour and drawable state from
 * PinState, focus and how many characters are typed. watchTextError reports each text length to a
 * callback and toggles an error label.
 */
package com.prisalin.sdkv2.designsystem.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import extensions.ContextExtensions;
import extensions.EditTextExtensions;
import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.g_2;

import resources.Attrs;
import resources.Dimens;
import resources.Drawables;
import resources.Styleables;

public final class PinEditTextDigiPay extends TextInputEditText {

    /**
     * onDraw switches on ordinal, so 1 means SUCCESS and 2 means ERROR; reordering these constants
     * changes the drawing.
     */
    public enum PinState { NORMAL, SUCCESS, ERROR }

    /**
     * Size of each cell group in order; the sum is the total cell count, and the first entry is
     * the length that keeps the state and the error label in step.
     */
    public final ArrayList<Integer> cellNumbers = new ArrayList<>();
    public float localGap;
    public float globalGap;
    public float minCellWidth;
    public float maxCellWidth;
    public Drawable pinBackground;
    public char passwordChar;
    public PinState state;

    public PinEditTextDigiPay(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.pinEditTextStyle);
    }

    public PinEditTextDigiPay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        localGap = ContextExtensions.getDimension(context, Dimens.pinLocalGap);
        globalGap = ContextExtensions.getDimension(context, Dimens.pinGlobalGap);
        // The max width starts unbounded so that setMinCellWidth below passes its min <= max check
        // before the maxCellWidth attribute is read.
        maxCellWidth = Float.MAX_VALUE;
        pinBackground = ContextExtensions.getDrawable(context, Drawables.pinBackground);
        passwordChar = '✱';
        state = PinState.NORMAL;

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PinEditText, 0, 0);
        setLocalGap(a.getDimension(Styleables.PinEditText_localGap, localGap));
        setGlobalGap(a.getDimension(Styleables.PinEditText_globalGap, globalGap));
        // Min is set before max: min is checked against the unbounded default, then the styled max
        // is checked against the new min and throws IllegalArgumentException if it is smaller.
        setMinCellWidth(a.getDimension(Styleables.PinEditText_minCellWidth, minCellWidth));
        setMaxCellWidth(a.getDimension(Styleables.PinEditText_maxCellWidth, maxCellWidth));
        Drawable bg = a.getDrawable(Styleables.PinEditText_pinBackground);
        setPinBackground(bg != null ? bg : pinBackground);
        String pc = a.getString(Styleables.PinEditText_passwordChar);
        char c;
        if (pc != null) {
            c = g_2.V0(pc);
        } else {
            c = passwordChar;
        }
        setPasswordChar(c);
        // The attribute is an index into PinState.values(); a value outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        setState(PinState.values()[a.getInt(Styleables.PinEditText_state, state.ordinal())]);
        String groupingStr = a.getString(Styleables.PinEditText_grouping);
        // With no grouping attribute the field has a single one-digit cell.
        if (groupingStr == null) groupingStr = "1";
        cellNumbers.addAll(parseCellNumbers(this, groupingStr));
        a.recycle();

        // Caps typed input at the total cell count, e.g. 6 for grouping "3,3", so text never
        // outruns the cells.
        EditTextExtensions.setMaxLength(this, CollectionsKt.sumOfInt(cellNumbers));
    }

    /**
     * Each part goes through Integer.parseInt, so a non-numeric part throws NumberFormatException.
     */
    public static ArrayList<Integer> parseCellNumbers(PinEditTextDigiPay self, String str) {
        Iterable<String> parts = g_2.v0(str, new String[]{","}, false, 0, 6, null);
        ArrayList<Integer> out = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : parts) {
            out.add(Integer.parseInt(part));
        }
        return out;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // Count of boundaries between groups, each taking one globalGap; a grouping of "3,3" gives
        // 1.
        int totalDps = cellNumbers.size() - 1;
        float globalGapWidth = totalDps * globalGap;
        float localGapWidth = 0f;
        for (int cn : cellNumbers) {
            if (cn > 0) {
                // A group of n cells has n-1 local gaps inside it; groups of size 0 or less add
                // nothing.
                localGapWidth += (cn - 1) * localGap;
            }
        }
        float finalWidth = availableWidth - (localGapWidth + globalGapWidth);
        // Example: width 300, no padding, "3,3", localGap 4, globalGap 12 leaves 300-(16+12)=272,
        // so 272/6 ≈ 45.3 per cell before clamping.
        float cellWidth = finalWidth / getDigitCount();
        if (cellWidth > maxCellWidth) cellWidth = maxCellWidth;
        if (cellWidth < minCellWidth) cellWidth = minCellWidth;

        // Width left over after clamping, split evenly on both sides to centre the row; with
        // maxCellWidth 40 in the example above, 272-240=32, so the first cell starts at x=16.
        float gapWidth = finalWidth - getDigitCount() * cellWidth;
        int x = (int) (getPaddingLeft() + gapWidth / 2);
        // Places the baseline a little below the vertical centre so the glyph looks centred in the
        // cell.
        float textPosY = getHeight() / 2f + getTextSize() / 3.5f;

        Editable editable = getText();
        String text = editable != null ? editable.toString() : null;
        if (text == null) text = "";
        int textLength = text.length();

        // Once the text is shorter than the first group, any SUCCESS or ERROR state drops back to
        // NORMAL, so deleting a digit clears the result colouring.
        if (textLength < cellNumbers.get(0)) {
            setState(PinState.NORMAL);
        }

        // Numeric, text and web password input types are drawn masked
        if (getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
            // Only the drawn string is replaced; the Editable keeps the real characters.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < textLength; i++) {
                sb.append(passwordChar);
            }
            text = sb.toString();
        }

        float[] textWidths = new float[textLength];
        // Per-glyph widths let each character be centred in its own cell.
        getPaint().getTextWidths(text, 0, textLength, textWidths);

        int cellNumberIndex = 0;
        int digitIterator = 0;
        int digitCount = getDigitCount();

        for (int i = 0; i < digitCount; i++) {
            int color;
            switch (state.ordinal()) {
                case 1:
                    // SUCCESS and ERROR pick colours from the text ColorStateList using hovered
                    // plus checked or focused; black is used if no entry matches.
                    color = getTextColors().getColorForState(new int[]{android.R.attr.state_hovered, android.R.attr.state_checked}, Color.BLACK);
                    break;
                case 2:
                    color = getTextColors().getColorForState(new int[]{android.R.attr.state_hovered, android.R.attr.state_focused}, Color.BLACK);
                    break;
                default:
                    if (isFocused()) {
                        color = getTextColors().getColorForState(new int[]{android.R.attr.state_focused}, Color.BLACK);
                    } else {
                        color = getTextColors().getColorForState(new int[]{-android.R.attr.state_focused}, Color.BLACK);
                    }
            }
            getPaint().setColor(color);

            int[] drawableState;
            switch (state.ordinal()) {
                case 1:
                    drawableState = new int[]{android.R.attr.state_hovered, android.R.attr.state_checked};
                    break;
                case 2:
                    drawableState = new int[]{android.R.attr.state_hovered, android.R.attr.state_selected};
                    break;
                default:
                    // In NORMAL state, the cell at index textLength is the next one to be filled;
                    // it gets focused plus selected while the view has focus.
                    if (textLength == i) {
                        if (isFocused()) {
                            drawableState = new int[]{android.R.attr.state_focused, android.R.attr.state_selected};
                        } else {
                            drawableState = new int[]{-android.R.attr.state_focused};
                        }
                    } else if (textLength > i) {
                        // Cells that already hold a character are drawn as focused plus checked
                        // whether or not the view has focus.
                        drawableState = new int[]{android.R.attr.state_focused, android.R.attr.state_checked};
                    } else {
                        if (isFocused()) {
                            drawableState = new int[]{android.R.attr.state_focused};
                        } else {
                            drawableState = new int[]{-android.R.attr.state_focused};
                        }
                    }
            }

            if (pinBackground != null) {
                pinBackground.setState(drawableState);
            }

            if (pinBackground != null) {
                pinBackground.setBounds((int) x, 0, (int) (x + cellWidth), getHeight() - 0);
            }
            if (pinBackground != null) {
                pinBackground.draw(canvas);
            }

            // Empty cells draw only their background.
            if (text.length() > i) {
                canvas.drawText(text, i, i + 1,
                        x + cellWidth / 2 - textWidths[i] / 2,
                        textPosY, getPaint());
            }
            digitIterator++;
            boolean charBetween = false;
            // When the count inside the current group reaches its size, the next gap is a
            // globalGap; with "3,3" the step after the third cell uses globalGap and the rest use
            // localGap.
            if (digitIterator == cellNumbers.get(cellNumberIndex)) {
                cellNumberIndex++;
                digitIterator = 0;
                charBetween = true;
            }
            // x is truncated to int at each step, so fractional widths can shift later cells by up
            // to a pixel each.
            x = (int) (x + ((charBetween ? globalGap : localGap) + cellWidth));
        }
    }

    /**
     * The callback gets each new length; the label is shown only while the length equals the first
     * group size and is hidden and cleared at any other length.
     */
    public final void watchTextError(TextView textError, Function1<? super Integer, Unit> block) {
        addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    block.invoke(s.length());
                }
                boolean validLen = s != null && s.length() == cellNumbers.get(0);
                if (validLen) {
                    ViewExtensions.show(textError);
                } else {
                    ViewExtensions.hide(textError);
                    textError.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Recomputed from cellNumbers on each call, so it always matches the current grouping.
     */
    public final int getDigitCount() { return CollectionsKt.sumOfInt(getCellNumbers()); }
    public final List<Integer> getCellNumbers() { return cellNumbers; }

    public final void setLocalGap(float localGap) {
        // The negated comparison also rejects NaN, since NaN >= 0 is false.
        if (!(localGap >= 0f)) throw new IllegalArgumentException("localGap must be >= zero".toString());
        this.localGap = localGap;
        invalidate();
    }

    public final void setGlobalGap(float globalGap) {
        if (!(globalGap >= 0f)) throw new IllegalArgumentException("globalGap must be >= zero".toString());
        this.globalGap = globalGap;
        invalidate();
    }

    public final void setMinCellWidth(float minCellWidth) {
        if (!(minCellWidth >= 0f)) throw new IllegalArgumentException("minCellWidth must be >= zero".toString());
        // Keeps min <= max; setting a min above the current max throws instead of clamping.
        if (!(minCellWidth <= maxCellWidth)) throw new IllegalArgumentException("minCellWidth must be <= maxLineWidth".toString());
        this.minCellWidth = minCellWidth;
        invalidate();
    }

    public final void setMaxCellWidth(float maxCellWidth) {
        if (!(maxCellWidth >= 0f)) throw new IllegalArgumentException("maxCellWidth must be >= zero".toString());
        if (!(maxCellWidth >= minCellWidth)) throw new IllegalArgumentException("maxCellWidth must be >= minCellWidth".toString());
        this.maxCellWidth = maxCellWidth;
        invalidate();
    }

    public final void setPasswordChar(char passwordChar) { this.passwordChar = passwordChar; invalidate(); }
    public final void setPinBackground(Drawable pinBackground) { this.pinBackground = pinBackground; invalidate(); }
    /**
     * Setters call invalidate so the next onDraw uses the new value.
     */
    public final void setState(PinState value) { this.state = value; invalidate(); }

    public final float getGlobalGap() { return globalGap; }
    public final float getLocalGap() { return localGap; }
    public final float getMaxCellWidth() { return maxCellWidth; }
    public final float getMinCellWidth() { return minCellWidth; }
    public final char getPasswordChar() { return passwordChar; }
    public final Drawable getPinBackground() { return pinBackground; }
    public final PinState getState() { return state; }
}
