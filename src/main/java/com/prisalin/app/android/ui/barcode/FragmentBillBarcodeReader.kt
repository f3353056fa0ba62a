/*
 * Hosts a ZXing scanner view under a black toolbar and implements BillBarcodeReaderView through a
 * set of subjects and callbacks. onCreate reads the "hasDelay" and "navigate" arguments and sets
 * the initial readerState. onCreateView binds scannerView, which onViewCreated and the lifecycle
 * methods then use. Each scanned Result goes through resultHandler, is copied into readerState and
 * is emitted on readerStateSubject. Each onResume pushes a scan state code on scanSubject.
 */
package com.prisalin.app.android.ui.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.zxing.Result
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.util.getColorCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.koin.android.ext.android.inject

class FragmentBillBarcodeReader : FragmentBase(), BillBarcodeReaderView {

    private lateinit var scannerView: ZXingScannerView
    /**
     * Assigned in onCreate, which runs before onViewCreated attaches resultHandler, so the handler
     * finds it set.
     */
    private lateinit var readerState: BarcodeScanResult
    /**
     * Carries the code from getScanState, sent once per onResume.
     */
    private val scanSubject = PublishSubject.create<Int>()
    private var barcodeObservable: Observable<Any>? = null
    private val readerStateSubject: PublishSubject<BarcodeScanResult> = PublishSubject.create<BarcodeScanResult>()
    /**
     * Read from the "hasDelay" argument; it is false when that key or the arguments are absent.
     */
    private var hasDelay: Boolean = false
    /**
     * Read from the "navigate" argument with a default of false; only onBackPressed consults it.
     */
    private var navigateAfterBack: Boolean = false
    private val presenter: PresenterBillBarcodeReader by inject()

    // Emits the reader state updated with each scanned result
    private val resultHandler: (Result) -> Unit = { result ->
        getReaderStateSubject().onNext(readerState.copy(canScan(), result))
    }

    /**
     * ScanModeFilter passes only MY_QR on to QR generation in PresenterBarcodeView.
     */
    enum class QrMode(value: Int) {
        SCAN(1), MY_QR(2)
    }

    override fun getScanSubject(): PublishSubject<Int> = scanSubject

    /**
     * With hasDelay true from the arguments this gives 3, otherwise 1.
     */
    private fun getScanState(): Int {
        return if (hasDelay)
            3
        else
            1
    }

    override fun getResultObservable(): Observable<Any>? = barcodeObservable

    override fun getReaderStateSubject(): PublishSubject<BarcodeScanResult> = readerStateSubject

    /**
     * Calls y() on the nav controller first, then opens fragment_bill_info only when the
     * "navigate" argument was true.
     */
    override fun onBackPressed() {
        findNavController().y()
        if (navigateAfterBack)
            navigateTo(R.id.fragment_bill_info)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentBillBarcodeReader")
        // The right icon's click runs the same y() call as onBackPressed, without the
        // navigateAfterBack check.
        requireView().findViewById<Toolbar>(R.id.toolbar_2).let {
            setupToolbar(toolbar = it,
                    rightTitleText = Ch(R.string.scan_barcode),
                    whiteBack = ContextCompat.getColor(hh()!!, R.color.white_for_real),
                    backGroundColor = ContextCompat.getColor(hh()!!, android.R.color.black),
                    rightIconId = R.drawable.arrow_back,
                    rightIconClick = {
                        findNavController().y()
                    })
        }
        requireView().findViewById<TextView>(R.id.textView_toolbar_title).setTextColor(ContextCompat.getColor(hh()!!, R.color.white_for_real))

        requireView().findViewById<ImageButton>(R.id.imageButton_toolbar_other_button).setColorFilter(ContextCompat.getColor(hh()!!, R.color.white_for_real))

        // Hands resultHandler to the scanner view, the same call that resumeScanning makes.
        scannerView.o(resultHandler)
    }

    override fun stopScanning() {
        scannerView.f()
    }

    override fun resumeScanning() {
        scannerView.o(resultHandler)
    }

    /**
     * Gives black, or -1 when hh() returns null.
     */
    override fun getStatusBarColor(): Int {
        return hh()?.let {
            getColorCompat(it, android.R.color.black)
        } ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If fh() returns null, both flags keep their false defaults.
        fh()?.let {
            hasDelay = it.getBoolean("hasDelay")
            navigateAfterBack = it.getBoolean("navigate", false)
        }

        // Paired with h2().c(presenter) in onDestroy.
        h2().a(presenter)

        readerState = BarcodeScanResult(isScanning = true, message = null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bill_reader, container, false)
        // Bound here because onViewCreated, onPause and the scanning callbacks all call
        // scannerView.
        scannerView = view.findViewById<ZXingScannerView>(R.id.zxing_scanner_view_barcode_holder)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        h2().c(presenter)
    }

    override fun onPause() {
        super.onPause()
        scannerView.h()
    }

    override fun onFlashToggled(flash: Boolean) {

    }

    /**
     * Shows ic_flash_off while flash is on and ic_flash_on while it is off. Nothing runs when hh()
     * is null.
     */
    override fun onStartScanning() {
        hh()?.let {
            scannerView.j()
            if (scannerView.getFlash())
                requireView().findViewById<ImageButton>(R.id.imageButton_toolbar_button).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_flash_off))
            else
                requireView().findViewById<ImageButton>(R.id.imageButton_toolbar_button).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_flash_on))
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so subscribers get the code again each time the fragment
        // returns to the front.
        scanSubject.onNext(getScanState())
    }

    private fun canScan(): Boolean = true
}
