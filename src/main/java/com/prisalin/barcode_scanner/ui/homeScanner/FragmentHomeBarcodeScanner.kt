/*
 * Runs a camera barcode scanner above a two-page pager of item fragments and sends each scanned
 * code to the view model for detection. The camera permission is requested again shortly after
 * every start. Granting it starts scanning. Denying it offers a retry or a return to the scanner
 * tab in the bottom navigation. The item fragments reach this fragment only through static
 * callbacks, which are set in onStart and cleared in onStop. Detection results resume the camera
 * after a delay. A retry event toggles the flash on the first page, or shares on the second page
 * after checking storage access.
 */
package com.prisalin.barcode_scanner.ui.homeScanner

import adapter.HomeBarcodeScannerPagerAdapter
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import app.R
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScannerArgs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode_scanner.ui.homeScanner.views.FragmentItemHomeBarcodeScanner
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.navigation.model.barcodeScanner.NavModelBarcodeScanner
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import store.SessionStore
import error.ErrorState
import databinding.FragmentHomeBarcodeScannerBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import com.prisalin.common.permission.showGoToSettingsDialog
import com.prisalin.common.permission.permissionDeniedDialog
import com.prisalin.common.permission.registerPermissionLauncher
import com.prisalin.common.permission.showPermissionRationale
import com.prisalin.common.utils.Event
import util.StorageAccessChecker
import java.util.concurrent.atomic.AtomicBoolean

class FragmentHomeBarcodeScanner : FragmentBase() {

    private val viewModel by viewModel<ViewModelHomeBarcodeScanner>()

    private val keyValueStorage by inject<SessionStore>()
    private lateinit var binding: FragmentHomeBarcodeScannerBinding
    /**
     * Written only by the pager listener: true for any page index other than 0. onShareEvent reads
     * it to choose between sharing and toggling the flash.
     */
    private var secondTabSelected = false
    private val navArgs by navArgs<FragmentHomeBarcodeScannerArgs>()
    /**
     * compareAndSet(false, true) succeeds only the first time, so the transactions redirect fires
     * at most once per fragment instance, even if the view is recreated.
     */
    private val refreshRequested = AtomicBoolean(false)
    private lateinit var adapter: HomeBarcodeScannerPagerAdapter

    // Callbacks: granted, denied, permanently denied.
    private val cameraPermissionLauncher = registerPermissionLauncher(
        { binding.scannerView.startScanning() },
        {
            // The denial dialog either asks for the camera again or moves the bottom navigation
            // back to the scanner tab.
            permissionDeniedDialog(
                PermissionType.BARCODE,
                { launchCameraPermission() },
                { selectBarcodeTab() }
            )
        },
        {
            showGoToSettingsDialog(PermissionType.BARCODE, onCancel = { selectBarcodeTab() })
        }
    )

    /**
     * When granted, this shares with the same label that shareOrRequestStorage uses when access
     * already exists. Denial shows a rationale whose confirm asks again. Permanent denial shows
     * the settings dialog with an empty trailing callback.
     */
    private val storagePermissionLauncher = registerPermissionLauncher(
        { shareBarcodeValue("shareClicked") },
        {
            showPermissionRationale(
                PermissionType.STORAGE,
                onConfirm = { launchStoragePermission() }
            )
        },
        {
            showGoToSettingsDialog(PermissionType.STORAGE) {}
        }
    )

    /**
     * Hands the base class the same Koin view model that the layout binding and all observers use.
     */
    override fun createViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The permission callbacks and lifecycle methods below all read binding, so none of them
        // may run before this assignment.
        binding = FragmentHomeBarcodeScannerBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * Bound to the item fragments' tertiary click; it only schedules a camera resume.
     */
    private fun restartViewModelFromPermission() {
        restartCamera()
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops while the fragment is not in the foreground, and onResume turns it back
        // on.
        binding.scannerView.pauseScanning()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarStyle(R.color.black, translucent = false, lightStatusBar = true)
        binding.scannerView.resumeScanning()
    }

    override fun onStart() {
        super.onStart()
        // launchWhenStarted suspends while the fragment is below STARTED. The 200 ms delay
        // postpones the camera request, which is made on every start, including a return from the
        // background.
        lifecycleScope.launchWhenStarted {
            delay(200)
            launchCameraPermission()
        }
        // These setters are static on the item fragment class, so whichever instance sets them
        // last receives the calls. onStop sets them to null so stopped fragments receive no page
        // moves or detections.
        FragmentItemHomeBarcodeScanner.setPrimaryClickCallback {
            moveToNextPage()
        }
        FragmentItemHomeBarcodeScanner.setSecondaryClickCallback {
            moveToPreviousPage()
        }
        FragmentItemHomeBarcodeScanner.setTertiaryClickCallback {
            restartViewModelFromPermission()
        }
        FragmentItemHomeBarcodeScanner.setBarcodeDetectedCallback { scannedData ->
            onBarcodeDetectedFromCallback(scannedData)
        }
    }

    private fun onBarcodeDetectedFromCallback(scannedData: ResponseDetectBarcodeDomain) {
        viewModel.handleDetectResult(scannedData)
    }

    override fun onStop() {
        super.onStop()
        FragmentItemHomeBarcodeScanner.setPrimaryClickCallback(null)
        FragmentItemHomeBarcodeScanner.setSecondaryClickCallback(null)
        FragmentItemHomeBarcodeScanner.setTertiaryClickCallback(null)
        FragmentItemHomeBarcodeScanner.setBarcodeDetectedCallback(null)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBarcodeDetection()
        bindObservables()
        setupViewPager()
        // A one-shot flag in the session store opens the second page, then is removed so later
        // view creations stay on page 0.
        if (keyValueStorage.get("barcode") == true) {
            moveToNextPage()
            keyValueStorage.remove("barcode")
        }
        // once the view is made: switching tabs detaches this one, which tears a view still being made
        // down before its lifecycle starts, so that lifecycle never ends and its observers stay
        view.post { selectBarcodeTabOnce() }
    }

