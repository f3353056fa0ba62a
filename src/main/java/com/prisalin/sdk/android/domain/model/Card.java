/*
 * Base for card kinds that carry a two-minute countdown and a dynamic password layout state.
 * startTimer creates and starts a CountDownTimer. Each tick stores the remaining time and forwards
 * it to the listener. On finish, the card resets its time and layout state to DEFAULT and clears
 * the timer so a later startTimer can begin again. The listener may be set or replaced at any
 * time, and calls are skipped while it is null.
 */
package com.prisalin.sdk.android.domain.model;

import android.os.CountDownTimer;

import com.prisalin.sdk.android.view.payment.DynamicPasswordLayout;

public abstract class Card {
    protected CardType cardType;
    private CountDownTimer timer;
    private CountdownListener listener;
    /**
     * Milliseconds; 120000 is 120 seconds, the same length as the timer, and the value it returns
     * to on finish.
     */
    private long timeLeft = 120000;
    private DynamicPasswordLayout.LayoutState layoutState = DynamicPasswordLayout.LayoutState.DEFAULT;

    private CountDownTimer createTimer() {
        // A tick every 13 ms; timeLeft is updated before the listener is told, so getters and
        // listener agree.
        return new CountDownTimer(120000, 13) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                if (listener != null)
                    listener.onCountdownTick(timeLeft);
            }

            @Override
            public void onFinish() {
                timeLeft = 120000;
                setLayoutState(DynamicPasswordLayout.LayoutState.DEFAULT);
                // Clearing the field is what allows startTimer to create a new countdown.
                timer = null;
                if (listener != null)
                    listener.onCountdownFinish();
            }
        };
    }

    public DynamicPasswordLayout.LayoutState getLayoutState() {
        return layoutState;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setLayoutState(DynamicPasswordLayout.LayoutState layoutState) {
        this.layoutState = layoutState;
    }

    // Starts the countdown only if none is running
    public void startTimer() {
        // A second call while a countdown runs keeps the current timer and its remaining time.
        if (timer == null) {
            timer = createTimer();
            timer.start();
        }
    }

    public enum CardType {
        NEW,USER,WALLET,IPG
    }

    public interface CountdownListener {
        void onCountdownTick(long millisUntilFinished);

        void onCountdownFinish();
    }
}
