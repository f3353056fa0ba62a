package com.prisalin.barcode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import common.ColorHelper

/**
 * A custom view that shows the barcode scanning overlay with an animated laser effect.
 * This view provides a visual feedback for barcode scanning with a moving laser line.
 *
 */
class BarcodeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /** The height of the laser line animation in pixels */
  private val laserHeight: Float = resources.getDimension(R.dimen.scanRange)

  /** Animator responsible for moving the laser line upward */
  private var upwardLaserAnimator: ObjectAnimator? = null

  /** Animator responsible for moving the laser line downward */
  private var downwardLaserAnimator: ObjectAnimator? = null

  /** The view element representing the moving laser line in the scanner */
  private var laserView: View? = null

  /** Set that manages the sequential animation of the laser line */
  private val laserAnimatorSet = AnimatorSet()

  /**
   * Controls whether the loading animation is active.
   * When set to true, starts the laser animation.
   * When set to false, stops the animation and resets the laser position.
   */
  var laserLoading: Boolean = false
    set(value) {
      field = value
      updateTicking()
    }

  init {
    LayoutInflater.from(context).inflate(R.layout.barcodeLayout, this)
    // If the layout has no laserView, this is null and startTicking does nothing.
    laserView = findViewById(R.id.laserView)
    val backgroundColor = ColorHelper.getColor(context, R.color.viewBackground)
    setBackgroundColor(backgroundColor)
  }

  /**
   * Updates the laser animation state based on the loading state.
   * Starts or stops the animation accordingly.
   */
  private fun updateTicking() {
    if (laserLoading) {
      // Setting true again while the set is running leaves the animation running and does not
      // restart it mid-cycle.
      if (!laserAnimatorSet.isRunning) startTicking()
    } else stopTicking()
  }

  /**
   * Ends the animation set and resets the laser to its initial position.
   */
  private fun stopTicking() {
    laserAnimatorSet.end()
    // Snaps the laser back to its rest position immediately, with a zero duration.
    laserView?.animate()?.translationX(0F)?.translationY(0F)?.duration = 0L
  }

  /**
   * Initiates the laser animation sequence.
   * The laser moves up, then down in a continuous animation cycle.
   */
  private fun startTicking() {
    val laserView = laserView
    if (laserView != null) {
      // Fresh animators are built each time, so each run starts from the laser's current
      // translation.
      cancelAnimators()
      setLaserViewAnimation(laserView)
      startLaserAnimations()
    }
  }

  /**
   * Cancels all ongoing animations and clears their references.
   * Safely handles any exceptions during cancellation.
   */
  private fun cancelAnimators() {
    // Any exception thrown by cancel is swallowed, so teardown continues.
    try {
      // Cancel any existing animations
      upwardLaserAnimator?.cancel()
      upwardLaserAnimator = null
      downwardLaserAnimator?.cancel()
      downwardLaserAnimator = null
    } catch (_: Exception) {
    }
  }

  /**
   * Sets up the laser line animations for both upward and downward movements.
   * Upward animation moves with normal speed, downward animation moves with reduced speed.
   *
   * @param laserView The view that represents the laser line
   */
  private fun setLaserViewAnimation(laserView: View) {
    // With a laserHeight of 300 px, the laser moves from 0 to -100 over 1 s. It then moves from
    // -100 to +100 over 2 s and reverses back forever, which is 100 px per second in both
    // directions.
    upwardLaserAnimator = ObjectAnimator.ofFloat(
      laserView, "translationY", -laserHeight / 3
    ).setDuration(1000)

    downwardLaserAnimator = ObjectAnimator.ofFloat(
      laserView, "translationY", laserHeight / 3
    ).setDuration(2000).apply {
      repeatMode = ValueAnimator.REVERSE
      repeatCount = ValueAnimator.INFINITE
    }
  }

  /**
   * Starts the laser animations in a sequential manner.
   * First plays the upward animation, then the downward animation.
   */
  private fun startLaserAnimations() {
    // The set is not started unless both animators exist.
    if (upwardLaserAnimator == null || downwardLaserAnimator == null) return

    laserAnimatorSet.playSequentially(upwardLaserAnimator, downwardLaserAnimator)
    laserAnimatorSet.start()
  }


  /**
   * Cleans up the animations when the view is detached from the window.
   * Prevents memory leaks by properly stopping all animations.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    try {
      laserAnimatorSet.end()
      cancelAnimators()
      // Once detached, laserView stays null, so a later laserLoading = true starts no animation.
      laserView = null
    } catch (_: Exception) {
    }
  }
}
