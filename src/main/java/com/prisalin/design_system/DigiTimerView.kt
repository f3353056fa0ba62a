/*
 * Shows a countdown button: while a countdown runs, the view uses its disabled look and shows the
 * remaining time as text. When the countdown ends, it returns to its enabled look with the
 * configured label. The constructor inflates the layout, binds its children, reads the XML
 * attributes, builds an idle timer for timeValue and shows the enabled state. restartTimer is the
 * only call that starts counting; each tick writes the time, and onFinish sets finished and
 * restores the enabled look. The countDownTimer and finished fields are shared by the timer
 * callbacks, the focus handler and the detach handler.
 */
package com.prisalin.design_system

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.prisalin.app.android.R

class DigiTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds at most one timer; startTimer cancels the previous one before replacing it, so two
     * countdowns never write to the text at once.
     */
    private var countDownTimer: CountDownTimer? = null
    lateinit var child: View
    /**
     * Set to true by onFinish and back to false on each tick; onWindowFocusChanged reads it to
     * reapply the enabled look after the countdown has ended.
     */
    var finished: Boolean = false


    private lateinit var textView: AppCompatTextView
    private lateinit var imageView: AppCompatImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var root: ConstraintLayout

    /**
     * Appearance values are read once from XML in setupAttributes, and the show*State methods
     * apply them each time the state flips.
     */
    private var text: String? = null
    private var enabledTextColor: Int? = null
    private var disabledTextColor: Int? = null
    private var enabledIcon: Drawable? = null
    private var disabledIcon: Drawable? = null
    private var enabledBackground: Drawable? = null
    private var disabledBackground: Drawable? = null
    private var textStyle = 0

    /**
     * The default duration is 120 * 1000 = 120000 ms, two minutes. Setting a new value rebuilds
     * an idle timer for that duration but does not start it; a running countdown keeps going.
     */
    var timeValue: Long = 120 * 1000L
        set(value) {
            field = value
            // isEnabled is false while a countdown runs, because restartTimer calls
            // showDisabledState, so the timer is not rebuilt mid-count; the next restartTimer
            // still picks up the new duration.
            if (isEnabled) startTimer(value)
        }

    /**
     * Only builds the timer; the caller must call start() on it, as restartTimer does.
     */
    private fun startTimer(time: Long) {
        countDownTimer?.cancel()
        // Counts down in whole seconds and shows the remaining time as text
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                finished = true
                showEnabledState()
            }

            override fun onTick(millisUntilFinished: Long) {
                finished = false
                // For 119400 ms left, 119400 / 1000 gives 119 seconds, shown as 01:59; integer
                // division drops the partial second.
                textView.text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
            }
        }
    }

    init {
        setOrientation(LinearLayout.VERTICAL)
        child = View.inflate(context, R.layout.digi_timer_view, null)
        child.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        addView(child)
        // Views must be bound before setupAttributes, because setTextStyle already writes to
        // textView.
        bindViews()
        setupAttributes(attrs)
        startTimer(timeValue)
        // Relies on the colors set by setupAttributes; its !! holds because getColor always falls
        // back to a resource color.
        showEnabledState()
    }


    private fun bindViews() {
        textView = child.findViewById(R.id.digi_text_view_timer)
        root = child.findViewById(R.id.root)
        imageView = child.findViewById(R.id.digi_image_view_timer)
        progressBar = child.findViewById(R.id.progressBar)
    }


    @Suppress("NON_EXHAUSTIVE_WHEN")
    private fun setTextStyle(textStyle: Int) {
        // A value of 0 gives normal and 1 gives bold; any other value leaves the current typeface
        // as it is.
        when (textStyle) {
            0 -> textView.setTypeface(textView.getTypeface(), Typeface.NORMAL)
            1 -> textView.setTypeface(textView.getTypeface(), Typeface.BOLD)
        }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DigiTimerView, 0, 0)
        text = typedArray.getString(R.styleable.DigiTimerView_textContent)
            ?: context.getString(R.string.bidi_resend_active)
        enabledTextColor =
            typedArray.getColor(
                R.styleable.DigiTimerView_textColorEnabled,
                ResourcesCompat.getColor(typedArray.resources, R.color.brandPrimary, null)
            )
        disabledTextColor =
            typedArray.getColor(
                R.styleable.DigiTimerView_textColorDisabled,
                ResourcesCompat.getColor(typedArray.resources, R.color.textDisabled, null)
            )
        // Icons have no fallback; a null icon makes the show*State methods hide the image view.
        enabledIcon = typedArray.getDrawable(R.styleable.DigiTimerView_iconEnabled)
        disabledIcon = typedArray.getDrawable(R.styleable.DigiTimerView_iconDisabled)
        enabledBackground = typedArray.getDrawable(R.styleable.DigiTimerView_backgroundEnabled)
            ?: ResourcesCompat.getDrawable(typedArray.resources, R.drawable.ic_bg_timer, null)
        disabledBackground = typedArray.getDrawable(R.styleable.DigiTimerView_backgroundDisabled)
            ?: ResourcesCompat.getDrawable(typedArray.resources, R.drawable.ic_bg_timer, null)
        textStyle = typedArray.getInt(R.styleable.DigiTimerView_textStyle, 0)
        setTextStyle(textStyle)
        // Recycled only after every read, since the TypedArray may not be used once recycled.
        typedArray.recycle()
    }


    /**
     * restartTimer applies this while counting; setting isEnabled to false here is what stops the
     * timeValue setter from rebuilding the running timer.
     */
    fun showDisabledState() {
        isEnabled = false
        root.background = disabledBackground
        textView.setTextColor(disabledTextColor!!)
        imageView.visibility = if (disabledIcon != null) View.VISIBLE else View.GONE
        imageView.setImageDrawable(disabledIcon)
    }

    fun showEnabledState() {
        isEnabled = true
        root.background = enabledBackground
        textView.setTextColor(enabledTextColor!!)
        // Overwrites the countdown text with the label, so the last tick value disappears when the
        // timer ends.
        textView.text = text
        imageView.visibility = if (enabledIcon != null) View.VISIBLE else View.GONE
        imageView.setImageDrawable(enabledIcon)
    }


    /**
     * The new timer is built and started before the disabled look is applied; the first tick then
     * replaces the label with the time.
     */
    fun restartTimer() {
        startTimer(timeValue)
        countDownTimer?.start()
        showDisabledState()
    }


    override fun onDetachedFromWindow() {
        // Cancels before detaching so that tick and finish callbacks stop touching the views of a
        // detached layout.
        countDownTimer?.cancel()
        super.onDetachedFromWindow()

    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Reapplies the enabled look when focus returns after the countdown has finished.
        if (hasWindowFocus && finished) showEnabledState()
    }

    fun setLoading(loading: Boolean) {
        // While loading, the text becomes INVISIBLE rather than GONE so it keeps its space, and
        // the progress bar takes the place of the icon.
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        imageView.visibility = if (loading) View.GONE else View.VISIBLE
        textView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

}