    private fun bindObservables() {
        viewModel.getDetectBarcodeResult().observe(viewLifecycleOwner) { resource ->
            onResourceLoaded(resource)
        }

        // Observed with an empty body; no campaign status changes the UI here.
        viewModel.getCampaignStatus().observe(viewLifecycleOwner) {
        }

        viewModel.retryState.observe(viewLifecycleOwner) { event ->
            onShareEvent(event)
        }

        viewModel.getErrorMessages().observe(viewLifecycleOwner) { event ->
            onBarcodeResultChanged(event)
        }

        // Each flash state change from the scanner view is passed to setBusyIndicator.
        binding.scannerView.onFlashStateChanged = {flash->viewModel.setBusyIndicator(flash)  }
    }

    /**
     * Any status other than LOADING, whether success or error, schedules the camera to resume.
     */
    private fun onResourceLoaded(resource: Resource<*>) {
        if (resource.status != Resource.Status.LOADING) {
            restartCamera()
        }
    }

    private fun onShareEvent(event: Event<Unit>) {
        // getContentIfNotHandled yields the content only once, so a re-observed event does not
        // share or toggle the flash again.
        event.getContentIfNotHandled()?.let {
            if (secondTabSelected) {
                shareOrRequestStorage()
            } else {
                binding.scannerView.toggleFlash()
            }
        }
    }

    private fun onBarcodeResultChanged(event: Event<ErrorState>) {
        // Only errors that carry a non-null message are shown on the scanner view.
        event.getContentIfNotHandled()?.message?.let {
            binding.scannerView.showMessage(it)
        }
    }

    private fun selectBarcodeTabOnce() {
        // The redirect needs the nav argument and the first successful compareAndSet. It stores a
        // refresh flag for the transactions tab before switching to it.
        if (navArgs.redirectToTransactions && refreshRequested.compareAndSet(false, true)) {
            keyValueStorage.put("REFRESH_TRANSACTIONS_ON_TAB", value = true)
            getBottomNavigationView()?.selectedItemId =
                R.id.nav_graph_transactions
        }
    }

    private fun shareOrRequestStorage() {
        if (StorageAccessChecker.hasStorageAccess()) {
            shareBarcodeValue("shareClicked")
        } else {
            launchStoragePermission()
        }
    }

    /**
     * Each page receives a NavModelBarcodeScanner under the key "ARG_HOME_BARCODE_SCANNER". Only
     * the isCreditTab flag differs between the pages.
     */
    private fun createTabFragment(isCreditTab: Boolean): Fragment {
        return FragmentItemHomeBarcodeScanner().apply {
            arguments = Bundle().apply {
                putParcelable(
                    "ARG_HOME_BARCODE_SCANNER",
                    NavModelBarcodeScanner(isCreditTab)
                )
            }
        }
    }

    private fun setupBarcodeDetection() {
        binding.scannerView.onBarcodeDetected = {
            val value = it.text ?: ""
            val barcodeType = when (it.format) {
                // Only QR_CODE maps to QR_CODE. CODE_128 and every other format, for example
                // EAN_13, map to BAR_CODE.
                BarcodeFormat.CODE_128 -> RequestDetectBarcodeEnum.BAR_CODE
                BarcodeFormat.QR_CODE -> RequestDetectBarcodeEnum.QR_CODE
                else -> RequestDetectBarcodeEnum.BAR_CODE
            }
            viewModel.detectBarcode(value, barcodeType)
        }
    }

    private fun getBottomNavigationView(): BottomNavigationView? {
        // The bottom navigation sits two fragment levels up. A missing parent or view gives null,
        // and callers then skip the tab change.
        return parentFragment?.parentFragment?.view?.findViewById(R.id.bottomNavigation)
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    secondTabSelected = position != 0
                    // Example: page 1 gives secondTabSelected = true and setBusy(true); returning
                    // to page 0 resets both to false.
                    viewModel.setBusy(position != 0)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        // List order fixes the page indices: the non-credit tab is index 0 and the credit tab is
        // index 1.
        adapter = HomeBarcodeScannerPagerAdapter(
            childFragmentManager,
            listOf(
                createTabFragment(isCreditTab = false),
                createTabFragment(isCreditTab = true)
            )
        )
        binding.viewPager.adapter = adapter
    }

    private fun selectBarcodeTab() {
        getBottomNavigationView()?.selectedItemId =
            R.id.barcodeScanner
    }

    private fun moveToNextPage() {
        // Each step moves one page relative to the current one. The primary callback calls this,
        // and the secondary callback calls moveToPreviousPage.
        binding.viewPager.currentItem += 1
    }

    private fun moveToPreviousPage() {
        binding.viewPager.currentItem -= 1
    }

    private fun launchCameraPermission() {
        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
    }

    private fun launchStoragePermission() {
        storagePermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    private fun restartCamera(): Job {
        // The 500 ms delay runs before scanning resumes, and it waits while the fragment is below
        // STARTED. Callers ignore the returned Job.
        return lifecycleScope.launchWhenStarted {
            delay(500)
            binding.scannerView.resumeScanning()
        }
    }

    private fun shareBarcodeValue(label: String) {
        // Sharing does not happen here: the label is posted as a "share" event to the session
        // store.
        keyValueStorage.postEvent(
            "share",
            label
        )
    }

}
