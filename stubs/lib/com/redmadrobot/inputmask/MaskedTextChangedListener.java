// Stand-in for redmadrobot's input mask (com.redmadrobot.inputmask), which no registry here
// serves: formats a text field by a mask as the user types and reports the value it extracts.
// A mask holds slots in square brackets ("0" a digit, "9" an optional digit, "A"/"a" a letter,
// anything else a letter or digit), fixed characters in braces that are part of the value, and
// plain characters that only format. Plain and fixed characters are written once a slot after
// them is filled.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final String format;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field, ValueListener valueListener) {
        this(format, field, null, valueListener);
    }

    public MaskedTextChangedListener(String format, EditText field, TextWatcher listener, ValueListener valueListener) {
        this.format = format;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting && listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting && listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting) return;
        Result result = apply(editable.toString());
        if (!result.formatted.equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), result.formatted);
            formatting = false;
            if (field.getText() == editable) field.setSelection(editable.length());
        }
        if (listener != null) listener.afterTextChanged(editable);
        if (valueListener != null) valueListener.onTextChanged(result.complete, result.extracted);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) afterTextChanged(field.getText());
    }

    private static final class Result {
        final String formatted;
        final String extracted;
        final boolean complete;

        Result(String formatted, String extracted, boolean complete) {
            this.formatted = formatted;
            this.extracted = extracted;
            this.complete = complete;
        }
    }

    private Result apply(String text) {
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        StringBuilder pendingFormatted = new StringBuilder();
        StringBuilder pendingExtracted = new StringBuilder();
        int in = 0;
        boolean complete = true;
        boolean inSlots = false;
        boolean inFixed = false;
        for (int m = 0; m < format.length(); m++) {
            char c = format.charAt(m);
            if (!inFixed && c == '[') { inSlots = true; continue; }
            if (inSlots && c == ']') { inSlots = false; continue; }
            if (!inSlots && c == '{') { inFixed = true; continue; }
            if (inFixed && c == '}') { inFixed = false; continue; }
            if (!inSlots) {
                // a plain or fixed character: taken from the input when the user typed it
                if (in < text.length() && text.charAt(in) == c) in++;
                pendingFormatted.append(c);
                if (inFixed) pendingExtracted.append(c);
                continue;
            }
            while (in < text.length() && !fits(c, text.charAt(in))) in++;
            if (in >= text.length()) {
                if (c != '9') complete = false;
                continue;
            }
            formatted.append(pendingFormatted).append(text.charAt(in));
            extracted.append(pendingExtracted).append(text.charAt(in));
            pendingFormatted.setLength(0);
            pendingExtracted.setLength(0);
            in++;
        }
        return new Result(formatted.toString(), extracted.toString(), complete);
    }

    private static boolean fits(char slot, char c) {
        switch (slot) {
            case '0':
            case '9':
                return Character.isDigit(c);
            case 'A':
            case 'a':
                return Character.isLetter(c);
            default:
                return Character.isLetterOrDigit(c);
        }
    }
}
