/*
 * A full-screen bottom sheet runs the camera barcode scanner and hands each scan back to the
 * caller through the injected SessionStore under "key_barcode_scanner". For three feature types
 * the raw scan is mapped and returned at once. Every other scan goes to the view model for
 * detection, and the returned Resource then restarts the camera, filters the result by feature
 * type, stores it and closes the sheet. lastScanResult carries the scan from the detection
 * callback to that success handler. Camera permission is requested again on every start.
 */
package com.prisalin.barcode_scanner.ui

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.barcode.NavModelBarcodeFeatureType
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.common.utils.Event
import com.prisalin.barcode.BarcodeResult
import databinding.FragmentBarcodeScannerBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import mapper.BarcodeResultMapper
import com.prisalin.barcode_scanner.ui.FragmentBarcodeScannerArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import store.SessionStore
import error.ErrorState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import com.prisalin.common.permission.registerPermissionLauncher
import com.prisalin.common.permission.showGoToSettingsDialog
import com.prisalin.common.permission.permissionDeniedDialog

class FragmentBarcodeScanner :
    BaseBottomSheetFragment(showFullScreen = true) {

    private lateinit var binding: FragmentBarcodeScannerBinding
    private val viewModel: ViewModelBarcodeScanner by viewModel()
    private val navArgs: FragmentBarcodeScannerArgs by navArgs()
    /**
     * Written on every detection and read only in the non-wallet success branch; if it is still
     * null there, nothing is stored but the sheet still closes.
     */
    private var lastScanResult: BarcodeResult? = null
    private val resultRouter: SessionStore by inject()

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts. A
     * rationale offers a retry or going back, and permanent denial offers settings and then goes
     * back.
     */
    private val cameraPermissionLauncher = registerPermissionLauncher(
        onGranted = { binding.scannerView.showLoading() },
        onShowRationale = {
            permissionDeniedDialog(PermissionType.BARCODE, { startCameraPermissionRequest() }) { viewModel.navigateBack() }
        },
        onPermanentlyDenied = {
            showGoToSettingsDialog(PermissionType.BARCODE) {
                viewModel.navigateBack()
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentBarcodeScannerBinding.inflate(inflater, container, false)
        // Layout expressions read the view model, and the lifecycle owner lets its LiveData
        // bindings refresh.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        binding.scannerView.resumeScanning()
        // launchWhenStarted suspends while the fragment is stopped, so the request after the 300
        // ms delay is only made while the fragment is started.
        lifecycleScope.launchWhenStarted {
            delay(300)
            startCameraPermissionRequest()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with resumeScanning in onStart so the camera is idle while the sheet is not
        // visible.
        binding.scannerView.pauseScanning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBarcodeDetection()
        bindObservables()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindObservables() {
        viewModel.getCloseEvents().observe(viewLifecycleOwner, ::onScanReset)

        // Flash toggles made in the scanner view are forwarded to the view model's torch state.
        binding.scannerView.onFlashStateChanged = {
            viewModel.setTorch(it)
        }

        viewModel.getMessages().observe(viewLifecycleOwner, ::showScannedCode)

        viewModel.getDetectResult().observe(
            viewLifecycleOwner,
            ::handleDetectResource
        )
    }

    private fun onScanReset(barcodeFormat: Event<Unit>) {
        // getContentIfNotHandled yields the content only once, so a re-delivered event does not
        // toggle the flash a second time.
        if (barcodeFormat.getContentIfNotHandled() != null) {
            binding.scannerView.toggleFlash()
        }
    }

    private fun showScannedCode(message: Event<ErrorState>) {
        message.getContentIfNotHandled()?.message?.let {
            binding.scannerView.showMessage(it)
        }
    }

    private fun handleDetectResource(resource: Resource<*>) {
        when (resource.status) {
            // The laser is switched off while detection runs and is switched back on by
            // restartCamera.
            Resource.Status.LOADING -> binding.scannerView.barcodeView.laserLoading = false

            Resource.Status.SUCCESS -> {
                // Launched before the feature filter so scanning resumes even when the result is
                // discarded below.
                restartCamera()
                // For a feature type other than ANY whose action differs from the response's
                // action, the method returns without storing anything or closing. Data that is not
                // a ResponseDetectBarcodeDomain casts to null and is compared as null.
                if (navArgs.featureType != NavModelBarcodeFeatureType.ANY
                    && ((resource.data as? ResponseDetectBarcodeDomain)?.featureName?.action != navArgs.featureType.action)
                ) return


                // A wallet transfer stores the detected cell number as a String, or an empty
                // string when it is missing, instead of the mapped barcode.
                if ((resource.data as? ResponseDetectBarcodeDomain)?.featureName == FeatureActionType.WALLET_TRANSFER) {
                    resultRouter.setResult(
                        "key_barcode_scanner",
                        (resource.data as? ResponseDetectBarcodeDomain)?.detail?.cellNumber ?: ""
                    )
                } else {
                    lastScanResult?.let { barcode ->
                        val resultModel = BarcodeResultMapper.map(barcode)
                        resultRouter.setResult("key_barcode_scanner", resultModel)
                    }
                }
                // The restart job started above is still tied to lifecycleScope while the sheet
                // closes.
                viewModel.navigateBack()
            }

            Resource.Status.ERROR -> {
                restartCamera()
            }

            else -> Unit
        }
    }

    private fun setupBarcodeDetection() {
        binding.scannerView.onBarcodeDetected = { result ->
            lastScanResult = result
            val type = navArgs.featureType

            // These features consume the raw scan themselves instead of asking the server to detect it
            if (type == NavModelBarcodeFeatureType.MINIAPP_TRAFFIC_FINE
                || type == NavModelBarcodeFeatureType.MINIAPP_CAR_DEBT_INFO
                || type == NavModelBarcodeFeatureType.CREDIT_ACTIVATION
            ) {
                resultRouter.setResult("key_barcode_scanner", BarcodeResultMapper.map(result))
                viewModel.navigateBack()
            } else {
                // A null scan text is sent as an empty string.
                viewModel.onDetectBarcode(
                    type,
                    result.text ?: "",
                    when (result.format) {
                        // Only QR_CODE maps to QR_CODE; CODE_128 and every other format are sent
                        // as BAR_CODE.
                        com.prisalin.barcode.BarcodeFormat.QR_CODE -> RequestDetectBarcodeEnum.QR_CODE
                        com.prisalin.barcode.BarcodeFormat.CODE_128 -> RequestDetectBarcodeEnum.BAR_CODE
                        else -> RequestDetectBarcodeEnum.BAR_CODE
                    }
                )
            }
        }
    }


    private fun startCameraPermissionRequest() {
        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
    }

    /**
     * After 500 ms the laser and scanning are turned back on; if the fragment is stopped, the job
     * waits until it is started again.
     */
    private fun restartCamera(): Job = lifecycleScope.launchWhenStarted {
        delay(500)
        binding.scannerView.barcodeView.laserLoading = true
        binding.scannerView.startScanning()
    }
}
