/*
 * Shows a list of step flows in a RecyclerView and, when an entry is tapped, builds the
 * upload-docs argument array from that entry's step and this screen's navigation arguments, then
 * hands the upload-docs direction to the view model to navigate. The view model is built from
 * `navArgs.requestParams` and bound to the layout through data binding. `onCreateView` must assign
 * `binding` before `setupUi` runs, because `setupUi` reads the toolbar and the recycler view from
 * it. The `stepFlows` LiveData is observed for the lifetime of the view.
 */
package com.prisalin.app.android.ui.credit.upload.docsStepFlows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.upload.docsStepFlows.views.AdapterCreditDocsStateFlows
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditChequeStepFlowDomain
import databinding.FragmentCreditDocsStepFlowsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import vm.PlateDetailsResult
import vm.createUploadDocs
import vm.requestParams
import kotlin.LazyThreadSafetyMode

class FragmentCreditDocsStepFlows : FragmentBase() {

    private lateinit var binding: FragmentCreditDocsStepFlowsBinding
    private val navArgs by navArgs<FragmentCreditDocsStepFlowsArgs>()
    /**
     * Resolved from Koin on first access, which is in `setupUi`, so the adapter is created only
     * once the view is being built.
     */
    private val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { inject<AdapterCreditDocsStateFlows>().value }
    /**
     * The factory reads `navArgs.requestParams`, so the navigation arguments must exist when
     * `viewModel` is first touched, which is in `onCreateView`.
     */
    private val viewModel: PlateDetailsResult by viewModel {
        parametersOf(
            navArgs.requestParams
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreditDocsStepFlowsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh when the
        // view model's values change.
        binding.lifecycleOwner = viewLifecycleOwner
        setupUi()
        return binding.root
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun setupUi() {
        setupCustomToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.text_view_credit_cheque_step_flows_toolbar),
            titleColor = -1,
            buttonIcon = R.drawable.arrow_back
        )
        binding.recyclerView.adapter = adapter
        // If the tapped entry has no step, `docs` falls back to an empty array and navigation
        // still happens. `business` is passed as `creditRequestId` and `chequeReq` as
        // `creditRequestCode`.
        adapter.onItemClick { state, _ ->
            val docs = (state.step?.let {
                createUploadDocs(
                    step = it,
                    business = navArgs.business,
                    chequeReq = navArgs.chequeReq,
                )
            }) ?: emptyArray()
            viewModel.navigateDirectionsDefaults(
                FragmentCreditDocsStepFlowsDirections.actionToUploadDocs(
                    docs = docs,
                    creditRequestId = navArgs.business,
                    creditRequestCode = navArgs.chequeReq,
                    nationCardType = state.type
                )
            )
        }
        // The observer is tied to `viewLifecycleOwner`, so it is removed when the view is
        // destroyed, even if the fragment instance is kept.
        viewModel.stepFlows
            .observe(viewLifecycleOwner, ::onStepFlowsLoaded)
    }

    private fun onStepFlowsLoaded(data: ResponseCreditChequeStepFlowDomain?) {
    }
}
