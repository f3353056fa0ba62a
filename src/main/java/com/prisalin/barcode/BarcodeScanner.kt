package com.prisalin.barcode

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import common.ColorHelper
import me.dm7.barcodescanner.zxing.ZXingScannerView
import com.google.zxing.BarcodeFormat as zxingFormat

/**
 * A custom view for scanning barcodes with flash control and visual feedback.
 *
 * This view extends [FrameLayout] and provides:
 * - Real-time barcode scanning using ZXing library
 * - Customizable flash light control
 * - Visual feedback with animated scan line
 * - Configurable visibility of the scanning overlay
 * - Toast message display with customizable styling
 *
 */
class BarcodeScanner @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Listener for flash state changes.
   */
  var onFlashStateChanged: ((Boolean) -> Unit)? = null

  /**
   * Listener for barcode detection results.
   */
  var onBarcodeDetected: ((BarcodeResult) -> Unit)? = null

  /**
   * Current flash state status of the scanner.
   * When true, the flash light is turned on for better scanning in low-light conditions.
   */
  var isFlashOn: Boolean
    get() = zxingView.flash
    set(value) {
      // The listener runs before the flash changes, so reading isFlashOn inside it still returns
      // the previous state.
      onFlashStateChanged?.invoke(value)
      zxingView.flash = value
    }

  /**
   * Lazy-initialized ZXing scanner view that handles the core barcode scanning functionality.
   */
  private val zxingView: ZXingScannerView by lazy {
    ZXingScannerView(context, attrs).apply {
      layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT
      )
      setSquareViewFinder(true)
      // The built-in laser, mask and border are hidden so that only barcodeView draws an overlay.
      setLaserEnabled(false)
      setMaskColor(Color.TRANSPARENT)
      setLaserColor(Color.TRANSPARENT)
      setBorderColor(Color.TRANSPARENT)
    }
  }

  /**
   * Custom view that displays the scanning overlay with animation.
   * Shows an animated laser line when loading.
   */
  val barcodeView: BarcodeView by lazy {
    BarcodeView(context)
  }

  /**
   * Controls the visibility of the barcode scanning overlay view.
   * When true, shows the barcode view, otherwise hides it.
   */
  var showBarcodeView: Boolean = true
    set(value) {
      field = value
      refreshbarcodeView()
    }

  /**
   * Result callback that maps a scan result to a [BarcodeResult] and passes it to the listener.
   */
  private val resultCallback = ZXingScannerView.ResultHandler { result ->
    result?.let { scanResult ->
      val barcodeFormat = when (scanResult.barcodeFormat) {
        zxingFormat.QR_CODE -> BarcodeFormat.QR_CODE
        zxingFormat.CODE_128 -> BarcodeFormat.CODE_128
        else -> BarcodeFormat.UNKNOWN
      }

      onBarcodeDetected?.invoke(
        BarcodeResult(
          text = scanResult.text,
          format = barcodeFormat
        )
      )
    }
  }

  /**
   * Initialises the ZXing scanner view and sets the result handler.
   */
  init {
    // zxingView goes in first so that barcodeView, added later by the showBarcodeView assignment
    // below, is drawn on top of the camera preview.
    addView(zxingView)
    zxingView.setResultHandler(resultCallback)

    val arr = context.obtainStyledAttributes(attrs, R.styleable.BarcodeScanner, 0, 0)
    // When the XML attribute is absent, the current value of true is kept. The assignment goes
    // through the setter, which adds barcodeView.
    showBarcodeView =
      arr.getBoolean(R.styleable.BarcodeScanner_showBarcodeView, showBarcodeView)
    arr.recycle()
  }

  /**
   * Refreshes the barcode view visibility state by removing and re-adding it if visible.
   */
  private fun refreshbarcodeView() {
    if (showBarcodeView) {
      // Removing first avoids adding a view that already has a parent. It also re-adds barcodeView
      // as the last child, so it stays above zxingView.
      removeView(barcodeView)
      addView(barcodeView)
    } else removeView(barcodeView)
  }

  /**
   * Pauses the camera preview and barcode scanning until resumeScanning.
   */
  fun pauseScanning() {
    zxingView.stopCameraPreview()
  }

  /**
   * Resumes the camera preview and barcode scanning functionality.
   */
  fun resumeScanning() {
    // The same resultCallback is passed again, so results keep reaching onBarcodeDetected.
    zxingView.resumeCameraPreview(resultCallback)
  }

  /**
   * Shows a toast with the specified message and duration.
   *
   * @param message The text to display in the toast
   * @param length The duration of the toast (0 for short, 1 for long)
   */
  fun showMessage(message: String, length: Int = 1) {
    // length is passed straight to Toast.makeText, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
    Toast.makeText(context, message, length).apply {
      setGravity(Gravity.CENTER, 0, 0)

      // view can be null. In that case all styling is skipped and the toast still shows with
      // default styling.
      val view = view
      val backgroundColor = ColorHelper.getColor(context, R.color.toastBackground)
      // SRC_IN tints only the opaque pixels, so the background keeps its shape.
      view?.background?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)

      val text = view?.findViewById<TextView>(android.R.id.message)
      text?.setTextColor(ColorHelper.getColor(context, R.color.toastText))
      // The Kotlin textSize setter calls setTextSize(float), so 14 is in sp.
      text?.textSize = 14.0f
      show()
    }
  }

  /**
   * Initiates the camera and barcode scanning process.
   */
  fun startScanning() {
    zxingView.startCamera()
  }

  /**
   * Stops the camera and barcode scanning process.
   */
  fun stopScanning() {
    zxingView.stopCamera()
  }

  /**
   * Starts scanning and turns on the laser loading animation.
   */
  fun showLoading() {
    // Starts the camera as well as the laser animation.
    startScanning()
    barcodeView.laserLoading = true
  }

  /**
   * Toggles the flash light state between on and off.
   */
  fun toggleFlash() {
    isFlashOn = !isFlashOn
  }
}
