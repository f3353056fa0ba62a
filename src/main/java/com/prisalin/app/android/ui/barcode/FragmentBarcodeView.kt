/*
 * Hosts the barcode frame in SCAN or MY_QR mode, chosen from the arguments that newInstance writes
 * and onCreate reads. onViewCreated sets which children of the nested BarcodeView show, wires its
 * buttons to the callbacks and modeSubject, and emits the mode. The BarcodeContract methods then
 * update the QR image, flash icon and refresh text. Each child lookup passes through two caches,
 * this fragment's and the BarcodeView's.
 */
package com.prisalin.app.android.ui.barcode

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import base.common.extensions.view.loadImage
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import java.io.InputStream
import java.util.HashMap

class FragmentBarcodeView : FragmentBase(), BarcodeContract {
    /**
     * Receives the mode current at the click; the fragment never switches mode itself.
     */
    var modeCallback: ((mode: FragmentBillBarcodeReader.QrMode) -> Unit)? = null
    var flashCallback: (() -> Unit)? = null
    override var mode: FragmentBillBarcodeReader.QrMode = FragmentBillBarcodeReader.QrMode.SCAN
    private var showButton: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! fails if the toggle button is absent. The as? gives null when its parent is not a
        // ConstraintLayout, and the margin change below is then skipped.
        val params = (findCachedView(R.id.barcode_view_barcode) as BarcodeView)

            .findCachedView(R.id.button_scanner_toggle)!!.layoutParams as? ConstraintLayout.LayoutParams
        // SCAN hides the QR image with INVISIBLE, so it keeps its space, and shows flash but hides
        // refresh. MY_QR only relabels the toggle and hides flash, leaving image and refresh as
        // the layout sets them.
        if (mode == FragmentBillBarcodeReader.QrMode.SCAN) {
            (findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.image_view_barcode_my_qr)!!.visibility = View.INVISIBLE
            (findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.image_button_scanner_flash_toggle)!!.visibility = View.VISIBLE
            (findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.text_view_barcode_scanner_refresh)!!.visibility = View.GONE
            ((findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.button_scanner_toggle) as MaterialButton).text =
                getString(R.string.my_qr)
            params?.topMargin = 0
        } else {
            ((findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.button_scanner_toggle) as MaterialButton).text =
                getString(R.string.scan_barcode)
            (findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.image_button_scanner_flash_toggle)!!.visibility = View.GONE
        }
        ((findCachedView(R.id.barcode_view_barcode) as BarcodeView)
            .findCachedView(R.id.button_scanner_toggle) as MaterialButton).visibility =
            if (showButton) View.VISIBLE else View.GONE

        ((findCachedView(R.id.barcode_view_barcode) as BarcodeView)
            .findCachedView(R.id.button_scanner_toggle) as MaterialButton).setOnClickListener {
            modeCallback?.invoke(mode)
        }
        ((findCachedView(R.id.barcode_view_barcode) as BarcodeView).findCachedView(R.id.image_button_scanner_flash_toggle) as ImageButton).setOnClickListener {
            flashCallback?.invoke()
        }
        ((findCachedView(R.id.barcode_view_barcode) as BarcodeView).findCachedView(R.id.text_view_barcode_scanner_refresh) as TextView).setOnClickListener {
            // Refresh re-sends the unchanged mode, repeating the emission at the end of this
            // method; onError is what makes it visible.
            modeSubject.onNext(mode)
        }
        // Sent after the views are set up; the BehaviorSubject keeps this value, so a subscriber
        // that arrives later still receives it.
        modeSubject.onNext(mode)
    }

    private val presenter: PresenterBarcodeView by inject()
    override val modeSubject: BehaviorSubject<FragmentBillBarcodeReader.QrMode> =
        BehaviorSubject.create()

    /**
     * Decodes the stream only in MY_QR and ignores it in SCAN; BitmapFactory gives null for
     * undecodable data, which clears the image while refresh is still hidden.
     */
    override fun showMyQrImage(stream: InputStream) {
        if (!Mh()) return
        if (mode == FragmentBillBarcodeReader.QrMode.MY_QR) {
            ((findCachedView(R.id.barcode_view_barcode) as BarcodeView).findCachedView(R.id.image_view_barcode_my_qr) as ImageView).setImageBitmap(
                BitmapFactory.decodeStream(
                    stream
                )
            )
            (findCachedView(R.id.barcode_view_barcode) as BarcodeView)
                .findCachedView(R.id.text_view_barcode_scanner_refresh)!!.visibility = View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Maps stored codes: 2 gives MY_QR, while 1, a missing key (getInt returns 0) or a null
        // from fh() all give SCAN.
        mode = when (fh()?.getInt("mode")) {
            1 -> FragmentBillBarcodeReader.QrMode.SCAN
            2 -> FragmentBillBarcodeReader.QrMode.MY_QR
            else -> FragmentBillBarcodeReader.QrMode.SCAN
        }
        // The true default applies only when fh() yields null; a bundle lacking the key makes
        // getBoolean return false.
        showButton = fh()?.getBoolean("showButton") ?: true
        h2().a(presenter)

    }

    override fun showMyQr() {
        if (!Mh()) return
        loadImage((findCachedView(R.id.barcode_view_barcode) as BarcodeView).findCachedView(R.id.image_view_barcode_my_qr) as ImageView,

            hh())
    }


    /**
     * hh()!! throws if hh() yields null; showFlashOff swaps in the other icon the same way.
     */
    override fun showFlashOn() {
        ((findCachedView(R.id.barcode_view_barcode) as BarcodeView)
            .findCachedView(R.id.image_button_scanner_flash_toggle) as ImageButton).setImageDrawable(
            ContextCompat.getDrawable(hh()!!, R.drawable.ic_flash_on)
        )
    }

    override fun showFlashOff() {
        ((findCachedView(R.id.barcode_view_barcode) as BarcodeView)
            .findCachedView(R.id.image_button_scanner_flash_toggle) as ImageButton).setImageDrawable(
            ContextCompat.getDrawable(hh()!!, R.drawable.ic_flash_off)
        )
    }

    /**
     * Shows the refresh text so the user can re-send the mode after a failure.
     */
    override fun onError(err: Throwable) {
        (findCachedView(R.id.barcode_view_barcode) as BarcodeView)
            .findCachedView(R.id.text_view_barcode_scanner_refresh)!!.visibility = View.VISIBLE
        handleError(err)
    }


    companion object {
        /**
         * mode takes the codes onCreate reads, 1 for SCAN and 2 for MY_QR; showButton false hides
         * the toggle.
         */
        fun newInstance(mode: Int, showButton: Boolean = true) = FragmentBarcodeView().apply {
            mj(Bundle().apply {
                putInt("mode", mode)
                putBoolean("showButton", showButton)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        h2().c(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_barcode_view, container, false)

    /**
     * The cache is emptied before the view is torn down, so views from a destroyed hierarchy are
     * not handed out after the view is recreated.
     */
    override fun onDestroyView() {
        clearViewCache()
        super.onDestroyView()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // With no view from Hh() it returns null and stores nothing; a null from findViewById
            // is stored but looked up again next time.
            val v = Hh() ?: return null
            view = v.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

}
