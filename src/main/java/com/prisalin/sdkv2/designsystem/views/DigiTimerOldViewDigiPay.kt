/*
 * Shows a countdown button with idle and running looks, plus a progress bar that can replace the
 * timer content. A DigiCountDownTimer is built in init and again by startTimer. showRunningState
 * cancels and then starts whichever timer is current, so startTimer has to come before it for a
 * new duration and finish callback to apply. Detaching from the window cancels the timer.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import helpers.DigiCountDownTimer
import res.R

class DigiTimerOldViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Two minutes, used for the timer built in init; startTimer overwrites it.
     */
    private var timeMillis = 120000L
    private lateinit var imageView: AppCompatImageView
    lateinit var textView: AppCompatTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var timerGroup: Group
    private var countDownTimer: CountDownTimer? = null
    private lateinit var root: ConstraintLayout
    lateinit var child: View

    /**
     * Cancels the old timer first so it does not keep running after its reference is dropped.
     */
    private fun restartTimer(millis: Long) {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = DigiCountDownTimer(millis, this) {
        }
    }

    init {
        orientation = VERTICAL
        // The layout is inflated without a parent and added by hand so the layout params set here
        // apply.
        child = View.inflate(context, R.layout.digi_timer_view_digipay, null)
        child.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(child)
        bindViews()
        restartTimer(timeMillis)
        showIdleState()
    }

    private fun bindViews() {
        textView = child.findViewById(R.id.digi_text_view_timer)
        root = child.findViewById(R.id.root)
        imageView = child.findViewById(R.id.digi_image_view_timer)
        progressBar = child.findViewById(R.id.progressBar)
        timerGroup = child.findViewById(R.id.timer_group)
    }

    fun startTimer(millis: Long, finishTimer: () -> Unit) {
        timeMillis = millis
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = DigiCountDownTimer(millis, this, finishTimer)
    }

    fun showIdleState() {
        isEnabled = true
        // The enabled state is paired with the enabled drawable, icon and primary text colour;
        // showRunningState flips all four.
        root.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_timer_enabled, null)
        textView.setTextColor(ResourcesCompat.getColor(resources, R.color.text_primary, null))
        imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_timer_enabled, null))
        textView.setText(R.string.timer_idle_text)
    }

    fun showRunningState() {
        // Cancelling first means a call made while the timer is already running restarts the
        // countdown from its full length.
        countDownTimer?.cancel()
        countDownTimer?.start()
        isEnabled = false
        root.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_timer_disabled, null)
        textView.setTextColor(ResourcesCompat.getColor(resources, R.color.text_disabled, null))
        textView.gravity = Gravity.CENTER
        imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_timer_disabled, null))
    }


    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setVisibleProgressBar(visible: Boolean) {
        // The progress bar and the timer group swap visibility, so exactly one of them is shown.
        if (visible) {
            progressBar.show()
            timerGroup.hide()
        } else {
            progressBar.hide()
            timerGroup.show()
        }
    }

    fun setFinished(finished: Boolean) {}
}
