/*
 * Custom FrameLayout that shows one of three inflated panels for a one-time password: a request
 * prompt, a loading panel or a countdown. Callers set a LayoutState, and applyState cancels any
 * running countdown, then swaps the single child view and the background to match. In the timer
 * state a CountDownTimer updates a mm:ss label each second. When it finishes it either notifies
 * the registered listener or turns the label into a request-new-code prompt. The countdown is also
 * cancelled when the view leaves the window.
 */
package com.prisalin.sdk.c2c.android.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prisalin.sdk.c2c.R;

public class DynamicC2CPasswordLayout extends FrameLayout {

    public enum LayoutState {
        DEFAULT, LOADING, TIMER
    }

    private View requestView;

    private View loadingView;

    private View timerView;

    private CountDownTimer countDownTimer;

    private TextView timerText;

    /**
     * Starts at two minutes in milliseconds and sizes the timer built in init; each tick
     * overwrites it with the time remaining.
     */
    private long timeLeft = 1000 * 60 * 2;

    private LayoutState layoutState;

    private OnTimerFinishedListener listener;

    public DynamicC2CPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void applyState() {
        // Cancelling first keeps an earlier countdown from updating the label or firing onFinish
        // after the state has changed.
        countDownTimer.cancel();
        switch (layoutState) {
            case DEFAULT:
                showDefault();
                break;
            case LOADING:
                showLoading();
                break;
            case TIMER:
                // the timer always restarts from two minutes
                showTimer(120000L);
                break;
            default:
                break;
        }
    }

    private void setupTypeface() {
        TextView textView = (TextView) requestView.findViewById(R.id.text_view_dynamic_pass);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.iran_yekan_reqular_mobile_fa_num);
        textView.setTypeface(typeface);
    }

    private void findTimerText() {
        timerText = (TextView) timerView.findViewById(R.id.text_view_payment_sdk_dynamic_password_timer);
    }

    private void showDefault() {
        this.setBackgroundResource(R.drawable.c2c_dynamic_pass_default_background);
        clearChildViews();
        addView(requestView);
    }

    private CountDownTimer createTimer(long timeLeft) {
        return new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DynamicC2CPasswordLayout.this.timeLeft = millisUntilFinished;
                // Splits the remaining milliseconds into minutes and leftover seconds. For
                // example, 95000 gives 1 minute and (95000 - 60000) / 1000 = 35 seconds, shown as
                // 01:35.
                long minutes = millisUntilFinished / (1000 * 60);
                long seconds = (millisUntilFinished - minutes * 60 * 1000) / 1000 % 60;
                String time = String.format("%02d:%02d", minutes, seconds);
                timerText.setText(time);
            }

            @Override
            public void onFinish() {
                // Without a listener the timer panel stays in place and its label is replaced by
                // the request-new-code text.
                if (listener != null) listener.onTimerFinished();
                else showRequestNewCode();
            }
        };
    }

    private void init(AttributeSet attrs) {
        // Animates the child swaps done by clearChildViews and addView.
        this.setLayoutTransition(new LayoutTransition());
        // Panels are inflated without attaching to this layout, so each can later be added and
        // removed as the only child.
        requestView = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_c2c_dynamic_password_request, this, false);
        setupTypeface();
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_c2c_dynamic_password_loading, this, false);
        timerView = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_c2c_dynamic_password_timer, this, false);
        findTimerText();
        // The timer must exist before resetState, because applyState cancels it as its first step.
        countDownTimer = createTimer(timeLeft);
        this.resetState();
    }

    private void resetState() {
        layoutState = LayoutState.DEFAULT;
        applyState();
    }

    private void showLoading() {
        this.setBackgroundResource(R.drawable.c2c_dynamic_pass_loading_background);
        clearChildViews();
        addView(loadingView);
    }

    /**
     * Removes only the child at index 0, so the layout relies on holding at most one child at a
     * time.
     */
    private void clearChildViews() {
        if (this.getChildAt(0) != null) {
            this.removeView(this.getChildAt(0));
        }
    }

    private void showRequestNewCode() {
        timerText.setText(getContext().getString(R.string.sdk_request_new_code));
        ViewGroup.LayoutParams layoutParams = timerText.getLayoutParams();
        // Widened to wrap content so the longer prompt fits; showTimer narrows it back to 40 dp.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        timerText.setLayoutParams(layoutParams);
    }

    private void showTimer(long timeLeft) {
        // A fresh timer is made on each entry, so the countdown starts over from the given
        // duration instead of resuming.
        countDownTimer = createTimer(timeLeft);
        this.setBackgroundResource(R.drawable.c2c_dynamic_pass_loading_background);
        ViewGroup.LayoutParams layoutParams = timerText.getLayoutParams();
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics());
        timerText.setLayoutParams(layoutParams);
        clearChildViews();
        addView(timerView);
        countDownTimer.start();
    }

    public void setListener(OnTimerFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks that would otherwise keep touching views after detachment.
        countDownTimer.cancel();
        super.onDetachedFromWindow();
    }

    public void setLayoutState(LayoutState layoutState) {
        this.layoutState = layoutState;
        this.applyState();
    }

    public LayoutState getLayoutState() {
        return layoutState;
    }

    public interface OnTimerFinishedListener {
        void onTimerFinished();
    }
}
