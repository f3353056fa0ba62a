/*
 * Turns a progress button into a countdown: startWithListener cancels any running timer and starts
 * one that ticks each second, writing the remaining time as mm:ss into the button text unless a
 * progress state is shown. Clicks reach the caller's listener only while timerFinished is true,
 * which holds before any start, after the countdown ends and after stopTimer; the TimerListener is
 * told when the countdown runs out.
 */
package com.prisalin.sdk.android.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.prisalin.sdk.android.view.custom.SdkProgressButton;

import java.util.concurrent.TimeUnit;

public class TimerButton extends SdkProgressButton {

    private CountDownTimer countDownTimer;
    private boolean timerFinished = true;
    private TimerListener listener;
    private boolean inProgress = false;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public void setup() {
    }

    private void startTimer(long timeInMills) {
        if (countDownTimer != null) {
            timerFinished = true;
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeInMills, 1000) {
            public void onTick(long millisUntilFinished) {
                timerFinished  = false;
                // Minutes are truncated and seconds taken modulo 60: 125000 ms left gives 2 and
                // 125 % 60 = 5, shown as 02:05.
                long minutes = TimeUnit.MINUTES.convert(millisUntilFinished, TimeUnit.MILLISECONDS);
                long seconds = TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS);
                if(!inProgress) setButtonText(String.format("%02d:%02d", minutes, seconds % 60));
            }

            public void onFinish() {
                timerFinished = true;
                if (listener != null)
                    listener.onFinished();
            }
        }.start();
    }

    public void startWithListener(long timeInMills, TimerListener listener) {
        this.listener = listener;
        startTimer(timeInMills);
    }

    public void stopTimer() {
        timerFinished = true;
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener here is the captured OnClickListener parameter, not the TimerListener
                // field it shadows.
                if (timerFinished && listener != null)
                    listener.onClick(view);
            }
        });
    }

    public interface TimerListener {
        void onFinished();
    }

    @Override
    public void setProgress(boolean inProgress) {
        super.setProgress(inProgress);
        // While inProgress is true, onTick leaves the button text untouched.
        this.inProgress = inProgress;
    }
}
