/*
 * Shows a credit scoring result screen and forwards user actions to its view model. Koin builds
 * the view model from values read out of the fragment arguments. onCreate makes the three list
 * adapters and reads the navigation model, onCreateView sets binding, and onViewCreated attaches
 * the adapters and starts one coroutine per view model flow. Each flow's values go to a collector
 * object that holds this fragment and reaches binding and the adapters through it, which is why
 * those members are public. Back, download, retry and permission results end in view model calls.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import databinding.FragmentCreditStepScoringResultBinding
import kotlinx.coroutines.launch
import com.prisalin.app.android.ui.credit.scoring.result.FragmentCreditStepScoringResultArgs
import com.prisalin.app.android.ui.credit.scoring.result.ListVisibilityAction
import com.prisalin.app.android.ui.credit.scoring.result.LoadingVisibilityAction
import com.prisalin.app.android.ui.credit.scoring.result.VisibilityCollector
import com.prisalin.app.android.ui.credit.scoring.result.EnabledEventCollector
import com.prisalin.app.android.ui.credit.scoring.result.PermissionCollector
import com.prisalin.app.android.ui.credit.scoring.result.ButtonsVisibilityCollector
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ps.ChequeAdapter
import ps.LoanAdapter
import ps.PersonalInfoAdapter
import scoring.ScoringArgs

class FragmentCreditStepScoringResult : FragmentBase() {

    private val args by navArgs<FragmentCreditStepScoringResultArgs>()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * and the collectors read it for as long as the view lifecycle scope runs.
     */
    lateinit var binding: FragmentCreditStepScoringResultBinding

    private val viewModelDelegate by viewModel<ViewModelCreditStepScoringResult> {
        // Resolved lazily on first getViewModel call. Bundle.getInt returns 0 for a missing key,
        // so -1 is used only when there is no arguments bundle at all. A missing creditId or
        // trackingCode falls back to an empty string, while the navigation model and otp stay
        // null.
        parametersOf(
            ScoringArgs(
                arguments?.getInt("fundProviderCode") ?: -1,
                arguments?.getString("creditId") ?: ""
            ),
            arguments?.getString("trackingCode") ?: "",
            arguments?.getParcelable<OtpCreditScoringNavigationModel>("otpCreditScoringNavigationModel"),
            arguments?.getString("otp")
        )
    }

    /**
     * Created in onCreate, attached in onViewCreated and filled by ReportCollector through
     * submitList.
     */
    lateinit var adapterPersonalInfo: PersonalInfoAdapter
    lateinit var adapterLoan: LoanAdapter
    lateinit var adapterCheque: ChequeAdapter

    /**
     * Set once in onCreate; when null, onViewCreated leaves the error layout's retry button and
     * message as the layout defines them.
     */
    private var navigationModel: OtpCreditScoringNavigationModel? = null

    private fun getOtpNavigationModel() =
        arguments?.getParcelable<OtpCreditScoringNavigationModel>("otpCreditScoringNavigationModel")

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Every getViewModel and getViewModelBase call returns this one Koin instance.
     */
    override fun getViewModel() = viewModelDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCreditStepScoringResultBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only on request code 123 with at least one permission. A cancelled request arrives
        // with empty arrays and is ignored. The info event fires only when the count of granted
        // results equals the count of permissions, so one denial out of two does nothing.
        if (requestCode == 123 && permissions.isNotEmpty()) {
            val granted = grantResults.filter { it == PackageManager.PERMISSION_GRANTED }
            if (granted.size == permissions.size) {
                getViewModel().emitInfoEvent()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed with the view; being enabled, it
        // replaces default back handling with the same navigateUp the back button uses.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            })
        binding.buttonBack.setOnClickListener(::onBackClick)
        binding.buttonDownload.setOnClickListener(::onDownloadClick)

        // Each list needs its own LinearLayoutManager, since a layout manager attached to one
        // RecyclerView cannot be attached to another.
        binding.layoutPersonalInfo.recyclerView.adapter = adapterPersonalInfo
        binding.layoutPersonalInfo.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.layoutLoan.recyclerView.adapter = adapterLoan
        binding.layoutLoan.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.layoutCheque.recyclerView.adapter = adapterCheque
        binding.layoutCheque.recyclerView.layoutManager = LinearLayoutManager(context)

        // Nested scrolling is off on all three lists, so they start no nested scroll of their own
        // and scroll gestures go to any enclosing scrolling parent.
        binding.layoutPersonalInfo.recyclerView.isNestedScrollingEnabled = false
        binding.layoutLoan.recyclerView.isNestedScrollingEnabled = false
        binding.layoutCheque.recyclerView.isNestedScrollingEnabled = false

        // Each flow gets its own coroutine because collect suspends while its flow is active.
        // These run in the view's lifecycleScope, so they end when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // ReportCollector writes each report into the binding and the three adapters.
            getViewModel().report.collect(ReportCollector(this@FragmentCreditStepScoringResult))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().details.collect(ListVisibilityAction.ListVisibilityCollector(this@FragmentCreditStepScoringResult))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().isExpectedError.collect(VisibilityCollector(this@FragmentCreditStepScoringResult))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().infoEvent.collect(EnabledEventCollector(this@FragmentCreditStepScoringResult))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().retryEvent.collect(PermissionCollector(this@FragmentCreditStepScoringResult))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().loading.collect(LoadingVisibilityAction.LoadingVisibilityCollector(this@FragmentCreditStepScoringResult))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().scoreAvailable.collect(ButtonsVisibilityCollector(this@FragmentCreditStepScoringResult))
        }
        binding.layoutError.buttonRetry.setOnClickListener(::onRetryClick)
        // From a payment, the retry button is hidden and the payment-specific message is shown;
        // otherwise retry is visible with the general provider error text.
        navigationModel?.let {
            binding.layoutError.buttonRetry.visibility = if (it.isFromPayment) View.GONE else View.VISIBLE
            binding.layoutError.textViewMessage.text = getString(if (it.isFromPayment) R.string.provider_error_from_payment else R.string.error_provider)
        }
    }

    private fun onBackClick(view: View) {
        navigateBack()
    }

    /**
     * Permission state is checked at click time and only passed on; the decision to download or
     * ask for the permission is left to emitEventFor.
     */
    private fun onDownloadClick(view: View) {
        val hasPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        getViewModel().emitEventFor(hasPermission)

    }

    override fun getViewModelBase(): ViewModelBase? {
        return getViewModel()
    }

    /**
     * Runs before onCreateView and onViewCreated, so the adapters and navigationModel exist when
     * onViewCreated uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapterPersonalInfo = PersonalInfoAdapter()
        adapterLoan = LoanAdapter()
        adapterCheque = ChequeAdapter()
        navigationModel = getOtpNavigationModel()
    }

    private fun onRetryClick(view: View) {
        getViewModel().reloadScoringResult()
    }
}
