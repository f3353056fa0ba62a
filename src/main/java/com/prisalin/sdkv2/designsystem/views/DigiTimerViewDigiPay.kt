/*
 * Shows a countdown that ticks once per second and displays the time left as minutes and seconds,
 * next to a title and an icon. The view inflates its layout in init and builds a TimerCountDown
 * for the default length, but nothing counts until startTimer is called. setTimeValue and
 * recreateTimer replace the timer with one of a new length. The nested timer writes back into this
 * view's text, listener and timeMillis. setOnTimerListener must be called before startTimer,
 * because both starting and finishing notify the lateinit listener.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.prisalin.app.android.R.color as ColorRes
import designsystem.R

class DigiTimerViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Default length in milliseconds: 120000 / 1000 = 120 s, which is shown as 02:00.
     */
    private val STATIC_TIME = 120000L
    private lateinit var timerText: TextView
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var _listener: OnTimerListener
    private var timeMillis = STATIC_TIME
    /**
     * Property initializers set the backing field without calling the setter, so this default does
     * not touch titleView before init binds it.
     */
    var title: String = ""
        set(value) {
            field = value
            titleView.text = value
        }
    /**
     * Takes a drawable resource id, which the setter loads and shows at once.
     */
    var icon: Int = 0
        set(value) {
            field = value
            iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, value, null))
        }
    private var timer: TimerCountDown? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_digi_timer, this, true)
        timerText = findViewById(R.id.digi_text_view_timer)
        titleView = findViewById(R.id.digi_text_view_title)
        iconView = findViewById(R.id.digi_image_view_timer)
        if (icon > 0) {
            iconView.visibility = VISIBLE
        }

        timerText.setTextColor(ResourcesCompat.getColor(resources, ColorRes.digi_timer_text, null))

        recreateTimer(timeMillis)
    }

    interface OnTimerListener {
        fun onStart()

        fun onFinish()
    }

    /**
     * Holds the owning view so its callbacks can change that view's private state, and ticks every
     * 1000 ms.
     */
    class TimerCountDown(millisInFuture: Long, private val pay: DigiTimerViewDigiPay) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            pay.run {
                timerText.visibility = View.GONE
                _listener.onFinish()
                // timeMillis is set to 0 once the count has ended, so it no longer holds the last
                // length that was set.
                timer?.cancel()
                timeMillis = 0
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            pay.run {
                // Milliseconds are truncated to whole seconds before formatting, so 125400 ms
                // gives 125 s and the text 02:05.
                val time = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
                timerText.text = time
            }
        }
    }

    fun startTimer() {
        timerText.visibility = VISIBLE
        // CountDownTimer.start counts from the full length given at construction, so calling this
        // during a count starts over rather than resuming.
        timer?.cancel()
        timer?.start()
        _listener.onStart()
    }

    /**
     * Only builds the new timer and does not start it, so a running countdown stops here until
     * startTimer is called.
     */
    fun recreateTimer(time: Long) {
        timer?.cancel()
        timer = null
        timer = TimerCountDown(time, this)
    }

    /**
     * Stops the tick callbacks once the view leaves the window, so the timer no longer writes to a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    var rootBackground: Int = 0
        set(value) {
            field = value
            background = ResourcesCompat.getDrawable(resources, value, null)
        }

    fun setTimeValue(time: Long) {
        timeMillis = time
        recreateTimer(time)
    }

    var titleColor: Int = 0
        set(value) {
            field = value
            titleView.setTextColor(ResourcesCompat.getColor(resources, field, null))
        }

    fun setOnTimerListener(listener: OnTimerListener) {
        this._listener = listener
    }
}
