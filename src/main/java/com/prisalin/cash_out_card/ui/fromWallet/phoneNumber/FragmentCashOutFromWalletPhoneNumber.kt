/*
 * Collects the phone number for a wallet cash-out and hands it to the view model. A number can
 * arrive from typing bound to the view model, a tapped recommendation, a navigation argument, a
 * barcode-scanner result read from the session store, or a picked contact. Every source except the
 * contact picker calls setValue and then inquiry. View-model events start the contacts or camera
 * permission flows, and a granted permission opens the contact picker or the scanner. The submit
 * button's enabled state follows whether the current value forms a valid PhoneNumber.
 */
package com.prisalin.cash_out_card.ui.fromWallet.phoneNumber

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import cashoutcard.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.observeResults
import com.prisalin.common.extension.gone
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import store.SessionStore
import databinding.FragmentCashOutFromWalletPhoneNumberBinding
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumberArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.permission.registerPermissionLauncher
import com.prisalin.common.permission.showPermissionSettings
import com.prisalin.common.permission.showPermissionRationale
import com.prisalin.common.utils.PhoneNumber

class FragmentCashOutFromWalletPhoneNumber : FragmentBase() {

    private val viewModel: ViewModelCashOutFromWalletPhoneNumber by viewModel()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! calls are only sound
     * while the view exists.
     */
    private var binding: FragmentCashOutFromWalletPhoneNumberBinding? = null
    private val adapter: AdapterRecommendationsItemDomain by inject()
    private val repository: SessionStore by inject()
    
    /**
     * Built as a property initializer, so it exists before the fragment is created. A grant asks
     * the view model to open the scanner, and the rationale's confirm button runs the same request
     * again.
     */
    private val cameraPermissionLauncher = registerPermissionLauncher(
        onGranted = { viewModel.navigateToBarcodeScanner() },
        onShowRationale = {
            showPermissionRationale(
                permissionType = PermissionType.BARCODE,
                onConfirm = { requestCameraPermission() }
            )
        },
        onPermanentlyDenied = {
            showPermissionSettings(PermissionType.BARCODE)
        }
    )
    
    private val contactPermissionLauncher = registerPermissionLauncher(
        onGranted = { pickContact() },
        onShowRationale = {
            showPermissionRationale(
                permissionType = PermissionType.READ_CONTACTS,
                onConfirm = { requestContactPermission() }
            )
        },
        onPermanentlyDenied = {
            showPermissionSettings(PermissionType.READ_CONTACTS)
        }
    )

    private val navArgs: FragmentCashOutFromWalletPhoneNumberArgs by navArgs()

    /**
     * These keep the last event instance each observer acted on. If LiveData delivers that same
     * object again, for example to the observer registered for a recreated view, the identity
     * check skips it. They are fragment fields, so they outlive the view.
     */
    private var handledRecommendationEvent: Any? = null
    private var handledProfileEvent: Any? = null
    
    private fun observeViewModel() {
        viewModel.recommendationEventLive.observe(viewLifecycleOwner) { event ->
            if (event === handledRecommendationEvent) return@observe
            handledRecommendationEvent = event
            // Only the presence of content matters here. Its value is not used, and a null peek
            // triggers nothing.
            event.peekContent()?.let {
                requestContactPermission()
            }
        }
        viewModel.profileEventLive.observe(viewLifecycleOwner) { event ->
            if (event === handledProfileEvent) return@observe
            handledProfileEvent = event
            event.peekContent()?.let {
                requestCameraPermission()
            }
        }
    }
    
    private fun requestCameraPermission() {
        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
    }
    
    private fun pickContact() {
        // Request code 100 must match the check in onActivityResult, or the picked contact is
        // ignored.
        startActivityForResult(
            Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
            100
        )
    }
    
    private fun requestContactPermission() {
        contactPermissionLauncher.launch(arrayOf(Manifest.permission.READ_CONTACTS))
    }
    
