/*
 * Bottom sheet that binds the view model and lets the user scan a barcode instead of typing the
 * plate. The camera button asks for camera permission, and a grant navigates to the camera
 * destination. When the sheet resumes, result events keyed for the barcode scanner are read from
 * the session store. Their text is put into the plate input, and an inquiry starts. Navigation
 * events from the view model hide the keyboard.
 */
package com.prisalin.carDebtInfo.barcode

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.observeResults
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import store.SessionStore
import events.ResultEvent
import com.prisalin.common.permission.registerPermissionLauncher
import com.prisalin.common.permission.showPermissionSettings
import com.prisalin.common.permission.showPermissionRationale
import com.prisalin.carDebtInfo.barcode.BottomSheetLicenseBarcodeCarDebtInfoDirections
import com.prisalin.carDebtInfo.barcode.BottomSheetLicenseBarcodeCarDebtInfoArgs
import zo.LicenseBarcodeCarDebtInfoBinding

class BottomSheetLicenseBarcodeCarDebtInfo : BaseBottomSheetFragment() {
    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    private lateinit var binding: LicenseBarcodeCarDebtInfoBinding
    private val navArgs by navArgs<BottomSheetLicenseBarcodeCarDebtInfoArgs>()
    /**
     * parametersOf is positional, so the order of these four arguments must match what the view
     * model expects.
     */
    private val viewModel by viewModel<ViewModelLicenseBarcodeCardDebtInfo>(parameters = { parametersOf(navArgs.plateId, navArgs.plateNo, navArgs.thirdPartyEvents, navArgs.featureHeader) })
    /**
     * Injected store whose result events are filtered by key in onResume.
     */
    private val barcodeResultStore: SessionStore by inject()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With viewLifecycleOwner as the owner, LiveData bindings update only while this view
        // exists.
        binding = LicenseBarcodeCarDebtInfoBinding.inflate(inflater, container, false).apply {
            viewModel = this@BottomSheetLicenseBarcodeCarDebtInfo.viewModel
            args = navArgs.barcodeImageId
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Only events with the barcode scanner key are handled, and all others are ignored.
        barcodeResultStore.results().flow().observeResults(this) { event ->
            if (event.key == "key_barcode_scanner")
                handleBarcodeResult(event)
        }
    }

    private fun handleBarcodeResult(event: ResultEvent) {
        // The safe cast means a value of another type, or a null text, leaves the view model
        // untouched.
        val results = event.value as? NavModelBarcodeResult
        results?.text?.let {
            viewModel.run {
                // The scanned text goes into the plate input before saveAndInquiry runs. If this
                // order changes, the inquiry may not see the scanned value.
                getPlateInputSource().value = it
                saveAndInquiry()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            loadingView.setLoading(false)
            cameraButton.setOnClickListener { requestCameraPermission() }
        }
        // Observed with the view's lifecycle, so the keyboard is hidden only while this view is
        // alive.
        viewModel.getNavigationEventsSource().observe(viewLifecycleOwner, ViewObserver(view))


    }

    /**
     * Registered as a property initializer, so it exists when the fragment is built. The rationale
     * callback requests permission again, and a permanent denial shows the settings prompt.
     */
    private val cameraPermissionLauncher = registerPermissionLauncher(
        onGranted = {
            findNavController().navigate(BottomSheetLicenseBarcodeCarDebtInfoDirections.actionCameraPermission())
        },
        onShowRationale = {
            showPermissionRationale(
                PermissionType.BARCODE,
                { requestCameraPermission() }
            )
        },
        onPermanentlyDenied = {
            showPermissionSettings(PermissionType.BARCODE)
        }
    )

    private fun requestCameraPermission() {
        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
    }

}
