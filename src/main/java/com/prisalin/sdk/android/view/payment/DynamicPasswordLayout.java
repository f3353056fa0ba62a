/*
 * Shows one of three inflated layouts inside a frame by swapping its single child: a default view,
 * a loading view or a countdown timer view. Construction inflates all three once without attaching
 * them and caches the timer's text view. It then forces the DEFAULT state. After that,
 * setLayoutState moves between states, and each show method sets the background, removes the
 * current child and adds the chosen one. setTimeInHumanReadableTime fills the timer text as
 * minutes and seconds.
 */
package com.prisalin.sdk.android.view.payment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import resources.DrawableIds;
import resources.ViewIds;
import resources.LayoutIds;

public class DynamicPasswordLayout extends FrameLayout {

    private View defaultView;
    private View loadingView;
    private View timerView;
    private TextView timerText;

    public enum LayoutState {
        DEFAULT,
        LOADING,
        TIMER
    }

    /**
     * Starts null until init sets DEFAULT; applyState switches on it, and switching on null would
     * throw.
     */
    private LayoutState layoutState;

    public DynamicPasswordLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void applyState() {

        switch (layoutState) {
            case DEFAULT:
                showDefault();
                break;
            case LOADING:
                showLoading();
                break;
            case TIMER:
                showTimer();
                break;
        }
    }

    private void findTimerText() {
        timerText = (TextView) timerView.findViewById(ViewIds.timerText);
    }

    private void init(AttributeSet attributeSet) {
        setLayoutTransition(new LayoutTransition());

        // attachToRoot is false, so each view has no parent until a show method adds it.
        defaultView = LayoutInflater.from(getContext()).inflate(LayoutIds.dynamicPasswordDefault, this, false);
        reserved();
        loadingView = LayoutInflater.from(getContext()).inflate(LayoutIds.dynamicPasswordLoading, this, false);
        timerView = LayoutInflater.from(getContext()).inflate(LayoutIds.dynamicPasswordTimer, this, false);

        // Must run before any showTimer call, because showTimer reads timerText without a null
        // check.
        findTimerText();
        resetState();
    }

    private void reserved() {

    }

    private void resetState() {
        layoutState = LayoutState.DEFAULT;
        applyState();
    }

    private void showDefault() {
        setBackgroundResource(DrawableIds.defaultBackground);

        removeCurrentView();
        addView(defaultView);
    }

    private void showLoading() {
        setBackgroundResource(DrawableIds.activeBackground);

        removeCurrentView();
        addView(loadingView);
    }

    private void removeCurrentView() {
        // At most one child is ever present, since every show method removes before adding. On the
        // first call from init the frame is empty and getChildAt(0) is null.
        if (getChildAt(0) != null) {
            removeView(getChildAt(0));
        }
    }

    private void showTimer() {
        setBackgroundResource(DrawableIds.activeBackground);

        final ViewGroup.LayoutParams lp = timerText.getLayoutParams();
        // 40 dp is converted to pixels for the screen density and truncated, e.g. a density of 2.0
        // gives 80 px.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics());
        timerText.setLayoutParams(lp);

        removeCurrentView();
        addView(timerView);
    }

    public void setLayoutState(LayoutState state) {
        // Setting the same state again does nothing, so the shown child is not removed and
        // re-added.
        if (layoutState != state) {

            layoutState = state;
            applyState();
        }
    }

    public LayoutState getLayoutState() {
        return layoutState;
    }

    public void setTimeInHumanReadableTime(long milisencod) {

        // Despite the name, this is whole minutes. E.g. 125000 ms gives 2 minutes, then (125000 -
        // 120000) / 1000 = 5 seconds, printed as "02:05". Minutes above 99 print with more than
        // two digits.
        long remainingTimeSeconds = milisencod / 60000;
        long remainingSeconds = ((milisencod - (remainingTimeSeconds * 60 * 1000)) / 1000) % 60;

        timerText.setText(String.format("%02d:%02d", remainingTimeSeconds,
                remainingSeconds));
    }

}
