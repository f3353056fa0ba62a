/*
 * Shows a list of credit cheque step flows that comes in through navigation arguments, and opens a
 * chosen flow. onCreateView inflates the binding, gives it the view model and the view's lifecycle
 * owner, then calls setupUi. setupUi fills the header texts, attaches the adapter and a divider,
 * and sends item clicks to a navigation action that carries the credit id. The view model is built
 * from the step flows and trace id arguments, and its response LiveData is observed while the view
 * exists.
 */
package com.prisalin.app.android.ui.credit.cheque.stepFlows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs

import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.cheque.stepFlows.views.AdapterCreditChequeStateFlows
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.credit.ResponseCreditChequeStepFlowDomain
import com.prisalin.mini_domain.model.credit.StepFlowsDomain

import decoration.DecoratorItem

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import databinding.FragmentCreditChequeStepFlowsBinding

import stepflows.CreditChequeStepFlowsViewModel
import stepflows.StepFlowsActionArgs
import stepflows.StepFlowsArgs
import stepflows.StepFlowsDirections

class FragmentCreditChequeStepFlows : FragmentBase() {
    private lateinit var binding: FragmentCreditChequeStepFlowsBinding
    private val navArgs: StepFlowsArgs by navArgs()
    /**
     * Injected lazily, so the instance is first resolved when setupUi assigns it to the list.
     */
    private val adapter by inject<AdapterCreditChequeStateFlows>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Koin passes these to the view model definition by position: first the step flows, then the
     * trace id.
     */
    private val viewModel: CreditChequeStepFlowsViewModel by viewModel {
        parametersOf(
            navArgs.stepFlowsArgs,
            navArgs.traceIdArgs
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCreditChequeStepFlowsBinding
                .inflate(inflater, container, false)
                .apply {
                    viewModel = this@FragmentCreditChequeStepFlows.viewModel
                    // Tying the binding to the view lifecycle stops its LiveData updates when the
                    // view is destroyed, even if the fragment lives on.
                    lifecycleOwner = viewLifecycleOwner
                }
        // Must run after binding is assigned, since setupUi reads its views.
        setupUi()
        return binding.root
    }

    private fun setupUi() {
        setupToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.text_view_credit_cheque_step_flows_toolbar),
            colorNavigationIcon = -1,
            stringResIdNavigationIcon = R.drawable.arrow_back
        )

        binding.textViewDescription.text = navArgs.stepFlowsArgs.description ?: getString(R.string.text_view_credit_cheque_step_flow)
        binding.textViewMessage.apply {
            visibility = View.VISIBLE
            // The message view is made visible even when the message is null and the text is
            // empty.
            text = navArgs.stepFlowsArgs.message ?: ""
        }
        binding.recyclerViewItems.apply {
            adapter = this@FragmentCreditChequeStepFlows.adapter
            // If the divider drawable is null, the return exits setupUi itself, so the click
            // handler and the response observer are not set.
            addItemDecoration(
                DecoratorItem(
                    ResourcesCompat.getDrawable(resources, R.drawable.divider, null) ?: return
                )
            )
        }
        // Only the clicked item is used; the second callback argument is ignored.
        adapter.onClickItem = { item, _ ->
            navigateToStepFlow(item)
        }
        viewModel.stepFlowsResponse.observe(viewLifecycleOwner) { response ->
            onResponseLoaded(response)
        }
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    private fun navigateToStepFlow(stepFlowsDomain: StepFlowsDomain) {
        // Pairs the credit id from this screen's arguments with the clicked flow, converted to
        // action arguments.
        viewModel.navigateDirectionsDefaults(
            StepFlowsDirections.actionToStepFlow(
                navArgs.creditIdArgs,
                StepFlowsActionArgs.fromDomain(stepFlowsDomain)
            )
        )
    }

    private fun onResponseLoaded(response: ResponseCreditChequeStepFlowDomain?) {

    }

}
