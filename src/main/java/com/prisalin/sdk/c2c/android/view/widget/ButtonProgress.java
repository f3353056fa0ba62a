/*
 * Wraps a MaterialButton and a ProgressBar, both inflated from a layout into this FrameLayout, so
 * that one widget can show either a label or a spinner. The android:text attribute on the wrapper
 * becomes the button label. setLoading swaps that label for a visible spinner and back. Click
 * listeners and the enabled state set on the wrapper are passed on to the inner button.
 */
package com.prisalin.sdk.c2c.android.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.prisalin.sdk.c2c.ResourceIds;
import com.prisalin.sdk.c2c.ResourceLayouts;

public class ButtonProgress extends FrameLayout {

    private MaterialButton button;
    private ProgressBar progressBar;
    /**
     * Holds the label so that setLoading(false) can put it back after loading cleared it.
     */
    private String originalText = "";

    public ButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflate the layout
        View root = View.inflate(context, ResourceLayouts.layout_button_progress, this);
        button = root.findViewById(ResourceIds.button);
        progressBar = root.findViewById(ResourceIds.progressBar);
        // An android:onClick listener was set by the base constructor, before the button existed.
        if (hasOnClickListeners()) button.setOnClickListener(v -> performClick());
        // Only android:text is requested, so index 0 is that attribute; if the XML leaves it out,
        // getString returns null and the button shows no text.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyle, 0);
        originalText = a.getString(0);
        button.setText(originalText);
        // MULTIPLY with gray darkens the spinner's own drawable colours.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    public void setBackgroundTint(ColorStateList colorStateList) {
        if (button != null) {
            button.setBackgroundTintList(colorStateList);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // In the layout editor preview the state is not forwarded.
        if (isInEditMode()) return;
        button.setEnabled(enabled);
        progressBar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed. True shows the spinner and
     * blanks the label; false hides the spinner and restores originalText.
     */
    public void setLoading(Boolean loading) {
        if (progressBar != null) progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (button != null) button.setText(loading ? "" : originalText);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept on the wrapper as well, so hasOnClickListeners() in init sees it.
        // The button is null while the base constructor runs.
        super.setOnClickListener(l);
        if (button != null) button.setOnClickListener(l);
    }

}