    private fun onPhoneNumberSelected(phoneNumber: String) {
        viewModel.setValue(phoneNumber)
        // The value is stored before inquiry, so the inquiry works on the newly selected number.
        viewModel.inquiry()
    }

    private fun handleNavArgs(args: FragmentCashOutFromWalletPhoneNumberArgs) {
        args.phoneNumber?.let { onPhoneNumberSelected(it) }
    }

    private fun setupRecommendations() {
        binding!!.recommendationsList.adapter = adapter
        // The item's position argument is ignored. The tapped item's number takes the same path as
        // a navigation argument.
        adapter.setOnItemClick { item, _ ->
            onPhoneNumberSelected(item.getPhoneNumber())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCashOutFromWalletPhoneNumberBinding.inflate(inflater, container, false)
        binding!!.setLifecycleOwner(viewLifecycleOwner)
        binding!!.setViewModel(viewModel)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // phone number coming back from the barcode scanner
        repository.results().flow().observeResults(this) {
            if (it.key == "key_barcode_scanner") {
                (it.value as? String)?.let { result ->
                    viewModel.setValue(result)
                    viewModel.inquiry()
                }
            }
        }
        // The button stays disabled until the observer's first emission. After that, each value
        // change re-checks validity.
        binding!!.submitButton.isEnabled = false
        viewModel.getValue().observe(viewLifecycleOwner) {
            binding?.submitButton?.isEnabled = PhoneNumber(it).isValid()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or key counts as false, so the toolbar is shown.
        val hideToolbar = arguments?.getBoolean("hideToolbar") ?: false
        if (hideToolbar) {
            binding!!.toolbarMainCashOutWallet.gone()
        } else {
            if (activity is AppCompatActivity) {
                (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_home_as_up)
                (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
                (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
            }
            val toolbar = binding!!.toolbarMainCashOutWallet.findViewById<Toolbar>(R.id.toolbar)

            setupToolbar(
                toolbar = toolbar,
                title = getString(R.string.cash_out_from_wallet_title),
                titleColor = -1,
                navigationIcon = R.drawable.ic_toolbar_back
            )
        }

        setupRecommendations()
        observeViewModel()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // when pick contact
        intent ?: return
        // Only result code RESULT_OK for request 100 goes on. A cancelled pick or any other
        // request returns without changes.
        val contactData = intent.takeIf { requestCode == 100 && resultCode == Activity.RESULT_OK } ?: return
        val contentUri = contactData.data ?: return
        val contentResolver = context?.contentResolver ?: return

        // Query the picked phone entry
        val cursor: Cursor? = contentResolver.query(contentUri, null, null, null, null)
        try {
        cursor?.moveToFirst()

        // The return value of moveToFirst is ignored, and this count check covers an empty result
        // instead. The finally block also closes the cursor, so it may be closed twice.
        if (cursor == null || cursor.count == 0) {
            cursor?.close()
            return
        }

        // Despite its name, this holds the picked entry's NUMBER column. A null column becomes an
        // empty string before normalization.
        val rawContactId = cursor.getString(
            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        ).orEmpty()

        val normalizedPhoneNumber = PhoneNumber(
            rawPhoneNumber = rawContactId
        ).normalized()

        // Unlike the other sources, this stores the normalized number without calling inquiry. The
        // value observer still updates the submit button.
        viewModel.setValue(normalizedPhoneNumber)
        } finally {
            cursor?.close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before any view exists, so a phoneNumber argument goes straight
        // to the view model. It runs again on every recreation of the fragment.
        handleNavArgs(navArgs)
    }

    companion object {
        /**
         * Only hideToolbar is put in the bundle, and onViewCreated reads that same bundle to
         * decide whether to hide the toolbar.
         */
        fun newInstance(hideToolbar: Boolean): FragmentCashOutFromWalletPhoneNumber {
            val fragment = FragmentCashOutFromWalletPhoneNumber()
            val args = Bundle()
            args.putBoolean("hideToolbar", hideToolbar)
            fragment.arguments = args

            return fragment
        }
    }
}
